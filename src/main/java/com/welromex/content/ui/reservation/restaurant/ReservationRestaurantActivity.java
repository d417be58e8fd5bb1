/*
 * Collects a table reservation for the shop passed in the launching intent and posts it to the
 * server as a multipart form. onCreate reads the shop, then fills in translated labels, the shop's
 * details and the signed-in user's contact data. Taps on the date, time, adults and children rows
 * open pickers that write into shared fields: mDateSelected, mHasDate, mHasTime, mNumberAdults and
 * mNumberChildren. Picking a date opens the time picker straight away, and both pickers edit the
 * same Date, so the final value holds the chosen day and time together. submitReserve checks those
 * fields and the name and phone inputs, and sends the request only when all checks pass; on
 * success it finishes with RESULT_OK.
 */
package com.welromex.content.ui.reservation.restaurant;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.ConnectUtils;
import com.welromex.content.Utilities.DeviceUtil;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Shop;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReservationRestaurantActivity extends AppCompatActivity
        implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    /**
     * Intent extra key under which the caller must put a Parcelable Shop; if the extra is missing,
     * onCreate finishes the activity.
     */
    public static String EXTRA_SHOP = "ex_shop";
    /**
     * Working-hours text, filled in by showShopInfo and parsed by showTimePicker for the picker's
     * bounds; an empty or "N/A" value keeps the default bounds of 7 and 21.
     */
    private String mWorkingHour = "";
    private Shop shop;

    // Input field
    @BindView(R.id.date_view)
    View mDateView;
    @BindView(R.id.time_view)
    View mTimeView;
    @BindView(R.id.adults_view)
    View mAdultsView;
    @BindView(R.id.children_view)
    View mChildrenView;
    @BindView(R.id.name_view)
    View mNameView;
    @BindView(R.id.phone_view)
    View mPhoneView;
    @BindView(R.id.email_view)
    View mEmailView;

    @BindView(R.id.date_imageView)
    ImageView mDateImageView;
    @BindView(R.id.time_imageView)
    ImageView mTimeImageView;
    @BindView(R.id.adults_imageView)
    ImageView mAdultsImageView;
    @BindView(R.id.child_imageView)
    ImageView mChilddrenImageView;
    @BindView(R.id.name_imageView)
    ImageView mNameImageView;
    @BindView(R.id.phone_imageView)
    ImageView mPhoneImageView;
    @BindView(R.id.email_imageView)
    ImageView mEmailImageView;

    @BindView(R.id.date_textView)
    TextView mDateTextView;
    @BindView(R.id.time_textView)
    TextView mTimeTextView;
    @BindView(R.id.adults_textView)
    TextView mAdultsTextView;
    @BindView(R.id.child_textView)
    TextView mChilddrenTextView;
    @BindView(R.id.name_textView)
    EditText mNameEditText;
    @BindView(R.id.phone_textView)
    EditText mPhoneEditText;
    @BindView(R.id.email_textView)
    EditText mEmailEditText;
    @BindView(R.id.note_editText)
    EditText mNoteEditText;
    @BindView(R.id.reserve_button)
    Button mReserveButton;

    @BindView(R.id.gender_spinner)
    Spinner mGenderSpinner;

    @BindView(R.id.call_button)
    Button mCallButton;
    @BindView(R.id.email_button)
    Button mEmailButton;

    @BindView(R.id.info_label)
    TextView mInfoLabel;
    @BindView(R.id.details_label)
    TextView mDetailsLabel;

    @BindView(R.id.shop_name_textView)
    TextView mShopNameTextView;
    @BindView(R.id.address_textView)
    TextView mShopAddressTextView;
    @BindView(R.id.working_hour_textView)
    TextView mShopWorkingHoursTextView;

    /**
     * Set from the adults dialog as list index plus one; zero means nothing has been chosen yet,
     * and submitReserve then refuses to send.
     */
    private int mNumberAdults = 0;
    /**
     * Set to the children list index itself, so 0 is a valid choice; this count is never
     * validated.
     */
    private int mNumberChildren = 0;
    /**
     * Set by onDateSet and onTimeSet respectively; submitReserve needs both to be true.
     */
    private boolean mHasDate = false;
    private boolean mHasTime = false;
    /**
     * Holds both the chosen day and the chosen time; null until the first pick, after which each
     * picker opens on it and changes only its own part.
     */
    private Date mDateSelected = null;

    private static final String TAG_DATE_PICKER = "DatePickerDialog";
    private static final String TAG_TIME_PICKER = "TimePickerDialog";

    /**
     * Built on the first call to showProgressDialog and reused for later submits.
     */
    private ACProgressFlower mACProgressFlower;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation_restaurant);
        // Must run after setContentView and before translateLanguages, showShopInfo and
        // showCustomerInfo, since all of them use the bound views.
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(NailSpaApplication.getInstance().getStringTranslated("a_reservation"));
        }
        // A missing shop ends the activity, and the return stops showShopInfo from reading a null
        // shop.
        if (getIntent() != null) {
            shop = getIntent().getParcelableExtra(EXTRA_SHOP);
            if (shop == null) {
                finish();
                return;
            }
            translateLanguages();
            showShopInfo();
            showCustomerInfo();
        } else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow behaves like the back button.
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void translateLanguages() {
        NailSpaApplication application = NailSpaApplication.getInstance();
        mCallButton.setText(application.getStringTranslated("call"));
        mEmailButton.setText(application.getStringTranslated("email"));

        mDateTextView.setText(application.getStringTranslated("date"));
        mTimeTextView.setText(application.getStringTranslated("time"));
        mChilddrenTextView.setText(application.getStringTranslated("children"));
        mAdultsTextView.setText(application.getStringTranslated("adults"));
        mNoteEditText.setHint(application.getStringTranslated("note"));
        mNameEditText.setHint(application.getStringTranslated("full_name"));
        mPhoneEditText.setHint(application.getStringTranslated("phone"));
        mEmailEditText.setHint(application.getStringTranslated("email"));
        mReserveButton.setText(application.getStringTranslated("reserve"));

        mInfoLabel.setText(application.getStringTranslated("information_and_contact"));
        mDetailsLabel.setText(application.getStringTranslated("rerservation_details"));

        //Init Gender
        List<String> lstGender = new ArrayList<>();
        lstGender.add(application.getStringTranslated("male"));
        lstGender.add(application.getStringTranslated("female"));
        // Gender choices are male, female and "*"; submitReserve sends the selected position (0, 1
        // or 2), not the displayed text.
        lstGender.add("*");
        ArrayAdapter<String> gender = new ArrayAdapter<>(this, R.layout.default_spinner_item, lstGender);
        gender.setDropDownViewResource(R.layout.default_spinner_dropdown_item);
        mGenderSpinner.setAdapter(gender);
    }

    private void showShopInfo(){
        mShopNameTextView.setText(shop.getName());
        mShopAddressTextView.setText(shop.getAddress());
        // The text is also kept in mWorkingHour because showTimePicker splits it on "-" to find
        // the opening and closing hours.
        mWorkingHour = shop.getWorkingTime(2, false);
        mShopWorkingHoursTextView.setText(NailSpaApplication.getInstance().getStringTranslated("working_hours") + ": " + mWorkingHour);
        // Each contact button is hidden when the shop has no value for it; otherwise it starts a
        // call, or an email app with the shop name passed along.
        if (shop.getPhone().isEmpty()) {
            mCallButton.setVisibility(View.GONE);
        } else {
            mCallButton.setOnClickListener((View view) -> DeviceUtil.callPhone(ReservationRestaurantActivity.this, shop.getPhone()));
        }
        if (shop.getEmail().isEmpty()) {
            mEmailButton.setVisibility(View.GONE);
        } else {
            mEmailButton.setOnClickListener((View view) -> ConnectUtils.sendEmailUseApp(ReservationRestaurantActivity.this, shop.getEmail(), shop.getName()));
        }
    }

    private void showCustomerInfo(){
        // With no signed-in user, the contact fields stay blank for the customer to fill in.
        if (NailSpaApplication.getInstance().getUser_2() == null){
            return;
        }
        mNameEditText.setText(NailSpaApplication.getInstance().getUser_2().getFullName());
        mPhoneEditText.setText(NailSpaApplication.getInstance().getUser_2().getPhone());
        mEmailEditText.setText(NailSpaApplication.getInstance().getUser_2().getEmail());
    }

    private void showDatePicker(){
        String datePickerTitle = NailSpaApplication.getInstance().getStringTranslated("choose_a_date");
        Calendar calendar = Calendar.getInstance();
        // Reopening the picker starts from the earlier pick; on the first open it starts at today.
        if (mDateSelected != null){
            calendar.setTime(mDateSelected);
        }
        DatePickerDialog datePicker = DatePickerDialog.newInstance(
                this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        datePicker.setCancelText(NailSpaApplication.getInstance().getStringTranslated("cancel"));
        datePicker.setTitle(datePickerTitle);
        datePicker.setCancelable(true);
        // Days before today cannot be chosen.
        datePicker.setMinDate(Calendar.getInstance());
        datePicker.show(getFragmentManager(), TAG_DATE_PICKER);
    }

    private void showTimePicker(){
        String timePickerTitle = NailSpaApplication.getInstance().getStringTranslated("choose_a_time");
        Calendar calendar = Calendar.getInstance();
        // Without an earlier pick, the picker opens one hour ahead; at 14:20 it shows 15:20.
        if (mDateSelected != null){
            calendar.setTime(mDateSelected);
        } else {
            calendar.add(Calendar.HOUR, 1);
        }
        // The last argument true puts the picker in 24-hour mode.
        TimePickerDialog timePicker = TimePickerDialog.newInstance(
                this,
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                true);
        // Min Time
        int fromHour = 7;
        // The start hour comes from the text before "-", parsed as "hh:mm aa"; "09:00 AM - 10:00
        // PM" gives "09:00 AM" and hour 9. Any exception keeps 7.
        if (!mWorkingHour.isEmpty() && !mWorkingHour.equalsIgnoreCase("N/A")){
            try {
                Calendar fromCal = Calendar.getInstance();
                String[] workingTimes = mWorkingHour.split("-");
                String fromString = workingTimes[0];
                fromCal.setTime(Utils.getDate(fromString.trim(), "hh:mm aa"));
                fromHour = fromCal.get(Calendar.HOUR_OF_DAY);
            } catch (Exception e){}
        }
        // Max Time
        int toHour = 21;
        // The end hour comes from the text after "-"; in the same example, "10:00 PM" gives 22. If
        // there is no second part, the array index throws, and the catch keeps 21.
        if (!mWorkingHour.isEmpty() && !mWorkingHour.equalsIgnoreCase("N/A")){
            try {
                Calendar toCal = Calendar.getInstance();
                String[] workingTimes = mWorkingHour.split("-");
                String toString = workingTimes[1];
                toCal.setTime(Utils.getDate(toString.trim(), "hh:mm aa"));
                toHour = toCal.get(Calendar.HOUR_OF_DAY);
            } catch (Exception e){}
        }
        // Minutes are dropped, so an opening time of 9:30 still allows 9:00.
        timePicker.setMinTime(fromHour, 0, 0);
        timePicker.setMaxTime(toHour, 0, 0);
        // Hours move in steps of 1 and minutes in steps of 30, so only whole and half hours can be
        // picked.
        timePicker.setTimeInterval(1, 30);
        timePicker.setCancelText(NailSpaApplication.getInstance().getStringTranslated("cancel"));
        timePicker.setTitle(timePickerTitle);
        timePicker.setCancelable(true);
        timePicker.show(getFragmentManager(), TAG_TIME_PICKER);
    }

    @OnClick(R.id.date_view)
    public void chooseDate(){
        showDatePicker();
    }

    @OnClick(R.id.time_view)
    public void chooseTime(){
        showTimePicker();
    }

    @OnClick(R.id.adults_view)
    public void chooseAdults(){
        final List<String> stringList = new ArrayList<>();
        // Items "1" to "24" are followed by ">25" at index 24, which becomes an adult count of 25.
        for (int i = 1; i < 25; ++i) {
            stringList.add(String.valueOf(i));
        }
        stringList.add(">25");
        new MaterialDialog.Builder(this)
                .title(NailSpaApplication.getInstance().getStringTranslated("adults"))
                .items(stringList)
                .itemsCallbackSingleChoice(-1, (dialog, view, which, text) -> {
                    if (which < 0){
                        return false;
                    }
                    // Index to count: index 0 ("1") gives 1, and index 24 (">25") gives 25.
                    mNumberAdults = which + 1;
                    mAdultsTextView.setText(stringList.get(which) + " " + NailSpaApplication.getInstance().getStringTranslated("adults"));
                    // Clears the error that submitReserve may have set while no adults were
                    // chosen.
                    mAdultsTextView.setError(null);
                    return true;
                })
                .negativeText(NailSpaApplication.getInstance().getStringTranslated("cancel"))
                .onNegative((dialog, which) -> dialog.dismiss())
                .positiveText(NailSpaApplication.getInstance().getStringTranslated("done"))
                .show();
    }

    @OnClick(R.id.children_view)
    public void chooseChildren(){
        final List<String> stringList = new ArrayList<>();
        // Items "0" to "14" are followed by ">15" at index 15, so picking it stores 15.
        for (int i = 0; i < 15; ++i) {
            stringList.add(String.valueOf(i));
        }
        stringList.add(">15");
        new MaterialDialog.Builder(this)
                .title(NailSpaApplication.getInstance().getStringTranslated("children"))
                .items(stringList)
                .itemsCallbackSingleChoice(-1, (dialog, view, which, text) -> {
                    if (which < 0){
                        return false;
                    }
                    // The index is the count itself; no error has to be cleared because children
                    // are never validated.
                    mNumberChildren = which;
                    mChilddrenTextView.setText(stringList.get(which) + " " + NailSpaApplication.getInstance().getStringTranslated("children"));
                    return true;
                })
                .negativeText(NailSpaApplication.getInstance().getStringTranslated("cancel"))
                .onNegative((dialog, which) -> dialog.dismiss())
                .positiveText(NailSpaApplication.getInstance().getStringTranslated("done"))
                .show();
    }

    @OnClick(R.id.reserve_button)
    public void submitReserve(){
        // Every check runs even after one fails, so all missing fields are marked at the same
        // time.
        boolean canSave = true;
        if (!mHasDate){
            mDateTextView.setError(NailSpaApplication.getInstance().getStringTranslated("please_choose_date"));
            canSave = false;
        }
        if (!mHasTime){
            mTimeTextView.setError(NailSpaApplication.getInstance().getStringTranslated("please_choose_from_time"));
            canSave = false;
        }
        if (mNumberAdults < 1){
            mAdultsTextView.setError(NailSpaApplication.getInstance().getStringTranslated("please_input_adults"));
            canSave = false;
        }
        if (mNameEditText.getText().toString().trim().isEmpty()){
            mNameEditText.setError(NailSpaApplication.getInstance().getStringTranslated("register_name_fill"));
            canSave = false;
        }
        if (mPhoneEditText.getText().toString().trim().isEmpty()){
            mPhoneEditText.setError(NailSpaApplication.getInstance().getStringTranslated("register_phone_fill"));
            canSave = false;
        }
        if (canSave) {
            showProgressDialog();
            // A form-encoded multipart body; every value is sent as a text part.
            okhttp3.MultipartBody.Builder requestBodyBuilder = new okhttp3.MultipartBody.Builder();
            requestBodyBuilder.setType(okhttp3.MultipartBody.FORM);
            // Add normal params
            requestBodyBuilder.addFormDataPart("app_id", APIs.getApplicationId(this));
            // user_id is sent only when a user is signed in; otherwise the request depends on the
            // entered name, phone and email alone.
            if (NailSpaApplication.getInstance().getUser_2() != null) {
                requestBodyBuilder.addFormDataPart("user_id", String.valueOf(NailSpaApplication.getInstance().getUser_2().getId()));
            }
            requestBodyBuilder.addFormDataPart("subject", "Sent from Android");
            requestBodyBuilder.addFormDataPart("message", mNoteEditText.getText().toString());
            // Add custom params
            requestBodyBuilder.addFormDataPart("type", String.valueOf(3));
            // All three values come from mDateSelected, so from_time and to_time both carry the
            // picked time; a pick of 2024-05-03 19:30 sends "2024-05-03", "19:30" and "19:30".
            requestBodyBuilder.addFormDataPart("reserve_date", Utils.formatDateString(mDateSelected, "yyyy-MM-dd"));
            requestBodyBuilder.addFormDataPart("from_time", Utils.formatDateString(mDateSelected, "HH:mm"));
            requestBodyBuilder.addFormDataPart("to_time", Utils.formatDateString(mDateSelected, "HH:mm"));
            requestBodyBuilder.addFormDataPart("shop_id", String.valueOf(shop.getId()));
            requestBodyBuilder.addFormDataPart("itemJson", "{}");
            requestBodyBuilder.addFormDataPart("adults", String.valueOf(mNumberAdults));
            requestBodyBuilder.addFormDataPart("children", String.valueOf(mNumberChildren));
            requestBodyBuilder.addFormDataPart("full_name", mNameEditText.getText().toString());
            requestBodyBuilder.addFormDataPart("email", mEmailEditText.getText().toString());
            requestBodyBuilder.addFormDataPart("phone", mPhoneEditText.getText().toString());
            // Sends the spinner position: 0, 1 or 2.
            requestBodyBuilder.addFormDataPart("gender", String.valueOf(mGenderSpinner.getSelectedItemPosition()));
            // The call is asynchronous; Retrofit on Android delivers the callbacks on the main
            // thread, so they can touch views and show dialogs directly.
            RetrofitAPI.getInstance(this).addReservation(requestBodyBuilder.build()).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    if (response.isSuccessful()){
                        // An empty string means success. Any parse or read failure sets the
                        // sentinel "errors", which picks the generic failure dialog; any other
                        // error text from the server shows the time-conflict message.
                        String errors = "";
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            // getBoolean throws a JSONException when the key is missing, and that
                            // also leads to the "errors" sentinel.
                            if (!jsonObject.getBoolean("success")){
                                errors = jsonObject.getString("errors");
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                            errors = "errors";
                        }
                        if (errors.isEmpty()) {
                            Utils.showDialog(
                                    ReservationRestaurantActivity.this,
                                    NailSpaApplication.getInstance().getStringTranslated("congratulations"),
                                    NailSpaApplication.getInstance().getStringTranslated("reservation_created_to_confirm"),
                                    (dialog, which) -> {
                                        // The success flag goes into this activity's own intent,
                                        // which is then returned as the result before finishing.
                                        getIntent().putExtra("success", true);
                                        setResult(RESULT_OK, getIntent());
                                        finish();
                                    });
                        } else if (errors.equalsIgnoreCase("errors")) {
                            Utils.showDialog(ReservationRestaurantActivity.this,
                                    NailSpaApplication.getInstance().getStringTranslated("sorry"),
                                    String.format(Locale.getDefault(), NailSpaApplication.getInstance().getStringTranslated("create_x_error_reservation"), NailSpaApplication.getInstance().getStringTranslated("reservation")),
                                    null);
                        } else {
                            Utils.showDialog(ReservationRestaurantActivity.this,
                                    NailSpaApplication.getInstance().getStringTranslated("sorry"),
                                    NailSpaApplication.getInstance().getStringTranslated("time_was_conflict"),
                                    null);
                        }
                        // Set after any successful HTTP response, whatever the body reported.
                        NailSpaApplication.getInstance().mCreatedReservation = true;
                    }
                    // Runs for every response; a non-2xx response skips the block above and shows
                    // no dialog.
                    dismissProgressDialog();
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    // A network or conversion failure shows the same generic reservation-error
                    // message as an unreadable body.
                    Utils.showDialog(ReservationRestaurantActivity.this,
                            NailSpaApplication.getInstance().getStringTranslated("sorry"),
                            String.format(Locale.getDefault(), NailSpaApplication.getInstance().getStringTranslated("create_x_error_reservation"), NailSpaApplication.getInstance().getStringTranslated("reservation")),
                            null);
                    dismissProgressDialog();
                }
            });
        }
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int i, int i1, int i2) {
        Calendar calendar = Calendar.getInstance();
        if (mDateSelected != null){
            calendar.setTime(mDateSelected);
        }
        // Only year, month and day are replaced here, so the hour and minute of the earlier pick,
        // or of "now", stay in the date until onTimeSet overwrites them; month is zero-based, as
        // Calendar expects.
        calendar.set(i, i1, i2);
        mDateSelected = calendar.getTime();
        // Shown as day/month/year, for example 03/05/2024.
        mDateTextView.setText(Utils.formatDateString(mDateSelected, "dd/MM/yyyy"));
        // The time picker opens right after the date is chosen, so both parts are normally picked
        // in one go.
        showTimePicker();
        mHasDate = true;
        mDateTextView.setError(null);
    }

    @Override
    public void onTimeSet(RadialPickerLayout radialPickerLayout, int i, int i1, int i2) {
        // If a time is picked before any date, the calendar starts at now, so the day is today;
        // mHasDate stays false, though, and submitReserve still asks for a date.
        Calendar calendar = Calendar.getInstance();
        if (mDateSelected != null){
            calendar.setTime(mDateSelected);
        }
        calendar.set(Calendar.HOUR_OF_DAY, i);
        calendar.set(Calendar.MINUTE, i1);
        // Seconds are zeroed so the stored time is exactly the picked hour and minute.
        calendar.set(Calendar.SECOND, 0);
        mDateSelected = calendar.getTime();
        mTimeTextView.setText(Utils.formatDateString(mDateSelected, "HH:mm"));
        mHasTime = true;
        mTimeTextView.setError(null);
    }

    private void showProgressDialog() {
        // Any exception while building or showing the dialog is swallowed; submitReserve continues
        // and sends the request anyway.
        try {
            if (mACProgressFlower == null) {
                mACProgressFlower = new ACProgressFlower.Builder(this)
                        .direction(100)
                        .themeColor(Color.WHITE)
                        .text(NailSpaApplication.getInstance().getStringTranslated("loading") + "...")
                        .textSize((int) this.getResources().getDimension(R.dimen.progress_dialog_text_size))
                        .fadeColor(Color.DKGRAY).build();
                // The user cannot cancel the dialog with back, so it stays up until a callback
                // dismisses it.
                mACProgressFlower.setCancelable(false);
            }
            if (!mACProgressFlower.isShowing()) {
                mACProgressFlower.show();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The null check lets callbacks call this even if showProgressDialog failed to build the
     * dialog.
     */
    final void dismissProgressDialog() {
        if (mACProgressFlower != null) {
            mACProgressFlower.dismiss();
        }
    }

}
