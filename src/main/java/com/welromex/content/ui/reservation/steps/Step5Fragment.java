/*
 * Shows the last step of a reservation flow as a summary of the chosen services, total, date and
 * time range, branch and room, and in create mode submits the reservation. The fragment runs in
 * one of two modes, chosen in onActivityCreated from its host. Under ViewReservationActivity it
 * reads the stored reservation and hides the edit icons and the done button. Under any other host
 * it reads the in-progress choices of CreateReservationActivity. The private getters hide that
 * switch so showSummary reads the same way in both modes, and the nested ServicesAdapter renders
 * one row per selected service.
 */
package com.welromex.content.ui.reservation.steps;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Service;
import com.welromex.content.object.Shop;
import com.welromex.content.ui.reservation.CreateReservationActivity;
import com.welromex.content.ui.reservation.ViewReservationActivity;
import com.welromex.content.ui.salesspace.Table;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link Step5Fragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Step5Fragment extends Fragment {

    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
     * attached.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * The four edit icons are hidden in view mode; in create mode each one jumps back to its step
     * through editClick.
     */
    @BindView(R.id.edit_services_imageView)
    ImageView mEditServicesImageView;

    @BindView(R.id.services_recyclerView)
    RecyclerView mServiceRecyclerView;

    @BindView(R.id.amount_textView)
    TextView mAmountTextView;

    @BindView(R.id.date_textView)
    TextView mDateTextView;

    @BindView(R.id.time_textView)
    TextView mTimeTextView;

    @BindView(R.id.note_editText)
    EditText mNoteEditText;
    @BindView(R.id.done_button)
    Button mDoneButton;
    @BindView(R.id.edit_date_imageView)
    ImageView mEditDateImageView;

    @BindView(R.id.edit_branch_imageView)
    ImageView mEditBranchImageView;
    @BindView(R.id.shop_name_textView)
    TextView mShopNameTextView;
    @BindView(R.id.shop_imageView)
    ImageView mShopImageView;

    @BindView(R.id.edit_room_imageView)
    ImageView mEditRoomImageView;

    @BindView(R.id.room_imageView)
    ImageView mRoomImageView;
    @BindView(R.id.address_textView)
    TextView mShopAddessTextView;
    @BindView(R.id.working_hour_textView)
    TextView mWorkingHourTextView;
    @BindView(R.id.services_title_textView)
    TextView mServicesLabel;
    @BindView(R.id.datetime_title_textView)
    TextView mDateTimeLabel;
    @BindView(R.id.shop_textView)
    TextView mShopLabel;
    @BindView(R.id.room_textView)
    TextView mRoomLabel;
    @BindView(R.id.time_description_textView)
    TextView mTimeNoteLabel;
    @BindView(R.id.reservation_note_textView)
    TextView mNoteDescriptionTextView;
    @BindView(R.id.surcharge_textView)
    TextView mSurchargeTextView;
    @BindView(R.id.empty_textView)
    TextView mEmptyServicesLabel;
    @BindView(R.id.people_view)
    View mPeopleView;
    @BindView(R.id.adults_editText)
    EditText mAdultsEditText;
    @BindView(R.id.chills_label)
    TextInputLayout mChillsLabel;
    @BindView(R.id.adults_label)
    TextInputLayout mAdultsLabel;
    @BindView(R.id.chills_editText)
    EditText mChillsEditText;
    @BindView(R.id.room_status)
    TextView mRoomStatusTextView;
    @BindView(R.id.services_view)
    View mServicesView;
    @BindView(R.id.datetime_view)
    View mDateTimeView;
    @BindView(R.id.branch_view)
    View mBranchView;


    @BindView(R.id.room_name_textView)
    TextView mRoomNameTextView;
    @BindView(R.id.room_description_textView)
    TextView mRoomDescriptionTextView;
    @BindView(R.id.room_info_view)
    View mRoomInfoView;
    @BindView(R.id.room_view)
    View mRoomView;
    @BindView(R.id.services_list_view)
    View mServicesListView;
    @BindView(R.id.note_textView)
    TextView mNoteLabel;

    /**
     * Set only in create mode; addReservation, editClick and translateLanguage read it without
     * checking mode.
     */
    private CreateReservationActivity mCreateReservationActivity;
    /**
     * Set only in view mode, when the host is ViewReservationActivity.
     */
    private ViewReservationActivity mViewReservationActivity;
    /**
     * Services to summarise, filled in onActivityCreated before showSummary runs.
     */
    private List<Service> mServices;
    /**
     * Starts as true and is cleared only when the host is ViewReservationActivity, so any other
     * host is treated as create mode.
     */
    private boolean isAddReservation = true;


    public Step5Fragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment Step5Fragment.
     */
    public static Step5Fragment newInstance() {
        Step5Fragment fragment = new Step5Fragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_reservation_step5, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Forwards the uri to the host only while a listener is attached; it is a no-op after
     * onDetach.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener, or attaching fails at once with a RuntimeException
        // naming the context.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Mode detection, service collection, labels and summary run in this order, because
     * translateLanguage and showSummary both depend on the mode flag and the activity fields set
     * here.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof ViewReservationActivity) {
            isAddReservation = false;
            mEditServicesImageView.setVisibility(View.GONE);
            mEditDateImageView.setVisibility(View.GONE);
            mEditBranchImageView.setVisibility(View.GONE);
            mEditRoomImageView.setVisibility(View.GONE);
            mNoteEditText.setEnabled(false);
            // In view mode the note is shown read-only with the message stored on the reservation.
            mNoteEditText.setText(((ViewReservationActivity) getActivity()).mReservation.getMessage());
        }
        mServices = new ArrayList<>();
        if (isAddReservation) {
            // Any host that is not ViewReservationActivity is cast here, so create mode needs a
            // CreateReservationActivity host.
            mCreateReservationActivity = (CreateReservationActivity) getActivity();
            // Flattens the catalogue one level: only child services with a selected count above
            // zero are kept. Parents with null children are skipped, and top-level services are
            // never added themselves.
            for (Service service : mCreateReservationActivity.mServices) {
                if (service.getChilds() != null) {
                    for (Service subService : service.getChilds()) {
                        if (subService.getCountSelected() > 0) {
                            mServices.add(subService);
                        }
                    }
                }
            }
        } else {
            mViewReservationActivity = (ViewReservationActivity) getActivity();
            // View mode replaces the empty list with the reservation's own service list.
            mServices = mViewReservationActivity.mReservation.getServices();
        }
        translateLanguage();
        showSummary();
    }

    /**
     * Fills the static labels with translated strings, then sets up the done button for the
     * current mode.
     */
    private void translateLanguage() {
        NailSpaApplication nailSpaApplication = NailSpaApplication.getInstance();
        mServicesLabel.setText(nailSpaApplication.getStringTranslated("services"));
        mDateTimeLabel.setText(nailSpaApplication.getStringTranslated("date_time"));
        mShopLabel.setText(nailSpaApplication.getStringTranslated("branch"));
        mRoomLabel.setText(nailSpaApplication.getStringTranslated("room"));
        mTimeNoteLabel.setText(nailSpaApplication.getStringTranslated(""));
        mNoteLabel.setText(nailSpaApplication.getStringTranslated("note"));
        mNoteDescriptionTextView.setText(nailSpaApplication.getStringTranslated("note_for_staff"));

        // In create mode the button text is the "create_x" template filled with the activity's
        // title. In view mode the button is hidden, so addReservation cannot be reached there.
        if (isAddReservation)
            mDoneButton.setText(String.format(Locale.getDefault(), NailSpaApplication.getInstance().getStringTranslated("create_x"), mCreateReservationActivity.mTitle));
        else
            mDoneButton.setVisibility(View.GONE);
    }

    /**
     * Each getter below returns the create activity's current choice in create mode, or the
     * matching value from the stored reservation in view mode.
     */
    private Float getAmount() {
        if (isAddReservation)
            return mCreateReservationActivity.mAmount;
        else return mViewReservationActivity.mReservation.mAmount;
    }

    private Step2Fragment.DateTime getDateTime() {
        if (isAddReservation)
            return mCreateReservationActivity.getDateTime();
        else return mViewReservationActivity.mReservation.getDateTime();
    }

    /**
     * Total duration in minutes, used by showSummary to compute the end time.
     */
    private int totalMinus() {
        if (isAddReservation) return mCreateReservationActivity.mTotalMinutes;
        else return mViewReservationActivity.mReservation.getTotalMinus();
    }

    private Shop getShop() {
        if (isAddReservation) return mCreateReservationActivity.getShopSelected();
        else return mViewReservationActivity.mReservation.getShop();
    }

    private Table getRoom() {
        if (isAddReservation) return mCreateReservationActivity.getRoom();
        else return mViewReservationActivity.mReservation.getRoom();
    }

    /**
     * Fills every summary section. Sections are chosen by data: the services list or an empty
     * label, the time as a range or a start only, the room details or a "select later" note.
     */
    private void showSummary() {
        // With no services, the list view and the total are hidden and a translated "not selected"
        // label is shown instead.
        if (mServices.isEmpty()) {
            mEmptyServicesLabel.setVisibility(View.VISIBLE);
            mEmptyServicesLabel.setText(NailSpaApplication.getInstance().getStringTranslated("not_selected_item"));
            mServicesListView.setVisibility(View.GONE);
        } else {
            mEmptyServicesLabel.setVisibility(View.GONE);
            mServicesListView.setVisibility(View.VISIBLE);
            // The total is rendered as HTML, for example "Total: <b>1,200</b> unit", with the
            // number formatted by Utils.formatNumber.
            mAmountTextView.setText(Utils.fromHtml(String.format(Locale.getDefault(), "%s: <b>%s</b> %s", NailSpaApplication.getInstance().getStringTranslated("total"), Utils.formatNumber(getAmount()), NailSpaApplication.getInstance().mCurrencyUnit)));
            // A new vertical layout manager and adapter are set on every call; they are built from
            // the current mServices.
            mServiceRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            mServiceRecyclerView.setAdapter(new ServicesAdapter(mServices, getActivity()));
        }

        Step2Fragment.DateTime dateTime = getDateTime();
        // The date line is the DateTime name followed by the date in bold as dd/MM/yyyy.
        mDateTextView.setText(Utils.fromHtml(String.format(Locale.getDefault(), "%s, <b>%s</b>", dateTime.name, Utils.formatDateString(dateTime.date, "dd/MM/yyyy"))));

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateTime.date);
        // Calendar.HOUR is the 12-hour field (0–11) and AM_PM 0 means morning, so 14:30 is shown
        // as "02:30 pm" and 12:15 as "00:15 pm".
        String timeFrom = String.format(Locale.getDefault(), "%02d:%02d", calendar.get(Calendar.HOUR), calendar.get(Calendar.MINUTE)) + " " + NailSpaApplication.getInstance().getStringTranslated((calendar.get(Calendar.AM_PM) == 0 ? "am" : "pm"));

        // With a positive duration the end time is the start plus the total minutes. For example,
        // 02:30 pm plus 90 minutes gives "from 02:30 pm to 04:00 pm". With zero or a negative
        // total, only the start is shown.
        int timeMinus = totalMinus();
        if (timeMinus > 0) {
            // This moves the shared calendar forward, so later reads of it see the end time and
            // not the start.
            calendar.add(Calendar.MINUTE, timeMinus);
            String timeTo = String.format(Locale.getDefault(), "%02d:%02d", calendar.get(Calendar.HOUR), calendar.get(Calendar.MINUTE)) + " " + NailSpaApplication.getInstance().getStringTranslated((calendar.get(Calendar.AM_PM) == 0 ? "am" : "pm"));
            mTimeTextView.setText(Utils.fromHtml(String.format(Locale.getDefault(), "%s <b>%s</b> %s <b>%s</b>", NailSpaApplication.getInstance().getStringTranslated("from"), timeFrom, NailSpaApplication.getInstance().getStringTranslated("to"), timeTo)));

        } else
            mTimeTextView.setText(Utils.fromHtml(String.format(Locale.getDefault(), "%s <b>%s</b>", NailSpaApplication.getInstance().getStringTranslated("from"), timeFrom)));

        Shop shop = getShop();
        mShopNameTextView.setText(shop.getName());
        mShopAddessTextView.setText(shop.getAddress());
        // The working hours use the calendar's day of week after the duration was added. A 23:30
        // start with 60 minutes therefore reads the next day's hours.
        mWorkingHourTextView.setText(shop.getWorkingTime(calendar.get(Calendar.DAY_OF_WEEK), true));
        // Image choice for the shop: a non-empty logo wins, then the picture if it is not null.
        // Otherwise the company profile logo is used. Each Picasso load falls back to the launcher
        // icon on error.
        String thumbnail = "";
        if (shop.logo != null && !shop.logo.isEmpty())
            thumbnail = shop.logo;
        else if (shop.getPicture() != null)
            thumbnail = shop.getPicture();
        // The picture is checked only against null, so an empty picture leaves thumbnail empty and
        // the company logo is loaded.
        if (!thumbnail.isEmpty())
            Picasso.get().load(thumbnail).fit().centerCrop().error(com.welromex.pikup.R.mipmap.ic_launcher).into(mShopImageView);
        else
            Picasso.get().load(NailSpaApplication.getInstance().getCompanyProfile().logoUrl).fit().centerCrop().error(com.welromex.pikup.R.mipmap.ic_launcher).into(mShopImageView);

        // A null room means no room has been chosen yet: a translated "select later" status
        // replaces the room info block.
        Table room = getRoom();
        if (room == null) {
            mRoomStatusTextView.setText(NailSpaApplication.getInstance().getStringTranslated("select_later"));
            mRoomStatusTextView.setVisibility(View.VISIBLE);
            mRoomInfoView.setVisibility(View.GONE);
        } else {
            mRoomStatusTextView.setVisibility(View.GONE);
            mRoomInfoView.setVisibility(View.VISIBLE);
            // The room image falls back to the company logo when the room picture is null or
            // empty.
            if (room.picture != null && !room.picture.isEmpty()) {
                String mainImage = room.picture;
                Picasso.get().load(mainImage).fit().centerCrop().error(com.welromex.pikup.R.mipmap.ic_launcher).into(mRoomImageView);
            } else
                Picasso.get().load(NailSpaApplication.getInstance().getCompanyProfile().logoUrl).fit().centerCrop().error(com.welromex.pikup.R.mipmap.ic_launcher).into(mRoomImageView);
            mRoomNameTextView.setText(room.name);

            // The description row is shown only when the text is non-empty, so a blank row never
            // appears.
            if (room.description != null && !room.description.isEmpty()) {
                mRoomDescriptionTextView.setText(room.description);
                mRoomDescriptionTextView.setVisibility(View.VISIBLE);
            } else mRoomDescriptionTextView.setVisibility(View.GONE);

            // The surcharge row appears only for a positive surcharge; zero or negative hides it.
            if (room.surcharge > 0) {

                // Two nested formats: the "x_surcharge" template is filled with the translated
                // word for room to make the label. That label is then combined as "label:
                // <b>amount</b> unit".
                mSurchargeTextView.setText(Utils.fromHtml(String.format(Locale.getDefault(), "%s: <b>%s</b> %s", String.format(Locale.getDefault(), NailSpaApplication.getInstance().getStringTranslated("x_surcharge"), NailSpaApplication.getInstance().getStringTranslated("room")), Utils.formatNumber(room.surcharge), NailSpaApplication.getInstance().mCurrencyUnit)));
                mSurchargeTextView.setVisibility(View.VISIBLE);
            } else
                mSurchargeTextView.setVisibility(View.GONE);
        }
        // The people inputs are shown only when the host is the create activity and it asks for
        // people; in view mode they are always hidden.
        if (getActivity() instanceof CreateReservationActivity && ((CreateReservationActivity) getActivity()).isSelectPeople)
            mPeopleView.setVisibility(View.VISIBLE);
        else mPeopleView.setVisibility(View.GONE);
    }

    /**
     * Bound to the done button, which is visible only in create mode, so
     * mCreateReservationActivity is set whenever this runs.
     */
    @OnClick(R.id.done_button)
    public void addReservation() {
        // When people are required, an empty adults field or a value of 0 shows an error on the
        // field and stops before creating. The children field is not checked here.
        if (mCreateReservationActivity.isSelectPeople) {
            String adults = mAdultsEditText.getText().toString();

            if (adults.isEmpty() || Integer.parseInt(adults) == 0) {
                mAdultsEditText.setError(NailSpaApplication.getApplication().getStringTranslated("please_input_adults"));
                return;
            }
        }

        // Hands the note text and the flattened list of selected child services to the activity,
        // which creates the reservation.
        mCreateReservationActivity.createReservation(mNoteEditText.getText().toString(), mServices);
    }

    /**
     * Each edit icon sends the activity back to its step with nextStep(true, index). The indices
     * come from the activity's fields, so this fragment does not depend on step order.
     */
    @OnClick({R.id.edit_branch_imageView, R.id.edit_date_imageView, R.id.edit_room_imageView, R.id.edit_services_imageView})
    public void editClick(View view) {
        switch (view.getId()) {
            case R.id.edit_branch_imageView:
                mCreateReservationActivity.nextStep(true, mCreateReservationActivity.mBranchIndex);
                break;
            case R.id.edit_date_imageView:
                mCreateReservationActivity.nextStep(true, mCreateReservationActivity.mDateIndex);
                break;
            case R.id.edit_room_imageView:
                mCreateReservationActivity.nextStep(true, mCreateReservationActivity.mRoomIndex);
                break;
            case R.id.edit_services_imageView:
                mCreateReservationActivity.nextStep(true, mCreateReservationActivity.mServicesIndex);
                break;

        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the listener here stops onButtonPressed from calling into a detached host.
        mListener = null;
    }

    /**
     * The host activity must implement this to be attached; onButtonPressed is the only caller
     * shown.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Renders each selected service as one row with name, price, count, staff and image. It reads
     * the list passed in and never changes it.
     */
    public static class ServicesAdapter extends RecyclerView.Adapter<ServicesHolder> {

        private List<Service> mServices;
        private Context mContext;

        public ServicesAdapter(List<Service> services, Context context) {
            this.mServices = services;
            this.mContext = context;
        }

        @Override
        public ServicesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ServicesHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_services_select_item, parent, false));
        }

        /**
         * Rows are bound from scratch each time, and every optional view is shown or hidden on
         * each pass. A recycled holder therefore keeps no state from an earlier service.
         */
        @Override
        public void onBindViewHolder(ServicesHolder holder, int position) {
            Service service = mServices.get(position);
            holder.name_textView.setText(String.valueOf((service.getName())));
            // The regular price is written first; it is replaced below when a new price applies.
            holder.price_textView.setText(Utils.formatNumber(service.getPriceFloat()));
            holder.currency_label.setText(NailSpaApplication.getInstance().mCurrencyUnit);
            holder.amount_textView.setText(String.format(Locale.getDefault(), "x%s", String.valueOf(service.getCountSelected())));
            // A positive new price shows the regular price struck through in the old-price view,
            // and the main price view shows the new one.
            if (service.mNewPrice > 0) {
                holder.price_old_textView.setVisibility(View.VISIBLE);
                holder.price_old_textView.setText(Utils.formatNumber(service.getPriceFloat()));
                // The strike-through flag is OR-ed onto the existing paint flags, so other flags
                // on the view are kept.
                holder.price_old_textView.setPaintFlags(holder.price_old_textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.price_textView.setText(Utils.formatNumber(service.getNewPrice()));
            } else {
                holder.price_old_textView.setVisibility(View.GONE);
            }

            // The staff line names the technician, the consultant or both. The " | " separator is
            // added only when a technician is already in the string, for example "Technician: A |
            // Consultant: B".
            if (service.techStaff != null || service.consultantStaff != null) {
                holder.staff_textView.setVisibility(View.VISIBLE);
                String staff = "";
                if (service.techStaff != null) {
                    staff = String.format(Locale.getDefault(), "%s: %s", NailSpaApplication.getInstance().getStringTranslated("technician"), service.techStaff.getName());
                }
                if (service.consultantStaff != null) {
                    staff += String.format(Locale.getDefault(), "%s%s: %s", staff.isEmpty() ? "" : " | ", NailSpaApplication.getInstance().getStringTranslated("consultant"), service.consultantStaff.getName());
                }
                holder.staff_textView.setText(staff);
            } else {
                holder.staff_textView.setVisibility(View.GONE);
            }

            // The service picture is used when it is non-empty; otherwise the company logo is
            // loaded. It is scaled with centerInside, not the centerCrop used for the shop and
            // room images.
            if (service.getPicture() != null && !service.getPicture().isEmpty())
                Picasso.get().load(service.getPicture()).fit().centerInside().error(com.welromex.pikup.R.mipmap.ic_launcher).into(holder.icon_imageView);
            else
                Picasso.get().load(NailSpaApplication.getInstance().getCompanyProfile().logoUrl).fit().centerInside().error(com.welromex.pikup.R.mipmap.ic_launcher).into(holder.icon_imageView);
        }

        /**
         * The row count follows the list size, so an empty list shows no rows; showSummary hides
         * the list in that case anyway.
         */
        @Override
        public int getItemCount() {
            return mServices.size();
        }
    }

    /**
     * Views are looked up once per holder. price_textView is resolved from the com.welromex.pikup R
     * class, while the others come from the app's own R.
     */
    public static class ServicesHolder extends RecyclerView.ViewHolder {
        TextView name_textView;
        TextView price_textView;
        TextView amount_textView;
        ImageView icon_imageView;
        TextView options_textView;
        TextView currency_label;
        TextView staff_textView;
        TextView price_old_textView;

        public ServicesHolder(View itemView) {
            super(itemView);
            name_textView = itemView.findViewById(R.id.name_textView);
            price_textView = itemView.findViewById(com.welromex.pikup.R.id.price_textView);
            amount_textView = itemView.findViewById(R.id.amount_textView);
            icon_imageView = itemView.findViewById(R.id.icon_imageView);
            options_textView = itemView.findViewById(R.id.options_textView);
            currency_label = itemView.findViewById(R.id.unit_label);
            staff_textView = itemView.findViewById(R.id.staff_textView);
            price_old_textView = itemView.findViewById(R.id.price_old_textView);
        }
    }

}
