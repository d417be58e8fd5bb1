/*
 * Runs the sign-up screen opened with a PHONE_NUMBER extra. That value decides whether the form
 * works in phone mode or email mode. The screen gathers profile details and, optionally, driver
 * vehicle details through picker popups, then checks them locally. A valid form goes from
 * verifyAndCreateUser to registerUser, which posts a multipart sign-up request. On success the
 * user and credentials go into shared preferences, receiveToken registers the push token, and
 * registerSuccess loads base data before opening the main screen. Each exit path after
 * registerUser must dismiss the progress dialog it opened.
 */
package com.welromex.content.ui.saigontaste.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.TouchableSpan;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.User;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.WebContentActivity;
import com.welromex.content.ui.saigontaste.newui.common.dataremote.SaigonTasteBaseData;
import com.welromex.content.ui.saigontaste.popup.CarCapacityPickerPopup;
import com.welromex.content.ui.saigontaste.popup.CarTypePickerPopup;
import com.welromex.content.ui.saigontaste.popup.DatePickerPopup;
import com.welromex.content.ui.saigontaste.popup.GenderPickerPopup;
import com.welromex.nailsandspa.BaseActivity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.Locale;
import java.util.UUID;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterByPhoneActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.edt_phone_number)
    TextView edtPhoneNumber;
    @BindView(R.id.edt_email)
    EditText edtEmail;
    @BindView(R.id.edt_fullname)
    EditText edtFullname;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_gender)
    TextView tvGender;
    @BindView(R.id.edit_text_password)
    EditText edtPassword;
    @BindView(R.id.tv_terms_policy)
    TextView tvPolicy;
    @BindView(R.id.btn_register_id)
    TextView btnRegister;
    @BindView(R.id.driver_button)
    Button driverButton;
    @BindView(R.id.customer_button)
    Button customerButton;
    @BindView(R.id.driver_view)
    View driverView;
    @BindView(R.id.driver_info_label)
    TextView driverInfoLabel;
    @BindView(R.id.tv_type)
    TextView typeTextView;
    @BindView(R.id.edt_model)
    EditText modelTextView;
    @BindView(R.id.edt_plate)
    EditText plateTextView;
    @BindView(R.id.tv_capacity)
    TextView capacityTextView;

    /**
     * Set to true at the start of every verifyAndCreateUser call and cleared by each failing field
     * check.
     */
    private boolean isAllValid = false;
    /**
     * True when the PHONE_NUMBER extra is not numeric. It swaps the roles of edtPhoneNumber and
     * edtEmail in verifyAndCreateUser and decides whether a typed password is required.
     */
    private boolean isEmail = true;
    /**
     * Shown in edtPhoneNumber and always sent as the username form part, whichever mode is active.
     */
    private String mCurrentPhoneNumber;
    private ACProgressFlower mACProgressFlower;
    private SharedPreferences mPreferences;
    /**
     * Vehicle id from CarTypePickerPopup, sent as vehicle_type_id. It stays 1 if the user never
     * picks a type, and id 0 is the one that shows the capacity picker.
     */
    private int carType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_by_phone);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.tv_welcome));

        // Null when the extra is missing. In that case the parseDouble check below throws, and the
        // screen falls into email mode.
        mCurrentPhoneNumber = getIntent().getStringExtra("PHONE_NUMBER");
        String content = String.format(Locale.getDefault(), getString(R.string.tv_term_policy),
                NailSpaApplication.getInstance().getCompanyProfile().getName());
        SpannableString ss = new SpannableString(content);
        TouchableSpan termsSpan = new TouchableSpan(Color.parseColor("#0066FF"), -1, 0) {
            @Override
            public void onClick(View widget) {
                moveToWebContentActivity(NailSpaApplication.getInstance()
                                .getCompanyProfile().term,
                        NailSpaApplication.getInstance().getStringTranslatedParse("Terms of User"));
            }
        };
        TouchableSpan privacySpan = new TouchableSpan(Color.parseColor("#0066FF"), -1, 0) {
            @Override
            public void onClick(View widget) {
                moveToWebContentActivity(NailSpaApplication.getInstance()
                                .getCompanyProfile().privacy,
                        NailSpaApplication.getInstance().getStringTranslatedParse("Privacy Policy"));
            }
        };
        // The spans use fixed character positions in the formatted string, with the end index
        // exclusive: 56 to 69 for terms and 74 to 87 for privacy, 14 characters each.
        ss.setSpan(termsSpan, 56, 70, 0);
        ss.setSpan(privacySpan, 74, 88, 0);
        tvPolicy.setText(ss, TextView.BufferType.SPANNABLE);
        tvPolicy.setVisibility(View.VISIBLE);

        tvBirthday.setOnClickListener(this);
        tvGender.setOnClickListener(this);
        btnRegister.setOnClickListener(this);

        edtPhoneNumber.setText(mCurrentPhoneNumber);
        mPreferences = Utils.getSharedPreferences(this);

        // The driver/customer toggle is offered only for one application id and is hidden for all
        // others. Driver fields are validated and sent only while driverView is visible.
        if (APIs.getApplicationId(this).toLowerCase().equalsIgnoreCase("123pickup2")) {
            driverButton.setOnClickListener(this);
            customerButton.setOnClickListener(this);
            driverButton.setVisibility(View.VISIBLE);
            customerButton.setVisibility(View.VISIBLE);
        } else {
            driverButton.setVisibility(View.GONE);
            customerButton.setVisibility(View.GONE);
        }
        typeTextView.setOnClickListener(this);
        capacityTextView.setOnClickListener(this);

        try {
            Double.parseDouble(mCurrentPhoneNumber);
            isEmail = false;
        } catch (Exception e) {
            isEmail = true;
        }
        // In email mode the email field is reused as the phone input, limited to 11 characters,
        // and the password field is shown because that password will be sent.
        if (isEmail) {
            edtEmail.setHint(NailSpaApplication.getApplication().getStringTranslated("phone"));
            edtPassword.setVisibility(View.VISIBLE);
            edtEmail.setInputType(InputType.TYPE_CLASS_PHONE);
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(11);
            edtEmail.setFilters(FilterArray);
        }
    }

    private void moveToWebContentActivity(String content, String titleMenu) {
        Intent intent = new Intent(this, WebContentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("content_menu", content);
        bundle.putString("title_menu", titleMenu);
        bundle.putBoolean("title_about", false);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each picker writes its choice back into a text view. Validation and the request
            // later read that text, not a separate field.
            case R.id.tv_gender: {
                GenderPickerPopup.newInstance(new GenderPickerPopup.OnGenderListener() {
                    @Override
                    public void genderSelected(String genderType) {
                        tvGender.setText(genderType);
                    }
                }).show(getSupportFragmentManager(), "GenderPickerPopup");
                break;
            }

            case R.id.tv_birthday: {
                DatePickerPopup.newInstance(new DatePickerPopup.OnDateChangeListener() {
                    @Override
                    public void dateSelected(String date) {
                        tvBirthday.setText(date);
                    }
                }).show(
                        getSupportFragmentManager(), "DatePickerPopup");
                break;
            }

            case R.id.tv_type: {
                CarTypePickerPopup.newInstance((type, id) -> {
                    typeTextView.setText(type);
                    carType = id;
                    // Only type id 0 uses a chosen capacity. For other types the capacity view is
                    // hidden, and registerUser then sends "2" as the capacity.
                    if (id == 0) {
                        capacityTextView.setVisibility(View.VISIBLE);
                    } else {
                        capacityTextView.setVisibility(View.GONE);
                    }
                }).show(getSupportFragmentManager(), "CarTypePickerPopup");
                break;
            }

            case R.id.tv_capacity: {
                CarCapacityPickerPopup.newInstance((capacity) -> {
                    capacityTextView.setText(capacity);
                }).show(getSupportFragmentManager(), "CarCapacityPickerPopup");
                break;
            }

            case R.id.btn_register_id: {
                verifyAndCreateUser();
                break;
            }

            // The visibility of driverView is the only state that selects driver registration.
            // These two buttons just toggle it.
            case R.id.driver_button: {
                driverButton.setVisibility(View.GONE);
                driverView.setVisibility(View.VISIBLE);
                break;
            }

            case R.id.customer_button: {
                driverButton.setVisibility(View.VISIBLE);
                driverView.setVisibility(View.GONE);
                break;
            }
        }
    }

    private void verifyAndCreateUser() {
        String phone;
        // In phone mode the email comes from edtEmail and the phone from edtPhoneNumber. In email
        // mode the two swap, so edtPhoneNumber holds the email passed in.
        String email = (isEmail) ? edtPhoneNumber.getText().toString() : edtEmail.getText().toString();
        email = email.trim();

        final String password = edtPassword.getText().toString();
        phone = isEmail ? edtEmail.getText().toString().trim() : edtPhoneNumber.getText().toString();

        isAllValid = true;
        final String fullname = edtFullname.getText().toString();
        if (fullname.isEmpty()) {
            edtFullname.setError(NailSpaApplication.getInstance().getStringTranslated("register_name_fill"));
            isAllValid = false;
        }

        // Only checks that a date has been picked. The format is whatever DatePickerPopup
        // produced.
        if (tvBirthday.getText().toString().isEmpty()) {
            tvBirthday.setError(NailSpaApplication.getInstance().getStringTranslated("choose_your_birthday"));
            isAllValid = false;
        }

        if (isEmail && password.isEmpty()) {
            isAllValid = false;
            edtPassword.setError(NailSpaApplication.getInstance().getStringTranslated("register_password_fill"));
        }

        // A missing type or capacity shows a dialog and returns at once. Errors already set on
        // name, birthday or password still show, but a missing type skips the model and plate
        // checks.
        if (driverView.getVisibility() == View.VISIBLE) {
            if (typeTextView.getText().toString().isEmpty()) {
                Utils.showDialog(this, "",
                        NailSpaApplication.getInstance().getStringTranslatedParse("Please choose a type of driver."), null);
                return;
            }

            if (modelTextView.getText().toString().isEmpty()) {
                modelTextView.setError(NailSpaApplication.getApplication().getStringTranslatedParse("Please enter model name"));
                isAllValid = false;
            }

            if (plateTextView.getText().toString().isEmpty()) {
                plateTextView.setError(NailSpaApplication.getApplication().getStringTranslatedParse("Please enter plate"));
                isAllValid = false;
            }

            if (capacityTextView.getVisibility() == View.VISIBLE) {
                if (capacityTextView.getText().toString().isEmpty()) {
                    Utils.showDialog(this, "",
                            NailSpaApplication.getInstance().getStringTranslatedParse("Please choose car capacity."), null);
                    return;
                }
            }
        }

        // All setError checks run before this point so every empty field gets marked in one pass.
        if (!isAllValid) return;
        // use a random password when the user has no password field
        String password1 = isEmail ? password : UUID.randomUUID().toString();
        registerUser(fullname, phone, email, password1, false);
    }

    private void registerUser(String fullname, String phone, String email, String password, boolean isFB) {
        showProgressDialog();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("app_id", APIs.getApplicationId(this));
        builder.addFormDataPart("fullname", fullname);
        // Uses the original extra rather than the phone or email field.
        builder.addFormDataPart("username", mCurrentPhoneNumber);
        builder.addFormDataPart("email", email);
        builder.addFormDataPart("password", password);
        builder.addFormDataPart("phone", phone);
        if (FirebaseInstanceId.getInstance().getToken() != null && !FirebaseInstanceId.getInstance().getToken().isEmpty()) { // send the Firebase token only when one is available
            builder.addFormDataPart("token", FirebaseInstanceId.getInstance().getToken());
        }
        builder.addFormDataPart("platform", "Android");
        // The only caller here passes false, so is_facebook is never sent from this screen.
        if (isFB) builder.addFormDataPart("is_facebook", "1");
        builder.addFormDataPart("birthday", tvBirthday.getText().toString().trim());
        builder.addFormDataPart("gender", tvGender.getText().toString().trim());

        if (driverView.getVisibility() == View.VISIBLE) {
            builder.addFormDataPart("type", "Driver");
            // Sends the last picked id, or the default 1.
            builder.addFormDataPart("vehicle_type_id", "" + carType);
            builder.addFormDataPart("vehicle_model_name", modelTextView.getText().toString());
            builder.addFormDataPart("vehicle_plate", plateTextView.getText().toString());

            if (capacityTextView.getVisibility() == View.VISIBLE) {
                builder.addFormDataPart("vehicle_capacity", capacityTextView.getText().toString());
            } else {
                // A hidden capacity view means a type other than 0, so a fixed capacity of "2" is
                // sent.
                builder.addFormDataPart("vehicle_capacity", "2");
            }
        }

        RetrofitAPI.getInstance(this).signUp(builder.build()).enqueue(new Callback<User.Response>() {
            @Override
            public void onResponse(@NonNull Call<User.Response> call, @NonNull Response<User.Response> response) {
                // Success requires an HTTP success code, a success flag in the body and a user
                // object. Any other case goes to the error branches below.
                if (response.isSuccessful() && response.body().success && response.body().user != null) {
                    NailSpaApplication.getInstance().setUser(response.body().user);
                    // apply() updates the in-memory preferences at once, so receiveToken's read of
                    // customer_id sees the value written here.
                    mPreferences.edit().putString("login_email", email).apply();
                    mPreferences.edit().putString("login_password", password).apply();
                    mPreferences.edit().putInt("lg_user_id", response.body().user.getId()).apply();
                    mPreferences.edit().putString("lg_full_name", response.body().user.getFullName()).apply();
                    mPreferences.edit().putString("customer_id", response.body().user.getCustomerId()).apply();

                    // A user status of 1 is what gets passed on as isActive.
                    receiveToken(response.body().user, response.body().user.status == 1);
                } else {
                    // Server field errors are shown inline, using only the first message per
                    // field. If the errors object holds neither email nor password errors, the
                    // generic dialog is shown, which also dismisses the progress dialog.
                    if (response.body() != null && response.body().errors != null) {
                        boolean hasError = false;
                        if (response.body().errors.email != null && !response.body().errors.email.isEmpty()) {
                            edtEmail.setError(response.body().errors.email.get(0));
                            hasError = true;
                        }
                        if (response.body().errors.password != null && !response.body().errors.password.isEmpty()) {
                            edtPassword.setError(response.body().errors.password.get(0));
                            hasError = true;
                        }
                        if (!hasError) {
                            showRegisterError();
                        } else {
                            dismissProgressDialog();
                        }
                    } else if (response.body() != null
                            && response.body().message != null
                            && !response.body().message.isEmpty()) {
                        // In email mode the message goes on edtEmail, which is the phone input in
                        // that mode. Phone mode shows it in a dialog instead.
                        if (isEmail) {
                            edtEmail.setError(response.body().message);
                        } else {
                            Utils.showDialog(RegisterByPhoneActivity.this,
                                    NailSpaApplication.getInstance().getStringTranslated("sorry"),
                                    response.body().message, null);
                        }
                        dismissProgressDialog();
                    } else {
                        showRegisterError();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<User.Response> call, @NonNull Throwable t) {
                // showRegisterError already dismisses the dialog, so it is dismissed twice on this
                // path.
                showRegisterError();
                dismissProgressDialog();
            }
        });
    }

    /**
     * Second request after sign-up. It ties the device push token to the new user, and its outcome
     * never blocks registration.
     */
    private void receiveToken(User user, boolean isActive) {
        // The topic subscription is started before the token request and does not wait for it.
        FirebaseMessaging.getInstance().subscribeToTopic("news");
        String tokenRegis = FirebaseInstanceId.getInstance().getToken();
        // A missing token is sent as an empty string rather than leaving the part out.
        if (tokenRegis == null) {
            tokenRegis = "";
        }

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("app_id", APIs.getApplicationId(this));
        builder.addFormDataPart("token", tokenRegis);
        // Reads the customer id stored by the sign-up response just before this call.
        builder.addFormDataPart("customer_id", mPreferences.getString("customer_id", ""));
        builder.addFormDataPart("user_id", String.valueOf(user.getId()));
        builder.addFormDataPart("platform", "Android");
        builder.addFormDataPart("is_login", "1");
        RetrofitAPI.getInstance(this).updateAppRegisToken(builder.build()).enqueue(new Callback<RetrofitAPI.Response>() {
            @Override
            public void onResponse(@NonNull Call<RetrofitAPI.Response> call, @NonNull Response<RetrofitAPI.Response> response) {
                // A failed or rejected token update only shows a toast. Both callbacks still
                // continue to registerSuccess.
                if (!response.isSuccessful() || (response.body() != null && !response.body().success)) {
                    Toast.makeText(RegisterByPhoneActivity.this, NailSpaApplication.getInstance().getStringTranslated("error_push_notification"), Toast.LENGTH_SHORT).show();
                }
                registerSuccess(user.getEmail(), isActive);
            }

            @Override
            public void onFailure(@NonNull Call<RetrofitAPI.Response> call, @NonNull Throwable t) {
                Toast.makeText(RegisterByPhoneActivity.this, NailSpaApplication.getInstance().getStringTranslated("error_push_notification"), Toast.LENGTH_SHORT).show();
                registerSuccess(user.getEmail(), isActive);
            }
        });
    }

    /**
     * Dismisses progress first, then waits for SaigonTasteBaseData before navigating, so the main
     * screen receives that data in its bundle.
     */
    private void registerSuccess(String email, boolean isActive) {
        dismissProgressDialog();
        SaigonTasteBaseData.request(this, data -> {
            // Reuses the incoming extras, including PHONE_NUMBER, and adds the loaded data, so the
            // main activity gets both.
            Bundle bundle = getIntent().getExtras();
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putParcelable("saigontaste_data", data);
            Utils.moveToMainActivity(this, bundle);
        });
    }

    /**
     * Also ends the progress dialog, so callers need not dismiss it again.
     */
    private void showRegisterError() {
        Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("register_fail"),
                NailSpaApplication.getInstance().getStringTranslated("register_fail_description"), null);
        dismissProgressDialog();
    }

}
