/*
 * Lets the user pick the date and time of a reservation from a list of suggested slots, as one
 * step of CreateReservationActivity. The fragment shares its state with the host activity: on
 * start it reads the activity's row list and selected index, and on Next it writes the selection
 * back before asking the activity to advance. Each row is a DateTime label plus an optional Date,
 * shown through DateTimeAdapter and DateTimeHolder. Picking a row that has no date opens a date
 * picker, then a time picker; the edit icon on a dated row opens only the time picker. Both
 * pickers report back to this fragment, which updates the selected row and refreshes the list.
 */
package com.welromex.content.ui.reservation.steps;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.ui.reservation.CreateReservationActivity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Registered as the listener of both picker dialogs, so onDateSet and onTimeSet always act on the
 * row at mCurrentDateSelected.
 */
public class Step2Fragment extends Fragment implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    @BindView(R.id.next_button)
    Button mNextButton;

    @BindView(R.id.datetime_recyclerView)
    RecyclerView mDateTimeRecyclerView;

    private OnFragmentInteractionListener mListener;
    private List<DateTime> mDateTimes;
    /**
     * Index into mDateTimes of the chosen row; -1 means nothing is chosen yet and blocks nextStep,
     * and both pickers edit the row at this index.
     */
    private int mCurrentDateSelected;
    /**
     * Check mark of the row drawn as selected, kept so that the next click can hide it before
     * showing its own.
     */
    private ImageView mCurrentImageViewSelected;

    public Step2Fragment() {
        // Required empty public constructor
    }

    public static Step2Fragment newInstance() {
        return new Step2Fragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reservation_step2, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; any other host fails here with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        translateLanguage();
        // Selection and rows come from the activity. When the activity already holds rows, this
        // fragment works on that same list object, so its edits are seen by the activity.
        mCurrentDateSelected = ((CreateReservationActivity) getActivity()).mCurrentDateSelected;
        mDateTimes = ((CreateReservationActivity) getActivity()).mDateTimes;
        // Only an absent or empty list gets the default suggestions; otherwise the existing rows,
        // including any dates already picked, are shown again as they are.
        if (mDateTimes == null || mDateTimes.isEmpty()) {

            initDateTimeRecyclerView();
        } else {
            mDateTimeRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            mDateTimeRecyclerView.setAdapter(new DateTimeAdapter());
        }
    }

    private void translateLanguage() {
        mNextButton.setText(((CreateReservationActivity) getActivity()).getNextTitleButton());
    }

    @OnClick(R.id.next_button)
    public void nextStep() {
        // With no row chosen, a dialog titled with the company name asks the user to choose, and
        // the step does not advance.
        if (mCurrentDateSelected == -1) {
            Utils.showDialog(getActivity(), NailSpaApplication.getInstance().getCompanyProfile().getName(), NailSpaApplication.getInstance().getStringTranslated("please_choose_date_time"), null);
        } else {
            ((CreateReservationActivity) getActivity()).mCurrentDateSelected = mCurrentDateSelected;
            ((CreateReservationActivity) getActivity()).nextStep(false);
        }
    }

    /**
     * Builds the suggestions from today's weekday, each at 08:00, and always ends with a date-less
     * "other" row. For example, on a Thursday the rows are tomorrow (Friday), Saturday, Sunday and
     * other; on a Friday, Saturday, Sunday and other; on a Saturday, Sunday and other.
     */
    private void initDateTimeRecyclerView() {
        if (mDateTimes == null) {
            mDateTimes = new ArrayList<>();
        }

        Calendar calendar = Calendar.getInstance();
        int dd = calendar.get(Calendar.DAY_OF_WEEK);

        // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), so a tomorrow row is added from Sunday
        // through Thursday only.
        if (dd < Calendar.FRIDAY || dd == Calendar.SUNDAY) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.HOUR_OF_DAY, 8);
            calendar.set(Calendar.MINUTE, 0);
            Date date = calendar.getTime();
            DateTime tomorrow = new DateTime(NailSpaApplication.getInstance().getStringTranslated("tomorrow"), date);
            mDateTimes.add(tomorrow);
        }

        // Added from Sunday through Friday; the walk starts from today, which is then never a
        // Saturday, so it stops at the coming Saturday.
        if (dd < Calendar.SATURDAY) {
            Calendar c = Calendar.getInstance();
            while (c.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY) {
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
            c.set(Calendar.HOUR_OF_DAY, 8);
            c.set(Calendar.MINUTE, 0);
            mDateTimes.add(new DateTime(NailSpaApplication.getInstance().getStringTranslated("saturday"), c.getTime()));
        }

        // This holds for every value DAY_OF_WEEK can take, so a Sunday row is always added. The
        // walk starts from tomorrow, so on a Sunday the row points at next Sunday.
        if (dd <= Calendar.SATURDAY) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, 1);
            while (c.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
            c.set(Calendar.HOUR_OF_DAY, 8);
            c.set(Calendar.MINUTE, 0);
            mDateTimes.add(new DateTime(NailSpaApplication.getInstance().getStringTranslated("sunday"), c.getTime()));
        }

        // A null date marks this as the free-choice row; clicking it opens the date picker instead
        // of just selecting it.
        mDateTimes.add(new DateTime(NailSpaApplication.getInstance().getStringTranslated("other"), null));

        mDateTimeRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mDateTimeRecyclerView.setAdapter(new DateTimeAdapter());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared because the listener is the activity, which may outlive this fragment.
        mListener = null;
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // Updates the selected row in place. The picker's month is zero-based, like
        // Calendar.MONTH, so it is set as given.
        DateTime dateTime = mDateTimes.get(mCurrentDateSelected);
        Calendar calendar = Calendar.getInstance();
        // A row that already has a date keeps its time of day; a row without one starts at 08:00
        // before the picked day is applied.
        if (dateTime.date != null) {
            calendar.setTime(dateTime.date);
        } else {
            calendar.set(Calendar.HOUR_OF_DAY, 8);
            calendar.set(Calendar.MINUTE, 0);
        }
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        dateTime.date = calendar.getTime();
        String result = "";
        // The row is renamed to the weekday of the picked day, so a chosen date such as a Tuesday
        // shows as "tuesday" rather than "other".
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                result = NailSpaApplication.getInstance().getStringTranslated("sunday");
                break;
            case Calendar.MONDAY:
                result = NailSpaApplication.getInstance().getStringTranslated("monday");
                break;
            case Calendar.TUESDAY:
                result = NailSpaApplication.getInstance().getStringTranslated("tuesday");
                break;
            case Calendar.WEDNESDAY:
                result = NailSpaApplication.getInstance().getStringTranslated("wednesday");
                break;
            case Calendar.THURSDAY:
                result = NailSpaApplication.getInstance().getStringTranslated("thursday");
                break;
            case Calendar.FRIDAY:
                result = NailSpaApplication.getInstance().getStringTranslated("friday");
                break;
            case Calendar.SATURDAY:
                result = NailSpaApplication.getInstance().getStringTranslated("saturday");
                break;
        }
        dateTime.name = result;
        mDateTimeRecyclerView.getAdapter().notifyDataSetChanged();
        // Choosing a date always continues straight to the time picker for the same row.
        editTime();
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
        DateTime dateTime = mDateTimes.get(mCurrentDateSelected);
        Calendar calendar = Calendar.getInstance();
        // The row's date is not null here, because the time picker opens only after onDateSet has
        // set a date or from the edit icon, which is shown only on dated rows.
        calendar.setTime(dateTime.date);
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        dateTime.date = calendar.getTime();

        // Once the last row, the free-choice row, has received a date, a new date-less "other" row
        // is appended so another custom date can still be picked.
        if (mDateTimes.get(mDateTimes.size() -1).date != null) {
            mDateTimes.add(new DateTime(NailSpaApplication.getInstance().getStringTranslated("other"), null));
        }


        mDateTimeRecyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private class DateTimeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView name_textView;
        RelativeTimeTextView ago_textView;
        TextView hour_textView;
        TextView eee_textView;
        TextView time_textView;
        TextView expected_textView;
        ImageView edit_imageView;
        ImageView selected_imageView;
        View content_view;

        public DateTimeHolder(View itemView) {
            super(itemView);
            name_textView = (TextView) itemView.findViewById(R.id.name_textView);
            ago_textView = (RelativeTimeTextView) itemView.findViewById(R.id.ago_textView);
            hour_textView = (TextView) itemView.findViewById(R.id.hour_textView);
            eee_textView = (TextView) itemView.findViewById(R.id.eee_textView);
            time_textView = (TextView) itemView.findViewById(R.id.time_textView);
            expected_textView = (TextView) itemView.findViewById(R.id.expected_textView);
            edit_imageView = (ImageView) itemView.findViewById(R.id.edit_imageView);
            selected_imageView = (ImageView) itemView.findViewById(R.id.selected_imageView);
            content_view = itemView.findViewById(com.welromex.pikup.R.id.content_view);
            itemView.setOnClickListener(this);
            content_view.setOnClickListener(this);


        }

        @Override
        public void onClick(View view) {
            // The clicked row becomes the selection. Its check mark is shown at once and the
            // previous one hidden, without a full rebind.
            mCurrentDateSelected = getAdapterPosition();
            selected_imageView.setVisibility(View.VISIBLE);
            if (mCurrentImageViewSelected != null)
            mCurrentImageViewSelected.setVisibility(View.INVISIBLE);

            mCurrentImageViewSelected = selected_imageView;
            // Only the date-less row opens the date picker; a suggested row is simply selected,
            // and its time is changed through the edit icon.
            if( mDateTimes.get(getAdapterPosition()).date == null) {
                editDate();
            }
        }
    }

    private void editDate() {
        Calendar calendar = Calendar.getInstance();

        // The picker opens on the row's date if it has one, else on tomorrow.
        if (mDateTimes.get(mCurrentDateSelected).date != null) {
            calendar.setTime(mDateTimes.get(mCurrentDateSelected).date);
        } else {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setTitle(NailSpaApplication.getInstance().getStringTranslated("choose_a_date"));
        // Dates can be chosen from today up to 14 days ahead.
        datePickerDialog.setMinDate(Calendar.getInstance());
        Calendar c1 = Calendar.getInstance();
        c1.add(Calendar.DAY_OF_YEAR, 14);
        datePickerDialog.setMaxDate(c1);
        // The dialog cannot be dismissed by cancelling, so a date must be picked, which then leads
        // on to the time picker.
        datePickerDialog.setCancelable(false);
        datePickerDialog.show(getActivity().getFragmentManager(), "change_date");
    }

    private void editTime() {
        // Defaults to 08:00 for a row without a date; otherwise the picker opens on the row's
        // current hour and minute.
        int hour = 8;
        int minute = 0;
        Calendar calendar = Calendar.getInstance();

        if (mDateTimes.get(mCurrentDateSelected).date != null) {
            calendar.setTime(mDateTimes.get(mCurrentDateSelected).date);
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
        }
        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(this, hour, minute, true);
        // Hours move in steps of 1 and minutes in steps of 5, in 24-hour mode as set by the last
        // argument of newInstance.
        timePickerDialog.setTimeInterval(1, 5);
        timePickerDialog.setTitle(NailSpaApplication.getInstance().getStringTranslated("choose_a_time"));
        timePickerDialog.setCancelable(false);
        // Times are limited to between 07:00 and 20:00.
        timePickerDialog.setMinTime(7, 0, 0);
        timePickerDialog.setMaxTime(20, 0, 0);
        timePickerDialog.show(getActivity().getFragmentManager(), "change_time");

    }

    /**
     * One list row: a translated label and the start time, where a null date stands for a row
     * whose date is still to be picked.
     */
    public static class DateTime {
        public String name;
        public Date date;

        public DateTime(String n, Date t) {
            name = n;
            date = t;
        }
    }

    private class DateTimeAdapter extends RecyclerView.Adapter<DateTimeHolder> {

        public DateTimeAdapter() {
        }

        @Override
        public DateTimeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_datetime, null );
            return new DateTimeHolder(view);
        }

        @Override
        public void onBindViewHolder(DateTimeHolder holder, final int position) {
            DateTime dateTime = mDateTimes.get(position);
            holder.name_textView.setText(dateTime.name);

            // A dated row shows a relative time, a 12-hour clock with a translated am/pm label and
            // a dd/MM/yyyy date; a date-less row clears these fields and hides the edit icon and
            // the finish time.
            if (dateTime.date != null) {
                holder.ago_textView.setReferenceTime(dateTime.date.getTime());

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(dateTime.date);
                holder.hour_textView.setText(String.format(Locale.getDefault(), "%02d:%02d", calendar.get(Calendar.HOUR), calendar.get(Calendar.MINUTE)));
                holder.eee_textView.setText(NailSpaApplication.getInstance().getStringTranslated(calendar.get(Calendar.AM_PM) == Calendar.AM ? "am" : "pm"));
                holder.time_textView.setText(Utils.formatDateString(dateTime.date, "dd/MM/yyyy"));
                // The total from the activity is added to the start to show the expected finish,
                // e.g. 08:00 plus 90 minutes shows 09:30 am. At 0 or less the line is hidden.
                int totalMinutes = ((CreateReservationActivity) getActivity()).mTotalMinutes;
                if (totalMinutes > 0) {
                    calendar.add(Calendar.MINUTE, totalMinutes);
                    holder.expected_textView.setText(Utils.fromHtml(String.format(Locale.getDefault(), "%s <b>%02d:%02d %s", NailSpaApplication.getInstance().getStringTranslated("expected_finish_at"), calendar.get(Calendar.HOUR), calendar.get(Calendar.MINUTE), NailSpaApplication.getInstance().getStringTranslated(calendar.get(Calendar.AM_PM) == Calendar.AM ? "am" : "pm"))));
                    holder.expected_textView.setVisibility(View.VISIBLE);
                } else {
                    holder.expected_textView.setVisibility(View.GONE);
                }

                holder.edit_imageView.setVisibility(View.VISIBLE);
            } else {
                holder.ago_textView.setText("");
                holder.hour_textView.setText("");
                holder.eee_textView.setText("");
                holder.time_textView.setText("");
                holder.edit_imageView.setVisibility(View.GONE);
                holder.expected_textView.setVisibility(View.GONE);
            }

            // Rebinding restores the check mark for the selected row and records its image, so the
            // next click can hide the right one.
            if (mCurrentDateSelected == position)
            {
                holder.selected_imageView.setVisibility(View.VISIBLE);
                mCurrentImageViewSelected = holder.selected_imageView;
            } else {
                holder.selected_imageView.setVisibility(View.INVISIBLE);
            }

            // The listener captures this bind's position, makes that row the selection and opens
            // only the time picker.
            holder.edit_imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCurrentDateSelected = position;
                    editTime();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDateTimes.size();
        }
    }
}
