/*
 * Runs the account sign-up screen. It takes the sign-up kind (normal, shipper or farmer) from the
 * launching intent or the company profile, builds the matching form, validates it in
 * verifyAndCreateUser and posts a multipart form to the matching RetrofitAPI endpoint. A
 * successful reply goes to registerSuccess, which finishes at once, starts phone confirmation
 * through Facebook Account Kit (whose result returns through onActivityResult to activeAccount),
 * or asks for email confirmation. Active accounts then pass through doneRegisterUser,
 * receiveToken, tryToggleNotification and toggleNotification before finishRegister returns
 * RESULT_OK. A Facebook profile sign-up, sponsor QR scanning, a cooperative lookup and a Places
 * address adapter all feed the same shared fields.
 */
package com.welromex.content.ui.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.facebook.accountkit.ui.SkinManager;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.snappydb.SnappydbException;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnProfileListener;
import com.sromku.simple.fb.utils.Attributes;
import com.sromku.simple.fb.utils.PictureAttributes;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.PredictionPlace;
import com.welromex.content.object.User;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.bigdatatrace.adapter.HTXRegisterAdapter;
import com.welromex.content.ui.bigdatatrace.object.Cooperative;
import com.welromex.content.ui.loyalty.QRCodeActivity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements HTXRegisterAdapter.CheckBoxOnSelected so the cooperative dropdown can report its
 * checkbox through onCheck, and View.OnClickListener for the birthday field. Two layouts are used
 * (see onCreate). In the agri layout most non-bound view fields stay null, which is why many
 * methods test for null before touching them.
 */
public class RegisterActivity extends AppCompatActivity implements HTXRegisterAdapter.CheckBoxOnSelected, View.OnClickListener {

    private final static String TAG = "RegisterActivity";
    /**
     * Error kinds understood by showError; any other value passed there clears every error
     * instead.
     */
    public final static int ERROR_NAME = 4;
    public final static int ERROR_EMAIL = 5;
    public final static int ERROR_PASSWORD = 7;
    public final static int ERROR_PHONE = 8;
    /**
     * Intent extra key carrying NORMAL_USER, SHIPPER_USER or FARMER_USER. onCreate treats a
     * missing extra, read as -1, as absent and falls back to the company profile.
     */
    public final static String REGISTER_TYPE = "sign_up_type";
    public final static int SHIPPER_USER = 1;
    public final static int FARMER_USER = 2;
    public final static int NORMAL_USER = 0;
    /**
     * Request codes that onActivityResult uses to tell the Account Kit phone confirmation apart
     * from the sponsor QR scan.
     */
    private static final int APP_REQUEST_CODE = 99;
    private static final int REQUEST_SCAN_QR_CODE = 88;
    /**
     * Fragment tag that lets showConfirmAccountDialog find an already-added confirmation dialog
     * and reuse it.
     */
    private static final String TAG_CONFIRM_ACCOUNT = "fm_confirm";
    /**
     * Intent extra key whose string value pre-fills the sponsor field in onCreate.
     */
    public final static String SPONSOR_ID = "sponsor_id";
    /**
     * Id of the account created by the last successful sign-up reply. activeAccount and the
     * Account Kit phone update both send it, so it must be set before phone confirmation starts.
     */
    private int mCurrentUserId;
    /**
     * Only these four ButterKnife-bound fields exist in both layouts; every other view field is
     * looked up just for the layout that has it.
     */
    @BindView(R.id.email_register_editText)
    EditText mEmailEditText;
    @BindView(R.id.password_register_editText)
    EditText mPasswordEditText;
    @BindView(R.id.re_password_register_textInputLayout)
    TextInputLayout mRePasswordTextInputLayout;
    @BindView(R.id.phone_register_editText)
    EditText mPhoneEditText;
    /**
     * First and last name, and the message panels below, are found only in initWidgets, so they
     * stay null in the agri layout. That layout uses mFullNameEditText and mRePasswordEditText
     * instead.
     */
    private EditText mFirstNameEditText, mLastNameEditText, mRePasswordEditText;
    private EditText mLandNumberEditText;
    private TextInputLayout mFirstNameLabel, mLastNameLabel, mPhoneLabel;
    private TextInputLayout mLandNumberLabel;
    /**
     * Shows the picked birthday as text; its tag holds the yyyy-MM-dd form that registerUser
     * sends.
     */
    private TextInputEditText mBirthdayEditText;
    private AppCompatEditText mFullNameEditText, mTaxCode;
    private AppCompatEditText mAddress;
    private EditText mSponsorEditText;
    private View mSponsorView;
    private Button mSponsorScanButton;
    private TextView mNameInvalidTextView, mEmailInvalidTextView;
    private TextView mPasswordInvalidTextView, mPhoneInvalidTextView;
    private LinearLayout mNameInvalidView, mEmailInvalidView, mPasswordInvalidView;
    private LinearLayout mPhoneInvalidView;
    private TextInputLayout mPasswordLabel, mEmailLabel, mSponsorLabel;
    private CheckBox mHTXCheckBox;
    /**
     * Reset to true at the start of verifyAndCreateUser and cleared by showError or by any failed
     * check. The text watchers also call showError and so clear it outside a submit, but the next
     * submit resets it first.
     */
    private boolean isAllValid = false;
    /**
     * True for two seconds after a first back press on a non-empty form; a second press in that
     * window leaves the screen.
     */
    private boolean isDoubleBackButton = false;

    private SimpleFacebook mSimpleFacebook;
    private View mFacebookView, mFarmerView, mHTXView;
    private TextInputLayout mAddressLabel;
    private TextInputLayout mPlateNumberLabel;
    private AppCompatAutoCompleteTextView mAddressAutoEditText;
    private AppCompatEditText mPlateNumberEditText;
    private TextInputLayout mHTXlabel;
    private Button mRegisterButton;
    private Button mRegisterFacebookButton;
    private TextView mOrLabel;
    private AppCompatAutoCompleteTextView mHTXAutoCompleteTextView;
    /**
     * Cooperative picked from the dropdown. It is cleared whenever the both-HTX choice changes,
     * and signUpByFarmer sends its code only while the cooperative text field is not empty.
     */
    private Cooperative mSelectedHtx;
    private ViewGroup mShipperView;
    private SharedPreferences mPreferences;
    /**
     * Firebase messaging token read in onCreate. When it is null or empty, the sign-up forms leave
     * it out and receiveToken skips the push-registration call.
     */
    private String mToken;
    /**
     * Defaults to a normal user. onCreate may replace it before the widgets are built, and
     * translateLanguage depends on that order.
     */
    private int mRegisterType = NORMAL_USER;
    private ACProgressFlower mACProgressFlower;
    /**
     * Whether the farmer also registers a processing facility of their own. It is set by the
     * checkbox listener and by onCheck, and it makes signUpByFarmer require and send the facility
     * fields.
     */
    private boolean isBothHtx = false;

    /**
     * Validates the whole form and, only when every check passes, calls the sign-up method that
     * matches the company profile and mRegisterType. Each failed check records its message through
     * showError or setError instead of returning early, so all problems are shown in one pass.
     */
    @OnClick(R.id.register_button)
    public void verifyAndCreateUser(View view) {
        // The email is trimmed, but the password and phone are used exactly as typed.
        String email = mEmailEditText.getText().toString().trim();
        String pass = mPasswordEditText.getText().toString();
        String phone = mPhoneEditText.getText().toString();
        String name;
        isAllValid = true;
        // A non-null first-name field means the standard layout; the agri layout has a single
        // full-name field instead.
        if (mFirstNameEditText != null) {
            String firstName = mFirstNameEditText.getText().toString().trim();
            String lastName = mLastNameEditText.getText().toString().trim();
            if (firstName.isEmpty() || lastName.isEmpty()) {
                showError(ERROR_NAME, NailSpaApplication.getInstance().getStringTranslated("register_name_fill"));
            }
            // The name is built even when one part is empty; isAllValid already blocks the submit
            // in that case.
            name = firstName + " " + lastName;
        } else {
            name = mFullNameEditText.getText().toString();
            if (name.isEmpty()) {
                showError(ERROR_NAME, NailSpaApplication.getInstance().getStringTranslated("register_name_fill"));
            }
        }

        // Email may be left blank only by shippers. The format check applies only to normal users,
        // and it is skipped when userRegistrationBy is 3 or 4, where the same field is labelled as
        // email or phone.
        if (email.isEmpty() && mRegisterType != SHIPPER_USER) {
            showError(ERROR_EMAIL, NailSpaApplication.getInstance().getStringTranslated("register_email_fill"));
        } else if (!Utils.isValidEmail(email) && NailSpaApplication.getInstance().getCompanyProfile().userRegistrationBy != 3
                && NailSpaApplication.getInstance().getCompanyProfile().userRegistrationBy != 4
                && mRegisterType == NORMAL_USER) {
            showError(ERROR_EMAIL, NailSpaApplication.getInstance().getStringTranslated("register_email_invalid"));
        }
        if (pass.isEmpty()) {
            showError(ERROR_PASSWORD, NailSpaApplication.getInstance().getStringTranslated("register_password_fill"));
        }
        // Shippers must give phone, address and plate. The phone must be 10 or 11 characters long:
        // a 10-character entry passes, while a 9- or 12-character entry is rejected.
        if (mRegisterType == SHIPPER_USER) {
            if (phone.isEmpty()) {
                showError(ERROR_PHONE, NailSpaApplication.getInstance().getStringTranslated("register_phone_fill"));
            } else {
                //Check phone length
                if (phone.length() < 10 || phone.length() > 11) {
                    showError(ERROR_PHONE, "Số điện thoại không hợp lệ!");
                }
            }

            if (mAddressAutoEditText.getText().toString().isEmpty()) {
                mAddressAutoEditText.setError(NailSpaApplication.getInstance().getStringTranslated("please_fill_address"));
                isAllValid = false;
            }
            if (mPlateNumberEditText.getText().toString().isEmpty()) {
                mPlateNumberEditText.setError(NailSpaApplication.getInstance().getStringTranslated("register_plate_number_fill"));
                isAllValid = false;
            }

        }
        // The sponsor code stays empty when the layout has no sponsor field. An entered code must
        // be exactly 8 characters, so 7 or 9 characters open a dialog and block the submit.
        String sponsorCode = "";

        if (mSponsorEditText != null) {
            sponsorCode = mSponsorEditText.getText().toString();
            if (!sponsorCode.isEmpty() && sponsorCode.length() != 8) {
                Utils.showDialog(this,
                        NailSpaApplication.getInstance().getStringTranslated("sponsor_invalid"),
                        NailSpaApplication.getInstance().getStringTranslated("sponsor_must_8_digits"),
                        null);
                isAllValid = false;
            }
        }

        // Only the agri layout has a re-password field. On a mismatch the visibility toggle is
        // turned off while the error shows. A one-shot watcher removes itself on the next edit,
        // clears the error and turns the toggle back on. Repeated submits before any typing each
        // add another watcher.
        if (mRePasswordEditText != null && !mRePasswordEditText.getText().toString().equalsIgnoreCase(mPasswordEditText.getText().toString())) {
            mRePasswordTextInputLayout.setPasswordVisibilityToggleEnabled(false);
            mRePasswordEditText.setError(NailSpaApplication.getInstance().getStringTranslated("re_password_not_match"));
            mRePasswordEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    mRePasswordEditText.removeTextChangedListener(this);
                    mRePasswordEditText.setError(null);
                    mRePasswordTextInputLayout.setPasswordVisibilityToggleEnabled(true);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            isAllValid = false;
        }

        // Every check runs before this return so all errors are shown at once; clearError runs
        // only for a fully valid form.
        if (!isAllValid)
            return;
        clearError();
        // userRegistrationBy values 4, 5 and 6 use the role-specific endpoints. Every other value
        // goes to the generic signUp call, together with the phone and sponsor code gathered
        // above.
        if (NailSpaApplication.getInstance().getCompanyProfile().userRegistrationBy == 4
                || NailSpaApplication.getInstance().getCompanyProfile().userRegistrationBy == 6
                || NailSpaApplication.getInstance().getCompanyProfile().userRegistrationBy == 5) {
            if (mRegisterType == SHIPPER_USER)
                signUpShipper(name, phone, email, pass,
                        mAddressAutoEditText.getText().toString(), mPlateNumberEditText.getText().toString());
            else {
                // A blank or non-numeric land count stays 0, which signUpByFarmer then leaves out
                // of the request. Counts above 30 are refused with a dialog and nothing is sent:
                // 30 passes and 31 is stopped.
                int landNumber = 0;
                if (!mLandNumberEditText.getText().toString().trim().isEmpty()) {
                    try {
                        landNumber = Integer.parseInt(mLandNumberEditText.getText().toString().trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (landNumber > 30) {
                    Utils.showDialog(this, "Thông báo", "Bạn chỉ được tạo tối đa 30 ruộng khi đăng ký tài khoản", null);
                } else {
                    signUpByFarmer(name, email, pass, landNumber);
                }
            }
        } else {
            registerUser(name, phone, email, pass, false, sponsorCode);
        }

    }

    /**
     * Posts the generic sign-up form and routes the reply. A success with user status 1 is an
     * already-active account and goes straight to doneRegisterUser; any other status goes to
     * registerSuccess for confirmation. Email and password errors appear beside their fields, a
     * plain message appears under the phone field, and anything else gets the generic failure
     * dialog.
     */
    private void registerUser(String name, String phone, String email, String pass, boolean isFacebook, String sponsorCode) {
        showProgressDialog();
        // Every sign-up call in this class sends a multipart form body that carries the app id
        // from APIs.
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        bodyBuilder.setType(MultipartBody.FORM);
        bodyBuilder.addFormDataPart("app_id", APIs.getApplicationId(this));
        bodyBuilder.addFormDataPart("fullname", name);
        bodyBuilder.addFormDataPart("email", email);
        bodyBuilder.addFormDataPart("password", pass);
        bodyBuilder.addFormDataPart("phone", phone);
        // The push token is optional; without one, the request simply has no token part.
        if (mToken != null && !mToken.isEmpty())
            bodyBuilder.addFormDataPart("token", mToken);
        bodyBuilder.addFormDataPart("platform", "Android");
        if (isFacebook)
            bodyBuilder.addFormDataPart("is_facebook", "1");
        if (!sponsorCode.isEmpty())
            bodyBuilder.addFormDataPart("introduction_code", sponsorCode);

        // The birthday is sent only when the profile asks for it and the date picker has stored a
        // yyyy-MM-dd tag. The field's displayed text is never sent.
        if (NailSpaApplication.getInstance().getCompanyProfile().request_birthday_registration == 1
                && mBirthdayEditText != null && mBirthdayEditText.getTag() != null) {
            bodyBuilder.addFormDataPart("birthday", (String) mBirthdayEditText.getTag());
        }

        RetrofitAPI.getInstance(this)
                .signUp(bodyBuilder.build()).enqueue(new Callback<User.Response>() {
            @Override
            public void onResponse(@NonNull Call<User.Response> call, @NonNull Response<User.Response> response) {
                if (response.isSuccessful()) {
                    if (response.body().success && response.body().user != null) {
                        // The new user is stored in the application before branching, because
                        // doneRegisterUser reads it back through getUser_2.
                        NailSpaApplication.getInstance().setUser(response.body().user);
                        mCurrentUserId = response.body().user.getId();
                        if (response.body().user.status == 1)
                            doneRegisterUser();
                        else
                            registerSuccess(email, false);

                    } else if (response.body().errors != null) {
                        // Tracks whether any field error was shown; if the errors object held
                        // none, the generic dialog is used instead.
                        boolean isError = false;
                        if (response.body().errors.email != null && !response.body().errors.email.isEmpty()) {
                            isError = true;
                            showError(ERROR_EMAIL, response.body().errors.email.get(0));
                        }
                        if (response.body().errors.password != null && !response.body().errors.password.isEmpty()) {
                            isError = true;
                            showError(ERROR_PASSWORD, response.body().errors.password.get(0));
                        }

                        if (!isError)
                            showRegisterError();
                    } else if (response.body().message != null && !response.body().message.isEmpty()) {
                        showError(ERROR_PHONE, response.body().message);
                    } else {
                        showRegisterError();
                    }
                } else {
                    showRegisterError();
                }
                // Closes the progress dialog for every branch. The later calls started from
                // doneRegisterUser dismiss it again, which does nothing once it is closed.
                dismissProgressDialog();

            }

            @Override
            public void onFailure(@NonNull Call<User.Response> call, @NonNull Throwable t) {
                showRegisterError();
                dismissProgressDialog();
            }
        });
    }

    /**
     * Farmer sign-up. When isBothHtx is set, the facility address and name must be filled first,
     * or the method returns before any progress dialog appears. The form always sends user_type 1
     * and an is_both flag, and adds the facility code and address only in the both case.
     */
    private void signUpByFarmer(String name, String email, String pass, int landNumber) {
        if (isBothHtx) {
            boolean allValid = true;
            if (mAddress.getText().toString().trim().isEmpty()) {
                allValid = false;
                mAddress.setError("Vui lòng nhập địa chỉ Cơ sơ chế biến đóng gói (HTX; THT; DN)");
            }
            if (mHTXAutoCompleteTextView.getText().toString().trim().isEmpty()) {
                mHTXAutoCompleteTextView.setError("Vui lòng nhập tên Cơ sơ chế biến đóng gói (HTX; THT; DN)");
                allValid = false;
            }
            if (!allValid)
                return;
        }
        // Progress starts only after the facility check, so a failed check leaves no dialog open.
        showProgressDialog();
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        bodyBuilder.setType(MultipartBody.FORM);
        bodyBuilder.addFormDataPart("app_id", APIs.getApplicationId(this));
        bodyBuilder.addFormDataPart("email", email);
        bodyBuilder.addFormDataPart("fullname", name);
        bodyBuilder.addFormDataPart("password", pass);
        bodyBuilder.addFormDataPart("user_type", "1");
        // A land count of 0 (blank, unparsable or typed as 0) is left out of the form.
        if (landNumber > 0) {
            bodyBuilder.addFormDataPart("land_number", String.valueOf(landNumber));
        }
        // With isBothHtx the typed text itself is sent as the cooperative code. Otherwise only a
        // cooperative chosen from the dropdown supplies a code, and free text with no selection
        // sends none.
        String htx = mHTXAutoCompleteTextView.getText().toString().trim();
        if (isBothHtx) {
            bodyBuilder.addFormDataPart("cooperative_code", htx);
        } else if (!htx.isEmpty() && mSelectedHtx != null) {
            bodyBuilder.addFormDataPart("cooperative_code", mSelectedHtx.code);
        }
        String sponsorCode = mSponsorEditText.getText().toString().trim();

        if (!sponsorCode.isEmpty())
            bodyBuilder.addFormDataPart("introduction_code", sponsorCode);

        if (isBothHtx) {
            bodyBuilder.addFormDataPart("is_both", "1");
            bodyBuilder.addFormDataPart("business_code", mTaxCode.getText().toString());
            bodyBuilder.addFormDataPart("business_address", mAddress.getText().toString());
        } else {
            bodyBuilder.addFormDataPart("is_both", "0");
        }

        RetrofitAPI.getInstance(this).signUpByFarmer(bodyBuilder.build()).enqueue(new Callback<User.Response>() {
            @Override
            public void onResponse(@NonNull Call<User.Response> call, @NonNull Response<User.Response> response) {
                // Passes the user's status on: status 1 finishes immediately, any other status
                // leads to confirmation.
                if (response.isSuccessful() && response.body().success && response.body().user != null) {
                    mCurrentUserId = response.body().user.getId();
                    registerSuccess(email, response.body().user.status == 1);

                } else if (response.body() != null) {
                    // An email error is shown beside the email field. Otherwise mess and message
                    // are checked separately, so both dialogs can appear. The generic failure
                    // dialog is shown whenever message is null, even after a mess dialog.
                    if (response.body().errors != null && response.body().errors.email != null && !response.body().errors.email.isEmpty()) {
                        showError(ERROR_EMAIL, response.body().errors.email.get(0));
                    } else {
                        if (response.body().mess != null)
                            Utils.showDialog(RegisterActivity.this, "", response.body().mess, null);
                        if (response.body().message != null)
                            Utils.showDialog(RegisterActivity.this, "", response.body().message, null);
                        else
                            showRegisterError();
                    }
                } else {
                    showRegisterError();
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailure(@NonNull Call<User.Response> call, @NonNull Throwable t) {
                dismissProgressDialog();
                showRegisterError();
            }
        });
    }

    /**
     * Shipper sign-up. Email is sent only when entered; phone, address and plate were already
     * required by verifyAndCreateUser.
     */
    private void signUpShipper(String name, String phone, String email, String pass, String address, String plate) {
        showProgressDialog();
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        bodyBuilder.setType(MultipartBody.FORM);
        bodyBuilder.addFormDataPart("app_id", APIs.getApplicationId(this));
        if (!email.isEmpty())
            bodyBuilder.addFormDataPart("email", email);
        bodyBuilder.addFormDataPart("phone", phone);
        bodyBuilder.addFormDataPart("fullname", name);
        bodyBuilder.addFormDataPart("password", pass);
        bodyBuilder.addFormDataPart("address", address);
        bodyBuilder.addFormDataPart("number_plate", plate);
        String sponsorCode = mSponsorEditText.getText().toString().trim();

        if (!sponsorCode.isEmpty())
            bodyBuilder.addFormDataPart("introduction_code", sponsorCode);

        RetrofitAPI.getInstance(this).signUpShipper(bodyBuilder.build()).enqueue(new Callback<User.Response>() {
            @Override
            public void onResponse(@NonNull Call<User.Response> call, @NonNull Response<User.Response> response) {
                if (response.isSuccessful() && response.body().success && response.body().user != null) {
                    mCurrentUserId = response.body().user.getId();
                    // The phone, not the email, is handed on here, so Account Kit can pre-fill it
                    // and finishRegister returns it to the caller.
                    registerSuccess(phone, response.body().user.status == 1);

                } else if (response.isSuccessful() && response.body().errors != null && response.body().errors.email != null && !response.body().errors.email.isEmpty()) {
                    showError(ERROR_PHONE, response.body().errors.email.get(0));
                } else if (response.body() != null && response.body().message != null) {
                    showError(ERROR_PHONE, response.body().message);
                } else {
                    showRegisterError();
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailure(@NonNull Call<User.Response> call, @NonNull Throwable t) {
                dismissProgressDialog();
                showRegisterError();
            }
        });
    }

    /**
     * Decides what follows a successful sign-up. An active account finishes now. An inactive one
     * is confirmed by phone through Account Kit when the profile enables it; otherwise the user is
     * told to confirm by email, and the screen closes with RESULT_CANCELED once that dialog is
     * acknowledged.
     */
    private void registerSuccess(String account, boolean isActive) {
        if (isActive) {
            finishRegister(account);
        } else if (NailSpaApplication.getInstance().getCompanyProfile().facebook_authentication_account_kit == 1) {
            confirmPhoneWithFacebookAccountKit(account);
        } else {
            Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("thank_you"),
                    NailSpaApplication.getInstance().getStringTranslated("confirm_account_with_email"),
                    (dialog, which) -> {
                        closeMe();
                    });
        }

    }

    /**
     * Leaves at once if name, phone, email and password are all empty. Otherwise the first press
     * shows a toast and sets isDoubleBackButton for 2000 ms, and only a second press within that
     * window leaves.
     */
    @Override
    public void onBackPressed() {
        // In the standard layout both name parts must be empty; in the agri layout the full-name
        // field alone decides.
        boolean isNameEmpty = (mFirstNameEditText != null && mFirstNameEditText.getText().toString().isEmpty()
                && mLastNameEditText != null && mLastNameEditText.getText().toString().isEmpty())
                || (mFullNameEditText != null && mFullNameEditText.getText().toString().isEmpty());
        if (isNameEmpty
                && mPhoneEditText.getText().toString().isEmpty()
                && mEmailEditText.getText().toString().isEmpty()
                && mPasswordEditText.getText().toString().isEmpty()) {
            super.onBackPressed();
        } else if (isDoubleBackButton) {
            super.onBackPressed();
        } else {
            isDoubleBackButton = true;
            Toast.makeText(this, NailSpaApplication.getInstance().getStringTranslated("back_again_to_exit_register"), Toast.LENGTH_SHORT).show();

            new Handler().postDelayed(() -> isDoubleBackButton = false, 2000);
        }
    }

    /**
     * Sets mRegisterType before any widget setup, because translateLanguage reads it to choose
     * between the shipper and farmer forms under profile value 5.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // An explicit REGISTER_TYPE extra wins. Without it, profile value 6 selects shipper and 4
        // selects farmer. Every other value, including 5, stays NORMAL_USER unless the extra was
        // given.
        if (getIntent() != null && getIntent().getIntExtra(REGISTER_TYPE, -1) != -1) {
            mRegisterType = getIntent().getIntExtra(REGISTER_TYPE, -1);
        } else if (NailSpaApplication.getInstance().getCompanyProfile().userRegistrationBy == 6) {
            mRegisterType = SHIPPER_USER;
        } else if (NailSpaApplication.getInstance().getCompanyProfile().userRegistrationBy == 4) {
            mRegisterType = FARMER_USER;
        }
        // The agri layout gets only the bound fields plus full name and re-password, and
        // initWidgets is not called. Its null view fields therefore send verifyAndCreateUser,
        // showError and clearError down their simpler branches.
        if (NailSpaApplication.getInstance().getApplicationType().equalsIgnoreCase("Mobile Shop Style Agri")) {
            setContentView(R.layout.activity_register_agri);
            ButterKnife.bind(this);
            mFullNameEditText = (AppCompatEditText) findViewById(R.id.full_name_editText);
            mRePasswordEditText = findViewById(R.id.re_password_register_editText);
            Button loginButton = findViewById(R.id.login_button);
            // The login button text joins two translated strings with an inline font colour,
            // rendered through Utils.fromHtml.
            loginButton.setText(Utils.fromHtml(String.format(Locale.getDefault(), "%s <font color=#84b04b><b>%s</b></font>", NailSpaApplication.getInstance().getStringTranslated("have_account"), NailSpaApplication.getInstance().getStringTranslated("sign_in"))));
        } else {
            setContentView(R.layout.activity_register);
            ButterKnife.bind(this);
            mBirthdayEditText = (TextInputEditText) findViewById(R.id.birthday_register_editText);
            mBirthdayEditText.setOnClickListener(this);
            initWidgets();


        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);

        // Subscribes to the shared news topic and keeps the current Firebase token for the sign-up
        // forms and receiveToken. The token may be null here, in which case those calls skip it.
        FirebaseMessaging.getInstance().subscribeToTopic("news");
        mToken = FirebaseInstanceId.getInstance().getToken();


        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // The title gets a translated role suffix; for SHIPPER_USER the shipper text follows
            // the sign_up text.
            String titleActionBar = NailSpaApplication.getInstance().getStringTranslated("sign_up");
            if (mRegisterType == SHIPPER_USER)
                titleActionBar += " " + NailSpaApplication.getInstance().getStringTranslated("shipper");
            else if (mRegisterType == FARMER_USER) {
                titleActionBar += " " + NailSpaApplication.getInstance().getStringTranslated("farmer");
            }
            getSupportActionBar().setTitle(titleActionBar);
        }
        mPreferences = Utils.getSharedPreferences(this);
        // The sponsor prefill applies only where the sponsor field exists.
        if (getIntent() != null && getIntent().getStringExtra(SPONSOR_ID) != null) {
            if (mSponsorEditText != null)
                mSponsorEditText.setText(getIntent().getStringExtra(SPONSOR_ID));
        }
        // When request_birthday_registration is 0 the birthday input is hidden; registerUser
        // checks the same flag before sending any birthday.
        if (NailSpaApplication.getInstance().getCompanyProfile().request_birthday_registration == 0) {
            TextInputLayout layout = findViewById(R.id.birthday_textInput);
            if (layout != null)
                layout.setVisibility(View.GONE);
        }
    }

    /**
     * Home closes the screen without setting a result; the confirm-account item opens the
     * confirmation dialog in its later mode.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_confirm_account:
                showConfirmAccountDialog(true);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * Refreshes the SimpleFacebook instance for this activity and re-enables the sponsor scan
     * button that scanSponsor disabled while the scanner was open.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mSimpleFacebook = SimpleFacebook.getInstance(this);
        if (this.mSponsorScanButton != null) {
            this.mSponsorScanButton.setEnabled(true);
        }
    }

    /**
     * Every result goes to SimpleFacebook first so its login flow can complete; Account Kit and QR
     * scan results are then told apart by request code.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mSimpleFacebook.onActivityResult(requestCode, resultCode, data);
        if (requestCode == APP_REQUEST_CODE) { // confirm that this response matches your request
            AccountKitLoginResult loginResult = data.getParcelableExtra(AccountKitLoginResult.RESULT_KEY);
            // An error or a cancellation only shows a dialog; the account stays inactive and the
            // form stays open.
            if (loginResult.getError() != null) {
                Utils.showDialog(this,
                        NailSpaApplication.getInstance().getStringTranslated("sorry"),
                        loginResult.getError().getErrorType().getMessage(),
                        (dialog, which) -> {
                        });
            } else if (loginResult.wasCancelled()) {
                Utils.showDialog(this,
                        NailSpaApplication.getInstance().getCompanyProfile().getName(),
                        NailSpaApplication.getInstance().getStringTranslated("cancel_phone_authentication"),
                        (dialog, which) -> {
                        });
            } else {
                // On success the verified phone number is read and sent to the server for
                // mCurrentUserId; the outcome is only logged.
                AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
                    @Override
                    public void onSuccess(final Account account) {
                        final String phone = account.getPhoneNumber().toString();
                        RetrofitAPI.getInstance(RegisterActivity.this)
                                .updatePhoneNumber(mCurrentUserId, phone).enqueue(new Callback<RetrofitAPI.Response>() {
                            @Override
                            public void onResponse(@NonNull Call<RetrofitAPI.Response> call, @NonNull Response<RetrofitAPI.Response> response) {
                                if (response.isSuccessful() && response.body().success)
                                    Log.d("updatePhoneNumber", "Success -> " + phone);
                                else
                                    Log.d("updatePhoneNumber", "Error -> " + phone);
                            }

                            @Override
                            public void onFailure(@NonNull Call<RetrofitAPI.Response> call, @NonNull Throwable t) {
                                Log.d("updatePhoneNumber", "Error -> " + phone);
                            }
                        });

                    }

                    @Override

                    public void onError(final AccountKitError error) {

                    }
                });
                // Logs the account id when a token came back, or otherwise the first 10 characters
                // of the authorization code.
                Log.d(TAG, loginResult.getAccessToken() != null ? "Success:" + loginResult.getAccessToken().getAccountId() : String.format("Success:%s...", loginResult.getAuthorizationCode().substring(0, 10)));
                // Activation starts right away and does not wait for the asynchronous phone update
                // above.
                activeAccount();
            }
        } else if (requestCode == REQUEST_SCAN_QR_CODE && data != null) {
            // A QR result needs RESULT_OK and a non-empty code. A code of exactly 8 characters is
            // used as the sponsor id unchanged. A web URL is accepted only if it contains
            // signUpSponsor and no user is logged in, and the text after its last slash becomes
            // the sponsor id. Any other shape shows the invalid QR dialog.
            String qrCode = data.getExtras().getString("code", "");

            if (resultCode == RESULT_OK && !qrCode.isEmpty()) {
                if (qrCode.length() == 8) {
                    mSponsorEditText.setText(qrCode);
                } else if (Patterns.WEB_URL.matcher(qrCode).matches()) {
                    if (qrCode.contains("signUpSponsor")) {
                        if (NailSpaApplication.getInstance().getUser_2() == null) {
                            // String.split drops trailing empty strings, so a URL ending in a
                            // slash still yields its last non-empty segment. The length of that
                            // segment is checked only later, by verifyAndCreateUser.
                            String[] data_parts = qrCode.split("/");
                            if (data_parts.length > 1)
                                mSponsorEditText.setText(data_parts[data_parts.length - 1]);
                            else
                                Utils.showDialog(this, "", NailSpaApplication.getInstance().getStringTranslated("invalid_sponsor_qr_code"), null);

                        } else
                            Utils.showDialog(this, "", NailSpaApplication.getInstance().getStringTranslated("invalid_sponsor_qr_code"), null);

                    } else {
                        Utils.showDialog(this, "", NailSpaApplication.getInstance().getStringTranslated("invalid_sponsor_qr_code"), null);
                    }
                } else {
                    Utils.showDialog(this, "", NailSpaApplication.getInstance().getStringTranslated("invalid_sponsor_qr_code"), null);
                }

            }
        }

    }

    /**
     * Launches Account Kit phone login with a token response. When the account string passes
     * PhoneNumberUtils.isGlobalPhoneNumber it is pre-filled with the +84 country code, so an email
     * address gets no pre-fill. The result arrives in onActivityResult under APP_REQUEST_CODE.
     */
    public void confirmPhoneWithFacebookAccountKit(final String account) {
        final Intent intent = new Intent(this, AccountKitActivity.class);
        AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder =
                new AccountKitConfiguration.AccountKitConfigurationBuilder(
                        LoginType.PHONE,
                        AccountKitActivity.ResponseType.TOKEN);

        final SkinManager skinManager = new SkinManager(
                SkinManager.Skin.TRANSLUCENT,
                ContextCompat.getColor(this, R.color.colorPrimary),
                R.drawable.bg_login,
                SkinManager.Tint.WHITE,
                55.0);

        if (PhoneNumberUtils.isGlobalPhoneNumber(account)) {
            configurationBuilder.setInitialPhoneNumber(new PhoneNumber("+84", account, "VNM"));
        }
        configurationBuilder.setUIManager(skinManager);
        intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION, configurationBuilder.build());
        startActivityForResult(intent, APP_REQUEST_CODE);
    }

    /**
     * Looks up every view of the standard layout, wires the both-HTX checkbox, then applies texts
     * and listeners. translateLanguage and addListenerForWidgets must run after the lookups,
     * because they use these fields.
     */
    private void initWidgets() {
        mFirstNameEditText = (EditText) findViewById(R.id.first_name_editText);
        mLastNameEditText = (EditText) findViewById(R.id.last_name_editText);
        mSponsorEditText = (EditText) findViewById(R.id.sponsor_editText);
        mNameInvalidTextView = (TextView) findViewById(R.id.invalid_register_name_textView);
        mEmailInvalidTextView = (TextView) findViewById(R.id.invalid_register_email_textView);
        mPasswordInvalidTextView = (TextView) findViewById(R.id.invalid_register_password_textView);
        mPhoneInvalidTextView = (TextView) findViewById(R.id.invalid_register_phone_textView);
        mRegisterFacebookButton = (Button) findViewById(R.id.register_facebook_btn);
        mRegisterButton = (Button) findViewById(R.id.register_button);
        mFacebookView = findViewById(R.id.register_with_facebook_view);
        mSponsorView = findViewById(R.id.sponsor_view);
        mNameInvalidView = (LinearLayout) findViewById(R.id.invalid_register_name_panel);
        mEmailInvalidView = (LinearLayout) findViewById(R.id.invalid_register_email_panel);
        mPasswordInvalidView = (LinearLayout) findViewById(R.id.invalid_register_password_panel);
        mPhoneInvalidView = (LinearLayout) findViewById(R.id.invalid_register_phone_panel);

        mPasswordLabel = (TextInputLayout) findViewById(R.id.password_name_textInput);
        mEmailLabel = (TextInputLayout) findViewById(R.id.email_name_textInput);
        mPhoneLabel = (TextInputLayout) findViewById(R.id.phone_name_textInput);
        mLastNameLabel = (TextInputLayout) findViewById(R.id.last_name_textInput);
        mFirstNameLabel = (TextInputLayout) findViewById(R.id.first_name_textInput);
        mSponsorLabel = (TextInputLayout) findViewById(R.id.sponsor_textInput);
        mOrLabel = (TextView) findViewById(R.id.or_label);
        mFarmerView = findViewById(R.id.farmer_view);
        mLandNumberLabel = (TextInputLayout) findViewById(R.id.land_number_textInput);
        mLandNumberEditText = (EditText) findViewById(R.id.land_number_editText);

        mHTXlabel = (TextInputLayout) findViewById(R.id.htx_textInput);
        mHTXAutoCompleteTextView = (AppCompatAutoCompleteTextView) findViewById(R.id.htx_editText);
        mShipperView = findViewById(R.id.shipper_view);
        mAddressLabel = (TextInputLayout) findViewById(R.id.address_textInput);
        mPlateNumberLabel = (TextInputLayout) findViewById(R.id.plate_number_textInput);
        mAddressAutoEditText = (AppCompatAutoCompleteTextView) findViewById(R.id.address_editText);
        mPlateNumberEditText = (AppCompatEditText) findViewById(R.id.plate_number_editText);
        mSponsorScanButton = (Button) findViewById(R.id.scan_sponsor);
        mHTXCheckBox = (CheckBox) findViewById(R.id.htx_checkBox);
        mHTXView = findViewById(R.id.htx_view);
        mTaxCode = (AppCompatEditText) findViewById(R.id.tax_code_editText);
        mAddress = (AppCompatEditText) findViewById(R.id.htx_address_editText);

        // Changing the checkbox always empties the facility text and drops any selected
        // cooperative. When checked, the extra facility fields appear and the adapter is removed,
        // so the name is typed freely. When unchecked, the fetched cooperative adapter is restored
        // and its dropdown opened; that adapter is still null if the list has not arrived.
        mHTXCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            isBothHtx = isChecked;
            mHTXAutoCompleteTextView.setText("");
            mSelectedHtx = null;
            if (isChecked) {
                mHTXView.setVisibility(View.VISIBLE);
                mHTXlabel.setHint("Nhập tên cơ sở chế biến đóng gói của bạn");
                mHTXAutoCompleteTextView.setAdapter(null);
                mHTXAutoCompleteTextView.requestFocus();
                mHTXAutoCompleteTextView.dismissDropDown();


            } else {
                mHTXView.setVisibility(View.GONE);
                mHTXlabel.setHint("Cơ sơ chế biến đóng gói (HTX; THT; DN)");
                mHTXAutoCompleteTextView.setAdapter(mHtxAdapter);
                mHTXAutoCompleteTextView.showDropDown();
            }

        });
        translateLanguage();
        addListenerForWidgets();
    }

    /**
     * Cooperative adapter created when the cooperative list arrives in initFarmerInfo. It stays
     * null if the request fails or returns an empty list.
     */
    private HTXRegisterAdapter mHtxAdapter;

    /**
     * Applies translated hints and shows the role-specific sections. Profile values 3 and 4
     * relabel the email field as email-or-phone and hide the phone field, and 4 also shows the
     * farmer section. Value 6 shows the shipper section with an optional email, 5 follows
     * mRegisterType, and every other value keeps email plus an optional phone.
     */
    private void translateLanguage() {
        mFirstNameLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("first_name"));
        mLastNameLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("last_name"));
        mPasswordLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("password"));
        mRegisterButton.setText(NailSpaApplication.getInstance().getStringTranslated("create_an_user"));
        mRegisterFacebookButton.setText(NailSpaApplication.getInstance().getStringTranslated("register_with_facebook"));
        mOrLabel.setText(NailSpaApplication.getInstance().getStringTranslated("or"));
        if (NailSpaApplication.getInstance().getCompanyProfile().userRegistrationBy == 3
                || NailSpaApplication.getInstance().getCompanyProfile().userRegistrationBy == 4) {

            mEmailLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("email_or_phone_number"));
            mPhoneLabel.setVisibility(View.GONE);
            if (NailSpaApplication.getInstance().getCompanyProfile().userRegistrationBy == 4) {
                mFarmerView.setVisibility(View.VISIBLE);
                initFarmerInfo();
            }

        } else if (NailSpaApplication.getInstance().getCompanyProfile().userRegistrationBy == 6) {
            mEmailLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("email_optional"));
            mPhoneLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("your_phone"));
            mAddressLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("address"));
            mPlateNumberLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("plate_number"));
            mPhoneLabel.setVisibility(View.VISIBLE);

            mShipperView.setVisibility(View.VISIBLE);
            initShipperInfo();
        } else if (NailSpaApplication.getInstance().getCompanyProfile().userRegistrationBy == 5) { //Farmer + Shipper
            if (mRegisterType == SHIPPER_USER) {
                mEmailLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("email_optional"));
                mPhoneLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("your_phone"));
                mAddressLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("address"));
                mPlateNumberLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("plate_number"));
                mPhoneLabel.setVisibility(View.VISIBLE);

                mShipperView.setVisibility(View.VISIBLE);
                initShipperInfo();
            } else {
                mEmailLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("email_or_phone_number"));
                mPhoneLabel.setVisibility(View.GONE);
                mFarmerView.setVisibility(View.VISIBLE);

                initFarmerInfo();
            }
        } else {

            mEmailLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("email"));

            mPhoneLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("hint_phone_optional"));

        }
        // The sponsor section is shown only when the profile's registered_with_sponsor flag is 1.
        if (NailSpaApplication.getInstance().getCompanyProfile().registered_with_sponsor == 1) {
            mSponsorLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("sponsor_id"));
            mSponsorView.setVisibility(View.VISIBLE);
        } else {
            mSponsorView.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the cooperative field so its dropdown opens when the field is empty, focused or
     * clicked, and records a picked item in mSelectedHtx. It then requests the cooperative list. A
     * failed or empty list leaves the field with no suggestions, and free text then sends no code
     * unless isBothHtx is set.
     */
    private void initFarmerInfo() {
        mHTXAutoCompleteTextView.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                Utils.hideKeyboard(RegisterActivity.this);
                return true;
            }
            return false;
        });

        mHTXAutoCompleteTextView.setOnClickListener(v -> {
            if (mHTXAutoCompleteTextView.getText().toString().isEmpty())
                mHTXAutoCompleteTextView.showDropDown();

        });

        mHTXAutoCompleteTextView.setOnFocusChangeListener((v, hasFocus) -> {
            // Focus opens the dropdown only when an adapter exists, which is not the case before
            // the list arrives or while isBothHtx has removed it.
            if (mHTXAutoCompleteTextView.getAdapter() != null)
                mHTXAutoCompleteTextView.showDropDown();
        });

        // A picked item sets both the selection and the shown name. Typing afterwards does not
        // clear mSelectedHtx.
        mHTXAutoCompleteTextView.setOnItemClickListener((parent, view, position, id) -> {
            mSelectedHtx = (Cooperative) parent.getItemAtPosition(position);
            mHTXAutoCompleteTextView.setText(mSelectedHtx.name);
            mHTXAutoCompleteTextView.clearFocus();

            Utils.hideKeyboard(RegisterActivity.this, true);

        });
        mHTXAutoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mHTXAutoCompleteTextView.getText().toString().isEmpty())
                    mHTXAutoCompleteTextView.showDropDown();
            }
        });

        // The adapter gets this activity as its checkbox listener, so onCheck receives its events.
        RetrofitAPI.getInstance(this).getCooperativeList().enqueue(new Callback<Cooperative.Response>() {
            @Override
            public void onResponse(@NonNull Call<Cooperative.Response> call, @NonNull Response<Cooperative.Response> response) {
                if (response.isSuccessful() && response.body().success) {
                    if (!response.body().data.isEmpty()) {
                        mHtxAdapter = new HTXRegisterAdapter(RegisterActivity.this, 0, response.body().data, RegisterActivity.this, false);
                        mHTXAutoCompleteTextView.setAdapter(mHtxAdapter);
                    }
                }

            }

            @Override
            public void onFailure(@NonNull Call<Cooperative.Response> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * Shipper addresses use the Places adapter in its simple form: no location bias, full
     * addresses and no search history.
     */
    private void initShipperInfo() {
        mAddressAutoEditText.setAdapter(new GooglePlacesAutocompleteAdapter(this, android.R.layout.simple_list_item_1, getResources().getString(R.string.google_api)));
    }

    /**
     * ArrayAdapter whose items come from the Places autocomplete call through its Filter, not from
     * add calls. With a custom item layout it also mixes in matching entries from the
     * places_history store and marks them with a history icon.
     */
    public static class GooglePlacesAutocompleteAdapter extends ArrayAdapter implements Filterable {
        /**
         * Current suggestions, replaced as a whole by publishResults; null until the first filter
         * run.
         */
        private ArrayList resultList;
        private String keyAPI;
        private LatLng location;
        private boolean shortAddress;
        private int layoutResourceId = 0;
        private Context context;
        /**
         * Number of leading rows in resultList that came from history; getView uses it to pick
         * each row's icon.
         */
        private int totalHistory = 0;

        public GooglePlacesAutocompleteAdapter(Context context, int textViewResourceId, String appKey) {
            super(context, textViewResourceId);
            this.shortAddress = false;
            this.keyAPI = appKey;
            this.context = context;

        }

        /**
         * A non-zero layoutResourceId turns on the custom rows and history merging, location
         * biases the search, and shortAddress drops each prediction's last term.
         */
        public GooglePlacesAutocompleteAdapter(Context context, int textViewResourceId, String appKey,
                                               final boolean shortAddress, final LatLng location, int layoutResourceId) {
            super(context, textViewResourceId);
            this.keyAPI = appKey;
            this.location = location;
            this.shortAddress = shortAddress;
            this.context = context;
            this.layoutResourceId = layoutResourceId;

        }

        /**
         * Without a custom layout the default ArrayAdapter row is used, which shows getItem's
         * text. With one, rows below totalHistory get the history icon and the rest get the marker
         * icon. Any exception is printed, and convertView is returned as it stands.
         */
        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            if (layoutResourceId != 0) {
                try {
                    if (convertView == null)
                        convertView = LayoutInflater.from(context).inflate(layoutResourceId, parent, false);

                    TextView textViewItem = convertView.findViewById(R.id.textViewItem);
                    ImageView type_imageView = convertView.findViewById(R.id.type_imageView);
                    textViewItem.setText(getItem(position));
                    if (position < totalHistory)
                        type_imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_history));
                    else
                        type_imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_current_marker));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return convertView;
            }
            return super.getView(position, convertView, parent);
        }

        /**
         * Reports 0 while no results exist, so the list stays empty before the first filter run.
         */
        @Override
        public int getCount() {
            return resultList == null ? 0 : resultList.size();
        }

        @Override
        public String getItem(int index) {
            return resultList.get(index).toString();
        }

        @NonNull
        @Override
        public Filter getFilter() {
            // performFiltering runs on the Filter's worker thread, which lets autocomplete block
            // on HTTP there; publishResults then runs on the UI thread.
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    // For typed text, history entries that start with it are moved to the front,
                    // after the same entry is removed from the API results.
                    if (constraint != null) {
                        totalHistory = 0;
                        // Retrieve the autocomplete results.
                        ArrayList arrayList = autocomplete(constraint.toString(), keyAPI, shortAddress, location);
                        if (layoutResourceId != 0) {
                            try {
                                ArrayList history = NailSpaApplication.getInstance().snappydb.getObject("places_history", ArrayList.class);
                                if (!history.isEmpty()) {
                                    // Walking history from the end and inserting each match at
                                    // index 0 keeps history order. Matches A then B end up as A,
                                    // B, followed by the API results.
                                    for (int i = history.size() - 1; i >= 0; i--)
                                        if (((String) history.get(i)).startsWith(constraint.toString())) {
                                            if (arrayList.contains(history.get(i)))
                                                arrayList.remove(history.get(i));
                                            arrayList.add(0, history.get(i));
                                            totalHistory++;
                                        }
                                }
                            } catch (SnappydbException e) {
                                e.printStackTrace();
                            }
                        }
                        // Assign the data to the FilterResults
                        filterResults.values = arrayList;
                        filterResults.count = arrayList.size();
                    } else if (layoutResourceId != 0) {
                        ArrayList history;
                        try {
                            history = NailSpaApplication.getInstance().snappydb.getObject("places_history", ArrayList.class);

                        } catch (SnappydbException e) {
                            e.printStackTrace();
                            history = new ArrayList();
                        }
                        totalHistory = history.size();
                        filterResults.values = history;
                        filterResults.count = history.size();

                    }
                    return filterResults;
                }

                // With no text and no custom layout, the values are null, so resultList becomes
                // null and getCount returns 0. A zero count invalidates the list.
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    if (results != null) {
                        resultList = (ArrayList) results.values;
                        if (results.count > 0) {
                            notifyDataSetChanged();
                        } else {
                            notifyDataSetInvalidated();
                        }
                    }
                }
            };
        }
    }

    /**
     * Calls the Places Autocomplete web service, limited to country vn and, when location is
     * given, biased around it. Returns null on URL or connection errors; otherwise it returns one
     * joined string per prediction.
     */
    public static ArrayList<String> autocomplete(String input, String apiKey, boolean shortAddress, LatLng location) {
        ArrayList<String> resultList = null;
        String locationIn = "";
        HttpURLConnection conn = null;
        StringBuilder jsonResults = new StringBuilder();
        if (location != null) {
            locationIn = "&location=" + String.format(Locale.US, "%f,%f", location.latitude, location.longitude) + "&radius=20000";// 20km
        }
        try {
            final String country = "country:vn";
            // Only the input is URL-encoded; apiKey is appended as given.
            String url = "https://maps.googleapis.com/maps/api/place/autocomplete/json?key=" + apiKey + "&components=" + country + "&input=" + URLEncoder.encode(input, "utf8") + locationIn;
            URL obj = new URL(url);
            conn = (HttpURLConnection) obj.openConnection();
            InputStreamReader in = new InputStreamReader(conn.getInputStream());

            // Load the results into a StringBuilder
            int read;
            // The body is read in 1024-character chunks until read returns -1; the finally block
            // disconnects on both success and error.
            char[] buff = new char[1024];
            while ((read = in.read(buff)) != -1) {
                jsonResults.append(buff, 0, read);
            }
        } catch (MalformedURLException e) {
            Log.e(TAG, "Error processing Places API URL", e);
            return null;
        } catch (IOException e) {
            Log.e(TAG, "Error connecting to Places API", e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        // Joins each prediction's term values with commas. A term is skipped when its text already
        // occurs anywhere in the joined string, and shortAddress drops the last term. Terms A, B,
        // C give "A, B, C", or "A, B" with shortAddress.
        try {
            PredictionPlace predictionPlace = new Gson().fromJson(jsonResults.toString(), PredictionPlace.class);

            resultList = new ArrayList<>();
            for (PredictionPlace.Predictions predictions : predictionPlace.predictions) {
                String text = "";
                for (int i = 0; shortAddress ? i < predictions.terms.size() - 1 : i < predictions.terms.size();
                     i++) {
                    PredictionPlace.Terms term = predictions.terms.get(i);
                    if (!text.contains(term.value)) {
                        text += term.value + ", ";
                    }
                }
                // Removes the final comma and space; a result of three characters or fewer keeps
                // them.
                if (text.length() > 3)
                    text = text.substring(0, text.length() - 2);
                resultList.add(text);
            }
        } catch (Exception e) {
            // A failure while reading predictions keeps the entries added before it; if Gson
            // itself failed, resultList is still null and null is returned.
            Log.e(TAG, "Cannot process JSON results", e);
        }

        return resultList;
    }

    /**
     * Reads the Facebook profile and posts it to signUpWithFacebook. On success the identity is
     * saved to preferences, the user is marked as a Facebook user and receiveToken completes the
     * flow. Server messages or errors appear in a failure dialog, and any other failure uses the
     * Facebook-specific error dialog.
     */
    private void setLoginSuccess() {
        PictureAttributes pictureAttributes = Attributes.createPictureAttributes();
        pictureAttributes.setHeight(500);
        pictureAttributes.setWidth(500);
        pictureAttributes.setType(PictureAttributes.PictureType.SQUARE);
        // Requests only name, email, id and birthday; missing values become empty strings before
        // sending.
        Profile.Properties properties = new Profile.Properties.Builder().add("first_name").add("last_name").add("email").add("id").add("birthday").build();

        SimpleFacebook.getInstance().getProfile(properties, new OnProfileListener() {

            @Override
            public void onThinking() {

                Log.d(TAG, "onThinking");
            }

            @Override
            public void onException(Throwable throwable) {

                Log.d(TAG, throwable.getMessage());
            }

            @Override
            public void onFail(String reason) {

                Log.d(TAG, reason);
            }

            @Override
            public void onComplete(Profile response) {


                // Progress appears only once the profile has arrived. Each failure branch below
                // dismisses it; the success branch leaves that to the receiveToken chain.
                showProgressDialog();
                String firstName;
                String lastName;
                String email;
                String id;

                firstName = response.getFirstName() == null ? "" : response.getFirstName();
                lastName = response.getLastName() == null ? "" : response.getLastName();
                email = response.getEmail() == null ? "" : response.getEmail();
                id = response.getId() == null ? "" : response.getId();


                MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
                bodyBuilder.setType(MultipartBody.FORM);
                bodyBuilder.addFormDataPart("email", email);
                bodyBuilder.addFormDataPart("id", id);
                bodyBuilder.addFormDataPart("full_name", firstName + " " + lastName);
                bodyBuilder.addFormDataPart("app_id", APIs.getApplicationId(RegisterActivity.this));
                if (mToken != null && !mToken.isEmpty())
                    bodyBuilder.addFormDataPart("token", mToken);
                bodyBuilder.addFormDataPart("platform", "Android");
                // Under profile value 4, a Facebook sign-up is also sent as user_type 1, the same
                // as signUpByFarmer.
                if (NailSpaApplication.getInstance().getCompanyProfile().userRegistrationBy == 4)
                    bodyBuilder.addFormDataPart("user_type", "1");

                // The birthday is parsed as MM/dd/yyyy and sent as yyyy-MM-dd, so 03/05/1990
                // becomes 1990-03-05. If parsing fails, the original text is sent unchanged.
                String birthday = response.getBirthday();
                if (birthday != null && !birthday.isEmpty()) {
                    try {
                        bodyBuilder.addFormDataPart("birthday", Utils.formatDateString(birthday, "MM/dd/yyyy", "yyyy-MM-dd"));
                    } catch (ParseException e) {
                        e.printStackTrace();
                        bodyBuilder.addFormDataPart("birthday", birthday);
                    }
                }
                final String finalEmail = email;
                final String facebookId = response.getId();
                RetrofitAPI.getInstance(RegisterActivity.this).signUpWithFacebook(bodyBuilder.build()).enqueue(new Callback<User.Response>() {
                    @Override
                    public void onResponse(@NonNull Call<User.Response> call, @NonNull Response<User.Response> response) {
                        if (response.isSuccessful()) {
                            if (response.body().success) {
                                final User user = response.body().user;
                                // customer_id must be stored before receiveToken, which reads it
                                // back from preferences.
                                mPreferences.edit().putString("login_email", finalEmail).apply();
                                mPreferences.edit().putString("fb_user_id", facebookId).apply();
                                mPreferences.edit().putInt("lg_user_id", user.getId()).apply();
                                mPreferences.edit().putString("lg_full_name", user.getFullName()).apply();
                                mPreferences.edit().putString("customer_id", user.getCustomerId()).apply();

                                user.setIsFacebook(1);
                                NailSpaApplication.getInstance().setUser(user);
                                receiveToken(user.getId(), finalEmail);
                            } else if (response.body().message != null && !response.body().message.isEmpty()) {

                                dismissProgressDialog();
                                Utils.showDialog(RegisterActivity.this, NailSpaApplication.getInstance()
                                                .getStringTranslated("register_fail"),
                                        response.body().message
                                        , null);
                            } else if (response.body().error != null && !response.body().error.isEmpty()) {
                                dismissProgressDialog();
                                Utils.showDialog(RegisterActivity.this, NailSpaApplication.getInstance()
                                                .getStringTranslated("register_fail"),
                                        response.body().error
                                        , null);
                            } else {
                                dismissProgressDialog();
                                showRegisterFacebookError();
                            }

                        } else {
                            dismissProgressDialog();
                            showRegisterFacebookError();
                        }

                    }

                    @Override
                    public void onFailure(@NonNull Call<User.Response> call, @NonNull Throwable t) {
                        dismissProgressDialog();
                        showRegisterFacebookError();
                    }
                });
            }
        });
    }

    /**
     * Failure dialog for the Facebook path; showRegisterError below serves the form sign-ups.
     */
    private void showRegisterFacebookError() {
        Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("register_fail"),
                NailSpaApplication.getInstance().getStringTranslated("register_fail_facebook_description"),
                null);
    }

    private void showRegisterError() {
        Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("register_fail"),
                NailSpaApplication.getInstance().getStringTranslated("register_fail_description"),
                null);
    }

    /**
     * Shows the Facebook sign-up section only when the profile enables Facebook authentication,
     * then attaches the live-validation watchers to the form fields.
     */
    private void addListenerForWidgets() {
        if (NailSpaApplication.getInstance().getCompanyProfile().isFacebookAuthentication()) {
            mFacebookView.setVisibility(View.VISIBLE);
            final OnLoginListener mOnLoginListener = new OnLoginListener() {
                @Override
                public void onLogin(String userId, List<Permission> acceptedPermissions, List<Permission> declinedPermissions) {

                    setLoginSuccess();

                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onFail(String reason) {

                }

                @Override
                public void onException(Throwable throwable) {
                    showRegisterFacebookError();
                }

            };


            // mSimpleFacebook is assigned in onResume, which runs before any click. An existing
            // Facebook session skips login and reads the profile directly.
            mRegisterFacebookButton.setOnClickListener(v -> {
                if (!mSimpleFacebook.isLogin())
                    mSimpleFacebook.login(mOnLoginListener);
                else
                    setLoginSuccess();

            });
        } else {
            mFacebookView.setVisibility(View.GONE);
        }

        // The name watchers show the name error as soon as either part becomes empty, and hide it
        // only when both parts have text. Because showError also clears isAllValid, this happens
        // outside a submit too, but verifyAndCreateUser resets the flag first.
        mFirstNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    showError(ERROR_NAME, NailSpaApplication.getInstance().getStringTranslated("register_name_fill"));
                } else {
                    if (mLastNameEditText.getText().length() > 0) {
                        mNameInvalidView.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mLastNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    showError(ERROR_NAME, NailSpaApplication.getInstance().getStringTranslated("register_name_fill"));
                } else {
                    if (mFirstNameEditText.getText().length() > 0) {
                        mNameInvalidView.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The email error hides only once the text is a valid email; the password and phone errors
        // below hide on any edit.
        mEmailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mEmailInvalidView.getVisibility() == View.VISIBLE)
                    if (Utils.isValidEmail(s)) {
                        mEmailInvalidView.setVisibility(View.INVISIBLE);
                    }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mPasswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mPasswordInvalidView.getVisibility() == View.VISIBLE) {
                    mPasswordInvalidView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mPhoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mPhoneInvalidView.getVisibility() == View.VISIBLE)
                    mPhoneInvalidView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The button stays disabled until onResume, so a double tap cannot start two scanners; the
     * scan result returns under REQUEST_SCAN_QR_CODE.
     */
    public void scanSponsor(View view) {
        mSponsorScanButton.setEnabled(false);
        final Intent intent = new Intent(this, QRCodeActivity.class);
        intent.putExtra("title", NailSpaApplication.getInstance().getStringTranslated("scan_sponsor_id"));
        intent.putExtra("description", NailSpaApplication.getInstance().
                getStringTranslated("please_fill_sponsor_qr_code"));
        startActivityForResult(intent, REQUEST_SCAN_QR_CODE);
    }

    /**
     * Always clears isAllValid, even when called from a watcher. In the standard layout it shows
     * the field's message panel and tints the field; for names it tints the first name if empty,
     * otherwise the last name. In the agri layout it uses EditText.setError instead. Unknown kinds
     * clear every error.
     */
    private void showError(int errorType, String errorMsg) {
        isAllValid = false;
        switch (errorType) {
            case ERROR_NAME:
                if (this.mNameInvalidView != null) {
                    mNameInvalidView.setVisibility(View.VISIBLE);
                    this.mNameInvalidTextView.setText(errorMsg);
                    if (this.mFirstNameEditText.getText().toString().trim().isEmpty()) {
                        this.mFirstNameEditText.getBackground().setColorFilter(
                                ContextCompat.getColor(this, R.color.colorPrimaryDarkTwo),
                                PorterDuff.Mode.SRC_ATOP);
                    } else {
                        this.mLastNameEditText
                                .getBackground().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimaryDarkTwo),
                                PorterDuff.Mode.SRC_ATOP);
                    }
                } else {
                    mFullNameEditText.setError(errorMsg);
                }
                break;
            case ERROR_EMAIL:
                if (mEmailInvalidView != null) {
                    mEmailInvalidView.setVisibility(View.VISIBLE);
                    this.mEmailInvalidTextView.setText(errorMsg);
                    this.mEmailEditText.getBackground().setColorFilter(
                            ContextCompat.getColor(this, R.color.colorPrimaryDarkTwo),
                            PorterDuff.Mode.SRC_ATOP);
                } else
                    mEmailEditText.setError(errorMsg);
                break;
            case ERROR_PASSWORD:
                if (this.mPasswordInvalidView != null) {
                    this.mPasswordInvalidView.setVisibility(View.VISIBLE);
                    this.mPasswordInvalidTextView.setText(errorMsg);
                    this.mPasswordEditText.getBackground().setColorFilter(
                            ContextCompat.getColor(this, R.color.colorPrimaryDarkTwo),
                            PorterDuff.Mode.SRC_ATOP);
                } else {
                    mPasswordEditText.setError(errorMsg);
                }
                break;
            case ERROR_PHONE:
                if (this.mPhoneInvalidView != null) {
                    this.mPhoneInvalidView.setVisibility(View.VISIBLE);
                    this.mPhoneInvalidTextView.setText(errorMsg);
                    this.mPhoneEditText.getBackground().setColorFilter(
                            ContextCompat.getColor(this, R.color.colorPrimaryDarkTwo),
                            PorterDuff.Mode.SRC_ATOP);
                } else
                    mPhoneEditText.setError(errorMsg);
                break;
            default:
                clearError();
                break;

        }
    }

    /**
     * Does nothing in the agri layout, where the message panels are null; otherwise it hides every
     * panel and resets every field's tint.
     */
    private void clearError() {
        if (this.mNameInvalidView != null) {
            this.mNameInvalidView.setVisibility(View.INVISIBLE);
            this.mEmailInvalidView.setVisibility(View.INVISIBLE);
            this.mPasswordInvalidView.setVisibility(View.INVISIBLE);
            this.mPhoneInvalidView.setVisibility(View.INVISIBLE);
            final int color = ContextCompat.getColor(this, R.color.colorPrimaryDarkTwo);
            this.mFirstNameEditText.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            this.mLastNameEditText.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            this.mEmailEditText.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            this.mPasswordEditText.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            this.mPhoneEditText.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Closes the screen without setting a result, so the caller receives RESULT_CANCELED.
     */
    public void moveToLogin(View view) {
        finish();
    }

    /**
     * Finishing step for accounts that are already active. It needs the application user set by
     * the sign-up or activation reply; without one, the generic error shows. It saves the login
     * email, password, id, name and customer id before calling receiveToken, which reads
     * customer_id back.
     */
    public void doneRegisterUser() {
        final User user = NailSpaApplication.getInstance().getUser_2();
        if (user == null) {
            showRegisterError();
            dismissProgressDialog();
            return;
        }
        final String email = mEmailEditText.getText().toString();
        final String password = mPasswordEditText.getText().toString();
        mPreferences.edit().putString("login_email", email).apply();
        mPreferences.edit().putString("login_password", password).apply();
        mPreferences.edit().putInt("lg_user_id", user.getId()).apply();
        mPreferences.edit().putString("lg_full_name", user.getFullName()).apply();
        mPreferences.edit().putString("customer_id", user.getCustomerId()).apply();

        receiveToken(user.getId(), email);

    }

    /**
     * Turns notifications on (value 1) for the user. The outcome is ignored, and finishRegister
     * follows either way.
     */
    private void toggleNotification(int userId, final String email) {
        final String app_id = APIs.getApplicationId(this);
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        bodyBuilder.setType(MultipartBody.FORM);
        bodyBuilder.addFormDataPart("user_id", String.valueOf(userId));
        bodyBuilder.addFormDataPart("app_id", app_id);
        bodyBuilder.addFormDataPart("value", String.valueOf(1));
        RetrofitAPI.getInstance(this).toggleNotification(bodyBuilder.build()).enqueue(new Callback<RetrofitAPI.Response>() {
            @Override
            public void onResponse(@NonNull Call<RetrofitAPI.Response> call, @NonNull Response<RetrofitAPI.Response> response) {
                dismissProgressDialog();
                finishRegister(email);
            }

            @Override
            public void onFailure(@NonNull Call<RetrofitAPI.Response> call, @NonNull Throwable t) {
                dismissProgressDialog();
                finishRegister(email);

            }
        });

    }

    /**
     * Registers this device's push token for the user with is_login 1; without a token it finishes
     * at once. A failed registration only shows a toast, and either way tryToggleNotification
     * continues the chain.
     */
    private void receiveToken(int userId, String email) {
        if (mToken == null || mToken.isEmpty()) {
            dismissProgressDialog();
            finishRegister(email);
            return;
        }
        final String app_id = APIs.getApplicationId(this);
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        bodyBuilder.setType(MultipartBody.FORM);
        bodyBuilder.addFormDataPart("app_id", app_id);
        bodyBuilder.addFormDataPart("token", mToken);
        // customer_id falls back to an empty string when preferences hold none.
        bodyBuilder.addFormDataPart("customer_id", mPreferences.getString("customer_id", ""));
        bodyBuilder.addFormDataPart("user_id", String.valueOf(userId));
        bodyBuilder.addFormDataPart("platform", "Android");
        bodyBuilder.addFormDataPart("is_login", "1");

        RetrofitAPI.getInstance(this).updateAppRegisToken(bodyBuilder.build()).enqueue(new Callback<RetrofitAPI.Response>() {
            @Override
            public void onResponse(@NonNull Call<RetrofitAPI.Response> call, @NonNull Response<RetrofitAPI.Response> response) {
                // A null body counts as a failure here, the same as an unsuccessful status.
                if (!response.isSuccessful() || response.body() == null || !response.body().success)
                    Toast.makeText(RegisterActivity.this, NailSpaApplication.getInstance().
                            getStringTranslated("error_push_notification"), Toast.LENGTH_SHORT).show();
                tryToggleNotification();
            }

            @Override
            public void onFailure(@NonNull Call<RetrofitAPI.Response> call, @NonNull Throwable t) {
                Toast.makeText(RegisterActivity.this, NailSpaApplication.getInstance().
                        getStringTranslated("error_push_notification"), Toast.LENGTH_SHORT).show();
                tryToggleNotification();
            }
        });
    }

    /**
     * Follows the push_notification preference, which defaults to true: when on,
     * toggleNotification runs; when off, the flow finishes directly. Both branches use the user
     * stored in the application, so one must be set before this runs.
     */
    private void tryToggleNotification() {
        boolean isTurnOn = Utils.getSharedPreferences(RegisterActivity.this).getBoolean("push_notification", true);
        if (isTurnOn) {
            toggleNotification(NailSpaApplication.getInstance().getUser_2().getId(), NailSpaApplication.getInstance().getUser_2().getEmail());
        } else {
            dismissProgressDialog();
            finishRegister(NailSpaApplication.getInstance().getUser_2().getEmail());
        }
    }

    /**
     * Closes with RESULT_CANCELED and the original intent; used when the account still needs email
     * confirmation or activation failed.
     */
    public void closeMe() {
        setResult(RESULT_CANCELED, getIntent());
        finish();
    }

    /**
     * Shows the success dialog. Only after the user acknowledges it does the activity return
     * RESULT_OK with the account (email, or phone for shippers) in the email extra.
     */
    public void finishRegister(String account) {

        Utils.showDialog(RegisterActivity.this, NailSpaApplication.getInstance().
                        getStringTranslated("thank_you"),
                NailSpaApplication.getInstance().
                        getStringTranslated("your_account_has_been_successfully_created"),
                (dialog, which) -> {
                    getIntent().putExtra("email", account);
                    setResult(RESULT_OK, getIntent());
                    finish();
                });
    }

    /**
     * Asks the server to activate mCurrentUserId after Account Kit has confirmed the phone. A
     * success stores the returned user and runs doneRegisterUser; any failure shows a dialog that
     * closes the screen.
     */
    private void activeAccount() {
        showProgressDialog();
        RetrofitAPI.getInstance(this).activeUser(mCurrentUserId).enqueue(new Callback<User.UserActiveResponse>() {
            @Override
            public void onResponse(@NonNull Call<User.UserActiveResponse> call, @NonNull Response<User.UserActiveResponse> response) {
                if (response.isSuccessful() && response.body().success && response.body().user != null) {
                    NailSpaApplication.getInstance().setUser(response.body().user);
                    doneRegisterUser();
                } else {
                    activeAccountFailed();
                }
            }

            @Override
            public void onFailure(@NonNull Call<User.UserActiveResponse> call, @NonNull Throwable t) {
                activeAccountFailed();
            }
        });
    }

    private void activeAccountFailed() {
        dismissProgressDialog();
        Utils.showDialog(RegisterActivity.this,
                NailSpaApplication.getInstance().getStringTranslated("sorry"),
                NailSpaApplication.getInstance().getStringTranslated("active_account_error"),
                (dialog, which) -> closeMe());
    }

    /**
     * Builds the progress dialog once and reuses it. The user cannot cancel it, and calling this
     * while it is showing does nothing.
     */
    private void showProgressDialog() {
        if (this.mACProgressFlower == null) {
            this.mACProgressFlower = new ACProgressFlower.Builder(this)
                    .direction(100)
                    .themeColor(-1)
                    .text(NailSpaApplication.getInstance().getStringTranslated("sign_up"))
                    .textSize((int) this.getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY).build();
            this.mACProgressFlower.setCancelable(false);
        }

        if (!this.mACProgressFlower.isShowing()) {
            this.mACProgressFlower.show();
        }
    }

    /**
     * Dismisses only a dialog that is showing, so the many callers can call it more than once.
     */
    private void dismissProgressDialog() {
        if (this.mACProgressFlower != null && this.mACProgressFlower.isShowing()) {
            this.mACProgressFlower.dismiss();
        }
    }

    /**
     * Dismisses the dialog when the activity pauses, for example while Account Kit or the QR
     * scanner is in front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        dismissProgressDialog();
    }

    /**
     * Checkbox callback from HTXRegisterAdapter. Like the checkbox listener, it clears the
     * selection. When checked, it also installs an empty adapter, pre-fills the facility name with
     * the first and last name, and resets the flag on the fetched adapter. When unchecked, it
     * restores the fetched adapter without opening the dropdown.
     */
    @Override
    public void onCheck(boolean isBothHtx) {
        try {
            if (isBothHtx)
                mHTXAutoCompleteTextView.dismissDropDown();
            else
                mHTXAutoCompleteTextView.setText("");
        } catch (Exception e) {
            Log.e("", e.getLocalizedMessage());
        }
        this.isBothHtx = isBothHtx;
        mHTXAutoCompleteTextView.setText("");
        mSelectedHtx = null;
        if (isBothHtx) {
            mHTXView.setVisibility(View.VISIBLE);
            mHTXlabel.setHint("Tên Cơ sơ chế biến đóng gói (HTX; THT; DN) của bạn");
            mHTXAutoCompleteTextView.setAdapter(new HTXRegisterAdapter(this, 0, new ArrayList<>(), this, true));
            mHTXAutoCompleteTextView.setText(mFirstNameEditText.getText().toString() + " " + mLastNameEditText.getText().toString());
            mHTXAutoCompleteTextView.dismissDropDown();

            mHtxAdapter.isBothHtx = false;


        } else {
            mHTXView.setVisibility(View.GONE);
            mHTXlabel.setHint("Cơ sơ chế biến đóng gói (HTX; THT; DN)");
            mHTXAutoCompleteTextView.setAdapter(mHtxAdapter);
            mHTXAutoCompleteTextView.dismissDropDown();
        }
    }

    /**
     * Reuses the fragment already registered under TAG_CONFIRM_ACCOUNT if there is one; a new one
     * is made non-cancelable. The later flag is applied in both cases before showing.
     */
    private void showConfirmAccountDialog(boolean later) {

        ConfirmAccountFragment confirmAccountFragment = (ConfirmAccountFragment) getFragmentManager().findFragmentByTag(TAG_CONFIRM_ACCOUNT);
        if (confirmAccountFragment == null) {
            confirmAccountFragment = ConfirmAccountFragment.newInstance();
            confirmAccountFragment.setCancelable(false);
        }
        confirmAccountFragment.setLater(later);
        confirmAccountFragment.show(getFragmentManager(), TAG_CONFIRM_ACCOUNT);
    }

    /**
     * Handles only the birthday field: it opens a date picker capped at today and preselected from
     * the stored tag.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.birthday_register_editText:

                DatePickerDialog.OnDateSetListener dateSetListener = (view, year, monthOfYear, dayOfMonth) -> {
                    // The picker's months are 0-based, so one is added before formatting. Picking
                    // 5 March 1990 (month 2) shows 05-03-1990 and stores the tag 1990-03-05.
                    monthOfYear += 1;
                    AppCompatEditText editText = (AppCompatEditText) v;
                    editText.setText(String.format(Locale.getDefault(), "%02d-%02d-%d", dayOfMonth, monthOfYear, year));
                    editText.setTag(String.format(Locale.getDefault(), "%d-%02d-%02d", year, monthOfYear, dayOfMonth));
                };

                AppCompatEditText editText = (AppCompatEditText) v;
                Calendar calendar = Calendar.getInstance();
                if (editText.getTag() != null) {
                    String[] dateString = ((String) editText.getTag()).split("-");
                    // Reopening parses the yyyy-MM-dd tag back, subtracting 1 from the month for
                    // Calendar.
                    calendar.set(Integer.parseInt(dateString[0]), Integer.parseInt(dateString[1]) - 1, Integer.parseInt(dateString[2]));
                }
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.setMaxDate(Calendar.getInstance());
                datePickerDialog.show(getFragmentManager(), null);
                break;
        }
    }

    /**
     * Inflates the menu that holds the confirm-account item handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_register, menu);
        return true;
    }

}
