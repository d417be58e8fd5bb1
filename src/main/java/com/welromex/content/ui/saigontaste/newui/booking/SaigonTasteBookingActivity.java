/*
 * Collects a table booking for a SaigonTasteShop passed in the launching Intent and sends it as a
 * multipart form through RetrofitAPI.addReservation. Focusing the date, time, adult or children
 * field opens a picker or choice dialog. Their callbacks write the shared fields mDateSelected,
 * mHasDate, mHasTime, mNumberAdults and mNumberChildren, and choosing a date opens the time picker
 * straight away so both parts merge into one mDateSelected. book() validates those fields plus the
 * name and phone text, shows a progress dialog, posts the form and reports the server's answer in
 * a dialog, finishing with RESULT_OK only on success.
 */
package com.welromex.content.ui.saigontaste.newui.booking;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.saigontaste.newui.common.model.SaigonTasteShop;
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

public class SaigonTasteBookingActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    private ImageView ivBackground;
    private TextView tvWelcome;
    private TextView tvSlogan;
    private TextView tvShopName;
    private TextView tvShopAddress;
    private EditText etDate;
    private EditText etTime;
    private EditText etAdult;
    private EditText etChildren;
    private EditText etName;
    private EditText etPhone;
    private EditText etNote;
    private Button bBook;

    private SaigonTasteShop shop;

    /**
     * Zero means no choice yet, and book() rejects anything below 1; chooseAdults stores index
     * plus one, so the ">25" entry at index 24 becomes 25.
     */
    private int mNumberAdults   = 0;
    /**
     * Stores the picker index unchanged, so "0" to "14" keep their value and ">15" at index 15
     * becomes 15; book() never requires a choice, so 0 is sent when untouched.
     */
    private int mNumberChildren = 0;
    /**
     * Set only by the picker callbacks; mDateSelected alone cannot show whether a time was chosen,
     * because onDateSet uses the current clock time when no time was chosen yet.
     */
    private boolean mHasDate    = false;
    private boolean mHasTime    = false;

    /**
     * Holds the chosen date and time together; it is null until the first picker callback, and
     * book() formats reserve_date, from_time and to_time from it.
     */
    private Date mDateSelected = null;
    /**
     * Built lazily by showProgressDialog and reused for later requests.
     */
    private ACProgressFlower mACProgressFlower;
    /**
     * Fragment tags passed to show() for the two picker dialogs.
     */
    private static final String TAG_DATE_PICKER = "DatePickerDialog";
    private static final String TAG_TIME_PICKER = "TimePickerDialog";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saigon_taste_booking);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);

        // Get a support ActionBar corresponding to this toolbar
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(NailSpaApplication.getInstance().getStringTranslatedParse("Booking"));
        }

        ivBackground = findViewById(R.id.iv_background);
        tvWelcome = findViewById(R.id.tv_welcome);
        tvSlogan = findViewById(R.id.tv_slogan);
        tvShopName = findViewById(R.id.tv_shop_name);
        tvShopAddress = findViewById(R.id.tv_shop_address);
        etDate = findViewById(R.id.et_date);
        etTime = findViewById(R.id.et_time);
        etAdult = findViewById(R.id.et_adult);
        etChildren = findViewById(R.id.et_children);
        etName = findViewById(R.id.et_name);
        etPhone = findViewById(R.id.et_phone);
        etNote = findViewById(R.id.et_note);
        bBook = findViewById(R.id.b_book);

        // The next line dereferences shop, so the activity needs a "shop" extra and fails if it is
        // absent.
        shop = getIntent().getParcelableExtra("shop");

        // A valid picture URL loads the background image, and the welcome and slogan text switch
        // to white; otherwise the layout's default colours stay.
        if (URLUtil.isValidUrl(shop.picture)) {
            Picasso.get().load(shop.picture).into(ivBackground);

            tvWelcome.setTextColor(Color.WHITE);
            tvSlogan.setTextColor(Color.WHITE);
        }

        bBook.setOnClickListener(view -> book());

        // Pickers open on focus gain, not on click, so a field that already has focus reopens its
        // dialog only after focus leaves and returns.
        etDate.setOnFocusChangeListener((view, hasFocus) -> {
           if (hasFocus) {
               showDatePicker();
           }
        });

        etTime.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                showTimePicker();
            }
        });

        etAdult.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                chooseAdults();
            }
        });

        etChildren.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                chooseChildren();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The up arrow enabled in onCreate behaves exactly like the back button.
            case android.R.id.home:  // back button
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens at the earlier choice or at today, and the minimum date of now blocks past days.
     */
    private void showDatePicker() {

        String title = NailSpaApplication.getInstance().getStringTranslated("choose_a_date");
        final Calendar calendar = Calendar.getInstance();
        if (mDateSelected != null)
            calendar.setTime(mDateSelected);
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setCancelText(NailSpaApplication.getInstance().getStringTranslated("cancel"));
        datePickerDialog.setTitle(title);
        datePickerDialog.setCancelable(true);
        datePickerDialog.setMinDate(Calendar.getInstance());
        datePickerDialog.show(getFragmentManager(), TAG_DATE_PICKER);
    }

    /**
     * Opens at the chosen time, or one hour from now when nothing is chosen: at 14:20 with no
     * choice it starts at 15:20. Only 07:00 to 21:00 in 30-minute steps can be picked.
     */
    private void showTimePicker() {
        String title = NailSpaApplication.getInstance().getStringTranslated("choose_a_time");
        final Calendar calendar = Calendar.getInstance();
        if (mDateSelected != null)
            calendar.setTime(mDateSelected);
        else
            calendar.add(Calendar.HOUR, 1);

        // The final true selects 24-hour mode, matching the HH:mm format used for display and
        // submission.
        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        timePickerDialog.setMinTime(7,0,0);
        timePickerDialog.setMaxTime(21,0,0);
        // One-hour and 30-minute steps give choices 07:00, 07:30 and so on up to 21:00.
        timePickerDialog.setTimeInterval(1,30);
        timePickerDialog.setCancelText(NailSpaApplication.getInstance().getStringTranslated("cancel"));
        timePickerDialog.setTitle(title);
        timePickerDialog.setCancelable(true);
        timePickerDialog.show(getFragmentManager(), TAG_TIME_PICKER);
    }

    /**
     * Offers 25 entries, "1" to "24" and then ">25"; picking "3" at index 2 sets mNumberAdults to
     * 3.
     */
    public void chooseAdults() {
        List<String> adultOptions = new ArrayList<String>();
        for (int i=1; i<25; i++) {
            adultOptions.add(String.valueOf(i));
        }
        adultOptions.add(">25");
        new MaterialDialog.Builder(this)
                .title(NailSpaApplication.getInstance().getStringTranslated("adults"))
                .items(adultOptions)
                .itemsCallbackSingleChoice(-1, (dialog, view, which, text) -> {
                    // Returning false when no entry is selected leaves the stored count unchanged.
                    if (which < 0)
                        return false;
                    mNumberAdults = which + 1;
                    etAdult.setText(adultOptions.get(which) + " " + NailSpaApplication.getInstance().getStringTranslated("adults"));
                    // Clears the error book() may have set on this field.
                    etAdult.setError(null);
                    return true;
                })
                .negativeText(NailSpaApplication.getInstance().getStringTranslated("cancel"))
                .onNegative((dialog, which) -> dialog.dismiss())
                .positiveText(NailSpaApplication.getInstance().getStringTranslated("done"))
                .show();
    }
    /**
     * Offers 16 entries, "0" to "14" and then ">15", with no preselected entry.
     */
    public void chooseChildren() {
        List<String> adultOptions = new ArrayList<String>();
        for (int i=0; i<15; i++) {
            adultOptions.add(String.valueOf(i));
        }
        adultOptions.add(">15");
        new MaterialDialog.Builder(this)
                .title(NailSpaApplication.getInstance().getStringTranslated("children"))
                .items(adultOptions)
                .itemsCallbackSingleChoice(-1, (dialog, view, which, text) -> {
                    if (which < 0)
                        return false;
                    // Unlike adults, the index itself is the count, because the list starts at 0.
                    mNumberChildren = which;
                    etChildren.setText(adultOptions.get(which) + " " + NailSpaApplication.getInstance().getStringTranslated("children"));
                    return true;
                })
                .negativeText(NailSpaApplication.getInstance().getStringTranslated("cancel"))
                .onNegative((dialog, which) -> dialog.dismiss())
                .positiveText(NailSpaApplication.getInstance().getStringTranslated("done"))
                .show();
    }

    /**
     * Checks every required field before stopping, so each failing field shows its own error at
     * once; the request is built only when all checks pass.
     */
    private void book() {

        boolean validated = true;
        if (!mHasDate) {
            etDate.setError(NailSpaApplication.getInstance().getStringTranslated("please_choose_date"));
            validated = false;
        }
        if (!mHasTime) {
            etTime.setError(NailSpaApplication.getInstance().getStringTranslated("please_choose_from_time"));
            validated = false;
        }
        if (mNumberAdults<1) {
            etAdult.setError(NailSpaApplication.getInstance().getStringTranslated("please_input_adults"));
            validated = false;
        }
        if (etName.getText().toString().trim().isEmpty()) {
            etName.setError(NailSpaApplication.getInstance().getStringTranslated("register_name_fill"));
            validated = false;
        }
        if (etPhone.getText().toString().trim().isEmpty()) {
            etPhone.setError(NailSpaApplication.getInstance().getStringTranslated("register_phone_fill"));
            validated = false;
        }
        // Returns before showProgressDialog, so a failed validation never shows the progress
        // spinner.
        if (!validated)
            return;

        showProgressDialog();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("app_id", APIs.getApplicationId(this));
        // Sends "0" as the user id when getUser_2 returns null.
        builder.addFormDataPart("user_id", NailSpaApplication.getInstance().getUser_2() == null ? "0" : String.valueOf(NailSpaApplication.getInstance().getUser_2().getId()));
        builder.addFormDataPart("subject", "Sent from Android");
        builder.addFormDataPart("message", etNote.getText().toString());
        builder.addFormDataPart("type", String.valueOf(3));

        String shopId;
        // Uses the string shop_id when it is non-empty and falls back to the numeric id otherwise.
        if (shop.shop_id!=null && !shop.shop_id.isEmpty())
            shopId = shop.shop_id;
        else
            shopId = String.valueOf(shop.id);

        // All three values come from the one mDateSelected, so from_time and to_time carry the
        // same HH:mm; choosing 18:30 sends 18:30 for both.
        builder.addFormDataPart("reserve_date", Utils.formatDateString(mDateSelected, "yyyy-MM-dd"));
        builder.addFormDataPart("from_time", Utils.formatDateString(mDateSelected, "HH:mm"));
        builder.addFormDataPart("to_time", Utils.formatDateString(mDateSelected, "HH:mm"));
        builder.addFormDataPart("shop_id", shopId);
        // Sends an empty JSON object, since this screen attaches no items.
        builder.addFormDataPart("itemJson", "{}");
        builder.addFormDataPart("adults", String.valueOf(mNumberAdults));
        builder.addFormDataPart("children", String.valueOf(mNumberChildren));
        builder.addFormDataPart("full_name", etName.getText().toString());
        builder.addFormDataPart("phone", etPhone.getText().toString());

        RetrofitAPI.getInstance(this).addReservation(builder.build()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // A non-2xx response shows no dialog and does not set mCreatedReservation; only
                // the progress dialog is dismissed.
                if (response.isSuccessful()) {
                    // An empty err means success. The marker "errors" comes from a parse failure
                    // or a server value equal to it and leads to the generic error message, while
                    // any other server text leads to the time-conflict message.
                    String err = "";
                    try {
                        // The body is read once here; a missing "success" key throws JSONException
                        // and falls into the generic error path.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if (!jsonObject.getBoolean("success")) {
                            err = jsonObject.getString("errors");
                        }
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                        // Marks a body that could not be read or parsed, so it routes to the
                        // generic error dialog below.
                        err = "errors";
                    }

                    if (err.isEmpty()) {
                        Utils.showDialog(SaigonTasteBookingActivity.this, NailSpaApplication.getInstance().getStringTranslated("title_order_success"),
                                NailSpaApplication.getInstance().getStringTranslated("msg_order_success"),
                                (dialog, which) -> {
                                    // The result is set only when the success dialog's button is
                                    // pressed, so the caller sees RESULT_OK only for a confirmed
                                    // booking.
                                    setResult(RESULT_OK);
                                    finish();
                                });
                    } else if (err.equalsIgnoreCase("errors")) {
                        Utils.showDialog(SaigonTasteBookingActivity.this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                                String.format(Locale.getDefault(), NailSpaApplication.getInstance().getStringTranslated("create_x_error_reservation"), NailSpaApplication.getInstance().getStringTranslated("reservation")),
                                null);
                    } else {
                        Utils.showDialog(SaigonTasteBookingActivity.this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                                NailSpaApplication.getInstance().getStringTranslated("time_was_conflict"),
                                null);
                    }

                    // Set after every 2xx response, whether the server accepted the booking or
                    // reported an error.
                    NailSpaApplication.getInstance().mCreatedReservation = true;

                }
                // Runs on every onResponse path, successful or not.
                dismissProgressDialog();
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                // A network failure shows the same generic message as the "errors" case and leaves
                // mCreatedReservation untouched.
                Utils.showDialog(SaigonTasteBookingActivity.this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                        String.format(Locale.getDefault(), NailSpaApplication.getInstance().getStringTranslated("create_x_error_reservation"), NailSpaApplication.getInstance().getStringTranslated("reservation")),
                        null);
                dismissProgressDialog();
            }
        });
    }

    /**
     * Builds the spinner once, non-cancelable so it cannot be dismissed while the request runs,
     * and shows it only if it is not already showing. Any exception is swallowed, so a failure
     * here does not stop the request.
     */
    private void showProgressDialog() {
        try {
            if (mACProgressFlower == null) {
                mACProgressFlower = new ACProgressFlower.Builder(this)
                        .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                        .themeColor(Color.WHITE)
                        .text(NailSpaApplication.getInstance().getStringTranslated("loading") + "...")
                        .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                        .fadeColor(Color.DKGRAY).build();
                mACProgressFlower.setCancelable(false);
            }
            if (!mACProgressFlower.isShowing()) {
                mACProgressFlower.show();
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * The null check covers the case where building the spinner threw inside showProgressDialog
     * and left the field null.
     */
    final void dismissProgressDialog() {
        if (mACProgressFlower != null)
            mACProgressFlower.dismiss();
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        final Calendar calendar = Calendar.getInstance();
        // Only the date is replaced; the hour and minute stay at the earlier choice, or the current
        // time if none, until onTimeSet overwrites them.
        if (mDateSelected != null)
            calendar.setTime(mDateSelected);
        // Calendar months are zero-based, matching the monthOfYear the picker passes in.
        calendar.set(year, monthOfYear, dayOfMonth);
        mDateSelected = calendar.getTime();

        etDate.setText(Utils.formatDateString(mDateSelected, "dd/MM/yyyy"));
        // The time picker opens right after the date is chosen and reads the mDateSelected just
        // stored, so it starts on the new day.
        showTimePicker();
        mHasDate = true;
        etDate.setError(null);
    }

    /**
     * Without an earlier date, the date part is today. With a date chosen at 14:20 and then 18:30
     * picked here, mDateSelected becomes that date at 18:30:00.
     */
    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
        final Calendar calendar = Calendar.getInstance();
        if (mDateSelected != null)
            calendar.setTime(mDateSelected);
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        // Zeroing the seconds drops whatever second the current clock supplied.
        calendar.set(Calendar.SECOND, 0);
        mDateSelected = calendar.getTime();

        etTime.setText(Utils.formatDateString(mDateSelected, "HH:mm"));
        // This flag can become true before any date is chosen, but book() still requires mHasDate
        // as well.
        mHasTime = true;
        etTime.setError(null);
    }
}
