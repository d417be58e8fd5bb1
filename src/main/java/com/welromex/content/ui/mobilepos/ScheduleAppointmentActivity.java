/*
 * Collects a client, services, staff member, date and start time for an appointment, keeps them in
 * fields, then posts them as one reservation. The client picker answers through onActivityResult.
 * The services and staff dialogs call back into setServicesSelected and setStaff. The date and
 * time pickers write into the single Calendar mStart. onCreate also fills the staff list, and the
 * service list when the app has none, in NailSpaApplication, where those dialogs read them. save
 * checks that a client, at least one service and a staff member are set, then builds a multipart
 * form whose end time and per-service JSON come from the selected services.
 */
package com.welromex.content.ui.mobilepos;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Service;
import com.welromex.content.object.ServicesResponse;
import com.welromex.content.object.Shop;
import com.welromex.content.object.Staff;
import com.welromex.content.object.User;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.popup.ServicesShortFragment;
import com.welromex.content.ui.popup.StaffDialogFragment;
import com.welromex.content.ui.reservation.AddReservationResponse;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Merchant books an appointment for a client: pick the client (ClientsActivity in select mode),
 * the services (ServicesShortFragment), the staff (StaffDialogFragment), date and start time, then
 * the reservation is sent with addReservation. The client in NailSpaApplication.mClient is used
 * when the screen opens.
 */
public class ScheduleAppointmentActivity extends AppCompatActivity {
    /**
     * Request code that onActivityResult matches to recognise the client picker's answer.
     */
    private static final int REQUEST_SELECT_CLIENT = 31;

    private Button mClientButton, mServicesButton, mStaffButton, mDateButton, mTimeButton;
    private EditText mNoteEditText;
    private User.Tenant mTenant;
    /**
     * Starts empty and is replaced whole by setServicesSelected; save refuses to send while it is
     * empty.
     */
    private List<Service> mServicesSelected = new ArrayList<>();
    private Staff mStaff;
    /**
     * Holds both the date and the start time and starts at the moment the screen opens; each
     * picker sets only its own fields, so picking a date keeps the chosen time and the reverse.
     */
    private final Calendar mStart = Calendar.getInstance();
    private int mShopId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_appointment);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        NailSpaApplication app = NailSpaApplication.getInstance();
        setTitle(app.getStringTranslated("schedule_appointment"));

        mClientButton = findViewById(R.id.appointment_client_button);
        mServicesButton = findViewById(R.id.appointment_services_button);
        mStaffButton = findViewById(R.id.appointment_staff_button);
        mDateButton = findViewById(R.id.appointment_date_button);
        mTimeButton = findViewById(R.id.appointment_time_button);
        mNoteEditText = findViewById(R.id.appointment_note_editText);
        mNoteEditText.setHint(app.getStringTranslated("note"));
        Button saveButton = findViewById(R.id.appointment_save_button);
        saveButton.setText(app.getStringTranslated("save"));

        // The selected client returns through onActivityResult under REQUEST_SELECT_CLIENT.
        mClientButton.setOnClickListener(v -> {
            Intent intent = new Intent(this, ClientsActivity.class);
            intent.putExtra(ClientsActivity.EXTRA_SELECT_TYPE, true);
            startActivityForResult(intent, REQUEST_SELECT_CLIENT);
        });
        mServicesButton.setOnClickListener(v -> {
            ServicesShortFragment fragment = ServicesShortFragment.newInstance();
            fragment.setTitle(app.getStringTranslated("services"));
            fragment.show(getFragmentManager(), "services");
        });
        mStaffButton.setOnClickListener(v -> StaffDialogFragment.newInstance().show(getFragmentManager(), StaffDialogFragment.TAG));
        // The picker's month is zero-based like Calendar's, so it is stored unchanged.
        mDateButton.setOnClickListener(v -> new DatePickerDialog(this, (view, year, month, day) -> {
            mStart.set(year, month, day);
            showDateTime();
        }, mStart.get(Calendar.YEAR), mStart.get(Calendar.MONTH), mStart.get(Calendar.DAY_OF_MONTH)).show());
        // The true flag asks for a 24-hour clock, matching the HH:mm text that showDateTime
        // writes.
        mTimeButton.setOnClickListener(v -> new TimePickerDialog(this, (view, hour, minute) -> {
            mStart.set(Calendar.HOUR_OF_DAY, hour);
            mStart.set(Calendar.MINUTE, minute);
            showDateTime();
        }, mStart.get(Calendar.HOUR_OF_DAY), mStart.get(Calendar.MINUTE), true).show());
        saveButton.setOnClickListener(v -> save());

        // The shared client is read only here; a client picked later replaces only this activity's
        // mTenant.
        mTenant = app.mClient;
        showClient();
        // These calls run with empty values so the buttons show their labels with nothing after
        // the colon.
        setServicesSelected(mServicesSelected);
        setStaff(null);
        showDateTime();

        // The first shop of the app is where the appointment takes place.
        if (!app.getShops().isEmpty()) {
            // With no shops, mShopId stays 0, which makes getStaffs ask for the whole app's staff
            // and makes save send shop_id "0".
            mShopId = ((Shop) app.getShops().get(0)).getId();
        }
        // Staff are fetched every time the screen opens; services are fetched only when the app
        // has none cached.
        getStaffs();
        if (app.getServices().isEmpty()) {
            getServices();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called by ServicesShortFragment with the services whose count is above zero.
     */
    public void setServicesSelected(List<Service> services) {
        mServicesSelected = services;
        StringBuilder names = new StringBuilder();
        // Services A counted 2 and B counted 1 produce the text "2 x A, 1 x B" after the label.
        for (Service service : services) {
            if (names.length() > 0) names.append(", ");
            names.append(service.getCountSelected()).append(" x ").append(service.getName());
        }
        mServicesButton.setText(NailSpaApplication.getInstance().getStringTranslated("services") + ": " + names);
    }

    /**
     * Called by StaffDialogFragment with the chosen staff.
     */
    public void setStaff(Staff staff) {
        mStaff = staff;
        mStaffButton.setText(NailSpaApplication.getInstance().getStringTranslated("staff") + ": " + (staff == null ? "" : staff.getName()));
    }

    private void showClient() {
        mClientButton.setText(NailSpaApplication.getInstance().getStringTranslated("client") + ": " + (mTenant == null ? "" : mTenant.fullname));
    }

    private void showDateTime() {
        mDateButton.setText(NailSpaApplication.getInstance().getStringTranslated("date") + ": "
                + Utils.formatDateString(mStart.getTime(), "yyyy-MM-dd"));
        mTimeButton.setText(NailSpaApplication.getInstance().getStringTranslated("time") + ": "
                + String.format(Locale.getDefault(), "%02d:%02d", mStart.get(Calendar.HOUR_OF_DAY), mStart.get(Calendar.MINUTE)));
    }

    /**
     * Fills the staff list that StaffDialogFragment shows.
     */
    private void getStaffs() {
        // A known shop narrows the staff list to that shop; otherwise the whole application's
        // staff is requested.
        Call<Staff.Response> call = mShopId != 0
                ? RetrofitAPI.getInstance(this).getListStaffShopId(APIs.getApplicationId(this), mShopId)
                : RetrofitAPI.getInstance(this).getListStaff(APIs.getApplicationId(this));
        call.enqueue(new Callback<Staff.Response>() {
            @Override
            public void onResponse(@NonNull Call<Staff.Response> call, @NonNull Response<Staff.Response> response) {
                // Only a successful body with data replaces the shared list; a failure leaves the
                // previous list and shows the user nothing.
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
     * Loads the services when the app has none yet; ServicesShortFragment lists their children,
     * so categories and their children are kept in one flat list.
     */
    private void getServices() {
        String url = APIs.getApiWithApplicationId(this, "getServices/");
        // Fixed path segments follow the base URL, and the current user's id comes last.
        url += "/0/null/0/-1/" + NailSpaApplication.getInstance().getUser_2().getId();
        RetrofitAPI.getInstance(this).getServicesWithUrl(url).enqueue(new Callback<ServicesResponse>() {
            @Override
            public void onResponse(@NonNull Call<ServicesResponse> call, @NonNull Response<ServicesResponse> response) {
                if (response.isSuccessful() && response.body() != null && response.body().success && response.body().data != null) {
                    // A category with two children adds three entries: the category, then its two
                    // children in order.
                    List<Service> services = new ArrayList<>();
                    for (Service service : response.body().data) {
                        services.add(service);
                        if (service.getChilds() != null) services.addAll(service.getChilds());
                    }
                    NailSpaApplication.getInstance().setServices(services);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ServicesResponse> call, @NonNull Throwable t) {
            }
        });
    }

    private void save() {
        NailSpaApplication app = NailSpaApplication.getInstance();
        // The date and time are not checked because mStart always holds a value.
        if (mTenant == null || mServicesSelected.isEmpty() || mStaff == null) {
            Utils.showDialog(this, app.getStringTranslated("oops"), app.getStringTranslated("please_select_client_services_and_staff"), null);
            return;
        }

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("app_id", APIs.getApplicationId(this));
        // user_id and tenant_user_id are two different ids taken from the same selected tenant.
        builder.addFormDataPart("user_id", String.valueOf(mTenant.user_id));
        builder.addFormDataPart("tenant_user_id", String.valueOf(mTenant.id));
        builder.addFormDataPart("issuer", String.valueOf(app.getUser_2().getId()));
        builder.addFormDataPart("subject", "Sent from Android");
        builder.addFormDataPart("message", mNoteEditText.getText().toString().trim());
        builder.addFormDataPart("type", String.valueOf(3));
        builder.addFormDataPart("shop_id", String.valueOf(mShopId));
        builder.addFormDataPart("reserve_date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(mStart.getTime()));

        // A clone is used so adding service durations leaves mStart, and the from_time read from
        // it, unchanged.
        Calendar end = (Calendar) mStart.clone();
        StringBuilder itemJson = new StringBuilder("{");
        for (Service service : mServicesSelected) {
            // Service times are in minutes and multiplied by the count. Starting at 10:00, a
            // 30-minute service counted 2 plus a 15-minute one counted 1 ends at 11:15.
            end.add(Calendar.MINUTE, service.getServiceTime() * service.getCountSelected());
            // Each entry is keyed by service id and carries the one chosen staff member and a
            // receptionist of 0, giving for example {"12":{...},"15":{...}} once closed.
            itemJson.append(String.format(Locale.US, "\"%d\":{\"price\":\"%s\",\"amount\":%d,\"unit\":%d,\"receptionist_id\":%d,\"staff_id\":%d},",
                    service.getId(), Utils.formatFloat(service.getValue(true)), service.getCountSelected(), service.getUnitCount(), 0, mStaff.getId()));
        }
        // Replaces the trailing comma with the closing brace; the list is never empty here, so
        // there is always a comma to replace.
        itemJson.setCharAt(itemJson.length() - 1, '}');
        builder.addFormDataPart("from_time", String.format(Locale.US, "%02d:%02d", mStart.get(Calendar.HOUR_OF_DAY), mStart.get(Calendar.MINUTE)));
        // Only hour and minute are sent, so an end past midnight wraps: 23:30 plus 60 minutes
        // sends 00:30.
        builder.addFormDataPart("to_time", String.format(Locale.US, "%02d:%02d", end.get(Calendar.HOUR_OF_DAY), end.get(Calendar.MINUTE)));
        builder.addFormDataPart("staff_id", String.valueOf(mStaff.getId()));
        builder.addFormDataPart("itemJson", itemJson.toString());
        builder.addFormDataPart("order_bill_id", "0");

        RetrofitAPI.getInstance(this).addReservationResponse(builder.build()).enqueue(new Callback<AddReservationResponse>() {
            @Override
            public void onResponse(@NonNull Call<AddReservationResponse> call, @NonNull Response<AddReservationResponse> response) {
                if (response.isSuccessful() && response.body() != null && response.body().success) {
                    Utils.showDialog(ScheduleAppointmentActivity.this, app.getStringTranslated("congratulations"),
                            app.getStringTranslated("successfully"), (dialog, which) -> {
                                // RESULT_OK is set and the screen closed only when the success
                                // dialog's button is pressed.
                                setResult(RESULT_OK);
                                finish();
                            });
                } else {
                    // A non-empty server error text is translated with getStringTranslatedParse;
                    // otherwise a generic retry message is shown.
                    String errors = response.body() != null ? response.body().errors : null;
                    Utils.showDialog(ScheduleAppointmentActivity.this, app.getStringTranslated("sorry"),
                            errors != null && !errors.isEmpty() ? app.getStringTranslatedParse(errors) : app.getStringTranslated("please_try_again"), null);
                }
            }

            @Override
            public void onFailure(@NonNull Call<AddReservationResponse> call, @NonNull Throwable t) {
                Utils.showDialog(ScheduleAppointmentActivity.this, app.getStringTranslated("sorry"), app.getStringTranslated("please_try_again"), null);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_CLIENT && resultCode == RESULT_OK && data != null) {
            // The picked tenant arrives as a Parcelable under User.Tenant.TAG and replaces the
            // current one.
            mTenant = data.getParcelableExtra(User.Tenant.TAG);
            showClient();
        }
    }
}
