/*
 * Shows a borderless, full-width dialog that picks either a date or a time, chosen by the type
 * argument, and reports the result as a string together with that type. Type 1 shows only a date
 * picker, limited to the range from now to seven days ahead, and returns year-month-day. Any other
 * type shows only a time picker and returns hour:minute. A change listener keeps the time string
 * current, while the date is read from the picker when OK is pressed. The callback is held in a
 * static field, so all instances share it and each newInstance call replaces it.
 */
package com.welromex.content.ui.saigontaste.popup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import com.welromex.nailsandspa.R;

import java.util.Calendar;
import java.util.Date;

public class DateTimePickerPopup extends DialogFragment implements View.OnClickListener {
    /**
     * Because the field is static, a second newInstance call overwrites the callback for any
     * dialog already showing, and the reference outlives the dialog.
     */
    private static OnDateChangeListener mListerning;
    /**
     * Read from the fragment arguments, so each instance keeps the type it was created with.
     */
    private int mType;
    private TextView bt_ok;
    private TextView bt_cancel;
    private Date date;
    private DatePicker datePicker;
    private TimePicker timePicker;
    private String dateSelected = new String();
    private TextView tvTitle;
    /**
     * The last time seen on the time picker: seeded from its starting value in onCreateView and
     * updated on every change.
     */
    private int hourSelected, minusSelected;
    /**
     * The zero-padded hour:minute string that OK sends in time mode.
     */
    private String timeSelected = new String();

    public static DateTimePickerPopup newInstance(OnDateChangeListener mListener, int categoryType) {
        DateTimePickerPopup dialog = new DateTimePickerPopup();
        mListerning = mListener;
        Bundle args = new Bundle();
        // The key must match the one read in onCreateView.
        args.putInt("type", categoryType);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments the type defaults to 0, which selects time mode.
        mType = getArguments() != null ? getArguments().getInt("type") : 0;
        View view = inflater.inflate(R.layout.layout_dialog_date_time_picker, container);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bt_cancel = (TextView) view.findViewById(R.id.bt_cancel_id);
        bt_ok = (TextView) view.findViewById(R.id.bt_ok_id);
        bt_cancel.setOnClickListener(this);
        bt_ok.setOnClickListener(this);
        tvTitle = (TextView) view.findViewById(R.id.tv_title_id);
        datePicker = (DatePicker) view.findViewById(R.id.datePicker_id);
        timePicker = (TimePicker) view.findViewById(R.id.timePicker_id);
        // Each change rebuilds timeSelected, so OK sends the last time shown. hourOfDay is in the
        // range 0 to 23 whatever the display mode.
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                hourSelected = hourOfDay;
                minusSelected = minute;
                timeSelected = String.format("%02d", hourSelected).concat(":").concat(String.format("%02d", minusSelected));
            }
        });

        // Seeds the values from the picker's starting time, so OK still sends a valid time if the
        // user never moves it. Example: hour 9 and minute 5 give "09:05".
        hourSelected = timePicker.getCurrentHour();
        minusSelected = timePicker.getCurrentMinute();
        timeSelected = String.format("%02d", hourSelected).concat(":").concat(String.format("%02d", minusSelected));

        if (mType == 1) {
            //Delivery Date
            Calendar today = Calendar.getInstance();
            datePicker.setVisibility(View.VISIBLE);
            // The minimum is the current moment, so earlier days cannot be chosen.
            datePicker.setMinDate(today.getTimeInMillis());
            //Latest selectable date is 7 days ahead
            today.add(Calendar.DATE, 7);
            // The same Calendar is reused after the add, so the minimum and maximum share the
            // current time of day.
            datePicker.setMaxDate(today.getTimeInMillis());
            // Only one picker is visible in each mode, and it matches the value sent on OK.
            timePicker.setVisibility(View.GONE);

            tvTitle.setText(getString(R.string.tv_delivery_date));
        } else {
            datePicker.setVisibility(View.GONE);
            timePicker.setVisibility(View.VISIBLE);

            tvTitle.setText(getString(R.string.tv_delivery_time));
        }

        return view;
    }

    /**
     * Builds year-month-day with the month and day zero-padded, adding 1 to the month because
     * DatePicker months start at 0. Example: month index 11 and day 1 give the year followed by
     * "-12-01".
     */
    private String getDateFromDatePicket(DatePicker datePicker) {
        int day = datePicker.getDayOfMonth();
        int month = datePicker.getMonth() + 1;
        int year = datePicker.getYear();
        StringBuilder builder = new StringBuilder();
        builder.append(String.valueOf(year)).append("-");
        builder.append(String.format("%02d", month)).append("-");
        builder.append(String.format("%02d", day));
        return builder.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_cancel_id:
                dismiss();
                break;
            case R.id.bt_ok_id:
                if (mListerning != null) {
                    // The type is tested again here so that the string sent matches the picker
                    // that was shown.
                    if (mType == 1)
                        mListerning.dateTimeSelected(getDateFromDatePicket(datePicker), mType);
                    else
                        mListerning.dateTimeSelected(timeSelected, mType);
                }
                // Dismisses after the callback, and also when no listener is set.
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface OnDateChangeListener {
        /**
         * Receives either the date string or the time string, along with the type that tells which
         * one it is.
         */
        void dateTimeSelected(String dateString, int type);
    }


}
