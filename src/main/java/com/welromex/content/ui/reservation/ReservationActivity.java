/*
 * Collects one booking through four tapped fields: the shop dialog, the staff dialog, a date
 * picker and an hour-slot picker. The choices land in mCurrentShop, mCurrentStaff, mDate and
 * mFromTime, either through the public setters or through the date listener. A staff member can
 * only be picked once a shop is set. Choosing a shop clears the staff and reloads the
 * application-wide staff list, and choosing a date clears the hour. sendReservation checks the
 * shop and the hour, posts a multipart form with the send button disabled, and turns the reply
 * into a success, generic-error or time-conflict dialog.
 */
package com.welromex.content.ui.reservation;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Shop;
import com.welromex.content.object.Staff;
import com.welromex.content.object.TimePicker;
import com.welromex.content.object.User;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.popup.ChooseTimeReservationFragment;
import com.welromex.content.ui.popup.SelectShopDialogFragment;
import com.welromex.content.ui.popup.StaffDialogFragment;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Legacy reservation form: pick a shop (from the local shop table), a staff member of that shop,
 * a day and an hour slot, add a note and send the booking.
 */
public class ReservationActivity extends AppCompatActivity {
    /**
     * Both bounds are inclusive, giving 13 one-hour slots from 08:00 to 20:00; the last slot is
     * sent as 20:00 to 21:00.
     */
    private static final int FIRST_HOUR = 8, LAST_HOUR = 20;

    private TextView mShopTextView, mStaffTextView, mDateTextView, mTimeTextView;
    private EditText mMessageEditText;
    private Button mSendButton;
    private ProgressBar mLoadingProgressBar;

    /**
     * Null until a shop is chosen, and sendReservation refuses to send without one; the staff
     * member is optional and only adds staff_id when set.
     */
    private Shop mCurrentShop;
    private Staff mCurrentStaff;
    /**
     * Starts at the current moment. The date listener changes only year, month and day, and only
     * the date part is ever formatted, so the time of day it carries does not matter.
     */
    private final Calendar mDate = Calendar.getInstance();
    /**
     * Either an "HH:00" slot string or null when no hour is chosen.
     */
    private String mFromTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The title comes from the "title" extra of the starting intent.
            getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        }
        NailSpaApplication app = NailSpaApplication.getInstance();
        mShopTextView = findViewById(R.id.shop_textView);
        mStaffTextView = findViewById(R.id.staff_textView);
        mDateTextView = findViewById(R.id.date_textView);
        mTimeTextView = findViewById(R.id.time_textView);
        mMessageEditText = findViewById(R.id.message_editText);
        mSendButton = findViewById(R.id.send_button);
        mLoadingProgressBar = findViewById(R.id.loading_progressBar);

        mShopTextView.setHint(app.getStringTranslated("choose_shop"));
        mStaffTextView.setHint(app.getStringTranslated("staff"));
        mTimeTextView.setHint(app.getStringTranslated("from_time"));
        mMessageEditText.setHint(app.getStringTranslated("note_for_staff"));
        mSendButton.setText(app.getStringTranslated("reservation"));
        // The date field starts on today, so a reservation always has a date even if the picker is
        // never opened.
        mDateTextView.setText(Utils.formatDateString(mDate.getTime(), "dd/MM/yyyy"));

        // These pickers use the platform fragment manager returned by getFragmentManager, not the
        // support one.
        mShopTextView.setOnClickListener(v -> SelectShopDialogFragment.newInstance().show(getFragmentManager(), "select_shop"));
        mStaffTextView.setOnClickListener(v -> {
            // The staff list depends on the shop, so without a shop the error is put on the shop
            // field instead of opening the dialog.
            if (mCurrentShop == null) {
                mShopTextView.setError(app.getStringTranslated("please_choose_shop"));
            } else {
                StaffDialogFragment.newInstance().show(getFragmentManager(), StaffDialogFragment.TAG);
            }
        });
        mDateTextView.setOnClickListener(v -> {
            DatePickerDialog dialog = new DatePickerDialog(this, (view, year, month, dayOfMonth) -> {
                mDate.set(year, month, dayOfMonth);
                mDateTextView.setText(Utils.formatDateString(mDate.getTime(), "dd/MM/yyyy"));
                // Which hours can be chosen depends on the day (past hours are blocked only for
                // today), so a chosen hour is dropped whenever the date changes.
                setFromTimeSelected(null);
            }, mDate.get(Calendar.YEAR), mDate.get(Calendar.MONTH), mDate.get(Calendar.DAY_OF_MONTH));
            // The lower bound is one second before now, so today stays selectable while every
            // earlier day is disabled.
            dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
            dialog.show();
        });
        mTimeTextView.setOnClickListener(v -> {
            ChooseTimeReservationFragment fragment = ChooseTimeReservationFragment.newInstance();
            // The slots are rebuilt on every open, so "today" and the current hour are checked
            // again each time.
            fragment.setTimePickers(getTimePickers());
            fragment.show(getFragmentManager(), "choose_time");
        });
        mSendButton.setOnClickListener(v -> sendReservation());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A new shop drops the staff chosen for the old one and loads that shop's staff for the staff
     * dialog (NailSpaApplication.mStaffs).
     */
    public void setCurrentShop(Shop shop) {
        mCurrentShop = shop;
        mShopTextView.setText(shop.getName());
        mShopTextView.setError(null);
        // Passing true also empties the staff label, because staff chosen for another shop no
        // longer applies.
        setCurrentStaff(null, true);
        // The list is emptied before the request, so the staff dialog cannot show the previous
        // shop's staff while loading; if the call fails it simply stays empty.
        NailSpaApplication.getInstance().mStaffs = new ArrayList<>();
        RetrofitAPI.getInstance(this).getListStaffShopId(APIs.getApplicationId(this), shop.getId()).enqueue(new Callback<Staff.Response>() {
            @Override
            public void onResponse(@NonNull Call<Staff.Response> call, @NonNull Response<Staff.Response> response) {
                // Only a successful reply carrying data replaces the list; any other reply leaves
                // it empty.
                if (response.isSuccessful() && response.body() != null && response.body().success && response.body().data != null) {
                    NailSpaApplication.getInstance().mStaffs = response.body().data;
                }
            }

            @Override
            public void onFailure(@NonNull Call<Staff.Response> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * @param showName whether the staff label shows the choice (cleared for null)
     */
    public void setCurrentStaff(Staff staff, boolean showName) {
        mCurrentStaff = staff;
        // With false the label keeps whatever text it already had, and only the field changes.
        if (showName) {
            mStaffTextView.setText(staff == null ? "" : staff.getName());
        }
    }

    /**
     * @param hour the chosen slot, e.g. "09:00"; null clears it
     */
    public void setFromTimeSelected(String hour) {
        mFromTime = hour;
        mTimeTextView.setText(hour == null ? "" : hour);
        // Clears the "please choose" error that sendReservation may have put on this field.
        mTimeTextView.setError(null);
    }

    /**
     * One slot an hour from FIRST_HOUR to LAST_HOUR; hours already past today cannot be chosen.
     */
    private List<TimePicker> getTimePickers() {
        Calendar now = Calendar.getInstance();
        // Today means the same year and the same day of the year as the chosen date.
        boolean today = now.get(Calendar.YEAR) == mDate.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == mDate.get(Calendar.DAY_OF_YEAR);
        List<TimePicker> timePickers = new ArrayList<>();
        for (int hour = FIRST_HOUR; hour <= LAST_HOUR; hour++) {
            TimePicker timePicker = new TimePicker();
            timePicker.hour = String.format(Locale.US, "%02d:00", hour);
            // For example, at 10:30 today hours 8 to 10 are disabled and 11 to 20 can be chosen;
            // at 20:15 none can. On any other day every slot is open.
            timePicker.canSelect = !today || hour > now.get(Calendar.HOUR_OF_DAY);
            // Marks the slot already chosen; with no choice (null) nothing is marked.
            timePicker.isSelected = timePicker.hour.equals(mFromTime);
            timePickers.add(timePicker);
        }
        return timePickers;
    }

    private void sendReservation() {
        NailSpaApplication app = NailSpaApplication.getInstance();
        // Only the shop and the hour are required; the staff member and the note may be empty.
        if (mCurrentShop == null) {
            mShopTextView.setError(app.getStringTranslated("please_choose_shop"));
            return;
        }
        if (mFromTime == null) {
            mTimeTextView.setError(app.getStringTranslated("please_choose_from_time"));
            return;
        }
        // a slot lasts one hour, e.g. 09:00 to 10:00
        int hour = Integer.parseInt(mFromTime.substring(0, 2));
        // With no user, user_id is sent empty and full_name and email are left out of the form.
        User user = app.getUser_2();
        // to_time is one hour after from_time: "09:00" gives hour 9 and "10:00", and "20:00" gives
        // "21:00".
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("app_id", APIs.getApplicationId(this))
                .addFormDataPart("user_id", user == null ? "" : String.valueOf(user.getId()))
                .addFormDataPart("subject", "Sent from Android")
                .addFormDataPart("message", mMessageEditText.getText().toString())
                .addFormDataPart("type", String.valueOf(3))
                .addFormDataPart("reserve_date", Utils.formatDateString(mDate.getTime(), "yyyy-MM-dd"))
                .addFormDataPart("from_time", mFromTime)
                .addFormDataPart("to_time", String.format(Locale.US, "%02d:00", hour + 1))
                .addFormDataPart("shop_id", String.valueOf(mCurrentShop.getId()))
                .addFormDataPart("itemJson", "{}");
        if (mCurrentStaff != null) {
            builder.addFormDataPart("staff_id", String.valueOf(mCurrentStaff.getId()));
        }
        if (user != null) {
            builder.addFormDataPart("full_name", user.getFullName())
                    .addFormDataPart("email", user.getEmail());
        }
        // The button stays disabled while the request is running so it cannot be sent twice;
        // done() enables it again in both callbacks.
        mLoadingProgressBar.setVisibility(android.view.View.VISIBLE);
        mSendButton.setEnabled(false);
        RetrofitAPI.getInstance(this).addReservation(builder.build()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                done();
                // "errors" means a generic failure. It stays that way when the HTTP call failed,
                // the body is missing or unreadable, or "success" is missing (getBoolean throws).
                // Success sets it empty, and success false takes the server's "errors" text, or
                // "errors" if there is none.
                String errors = "errors";
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        errors = jsonObject.getBoolean("success") ? "" : jsonObject.optString("errors", "errors");
                    }
                } catch (Exception e) {
                    // unreadable reply: the generic error below
                }
                if (errors.isEmpty()) {
                    // Sets an application-wide flag recording that a reservation was created in
                    // this session.
                    app.mCreatedReservation = true;
                    Utils.showDialog(ReservationActivity.this, app.getStringTranslated("congratulations"),
                            app.getStringTranslated("reservation_created_to_confirm"), (dialog, which) -> {
                                // The caller gets RESULT_OK only when the success dialog is
                                // confirmed, and then the form closes.
                                setResult(RESULT_OK);
                                finish();
                            });
                } else if (errors.equals("errors")) {
                    showError();
                } else {
                    // Any specific error text from the server is shown as a time-conflict message;
                    // the server's own text is not displayed.
                    Utils.showDialog(ReservationActivity.this, app.getStringTranslated("sorry"), app.getStringTranslated("time_was_conflict"), null);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                done();
                showError();
            }
        });
    }

    /**
     * Undoes the loading state set before the request.
     */
    private void done() {
        mLoadingProgressBar.setVisibility(android.view.View.GONE);
        mSendButton.setEnabled(true);
    }

    /**
     * Fills the translated error template with the translated word for "reservation".
     */
    private void showError() {
        Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                String.format(Locale.getDefault(), NailSpaApplication.getInstance().getStringTranslated("create_x_error_reservation"),
                        NailSpaApplication.getInstance().getStringTranslated("reservation")), null);
    }
}
