/*
 * Signs a person in and then runs a fixed chain of server calls before leaving the screen. The
 * e-mail path (signIn) and the Facebook path (signUpFacebook, then setLoginToFacebookSuccess) both
 * end in the same sequence: they store the user in preferences and on the application, call
 * getLanguageByUser, which may load phrases, then receiveToken, tryToggleNotification and
 * finishLogin. The progress dialog shown at the start stays up through the whole chain. It is
 * dismissed only at the last step or on an error branch. Each step continues to the next even when
 * its own request fails, so only the sign-in request itself can stop the login.
 */
package com.welromex.content.ui.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.snappydb.DB;
import com.snappydb.DBFactory;
import com.snappydb.SnappydbException;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnProfileListener;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.GPSTracker;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.CompanyProfile;
import com.welromex.content.object.Language;
import com.welromex.content.object.TranslatedPhrase;
import com.welromex.content.object.TranslatedPhraseResponse;
import com.welromex.content.object.User;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.nailsandspa.BaseActivity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.text.ParseException;
import java.util.List;
import java.util.Locale;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Signs in with e-mail (or phone) and password, or with Facebook, and offers the forgot-password
 * dialog and registration. Started for a result it returns RESULT_OK with the e-mail; otherwise it
 * opens the main screen once signed in.
 */
public class LogInActivity extends BaseActivity {
    /**
     * Key used both for the e-mail returned to a caller in finishLogin and for the e-mail read
     * back from the registration screens in onActivityResult.
     */
    public static final String EXTRA_EMAIL = "email";
    /**
     * Request code for the registration screens; onActivityResult acts on a result only when it
     * carries this code.
     */
    public static final int REQUEST_REGISTER = 100;
    private static final String TAG_FORGET_PASSWORD = "forget_password";

    @BindView(R.id.edit_text_email) AppCompatEditText mEmailEditText;
    @BindView(R.id.edit_text_password) EditText mPasswordEditText;
    @BindView(R.id.sign_in_facebook_view) View mSignInWithFacebook;
    @BindView(R.id.login_register_button) Button mRegisterButton;
    @BindView(R.id.sign_in_button) Button mLoginButton;
    @BindView(R.id.get_password_button) Button mForgetPassButton;

    private SharedPreferences mPreferences;
    private SimpleFacebook mSimpleFacebook;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_in);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            // As the first screen (force_logon) there is nothing to go back to.
            getSupportActionBar().setDisplayHomeAsUpEnabled(!isTaskRoot());
            getSupportActionBar().setTitle(NailSpaApplication.getInstance().getStringTranslated("sign_in"));
        }
        mPreferences = Utils.getSharedPreferences(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mSimpleFacebook = SimpleFacebook.getInstance(this);

        CompanyProfile profile = NailSpaApplication.getInstance().getCompanyProfile();
        // Company profiles with userRegistrationBy 3 or 4 get the "email_or_phone_number" hint;
        // all others get "email". The same field is sent as "email" in both cases.
        mEmailEditText.setHint(NailSpaApplication.getInstance().getStringTranslated(
                profile.userRegistrationBy == 3 || profile.userRegistrationBy == 4 ? "email_or_phone_number" : "email"));
        mPasswordEditText.setHint(NailSpaApplication.getInstance().getStringTranslated("password"));
        mLoginButton.setText(NailSpaApplication.getInstance().getStringTranslated("sign_in"));
        mForgetPassButton.setText(NailSpaApplication.getInstance().getStringTranslated("forget_password"));
        mRegisterButton.setText(NailSpaApplication.getInstance().getStringTranslated("sign_up"));
        // The sign-up and Facebook entries appear only when the company profile enables them, so
        // their handlers are reachable only in that case.
        mRegisterButton.setVisibility(profile.isUserRegistration() ? View.VISIBLE : View.GONE);
        mSignInWithFacebook.setVisibility(profile.isFacebookAuthentication() ? View.VISIBLE : View.GONE);
        mSignInWithFacebook.setOnClickListener(v -> signUpFacebook());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick({R.id.login_register_button, R.id.sign_in_button, R.id.get_password_button})
    public void OnClickButton(View view) {
        switch (view.getId()) {
            case R.id.sign_in_button:
                Utils.hideKeyboard(this);
                // Both values are trimmed, so a password with leading or trailing spaces is sent
                // without them.
                signIn(mEmailEditText.getText().toString().trim(), mPasswordEditText.getText().toString().trim());
                break;
            case R.id.get_password_button:
                ForgetPasswordFragment fragment = ForgetPasswordFragment.newInstance();
                // The forgot-password dialog is pre-filled with whatever is typed; once the reset
                // is done it calls setEmail back on this activity.
                fragment.setEmail(mEmailEditText.getText().toString().trim());
                fragment.show(getFragmentManager(), TAG_FORGET_PASSWORD);
                break;
            case R.id.login_register_button:
                // Farmer + shipper apps (5) first ask which kind of account to create; group apps (2) fill the server's form.
                int registrationBy = NailSpaApplication.getInstance().getCompanyProfile().userRegistrationBy;
                Intent intent = new Intent(this, registrationBy == 5 ? RegisterTypeSelectActivity.class
                        : registrationBy == 2 ? RegisterFormActivity.class : RegisterActivity.class);
                // The result comes back in onActivityResult under REQUEST_REGISTER.
                startActivityForResult(intent, REQUEST_REGISTER);
                break;
        }
    }

    /**
     * Called by ForgetPasswordFragment once the password was reset.
     */
    public void setEmail(String email) {
        // The password is cleared and given focus so the person only has to type the new password.
        mEmailEditText.setText(email);
        mPasswordEditText.setText("");
        mPasswordEditText.requestFocus();
    }

    private void signIn(final String email, final String password) {
        // Empty fields stop here with an inline error; no request is made and no progress dialog
        // is shown.
        if (email.isEmpty()) {
            mEmailEditText.setError(NailSpaApplication.getInstance().getStringTranslated("register_email_fill"));
            return;
        }
        if (password.isEmpty()) {
            mPasswordEditText.setError(NailSpaApplication.getInstance().getStringTranslated("register_password_fill"));
            return;
        }
        FirebaseMessaging.getInstance().subscribeToTopic("news");
        // A missing push token is sent as an empty string, so the form part always has a value.
        String token = FirebaseInstanceId.getInstance().getToken();
        if (token == null) {
            token = "";
        }
        // From here on, every branch must dismiss this dialog: either an error branch below or the
        // end of the chain in tryToggleNotification or toggleNotification.
        showProgressDialog();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("email", email);
        builder.addFormDataPart("password", password);
        builder.addFormDataPart("app_id", APIs.getApplicationId(this));
        builder.addFormDataPart("forced", "1");
        builder.addFormDataPart("regis_token_id", token);
        // The location is optional. For a position of 10.7769, 106.7009, the format produces
        // "10.776900,106.700900". Locale.US keeps a dot as the decimal mark whatever the device
        // language is.
        LatLng position = new GPSTracker(this).getPosition();
        if (position != null) {
            builder.addFormDataPart("lat_lng", String.format(Locale.US, "%f,%f", position.latitude, position.longitude));
        }
        RetrofitAPI.getInstance(this).signIn(builder.build()).enqueue(new Callback<User.Response>() {
            @Override
            public void onResponse(@NonNull Call<User.Response> call, @NonNull Response<User.Response> response) {
                // The branches are checked in order: a signed-in user, then a server message, then
                // a server error text, then a generic failure dialog.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().success && response.body().user != null) {
                        User user = response.body().user;
                        // These preference keys are read elsewhere as the stored login. The
                        // server's customer id stored here is also read back by receiveToken.
                        mPreferences.edit().putString("login_email", email).apply();
                        mPreferences.edit().putString("login_password", password).apply();
                        mPreferences.edit().putInt("lg_user_id", user.getId()).apply();
                        mPreferences.edit().putString("lg_full_name", user.getFullName()).apply();
                        mPreferences.edit().putString("customer_id", user.getCustomerId()).apply();
                        user.setIsFacebook(0);
                        NailSpaApplication.getInstance().setUser(user);
                        // The dialog stays showing; the language, token and notification steps
                        // that follow end by dismissing it.
                        getLanguageByUser(user);
                        Bundle params = new Bundle();
                        params.putString(FirebaseAnalytics.Param.SIGN_UP_METHOD, "Normal");
                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, params);
                    } else if (response.body().message != null && !response.body().message.isEmpty()) {
                        dismissProgressDialog();
                        Utils.showDialog(LogInActivity.this, NailSpaApplication.getInstance().getStringTranslated("login_fail"),
                                NailSpaApplication.getInstance().getStringTranslatedParse(response.body().message), null);
                    } else if (response.body().error != null && !response.body().error.isEmpty()) {
                        dismissProgressDialog();
                        Utils.showDialog(LogInActivity.this, NailSpaApplication.getInstance().getStringTranslated("login_fail"),
                                NailSpaApplication.getInstance().getStringTranslatedParse(response.body().error), null);
                    } else {
                        dismissProgressDialog();
                        loginError();
                    }
                } else {
                    // An HTTP error or an empty body gets the same generic dialog as a response
                    // with neither message nor error.
                    dismissProgressDialog();
                    loginError();
                }
            }

            @Override
            public void onFailure(@NonNull Call<User.Response> call, @NonNull Throwable t) {
                // A network or parsing failure is shown as the generic invalid-credentials dialog
                // as well.
                t.printStackTrace();
                dismissProgressDialog();
                loginError();
            }
        });
    }

    private void loginError() {
        Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("login_fail"),
                NailSpaApplication.getInstance().getStringTranslated("login_invaild_email_of_password"), null);
    }

    private void signUpFacebook() {
        // An existing Facebook session skips the login dialog and goes straight to reading the
        // profile.
        if (mSimpleFacebook.isLogin()) {
            setLoginToFacebookSuccess();
            return;
        }
        mSimpleFacebook.login(new OnLoginListener() {
            @Override
            public void onLogin(String accessToken, List<Permission> acceptedPermissions, List<Permission> declinedPermissions) {
                setLoginToFacebookSuccess();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFail(String reason) {

            }

            @Override
            public void onException(Throwable throwable) {
                // No progress dialog has been shown yet on this path, so dismissing here only
                // matters if one is already up.
                throwable.printStackTrace();
                dismissProgressDialog();
                showLoginFacebookError();
            }
        });
    }

    private void setLoginToFacebookSuccess() {
        // The dialog is shown before the profile request and stays up through the Facebook sign-up
        // and the rest of the login chain.
        showProgressDialog();
        Profile.Properties properties = new Profile.Properties.Builder()
                .add(Profile.Properties.FIRST_NAME)
                .add(Profile.Properties.LAST_NAME)
                .add(Profile.Properties.EMAIL)
                .add(Profile.Properties.ID)
                .add(Profile.Properties.BIRTHDAY)
                .build();
        mSimpleFacebook.getProfile(properties, new OnProfileListener() {
            @Override
            public void onException(Throwable throwable) {
                throwable.printStackTrace();
                dismissProgressDialog();
                showLoginFacebookError();
            }

            @Override
            public void onFail(String reason) {
                dismissProgressDialog();
                showLoginFacebookError();
            }

            @Override
            public void onComplete(Profile response) {
                // A Facebook account without an e-mail is sent with an empty "email" part rather
                // than none.
                final String email = response.getEmail() == null ? "" : response.getEmail();
                MultipartBody.Builder builder = new MultipartBody.Builder();
                builder.setType(MultipartBody.FORM);
                builder.addFormDataPart("email", email);
                builder.addFormDataPart("id", response.getId());
                builder.addFormDataPart("full_name", response.getFirstName() + " " + response.getLastName());
                builder.addFormDataPart("app_id", APIs.getApplicationId(LogInActivity.this));
                // Only companies whose userRegistrationBy is 4 send user_type "1".
                if (NailSpaApplication.getInstance().getCompanyProfile().userRegistrationBy == 4) {
                    builder.addFormDataPart("user_type", "1");
                }
                String birthday = response.getBirthday();
                if (birthday != null && !birthday.isEmpty()) {
                    try {
                        // Facebook's date is rewritten for the server, for example "07/15/1990"
                        // becomes "1990-07-15". If parsing fails, the original text is sent
                        // unchanged.
                        birthday = Utils.formatDateString(birthday, "MM/dd/yyyy", "yyyy-MM-dd");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    builder.addFormDataPart("birthday", birthday);
                }
                // Captured here because the callback's parameter below is also named response and
                // hides the Profile inside it.
                final String facebookId = response.getId();
                RetrofitAPI.getInstance(LogInActivity.this).signUpWithFacebook(builder.build()).enqueue(new Callback<User.Response>() {
                    @Override
                    public void onResponse(@NonNull Call<User.Response> call, @NonNull Response<User.Response> response) {
                        // Unlike signIn, success here does not also check that user is present.
                        if (response.isSuccessful() && response.body() != null && response.body().success) {
                            User u = response.body().user;
                            // The stored e-mail is the one the server returns, not the Facebook
                            // one. The Facebook id is stored in place of a password.
                            mPreferences.edit().putString("login_email", u.getEmail()).apply();
                            mPreferences.edit().putString("fb_user_id", facebookId).apply();
                            mPreferences.edit().putInt("lg_user_id", u.getId()).apply();
                            mPreferences.edit().putString("lg_full_name", u.getFullName()).apply();
                            mPreferences.edit().putString("customer_id", u.getCustomerId()).apply();
                            // Marks the user as a Facebook login; signIn sets 0 for the same flag.
                            u.setIsFacebook(1);
                            NailSpaApplication.getInstance().setUser(u);
                            getLanguageByUser(u);
                            Bundle params = new Bundle();
                            params.putString(FirebaseAnalytics.Param.SIGN_UP_METHOD, "Sign in with Facebook");
                            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, params);
                        } else {
                            dismissProgressDialog();
                            // Here the server's message and error are shown as they are, without
                            // getStringTranslatedParse.
                            if (response.body() != null && response.body().message != null && !response.body().message.isEmpty()) {
                                Utils.showDialog(LogInActivity.this, NailSpaApplication.getInstance().getStringTranslated("login_fail"), response.body().message, null);
                            } else if (response.body() != null && response.body().error != null && !response.body().error.isEmpty()) {
                                Utils.showDialog(LogInActivity.this, NailSpaApplication.getInstance().getStringTranslated("login_fail"), response.body().error, null);
                            } else {
                                showLoginFacebookError();
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<User.Response> call, @NonNull Throwable t) {
                        t.printStackTrace();
                        dismissProgressDialog();
                        showLoginFacebookError();
                    }
                });
            }
        });
    }

    private void showLoginFacebookError() {
        Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("login_fail"),
                NailSpaApplication.getInstance().getStringTranslated("login_fail_facebook_description"), null);
    }

    /**
     * Loads the language the server has saved for this user. New phrases are fetched only when
     * that language differs from the stored one. Every outcome ends in receiveToken.
     */
    private void getLanguageByUser(final User user) {
        RetrofitAPI.getInstance(this).getLanguageIdByUserApp(APIs.getApplicationId(this), user.getId())
                .enqueue(new Callback<Language.ResponseSingle>() {
                    @Override
                    public void onResponse(@NonNull Call<Language.ResponseSingle> call, @NonNull Response<Language.ResponseSingle> response) {
                        // With nothing stored, the current language counts as id 1. For example, a
                        // stored 1 and a server id of 3 lead to a phrase download for language 3.
                        int currentLanguageId = mPreferences.getInt("current_language_id", 1);
                        if (response.isSuccessful() && response.body() != null && response.body().success
                                && currentLanguageId != response.body().data.id) {
                            getListTranslatedPhrase(response.body().data.id, response.body().data.link_flag, user);
                        } else {
                            receiveToken(user);
                        }
                    }

                    // A failed lookup keeps the current language and goes on with the login.
                    @Override
                    public void onFailure(@NonNull Call<Language.ResponseSingle> call, @NonNull Throwable t) {
                        t.printStackTrace();
                        receiveToken(user);
                    }
                });
    }

    private void getListTranslatedPhrase(final int languageId, final String linkFlag, final User user) {
        // The new language id and flag are saved before the request, so they stay saved even if
        // the phrase download then fails.
        mPreferences.edit().putInt("current_language_id", languageId).putString("current_language_icon", linkFlag).apply();
        RetrofitAPI.getInstance(this).getListTranslatedPhrase(APIs.getApplicationId(this), languageId)
                .enqueue(new Callback<TranslatedPhraseResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<TranslatedPhraseResponse> call, @NonNull Response<TranslatedPhraseResponse> response) {
                        if (response.isSuccessful() && response.body() != null && response.body().success) {
                            NailSpaApplication.getInstance().setTranslatedPhrases(response.body().data);
                            try {
                                // The database is opened once and kept on the application, so
                                // later calls reuse the same handle.
                                DB snappy = NailSpaApplication.getInstance().snappydb;
                                if (snappy == null) {
                                    snappy = DBFactory.open(LogInActivity.this);
                                    NailSpaApplication.getInstance().snappydb = snappy;
                                }
                                // Each phrase is stored under its nameSpace key; a key that
                                // already exists is overwritten with the new text.
                                for (TranslatedPhrase t : response.body().data) {
                                    snappy.put(t.nameSpace, t.getTranslatedPhrase());
                                }
                            } catch (SnappydbException e) {
                                e.printStackTrace();
                            }
                        }
                        // Reached after success or a failed body alike, so the login always moves
                        // on to the token step.
                        receiveToken(user);
                    }

                    @Override
                    public void onFailure(@NonNull Call<TranslatedPhraseResponse> call, @NonNull Throwable t) {
                        t.printStackTrace();
                        receiveToken(user);
                    }
                });
    }

    /**
     * Registers this device's push token with the server for the signed-in user. A failure only
     * shows a toast, and tryToggleNotification runs in every case.
     */
    private void receiveToken(final User user) {
        FirebaseMessaging.getInstance().subscribeToTopic("news");
        String token = FirebaseInstanceId.getInstance().getToken();
        if (token == null) {
            token = "";
        }
        MultipartBody.Builder body = new MultipartBody.Builder();
        body.setType(MultipartBody.FORM);
        body.addFormDataPart("app_id", APIs.getApplicationId(this));
        body.addFormDataPart("token", token);
        // Reads the customer id saved by the sign-in step just before, so that step must have run
        // first.
        body.addFormDataPart("customer_id", mPreferences.getString("customer_id", ""));
        body.addFormDataPart("user_id", String.valueOf(user.getId()));
        body.addFormDataPart("platform", "Android");
        body.addFormDataPart("is_login", "1");
        RetrofitAPI.getInstance(this).updateAppRegisToken(body.build()).enqueue(new Callback<RetrofitAPI.Response>() {
            @Override
            public void onResponse(@NonNull Call<RetrofitAPI.Response> call, @NonNull Response<RetrofitAPI.Response> response) {
                if (!response.isSuccessful() || response.body() == null || !response.body().success) {
                    Toast.makeText(LogInActivity.this, NailSpaApplication.getInstance().getStringTranslated("error_push_notification"), Toast.LENGTH_SHORT).show();
                }
                // Called on both success and failure, so push-registration problems never block
                // the login.
                tryToggleNotification(user);
            }

            @Override
            public void onFailure(@NonNull Call<RetrofitAPI.Response> call, @NonNull Throwable t) {
                t.printStackTrace();
                Toast.makeText(LogInActivity.this, NailSpaApplication.getInstance().getStringTranslated("error_push_notification"), Toast.LENGTH_SHORT).show();
                tryToggleNotification(user);
            }
        });
    }

    private void tryToggleNotification(User user) {
        // With no saved choice, notifications count as on. When they are off, the login ends here
        // without a server call.
        if (mPreferences.getBoolean("push_notification", true)) {
            toggleNotification(user.getId(), user.getEmail());
        } else {
            dismissProgressDialog();
            finishLogin(user.getEmail());
        }
    }

    private void toggleNotification(int userId, final String email) {
        MultipartBody.Builder body = new MultipartBody.Builder();
        body.setType(MultipartBody.FORM);
        body.addFormDataPart("user_id", String.valueOf(userId));
        body.addFormDataPart("app_id", APIs.getApplicationId(this));
        // Turns notifications on for the user on the server, matching the local setting that was
        // checked in tryToggleNotification.
        body.addFormDataPart("value", "1");
        RetrofitAPI.getInstance(this).toggleNotification(body.build()).enqueue(new Callback<RetrofitAPI.Response>() {
            @Override
            public void onResponse(@NonNull Call<RetrofitAPI.Response> call, @NonNull Response<RetrofitAPI.Response> response) {
                // The server's answer is not checked; success and failure both finish the login.
                dismissProgressDialog();
                finishLogin(email);
            }

            @Override
            public void onFailure(@NonNull Call<RetrofitAPI.Response> call, @NonNull Throwable t) {
                t.printStackTrace();
                dismissProgressDialog();
                finishLogin(email);
            }
        });
    }

    /**
     * Started for a result (request code 111 from the Saigon Taste screens) the e-mail goes back to
     * the caller; otherwise the main screen is opened as the only screen of the task.
     */
    private void finishLogin(String email) {
        // getCallingActivity is non-null only when this screen was started for a result, which is
        // how the two endings are told apart.
        if (getCallingActivity() != null) {
            getIntent().putExtra(EXTRA_EMAIL, email);
            setResult(RESULT_OK, getIntent());
            finish();
        } else {
            Utils.moveToMainActivity(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the Facebook SDK can finish a login that returned through an activity
        // result.
        mSimpleFacebook.onActivityResult(requestCode, resultCode, data);
        // RegisterActivity has already saved the new account and signed it in; after the form
        // (RegisterFormActivity) the person signs in with the e-mail it returns.
        if (requestCode == REQUEST_REGISTER && resultCode == RESULT_OK && data != null) {
            // With no user on the application, the person still has to sign in and only the e-mail
            // is filled in. With a user, registration already signed them in, so the login ends at
            // once.
            if (NailSpaApplication.getInstance().getUser_2() == null)
                setEmail(data.getStringExtra(EXTRA_EMAIL));
            else
                finishLogin(data.getStringExtra(EXTRA_EMAIL));
        }
    }
}
