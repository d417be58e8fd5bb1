/*
 * Runs the launch screen. It asks for location, camera and storage permissions, then chains
 * network calls for translations, company profile, introductions, skin, brands, promotions and
 * application data, each started from the previous step's Retrofit callback. It ends by opening
 * the introduction, login or main screen. A remote introduction video may play alongside this
 * chain, and the flags mDataLoaded, isSkipped, canSkip and mIntroType let the loader's end and the
 * video's end or skip decide which of them navigates. For three built-in application ids the
 * screen shows Facebook, Account Kit phone and email login instead, and a successful login passes
 * through language, push-token and notification updates before finishLogin. Settings and cached
 * server responses live in mPreferences, which only loadPreferences assigns, so code that reads it
 * must run after that call.
 */
package com.welromex.nailsandspa;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.facebook.accountkit.ui.SkinManager;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.snappydb.DB;
import com.snappydb.DBFactory;
import com.snappydb.SnappydbException;
import com.squareup.picasso.Picasso;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnProfileListener;
import com.sromku.simple.fb.utils.Attributes;
import com.sromku.simple.fb.utils.PictureAttributes;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.ConnectUtils;
import com.welromex.content.Utilities.DeviceUtil;
import com.welromex.content.Utilities.GPSTracker;
import com.welromex.content.Utilities.NavigationUtils;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.db.DBHelper;
import com.welromex.content.object.CompanyProfile;
import com.welromex.content.object.GraphicalStuff;
import com.welromex.content.object.Introduction;
import com.welromex.content.object.IntroductionResponse;
import com.welromex.content.object.Language;
import com.welromex.content.object.PromotionResponse;
import com.welromex.content.object.Service;
import com.welromex.content.object.ServicesResponse;
import com.welromex.content.object.ShopResponse;
import com.welromex.content.object.Skin;
import com.welromex.content.object.TranslatedPhrase;
import com.welromex.content.object.TranslatedPhraseResponse;
import com.welromex.content.object.User;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.shared.ScaleVideoView;
import com.welromex.content.ui.IntroductionActivity;
import com.welromex.content.ui.bigdatatrace.object.CategoryProduct;
import com.welromex.content.ui.login.CheckEmailExistActivity;
import com.welromex.content.ui.popup.ChooseApplicationIDFragment;
import com.welromex.content.ui.popup.InputApplicationIDFragment;
import com.welromex.content.ui.saigontaste.Brand;
import com.welromex.content.ui.saigontaste.login.RegisterByPhoneActivity;
import com.welromex.content.ui.saigontaste.newui.common.dataremote.SaigonTasteBaseData;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PendingActivity extends Activity implements View.OnClickListener {

    private View mContentView;
    private View mSkipView;
    private ImageView mLogoImageView;
    private TextView mFirstTimeTextView;
    private TextView mSkipTextView;
    private TextView mCountDownTextView;
    private VideoView mIntroVideoView;
    private CountDownTimer mCountDownTimer;
    private SharedPreferences mPreferences;
    /**
     * True on a fresh install, after an app version upgrade, or when the company profile's
     * modified stamp changes. It forces fresh downloads of translations, introductions, skin,
     * startup screens and graphical stuff in place of the cached copies.
     */
    private boolean isFirstRun = false;
    /**
     * Intro kind, read from preferences or from the introduction response. The loader treats 0
     * like the picture type, and only the video type can hold back navigation while the video is
     * skippable.
     */
    private int mIntroType = Introduction.INTRO_PICTURE_TYPE;
    private String mIntroVideoUrl = "";
    /**
     * Set by LoaderAsyncTask when loading ends. The video's completion and skip handlers check it
     * to decide whether to navigate now or leave it to the loader.
     */
    private boolean mDataLoaded = false;
    /**
     * Set when the user taps skip or the video reports an error. The loader then goes straight to
     * donePending without the introduction screens.
     */
    private boolean isSkipped = false;
    /**
     * Set for group-type profiles. The video's completion handler does not navigate for these.
     */
    private boolean isGroupApp = false;
    /**
     * Becomes true once the video has been wired and started. showTimeCountDown sets it back to
     * false when the video length can't be read, so the loader stops waiting for the video.
     */
    private boolean canSkip = false;
    private boolean isRequestLogon = false;
    /**
     * Static, starts true, and is toggled by onStart and onStop. Dialogs here are only raised
     * while it is true, so none is shown once this screen is no longer visible.
     */
    static boolean mActive = true;
    /**
     * Set when a downloaded introduction is a startup one, or, when nothing was downloaded, when
     * any introduction is stored locally. Together with isFirstRun it sends the loader to the
     * introduction screen.
     */
    private boolean isShowIntroductions;

    /**
     * Created lazily by showProgressDialog and reused for every login request.
     */
    private ACProgressFlower mACProgressFlower;

    /**
     * Block of login buttons that donePending reveals for the built-in ids when no saved login or
     * user exists.
     */
    private LinearLayout layoutLogin;

    //facebook
    private SimpleFacebook mSimpleFacebook;
    /**
     * Key under which a REQUEST_REGISTER result carries the email that is passed to finishLogin.
     */
    public static final String EXTRA_EMAIL = "email";
    /**
     * Request code matched in onActivityResult to finish a login after registration.
     */
    public static final int REQUEST_REGISTER = 100;
    private Button btnSignInWithEmailNumber;

    //firebase
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Branded layout with logo, video and skip view, used for every id outside the built-in three.
     */
    private RelativeLayout peddingOtherApp;
    /**
     * Login layout used for the three built-in ids.
     */
    private LinearLayout peddingSaigonTasteApp;
    /*
     * Application
     * 1. Saigontaste
     * 2. 123pickup
     * 3. 123pickup2
     *
     * Other app
     * */

    private TextView mAppNameTextView;

    private TextView tvSignInWithEmailNumber;
    private TextView tvSignInWithPhoneNumber;

    private Button btnSignInWithPhoneNumber;
    private RelativeLayout btnLoginWithFB;

    public static final String TAG_START_CLASS = "start_class";

    /**
     * Request code for the Account Kit phone screen. onActivityResult matches it to fetch the
     * verified account.
     */
    private static final int APP_REQUEST_CODE = 99;

    private static final String TAG = "PendingActivity";
    /**
     * Copied from the company profile at Facebook sign-up, with 1 as the fallback. Only the value
     * 4 adds user_type 1 to the request.
     */
    private int userRegistrationBy;

    /**
     * Binds the views, wires the three login buttons and picks which of the two layouts is visible
     * from the application id. It then starts the whole load through requestLocationPermission.
     * Preferences are not loaded here; loadPreferences loads them later in the chain.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Nammu.init(this);

        mIntroVideoView = (ScaleVideoView) findViewById(R.id.intro_videoView);
        mSkipView = findViewById(R.id.skip_view);
        mSkipTextView = (TextView) findViewById(R.id.skip_textView);
        mCountDownTextView = (TextView) findViewById(R.id.count_down_textView);

        mSimpleFacebook = SimpleFacebook.getInstance(this);

        peddingOtherApp = (RelativeLayout) findViewById(R.id.pedding_view_other_app_id);
        peddingSaigonTasteApp = (LinearLayout) findViewById(R.id.pendding_view_saigontaste_app_id);

        btnLoginWithFB = (RelativeLayout) findViewById(R.id.btn_login_facebook_id);
        tvSignInWithPhoneNumber = (TextView) findViewById(R.id.tv_signin_with_phone_id);
        btnSignInWithPhoneNumber = (Button) findViewById(R.id.btn_signin_with_phone_id);

        layoutLogin = (LinearLayout) findViewById(R.id.id_layout_login);

        btnLoginWithFB.setOnClickListener(this);

        mAppNameTextView = (TextView) findViewById(R.id.app_name_textView);

        btnSignInWithPhoneNumber.setOnClickListener(this);
        String text = getString(R.string.login_with_phone_number);
        SpannableString content = new SpannableString(text);
        // Underlines the whole label, with the span running from index 0 to the text's length.
        content.setSpan(new UnderlineSpan(), 0, text.length(), 0);
        tvSignInWithPhoneNumber.setText(content);


        //email

        tvSignInWithEmailNumber = (TextView) findViewById(R.id.by_email_textView);
        btnSignInWithEmailNumber = (Button) findViewById(R.id.by_email_button);
        btnSignInWithEmailNumber.setOnClickListener(this);
        // Default label for the email link. The first built-in id replaces it below with a
        // translated phrase.
        String otherLogin = getString(R.string.or_email);

        // The id is lower-cased so that any casing matches. The three built-in ids show the login
        // layout, and every other id shows the branded layout.
        switch (APIs.getApplicationId(this).toLowerCase()) {
            case "saigontaste":
                peddingOtherApp.setVisibility(View.GONE);
                peddingSaigonTasteApp.setVisibility(View.VISIBLE);

                otherLogin = NailSpaApplication.getInstance().getStringTranslatedParse("Or User");
                break;

            case "123pickup":
                peddingOtherApp.setVisibility(View.GONE);
                peddingSaigonTasteApp.setVisibility(View.VISIBLE);
                // The pickup ids start with no app name. parseCompanyProfile later writes the
                // company name here when a profile loads.
                mAppNameTextView.setText("");
                break;

            case "123pickup2":
                peddingOtherApp.setVisibility(View.GONE);
                peddingSaigonTasteApp.setVisibility(View.VISIBLE);
                mAppNameTextView.setText("");
                break;

            default:
                peddingOtherApp.setVisibility(View.VISIBLE);
                peddingSaigonTasteApp.setVisibility(View.GONE);
                break;

        }

        SpannableString contentEmail = new SpannableString(otherLogin);
        contentEmail.setSpan(new UnderlineSpan(), 0, otherLogin.length(), 0);
        tvSignInWithEmailNumber.setText(contentEmail);


        // The outcome of the permission request does not matter: granting and refusing both
        // continue to voidCheckUpdate.
        requestLocationPermission();

    }

    /**
     * Dispatches by view id. Only the three login buttons register this listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login_facebook_id:
                signUpFacebook();
                break;
            case R.id.btn_signin_with_phone_id:
                confirmPhoneWithFacebookAccountKit();
                break;
            case R.id.by_email_button:
                // Email login runs in its own activity, and this screen stays underneath it.
                startActivity(new Intent(PendingActivity.this, CheckEmailExistActivity.class));
                break;
        }
    }

    /**
     * Starts the Facebook path. With an existing SimpleFacebook session it goes straight to
     * fetching the profile; otherwise it logs in first and continues from onLogin. Cancel and fail
     * are ignored, so the user simply stays on this screen. Only an exception closes the dialog
     * and shows the error.
     */
    private void signUpFacebook() {
        OnLoginListener onLoginListener = new OnLoginListener() {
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
                throwable.printStackTrace();
                dismissProgressDialog();
                showLoginFacebookError();
            }
        };
        if (mSimpleFacebook.isLogin()) {
            setLoginToFacebookSuccess();
        } else {
            mSimpleFacebook.login(onLoginListener);
        }
    }

    /**
     * Fetches the Facebook profile and posts it as a multipart form to the sign-up endpoint. On
     * success it saves the user's identity to preferences and continues with getLanguageByUser.
     * Every failure closes the progress dialog and shows a dialog, taking the server's message
     * first, then its error, then the generic Facebook text.
     */
    private void setLoginToFacebookSuccess() {
        showProgressDialog();
        PictureAttributes pictureAttributes = Attributes.createPictureAttributes();
        pictureAttributes.setHeight(500);
        pictureAttributes.setWidth(500);
        pictureAttributes.setType(PictureAttributes.PictureType.SQUARE);

        // Only these five fields are requested. Email and birthday may be absent, and both cases
        // are handled below.
        Profile.Properties properties = new Profile.Properties.Builder()
                .add(Profile.Properties.FIRST_NAME)
                .add(Profile.Properties.LAST_NAME)
                .add(Profile.Properties.EMAIL)
                .add(Profile.Properties.ID)
                .add(Profile.Properties.BIRTHDAY)
                .build();
        SimpleFacebook.getInstance().getProfile(properties, new OnProfileListener() {
            @Override
            public void onThinking() {
                Log.d(TAG, "onThinking");
            }

            @Override
            public void onException(Throwable throwable) {
                throwable.printStackTrace();
                dismissProgressDialog();
                showLoginFacebookError();
            }

            @Override
            public void onFail(String reason) {
                Log.d(TAG, reason);
                dismissProgressDialog();
                showLoginFacebookError();
            }

            @Override
            public void onComplete(Profile response) {
                String email;
                // A missing email is sent as an empty field rather than left out of the form.
                if (response.getEmail() == null) {
                    email = "";
                } else {
                    email = response.getEmail();
                }

                MultipartBody.Builder builder = new MultipartBody.Builder();
                builder.setType(MultipartBody.FORM);
                builder.addFormDataPart("email", email);
                builder.addFormDataPart("id", response.getId());
                builder.addFormDataPart("full_name", response.getFirstName() + " " + response.getLastName());
                builder.addFormDataPart("app_id", APIs.getApplicationId(PendingActivity.this));

                // An exception while reading the profile field and a missing profile both fall
                // back to 1.
                if (NailSpaApplication.getInstance().getCompanyProfile() != null) {
                    try {
                        userRegistrationBy = NailSpaApplication.getInstance().getCompanyProfile().userRegistrationBy;
                    } catch (Exception e) {
                        userRegistrationBy = 1;
                    }
                } else {
                    userRegistrationBy = 1;
                }
                // The value 4 marks this sign-up with user_type 1. tryLogin does the same when
                // re-registering a saved Facebook user.
                if (userRegistrationBy == 4) {
                    builder.addFormDataPart("user_type", "1");
                }
                String birthday = response.getBirthday();
                // Facebook birthdays in MM/dd/yyyy are reformatted to yyyy-MM-dd. If parsing
                // fails, the raw string is sent unchanged, and an empty or missing birthday is
                // left out.
                if (birthday != null && !birthday.isEmpty()) {
                    try {
                        birthday = Utils.formatDateString(birthday, "MM/dd/yyyy", "yyyy-MM-dd");
                        builder.addFormDataPart("birthday", birthday);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        builder.addFormDataPart("birthday", birthday);
                    }
                }

                // Kept here because the inner callback's parameter reuses the name response.
                final String facebookId = response.getId();
                RetrofitAPI.getInstance(PendingActivity.this).signUpWithFacebook(builder.build()).enqueue(new Callback<User.Response>() {
                    @Override
                    public void onResponse(@NonNull Call<User.Response> call, @NonNull Response<User.Response> response) {
                        if (response.isSuccessful()) {
                            if (response.body().success) {
                                User u = response.body().user;

                                // save data to config file
                                mPreferences.edit().putString("login_email", u.getEmail()).apply();
                                // Saving fb_user_id and login_email together lets tryLogin
                                // re-register through Facebook on the next launch. It also lets
                                // finishLogin and donePending treat the user as logged in.
                                mPreferences.edit().putString("fb_user_id", facebookId).apply();
                                mPreferences.edit().putInt("lg_user_id", u.getId()).apply();
                                mPreferences.edit().putString("lg_full_name", u.getFullName()).apply();
                                mPreferences.edit().putString("customer_id", u.getCustomerId()).apply();
                                // Marks the user as a Facebook account before the application
                                // keeps it.
                                u.setIsFacebook(1);
                                NailSpaApplication.getInstance().setUser(u);

                                // Continues the login chain while the progress dialog stays up.
                                // toggleNotification or tryToggleNotification closes it at the
                                // end.
                                getLanguageByUser(u);

                                Bundle params = new Bundle();
                                params.putString(FirebaseAnalytics.Param.SIGN_UP_METHOD, "Sign in with Facebook");

                                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, params);
                            } else {
                                // The failure text is taken from message first, then error. Only
                                // when both are empty does the generic Facebook error show.
                                if (response.body().message != null && !response.body().message.isEmpty()) {
                                    dismissProgressDialog();
                                    Utils.showDialog(PendingActivity.this, NailSpaApplication.getInstance().getStringTranslated("login_fail"), response.body().message, null);
                                } else if (response.body().error != null && !response.body().error.isEmpty()) {
                                    dismissProgressDialog();
                                    Utils.showDialog(PendingActivity.this, NailSpaApplication.getInstance().getStringTranslated("login_fail"), response.body().error, null);
                                } else {
                                    dismissProgressDialog();
                                    showLoginFacebookError();
                                }
                            }
                        } else {
                            dismissProgressDialog();
                            showLoginFacebookError();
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

    /**
     * Asks the server which language this user chose. If it differs from current_language_id
     * (default 1), that language's phrases are downloaded first; otherwise the chain goes straight
     * to receiveToken. For example, stored 1 and server 3 leads to getListTranslatedPhrase(3, …),
     * while stored 3 and server 3 goes to receiveToken. Failures also go on to receiveToken, so
     * login never stops here.
     */
    private void getLanguageByUser(User user) {
        Call<Language.ResponseSingle> customerCall = RetrofitAPI.getInstance(this).getLanguageIdByUserApp(APIs.getApplicationId(this), user.getId());
        customerCall.enqueue(new Callback<Language.ResponseSingle>() {
            @Override
            public void onResponse(@NonNull Call<Language.ResponseSingle> call, @NonNull Response<Language.ResponseSingle> response) {
                int currentLanguageDb = mPreferences.getInt("current_language_id", 1);
                if (response.isSuccessful() && response.body() != null && response.body().success) {
                    if (currentLanguageDb != response.body().data.id) {
                        getListTranslatedPhrase(response.body().data.id, response.body().data.link_flag, user);
                    } else {
                        receiveToken(user);
                    }

                } else {
                    receiveToken(user);
                }
            }

            @Override
            public void onFailure(@NonNull Call<Language.ResponseSingle> call, @NonNull Throwable t) {
                t.printStackTrace();
                receiveToken(user);
            }
        });
    }

    /**
     * Subscribes to the news topic and sends the Firebase token with the saved customer id and
     * user id, flagged as a login. The token may still be null right after install, and an empty
     * string is sent then. A failed or unsuccessful reply only shows a toast, and every outcome
     * continues to tryToggleNotification.
     */
    private void receiveToken(User user) {
        // subscribe topic
        FirebaseMessaging.getInstance().subscribeToTopic("news");
        String regisToken = FirebaseInstanceId.getInstance().getToken();
        if (regisToken == null) {
            regisToken = "";
        }

        MultipartBody.Builder body = new MultipartBody.Builder();
        body.setType(MultipartBody.FORM);
        body.addFormDataPart("app_id", APIs.getApplicationId(this));
        body.addFormDataPart("token", regisToken);
        body.addFormDataPart("customer_id", mPreferences.getString("customer_id", ""));
        body.addFormDataPart("user_id", String.valueOf(user.getId()));
        body.addFormDataPart("platform", "Android");
        body.addFormDataPart("is_login", "1");

        RetrofitAPI.getInstance(this).updateAppRegisToken(body.build()).enqueue(new Callback<RetrofitAPI.Response>() {
            @Override
            public void onResponse(@NonNull Call<RetrofitAPI.Response> call, @NonNull Response<RetrofitAPI.Response> response) {
                if (!response.isSuccessful() || response.body() == null || !response.body().success) {
                    Toast.makeText(PendingActivity.this, NailSpaApplication.getInstance().getStringTranslated("error_push_notification"), Toast.LENGTH_SHORT).show();
                }

                tryToggleNotification();
            }

            @Override
            public void onFailure(@NonNull Call<RetrofitAPI.Response> call, @NonNull Throwable t) {
                t.printStackTrace();
                Toast.makeText(PendingActivity.this, NailSpaApplication.getInstance().getStringTranslated("error_push_notification"), Toast.LENGTH_SHORT).show();
                tryToggleNotification();
            }
        });
    }

    /**
     * The push_notification preference defaults to true. A user who never changed it therefore
     * gets notifications switched on at the server before finishLogin runs. With the preference
     * false, the dialog closes and finishLogin runs directly. Both paths read the user from the
     * application rather than taking it as a parameter.
     */
    private void tryToggleNotification() {
        boolean notification = Utils.getSharedPreferences(this).getBoolean("push_notification", true);
        if (notification) {
            toggleNotification(NailSpaApplication.getInstance().getUser_2().getId(), NailSpaApplication.getInstance().getUser_2().getEmail());
        } else {
            dismissProgressDialog();
            finishLogin(NailSpaApplication.getInstance().getUser_2().getEmail());
        }
    }

    /**
     * Opens the main screen only for the three built-in ids, and only when a Facebook id or login
     * email is saved; other ids do nothing here. The launch intent's extras are carried on, with
     * the fetched base data added under saigontaste_data.
     */
    private void finishLogin(String email) {
        switch (APIs.getApplicationId(this).toLowerCase()) {
            case "saigontaste":
            case "123pickup":
            case "123pickup2":

                String emailPhone = mPreferences.getString("login_email", "");
                // Proceeds unless both values are empty. For example, a saved Facebook id with an
                // empty email still proceeds.
                if (!(mPreferences.getString("fb_user_id", "").isEmpty() && emailPhone.isEmpty())) {
                    SaigonTasteBaseData.request(this, data -> {
                        // Reusing the launch intent's extras keeps any push data for the main
                        // screen. A fresh Bundle is created when there are none.
                        Intent intent = getIntent();
                        Bundle bundle = intent.getExtras();
                        if (bundle == null) {
                            bundle = new Bundle();
                        }
                        bundle.putParcelable("saigontaste_data", data);
                        Utils.moveToMainActivity(PendingActivity.this, bundle);
                    });
                }
                break;

            default:
                break;
        }
    }

    /**
     * Every result goes to SimpleFacebook first, because its login screen also returns here. After
     * that only RESULT_OK is handled: the Account Kit code fetches the verified account, and
     * REQUEST_REGISTER finishes the login.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mSimpleFacebook.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case APP_REQUEST_CODE:
                    AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
                        @Override
                        public void onSuccess(Account account) {
                            showProgressDialog();
                            // Removes "+84" from the number's string and puts a 0 in front. For
                            // example, "+84" followed by nine digits becomes "0" followed by the
                            // same nine digits. A string without "+84" still gets the 0 prepended.
                            String phoneNumber = "0" + account.getPhoneNumber().toString().replace("+84", "");
                            signInByAccessToken(phoneNumber, AccountKit.getCurrentAccessToken().getToken());

                        }

                        @Override
                        public void onError(AccountKitError error) {
                            // An Account Kit error is only logged, and the user stays on the login
                            // layout with no dialog.
                            Log.e("AccountKitError", error.toString());
                        }
                    });

                    break;

                case REQUEST_REGISTER:
                    if (data != null) {
                        // The email is read with an empty string as its default.
                        finishLogin(data.getExtras().getString(EXTRA_EMAIL, ""));
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Signs in with the phone number verified by Account Kit.
     */
    private void signInByAccessToken(final String phoneNumber, String accessToken) {
        // Sends the app id, the local phone number and the Account Kit token. On success it saves
        // the phone as login_email and continues with getLanguageByUser.
        Call<User.Response> userCall = RetrofitAPI.getInstance(PendingActivity.this).signInByAccessToken(APIs.getApplicationId(PendingActivity.this), phoneNumber, accessToken);
        userCall.enqueue(new Callback<User.Response>() {
            @Override
            public void onResponse(@NonNull Call<User.Response> call, @NonNull Response<User.Response> response) {
                if (response.isSuccessful()) {
                    //Đăng nhập thành công số điện thoại này đã tồn tài trên hệ thống
                    if (response.body().success) {
                        User user = response.body().user;
                        NailSpaApplication.getInstance().setUser(user);
                        mPreferences.edit().putString("login_email", phoneNumber).apply();
                        // The empty password is what steers tryLogin to the access-token branch on
                        // later launches.
                        mPreferences.edit().putString("login_password", "").apply();
                        mPreferences.edit().putInt("lg_user_id", user.getId()).apply();
                        mPreferences.edit().putString("lg_full_name", user.getFullName()).apply();
                        mPreferences.edit().putString("customer_id", user.getCustomerId()).apply();
                        user.setIsFacebook(0);
                        getLanguageByUser(user);
                    } else {
                        //Đăng nhập khong thanh cong: số điện thoại chưa có trên hệ thống tiến hàng Đăng ký ở đây
                        String errorString = "";
                        // The reason is taken from message, then error, then mess, whichever is
                        // first non-empty.
                        if (response.body().message != null && !response.body().message.isEmpty()) {
                            errorString = response.body().message;
                        } else if (response.body().error != null && !response.body().error.isEmpty()) {
                            errorString = response.body().error;
                        } else if (response.body().mess != null && !response.body().mess.isEmpty()) {
                            errorString = response.body().mess;
                        }

                        // Two server texts are matched literally, ignoring case. An invalid token
                        // shows a translated apology, and an unknown account opens phone
                        // registration with the number. Any other text is translated and shown.
                        if (errorString.equalsIgnoreCase("Invalid OAuth access token.")) {
                            Utils.showDialog(PendingActivity.this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                                    NailSpaApplication.getInstance().getStringTranslatedParse("Invalid OAuth access token."), null);
                        } else if (errorString.equalsIgnoreCase("The email address does not match any account")) {
                            Intent intent = new Intent(PendingActivity.this, RegisterByPhoneActivity.class);
                            intent.putExtra("PHONE_NUMBER", phoneNumber);
                            startActivity(intent);
                        } else {
                            Utils.showDialog(PendingActivity.this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                                    NailSpaApplication.getInstance().getStringTranslatedParse(errorString), null);
                        }
                    }
                    // The dialog closes on every successful HTTP reply, so the follow-up language
                    // and token chain runs without it.
                    dismissProgressDialog();
                } else {
                    dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(@NonNull Call<User.Response> call, @NonNull Throwable throwable) {
                throwable.printStackTrace();
                dismissProgressDialog();
            }
        });
    }

    /**
     * Saves the new language id and flag icon before the download, so the choice sticks even if
     * the download fails. On success the phrases go to the application and to the SnappyDB store,
     * keyed by namespace. The store is opened once and shared through the application. Every
     * outcome continues to receiveToken.
     */
    private void getListTranslatedPhrase(final int language_Id, final  String link_flag, final User user) {
        mPreferences.edit().putInt("current_language_id", language_Id).putString("current_language_icon", link_flag).apply();
        RetrofitAPI.getInstance(this).getListTranslatedPhrase(APIs.getApplicationId(this), language_Id).enqueue(new Callback<TranslatedPhraseResponse>() {
            @Override
            public void onResponse(@NonNull Call<TranslatedPhraseResponse> call, @NonNull Response<TranslatedPhraseResponse> response) {
                if (response.isSuccessful() && response.body().success) {
                    NailSpaApplication.getInstance().setTranslatedPhrases(response.body().data);
                    try {
                        DB snappy;
                        if (NailSpaApplication.getInstance().snappydb == null) {
                            snappy = DBFactory.open(PendingActivity.this);
                            NailSpaApplication.getInstance().snappydb = snappy;
                        } else {
                            snappy = NailSpaApplication.getInstance().snappydb;
                        }

                        for (TranslatedPhrase t : response.body().data) {
                            // A phrase already stored under the same namespace is replaced by the
                            // new text.
                            snappy.put(t.nameSpace, t.getTranslatedPhrase());
                        }

                    } catch (SnappydbException e) {
                        e.printStackTrace();
                    }
                }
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
     * Built once and reused, so its text is fixed when it is first built. It can't be cancelled,
     * which makes the user wait for the request. Calling it while the dialog is already showing
     * does nothing.
     */
    private void showProgressDialog() {

        if (mACProgressFlower == null) {
            mACProgressFlower = new ACProgressFlower.Builder(this)
                    .direction(100)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("sign_in") + "...")
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY).build();

            mACProgressFlower.setCancelable(false);

        }
        if (!mACProgressFlower.isShowing()) {
            mACProgressFlower.show();
        }

    }

    /**
     * Does nothing if the dialog was never built or is hidden, which is why every failure path can
     * call it.
     */
    private void dismissProgressDialog() {
        if (mACProgressFlower != null) {
            if (mACProgressFlower.isShowing()) {
                mACProgressFlower.dismiss();
            }
        }
    }

    /**
     * Turns notifications on (value 1) for the user. The reply is ignored: the dialog closes and
     * finishLogin runs on success and failure alike.
     */
    private void toggleNotification(int userId, final String email) {
        MultipartBody.Builder body = new MultipartBody.Builder();
        body.setType(MultipartBody.FORM);
        body.addFormDataPart("user_id", String.valueOf(userId));
        body.addFormDataPart("app_id", APIs.getApplicationId(this));
        body.addFormDataPart("value", "1");

        RetrofitAPI.getInstance(this).toggleNotification(body.build()).enqueue(new Callback<RetrofitAPI.Response>() {
            @Override
            public void onResponse(@NonNull Call<RetrofitAPI.Response> call, @NonNull Response<RetrofitAPI.Response> response) {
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

    private void showLoginFacebookError() {
        Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("login_fail"),
                NailSpaApplication.getInstance().getStringTranslated("login_fail_facebook_description"), null);
    }

    /**
     * Opens Account Kit's phone login and asks for a token response, themed with the primary
     * color, the login background and a white tint. The result comes back to onActivityResult
     * under APP_REQUEST_CODE.
     */
    private void confirmPhoneWithFacebookAccountKit() {
        final Intent intent = new Intent(this, AccountKitActivity.class);
        AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder = new AccountKitConfiguration.AccountKitConfigurationBuilder(LoginType.PHONE, AccountKitActivity.ResponseType.TOKEN);
        SkinManager skinManager = new SkinManager(
                SkinManager.Skin.TRANSLUCENT,
                ContextCompat.getColor(this, R.color.colorPrimary),
                R.drawable.bg_login, //Background Photo
                SkinManager.Tint.WHITE,
                55.0d);
        configurationBuilder.setUIManager(skinManager);
        intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION, configurationBuilder.build());
        startActivityForResult(intent, APP_REQUEST_CODE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mActive = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        mActive = false;
    }

    /**
     * Applies cached colors and logo for ids other than the built-in three, and shows the
     * first-time label when isFirstRun is set. Color precedence: intro_background_color colors the
     * window, content and status bar. Otherwise light_color colors the window and status bar, and
     * with neither the status bar takes colorPrimaryDark. These values are written by
     * getSkinFromJson, loadIntroductions and loadDataApplication, so a launch that has none cached
     * gets the defaults.
     */
    private void applySkin() {
        String tAplicationId = APIs.getApplicationId(this);
        switch (tAplicationId.toLowerCase()) {
            case "saigontaste":
            case "123pickup":
            case "123pickup2":
                // Do not load any thing here
                break;

            default:
                mLogoImageView = (ImageView) findViewById(R.id.pending_logo_imageView);
                mFirstTimeTextView = (TextView) findViewById(R.id.first_time_textView);
                mContentView = findViewById(R.id.pending_view);

                if (isFirstRun) {
                    mFirstTimeTextView.setVisibility(View.VISIBLE);
                } else {
                    mFirstTimeTextView.setVisibility(View.GONE);
                }
                String intro_background_color = mPreferences.getString("intro_background_color", "");
                if (intro_background_color.isEmpty()) {
                    String lightColor = mPreferences.getString("light_color", "");
                    if (!lightColor.isEmpty()) {
                        getWindow().getDecorView().setBackgroundColor(Color.parseColor(lightColor));
                        // Setting the status bar color needs API 21 or higher.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            getWindow().setStatusBarColor(Color.parseColor(lightColor));
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
                        }
                    }
                } else {
                    int color = Color.parseColor(intro_background_color);
                    getWindow().getDecorView().setBackgroundColor(color);
                    mContentView.setBackgroundColor(color);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        getWindow().setStatusBarColor(color);
                    }
                }

                String url = mPreferences.getString("logo_url", "");
                if (!url.isEmpty()) {
                    // fit() sizes the image to the view, and centerInside keeps the whole logo
                    // visible.
                    Picasso.get().load(url).fit().centerInside().into(mLogoImageView);
                }

                break;
        }
    }


    /**
     * Assigns mPreferences, decides isFirstRun, then applies the skin and starts loading
     * translations. A first launch with network clears first_run_app and counts as a first run.
     * Without network, a dialog offers to quit or to retry this method. Later launches compare the
     * installed version code with c_version: stored 11 and installed 12 stores 12 and sets
     * isFirstRun, and on the next launch 12 is not greater, so it is false. A version code of 0
     * means the lookup failed and never counts.
     */
    private void loadPreferences() {

        mPreferences = Utils.getSharedPreferences(this);

        PackageInfo packageInfo;
        int versionCode = 0;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Defaults to true, so a fresh install or cleared preferences take this branch.
        boolean firstRunApp = mPreferences.getBoolean("first_run_app", true);
        if (firstRunApp) {
            if (Utils.isNetworkAvailable(this)) {
                mPreferences.edit().putBoolean("first_run_app", false).apply();
                isFirstRun = true;
            } else {
                if (mActive) {
                    new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.app_name)
                            .setCancelable(false).setMessage(R.string.please_connect_to_integer).setPositiveButton(R.string.ok, (dialogInterface, i) -> finish())
                            .setNegativeButton(R.string.retry, (dialogInterface, i) -> loadPreferences()).show();
                }
            }
        } else {
            if (versionCode != 0) {
                if (versionCode > mPreferences.getInt("c_version", 0)) {
                    mPreferences.edit().putInt("c_version", versionCode).apply();
                    isFirstRun = true;
                } else {
                    isFirstRun = false;
                }
            } else {
                isFirstRun = false;
            }
        }

        applySkin();
        loadTranslatesLanguage();
    }

    /**
     * Forwards the result to Nammu, which calls back the PermissionCallback given in
     * requestLocationPermission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Asks for fine location, camera and storage together when any one of them is missing. Loading
     * continues the same way whether the user grants or refuses.
     */
    private void requestLocationPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            voidCheckUpdate();
        } else {
            Nammu.askForPermission(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionCallback() {
                @Override
                public void permissionGranted() {
                    voidCheckUpdate();
                }

                @Override
                public void permissionRefused() {
                    voidCheckUpdate();
                }
            });
        }
    }

    /**
     * Online, it loads preferences, which starts the loading chain. If the cached intro type is
     * video with a stored link, it starts the video at once so it plays while data loads.
     * mIntroType is read only after loadPreferences has assigned mPreferences. Offline, a dialog
     * asks to retry this method or finish.
     */
    private void voidCheckUpdate() {
        if (Utils.isNetworkAvailable(PendingActivity.this)) {
            loadPreferences();
            mIntroType = mPreferences.getInt("intro_screen_type", Introduction.INTRO_PICTURE_TYPE);

            if (mIntroType == Introduction.INTRO_VIDEO_TYPE) {
                mIntroVideoUrl = mPreferences.getString("intro_screen_video_link", "");
                if (!mIntroVideoUrl.isEmpty()) {
                    showVideoIntroduction();
                }
            }
        } else {
            Utils.showDialogYesNo(PendingActivity.this, "", NailSpaApplication.getInstance().getStringTranslated("can_not_connect_internet"),
                    (dialogInterface, i) -> voidCheckUpdate(),
                    (dialogInterface, i) -> finish(),
                    NailSpaApplication.getInstance().getStringTranslated("retry"),
                    NailSpaApplication.getInstance().getStringTranslated("cancel"));
        }
    }

    private void showTimeCountDown(String videoFile) {
        // the length of a remote video is fetched off the main thread; the count-down starts on
        // the main thread
        new Thread(() -> {
            try {
                final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(videoFile, new HashMap<>());
                String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // Duration comes from the metadata in milliseconds. For example, 125000 ms is 125
                // s: no whole hour, 2 minutes and 5 seconds, shown as 02:05.
                long inMilliseconds = Long.parseLong(time);
                long inSeconds = inMilliseconds / 1000;
                // Seconds contained in whole hours, e.g. 3725 s gives 3600.
                long inHour = 3600 * (inSeconds / 3600);
                long inMinutes = (inSeconds - inHour) / 60;
                inSeconds = inSeconds - (inHour + 60 * inMinutes);

                String formattedTime = String.format(Locale.getDefault(), "%02d:%02d", inMinutes, inSeconds);
                runOnUiThread(() -> {
                    mCountDownTextView.setVisibility(View.VISIBLE);
                    mCountDownTextView.setText(formattedTime);

                    // A timer from an earlier call is cancelled so that two never update the
                    // label.
                    if (mCountDownTimer != null) {
                        mCountDownTimer.cancel();
                    }
                    mCountDownTimer = new CountDownTimer(inMilliseconds, 1000) {
                        @Override
                        public void onTick(long l) {
                            // Holds whole seconds left, despite its name. For example, l = 64500
                            // gives 64, shown as 01:04.
                            int millis = (int) (l / 1000);
                            int seconds = millis % 60;
                            int minutes = millis / 60;
                            String formattedTime = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
                            mCountDownTextView.setText(formattedTime);
                        }

                        @Override
                        public void onFinish() {
                            mCountDownTextView.setText("");
                        }
                    }.start();
                });
            } catch (Exception e) {
                e.printStackTrace();
                // a video that can't be read isn't waited for, as when it couldn't be started
                runOnUiThread(() -> canSkip = false);
            }
        }).start();

    }

    /**
     * Starts the remote video with its count-down and wires how it ends. An error hides the video
     * and sets isSkipped so the loader moves on. On completion it navigates if data has loaded
     * (except for group apps), or replays otherwise. Skip cancels the timer and stops playback,
     * then either navigates now or hides the video and lets LoaderAsyncTask navigate when loading
     * ends.
     */
    private void showVideoIntroduction() {
        if (Utils.isNetworkAvailable(this)) {
            try {
                Uri video = Uri.parse(mIntroVideoUrl);

                // The count-down reads the same URL on a worker thread while playback starts here.
                showTimeCountDown(mIntroVideoUrl);
                mIntroVideoView.setVideoURI(video);
                mIntroVideoView.start();
                mIntroVideoView.setVisibility(View.VISIBLE);
                mIntroVideoView.setOnErrorListener((mediaPlayer, i, i1) -> {
                    isSkipped = true;
                    mIntroVideoView.setVisibility(View.GONE);
                    return true;
                });

                mIntroVideoView.setOnCompletionListener(mediaPlayer -> {

                    if (mDataLoaded) {
                        if (!isGroupApp) {
                            donePending();
                        }
                    } else {
                        mIntroVideoView.start();
                    }
                });
                // Set only after every step above succeeded; an exception leaves it unchanged.
                canSkip = true;
                mSkipTextView.setText(NailSpaApplication.getInstance().getStringTranslated("skip"));
                mSkipView.setOnClickListener((view) -> {
                    // Clearing the listener first keeps a second tap from calling donePending
                    // twice.
                    mSkipView.setOnClickListener(null);
                    if (mCountDownTimer != null) {
                        mCountDownTimer.cancel();
                    }
                    mCountDownTextView.setVisibility(View.GONE);
                    isSkipped = true;
                    mIntroVideoView.stopPlayback();

                    // When data is still loading, isSkipped makes LoaderAsyncTask go straight to
                    // donePending later.
                    if (mDataLoaded) {
                        donePending();
                    } else {
                        mIntroVideoView.setVisibility(View.GONE);
                        mSkipView.setVisibility(View.GONE);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Downloads the phrase list for current_language_id (default 1) into a SnappyDB store. It does
     * this only on a first run with network and storage permission. Otherwise it only opens the
     * store when the application holds none. Every path ends in loadApplicationIdList.
     */
    private void loadTranslatesLanguage() {
        // Load snappy db first
        if (isFirstRun && Utils.isNetworkAvailable(this) && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Call<TranslatedPhraseResponse> translatedPhraseResponseCall = RetrofitAPI.getInstance(this).getListTranslatedPhrase(APIs.getApplicationId(this),
                    mPreferences.getInt("current_language_id", 1));
            translatedPhraseResponseCall.enqueue(new Callback<TranslatedPhraseResponse>() {
                @Override
                public void onResponse(@NonNull Call<TranslatedPhraseResponse> call, @NonNull Response<TranslatedPhraseResponse> response) {
                    if (response.isSuccessful() && response.body().success) {
                        try {
                            // Opens a store here even if the application already holds one, and
                            // replaces its reference.
                            DB snappy = DBFactory.open(PendingActivity.this);
                            NailSpaApplication.getInstance().snappydb = snappy;
                            for (TranslatedPhrase t : response.body().data) {
                                snappy.put(t.nameSpace, t.getTranslatedPhrase());
                            }

                        } catch (SnappydbException e) {
                            e.printStackTrace();
                        }
                    }
                    loadApplicationIdList();
                }

                @Override
                public void onFailure(@NonNull Call<TranslatedPhraseResponse> call, @NonNull Throwable t) {
                    t.printStackTrace();
                    loadApplicationIdList();
                }
            });
        } else {
            try {
                if (NailSpaApplication.getInstance().snappydb == null) {
                    NailSpaApplication.getInstance().snappydb = DBFactory.open(this);
                }
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
            loadApplicationIdList();
        }
    }

    /**
     * Fetches the company profile as raw text for the configured id. An application_id intent
     * extra, when given, takes the configured id's place and RetrofitAPI is released before the
     * request. Offline, it uses the raw profile that parseCompanyProfile cached under
     * getCompanyProfile/. Read errors, HTTP errors and failures all pass an empty string, which
     * leads to the error dialog.
     */
    private void loadApplicationIdList() {
        String application_id = APIs.getApplicationId(this);
        if (getIntent() != null && getIntent().getStringExtra("application_id") != null && !getIntent().getStringExtra("application_id").isEmpty()) {
            application_id = getIntent().getStringExtra("application_id");
            RetrofitAPI.release();
        }

        if (Utils.isNetworkAvailable(this)) {
            // Copied into an effectively final local so the callback can use it.
            String finalApplication_id = application_id;
            RetrofitAPI.getInstance(this).getCompanyProfileString(application_id).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        String string;
                        try {
                            string = response.body().string();
                            parseCompanyProfile(string, finalApplication_id);
                        } catch (IOException e) {
                            e.printStackTrace();
                            parseCompanyProfile("", finalApplication_id);
                        }
                    } else {
                        parseCompanyProfile("", finalApplication_id);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    t.printStackTrace();
                    parseCompanyProfile("", finalApplication_id);
                }
            });
        } else {
            String string = mPreferences.getString("getCompanyProfile/", "");
            parseCompanyProfile(string, application_id);
        }

    }

    /**
     * Empty text ends in the can't-get-data dialog. Otherwise the raw text is cached for offline
     * launches, even when success is false, and the profile is read with Gson. Non-group profiles
     * are stored and go on to loadIntroductions. Group profiles either browse ids when
     * browser_able is not 0, or ask for an id when no group or sync flag is saved, or else reload
     * introductions.
     */
    private void parseCompanyProfile(String string, String applicationId) {

        if (string.isEmpty()) {
            showLoadCompanyProfileError();
        } else {
            JSONObject jsonObject = null;
            CompanyProfile profile = null;
            try {
                jsonObject = new JSONObject(string);
                mPreferences.edit().putString("getCompanyProfile/", string).apply();
                // getBoolean throws when success is missing, and the catch then leaves profile
                // null.
                if (jsonObject.getBoolean("success")) {
                    profile = new Gson().fromJson(jsonObject.getJSONObject("profile").toString(), CompanyProfile.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (profile != null) {
                String last_config = mPreferences.getString("last_config", "");
                // A differing modified stamp turns isFirstRun on, so every later step refreshes
                // its cache. For example, on a first launch last_config is empty, so any non-empty
                // stamp differs.
                if (!last_config.equalsIgnoreCase(profile.modified)) {
                    isFirstRun = true;
                    mPreferences.edit().putString("last_config", profile.modified).apply();
                }

                mPreferences.edit().putInt("cpn_app_id", profile.getId()).apply();
                mPreferences.edit().putInt("skip_introduction_screen",
                        profile.skip_introduction_screen).apply();

                // Replaces the name shown on either layout, including the pickup ids that onCreate
                // had blanked.
                mAppNameTextView.setText(profile.getCompanyName());
                if (profile.isGroupType()) {
                    isGroupApp = true;
                    if (profile.browser_able == 0) {
                        NailSpaApplication.getInstance().setCompanyProfile(profile, this);
                        if (!mPreferences.getBoolean("is_group_app", false) && !mPreferences.getBoolean("is_sync_app", false)) {
                            mPreferences.edit().putBoolean("is_sync_app", false).apply();
                            showInputApplicationId();
                        } else { // sync again application data
                            RetrofitAPI.release();
                            loadIntroductions();
                        }
                    } else {
                        showBrowseApplicationId(applicationId);
                    }
                } else {
                    NailSpaApplication.getInstance().setCompanyProfile(profile, this);
                    RetrofitAPI.release();
                    loadIntroductions();
                }
            } else {
                showLoadCompanyProfileError();
            }
        }
    }

    /**
     * Offers only a button that finishes the activity, and only while the screen is visible.
     */
    private void showLoadCompanyProfileError() {
        if (mActive) {
            Utils.showDialogCanNotGetData(PendingActivity.this, (dialogInterface1, i1) -> finish());
        }
    }

    /**
     * Looks up an existing dialog by tag so that a repeated call reuses it. It shows the dialog
     * only when it isn't already added. The dialog can't be cancelled, so an id must be entered.
     */
    private void showInputApplicationId() {
        InputApplicationIDFragment inputApplicationIDFragment = (InputApplicationIDFragment) getFragmentManager().findFragmentByTag(TAG_INOUT_ID);
        if (inputApplicationIDFragment == null) {
            inputApplicationIDFragment = InputApplicationIDFragment.newInstance();
            inputApplicationIDFragment.setCancelable(false);
        }

        if (!inputApplicationIDFragment.isAdded()) {
            inputApplicationIDFragment.show(getFragmentManager(), TAG_INOUT_ID);
        }
    }

    /**
     * Uses the same reuse-by-tag as the input dialog. The current id is handed to the fragment
     * before showing, including when the fragment already exists.
     */
    private void showBrowseApplicationId(String mApplicationId) {
        ChooseApplicationIDFragment chooseApplicationIDFragment = (ChooseApplicationIDFragment) getFragmentManager().findFragmentByTag(TAG_CHOOSE_ID);
        if (chooseApplicationIDFragment == null) {
            chooseApplicationIDFragment = ChooseApplicationIDFragment.newInstance();
            chooseApplicationIDFragment.setCancelable(false);
        }
        chooseApplicationIDFragment.mApplicationId = mApplicationId;
        if (!chooseApplicationIDFragment.isAdded()) {
            chooseApplicationIDFragment.show(getFragmentManager(), TAG_CHOOSE_ID);
        }
    }

    private static final String TAG_CHOOSE_ID = "fm_choose_id";
    private static final String TAG_INOUT_ID = "fm_input_id";

    /**
     * Switches this install to another application id, and a null id shows the error dialog
     * instead. Otherwise every preference is cleared except host_name and application_id, which
     * are read first and written back through APIs. is_group_app is set for groups, the cache and
     * local database are deleted, and the application state is released. The profile for the new
     * id is then loaded.
     */
    public void setApplicationInfo(String applicationId, boolean isGroup) {

        if (applicationId == null) {
            if (mActive) {
                Utils.showDialogCanNotGetData(PendingActivity.this, (dialogInterface1, i1) -> finish());
            }
        } else {
            String host_name = mPreferences.getString("host_name", "");
            String aid = mPreferences.getString("application_id", "");
            // clear() removes every stored key, including the saved login, first_run_app and
            // cached responses. The new id therefore starts like a fresh install.
            mPreferences.edit().clear().apply();
            if (!host_name.isEmpty()) {
                APIs.setHostName(this, host_name);
            }

            if (!aid.isEmpty()) {
                APIs.setApplicationId(this, aid);
            }

            if (isGroup) {
                mPreferences.edit().putBoolean("is_group_app", true).apply();
            }

            DeviceUtil.deleteCache(this);
            deleteDatabase("NailSpa.db");
            NailSpaApplication.getInstance().releaseInstance();
            System.gc();

            APIs.setApplicationId(this, applicationId);
            RetrofitAPI.release();
            loadCompanyProfile();
        }
    }

    /**
     * Requests the profile only when the application holds none, and CompanyProfileCallback
     * handles the reply.
     */
    public void loadCompanyProfile() {
        if (NailSpaApplication.getInstance().getCompanyProfile() == null) {
            RetrofitAPI.getInstance(this).getCompanyProfile(APIs.getApplicationId(this)).enqueue(new CompanyProfileCallback(this));
        }
    }

    /**
     * Decides whether to download the introduction list. When both the stored and the profile's
     * introduction_screen_last_update exist, only a newer profile stamp triggers a download, and
     * that stamp is stored. When either is missing, the profile's stamp is stored and a download
     * is forced. A first run with network also forces it. Downloaded items are merged into the
     * local database, and every path continues to getSkin.
     */
    final void loadIntroductions() {
        String last_update_intro_date = mPreferences.getString("introduction_screen_last_update", "");
        boolean getIntro;
        if (!last_update_intro_date.isEmpty()
                && NailSpaApplication.getApplication().getCompanyProfile() != null
                && NailSpaApplication.getApplication().getCompanyProfile().introduction_screen_last_update != null
                && !NailSpaApplication.getApplication().getCompanyProfile().introduction_screen_last_update.isEmpty()) {
            // Both stamps are parsed by Utils.getDate. before() is true only when the stored stamp
            // is strictly older.
            if (Utils.getDate(last_update_intro_date).before(
                    Utils.getDate(NailSpaApplication.getApplication().getCompanyProfile().introduction_screen_last_update))) {
                mPreferences.edit().putString("introduction_screen_last_update",
                        NailSpaApplication.getApplication().getCompanyProfile().introduction_screen_last_update).apply();
                getIntro = true;
            } else {
                getIntro = false;
            }
        } else {
            mPreferences.edit().putString("introduction_screen_last_update",
                    NailSpaApplication.getApplication().getCompanyProfile().introduction_screen_last_update).apply();
            getIntro = true;
        }
        if ((Utils.isNetworkAvailable(this) && isFirstRun) || getIntro) {
            RetrofitAPI.getInstance(this).getIntroductionScreen(APIs.getApplicationId(this)).enqueue(new Callback<IntroductionResponse>() {
                @Override
                public void onResponse(@NonNull Call<IntroductionResponse> call, @NonNull Response<IntroductionResponse> response) {
                    if (response.isSuccessful() && response.body().success) {
                        ArrayList<Integer> idList = new ArrayList<>();
                        mIntroType = response.body().intro_screen_type;
                        // A video intro's link and type are cached so voidCheckUpdate can start it
                        // early on the next launch, and the video also starts now.
                        if (mIntroType == Introduction.INTRO_VIDEO_TYPE) {
                            mIntroVideoUrl = response.body().intro_screen_video_link;
                            mPreferences.edit().putString("intro_screen_video_link", mIntroVideoUrl).apply();
                            mPreferences.edit().putInt("intro_screen_type", mIntroType).apply();
                            showVideoIntroduction();
                        }
                        if (response.body().intro_background_color != null) {
                            mPreferences.edit().putString("intro_background_color",
                                    response.body().intro_background_color).apply();
                        }
                        DBHelper helper = new DBHelper(PendingActivity.this);
                        // Each item is inserted when new. It replaces the stored copy when that
                        // copy's modified stamp compares lower, and the old image URL is then
                        // dropped from Picasso's cache.
                        for (Introduction introduction : response.body().data) {
                            Introduction compare = helper.getIntroduction(introduction.getId());
                            idList.add(introduction.getId());
                            if (compare == null) {
                                helper.insertIntroduction(introduction);
                            } else {
                                if (Utils.compareTwoDate(compare.getModified(), introduction.getModified()) < 0) {
                                    helper.updateIntroduction(introduction);
                                    try {
                                        // reload image caching
                                        Picasso.get().invalidate(compare.getUrlImage());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // A single startup item is enough to send the user through the
                            // introduction screens.
                            if (introduction.isStartup()) {
                                isShowIntroductions = true;
                            }
                        }
                        mPreferences.edit().putString("text_color", response.body().text_color).apply();
                        mPreferences.edit().putString("selected_indicator_color", response.body().selected_indicator_color).apply();
                        mPreferences.edit().putString("unselected_indicator_color", response.body().unselected_indicator_color).apply();
                        // Items no longer listed are deleted. This happens only when the reply
                        // listed some, so an empty reply keeps the stored ones.
                        if (!idList.isEmpty()) {
                            helper.deleteIntroductionNotIds(idList);
                        }
                    }
                    getSkin();
                }

                @Override
                public void onFailure(@NonNull Call<IntroductionResponse> call, @NonNull Throwable t) {
                    t.printStackTrace();
                    getSkin();
                }
            });
        } else {
            // With no download, any stored introduction is enough to show the introduction
            // screens.
            DBHelper helper = new DBHelper(PendingActivity.this);
            if (helper.getNumberIntroductions() > 0) {
                isShowIntroductions = true;
            }
            getSkin();
        }
    }

    /**
     * Last step of the loading chain, reached after promotions. It starts three independent
     * requests for categories, shops and services, whose replies only fill the application and are
     * not waited for. It then calls getStartupScreen, which leads to tryLogin and the loader, and
     * getStuffList. It requests a push customer id when none is saved, and stores the profile's
     * logo URL for applySkin on the next launch.
     */
    private void loadDataApplication() {
        RetrofitAPI.getInstance(this).getListCategoriesProduct().enqueue(new Callback<CategoryProduct.Response>() {
            @Override
            public void onResponse(@NonNull Call<CategoryProduct.Response> call, @NonNull Response<CategoryProduct.Response> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().mSuccess) {
                            // Categories are stored only on a successful reply with success set,
                            // so a failure leaves the earlier value.
                            NailSpaApplication.getInstance().mCategoryProduct = response.body().mCategories;
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<CategoryProduct.Response> call, @NonNull Throwable t) {
                t.printStackTrace();
            }
        });

        // the shops the navigator map and the shop list read from the application
        RetrofitAPI.getInstance(this).getListShop(APIs.getApplicationId(this), DeviceUtil.getTimeZoneID()).enqueue(new Callback<ShopResponse>() {
            @Override
            public void onResponse(@NonNull Call<ShopResponse> call, @NonNull Response<ShopResponse> response) {
                if (response.isSuccessful() && response.body() != null && response.body().success)
                    NailSpaApplication.getInstance().setShops(response.body().shops);
            }

            @Override
            public void onFailure(@NonNull Call<ShopResponse> call, @NonNull Throwable t) {
                t.printStackTrace();
            }
        });

        RetrofitAPI.getInstance(this).getServices(APIs.getApplicationId(this)).enqueue(new Callback<ServicesResponse>() {
            @Override
            public void onResponse(@NonNull Call<ServicesResponse> call, @NonNull Response<ServicesResponse> response) {
                String appliedFrom = "";
                List<Service> services = new ArrayList<>();
                if (response.isSuccessful() && response.body().success && response.body().data != null && !response.body().data.isEmpty()) {
                    if (!response.body().data.isEmpty()) {
                        for (Service service : response.body().data) {
                            // Only parents that have children are kept, each followed by its
                            // children. For example, A(a1, a2), B() and C(c1) become [A, a1, a2,
                            // C, c1], and c1's applied-from value is set on A.
                            if (!service.getChilds().isEmpty()) {
                                services.add(service);
                                for (Service serviceChild : service.getChilds()) {
                                    services.add(serviceChild);
                                    appliedFrom = serviceChild.getAppliedFrom();
                                }
                            }
                        }
                        if (!services.isEmpty()) {
                            services.get(0).setAppliedFrom(appliedFrom);
                        }
                    }
                    if (!services.isEmpty()) {
                        // The first entry carries the reply's total times and apply date for the
                        // whole list.
                        services.get(0).setTotalTimes(response.body().times);
                        services.get(0).setApplyDate(response.body().date);
                    }
                    NailSpaApplication.getInstance().setServices(services);
                } else {
                    // The application always receives a list, which is empty when the reply has no
                    // usable data.
                    NailSpaApplication.getInstance().setServices(services);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ServicesResponse> call, @NonNull Throwable t) {
                t.printStackTrace();
                NailSpaApplication.getInstance().setServices(new ArrayList<>());
            }
        });

        getStartupScreen();
        getStuffList();
        String customerId = mPreferences.getString("customer_id", "");
        if (customerId.isEmpty()) {
            createAppRegisterToken();
        }
        mPreferences.edit().putString("logo_url", NailSpaApplication.getInstance().getCompanyProfile().logoUrl).apply();
    }

    /**
     * Uses the cached skin JSON unless this is a first run or none is cached. A download is cached
     * and then parsed. Any download failure skips the skin and goes to getBrands, so the chain
     * always continues.
     */
    public void getSkin() {
        String skinStr = mPreferences.getString("skin", "");
        if (!isFirstRun && !skinStr.isEmpty()) {
            getSkinFromJson(skinStr);
        } else {
            RetrofitAPI.getInstance(this).getSkin(APIs.getApplicationId(this)).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            String skinString = response.body().string();
                            mPreferences.edit().putString("skin", skinString).apply();
                            getSkinFromJson(skinString);
                        } catch (Exception e) {
                            e.printStackTrace();
                            getBrands();
                        }
                    } else {
                        getBrands();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    t.printStackTrace();
                    getBrands();
                }
            });
        }
    }

    /**
     * Keeps only brands with at least one shop and also stores other_shops. It then continues to
     * getListPromotion whatever the outcome.
     */
    public void getBrands() {
        Call<Brand.Response> call = RetrofitAPI.getInstance(this).getListBrand(APIs.getApplicationId(this));
        call.enqueue(new Callback<Brand.Response>() {
            @Override
            public void onResponse(@NonNull Call<Brand.Response> call, @NonNull Response<Brand.Response> response) {
                if (response.isSuccessful() && response.body().success) {
                    List<Brand> list = new ArrayList<>();
                    for (Brand brand : response.body().data) {
                        if (brand.shop_quantity > 0) {
                            list.add(brand);
                        }
                    }
                    NailSpaApplication.getInstance().mBrands = list;
                    NailSpaApplication.getInstance().mSingleShops = response.body().other_shops;
                }
                getListPromotion();
            }

            @Override
            public void onFailure(@NonNull Call<Brand.Response> call, @NonNull Throwable t) {
                t.printStackTrace();
                getListPromotion();
            }
        });
    }

    /**
     * Stores the reply only when it holds at least one promotion, then always continues to
     * loadDataApplication.
     */
    public void getListPromotion() {
        RetrofitAPI.getInstance(this).getListPromotion(APIs.getApplicationId(this)).enqueue(new Callback<PromotionResponse>() {
            @Override
            public void onResponse(@NonNull Call<PromotionResponse> call, @NonNull Response<PromotionResponse> response) {
                if (response.isSuccessful() && response.body().success && !response.body().promotions.isEmpty()) {
                    NailSpaApplication.getInstance().mPromotionResponse = response.body();
                }
                loadDataApplication();
            }

            @Override
            public void onFailure(@NonNull Call<PromotionResponse> call, @NonNull Throwable t) {
                t.printStackTrace();
                loadDataApplication();
            }
        });
    }

    /**
     * Applies the skin and stores its dark primary color as light_color, which applySkin reads on
     * the next launch. A reply without a skin stores the app's colorPrimaryDark resource read as a
     * string instead. Parse errors are only logged. A non-empty string always continues to
     * getBrands, and an empty one goes back to getSkin.
     */
    @SuppressLint("ResourceType")
    private void getSkinFromJson(String skinStr) {
        if (skinStr != null && !skinStr.isEmpty()) {
            try {
                Gson gson = new Gson();
                Skin.Response response = gson.fromJson(skinStr, Skin.Response.class);
                if (response != null && response.skin != null) {
                    NailSpaApplication.getInstance().setSkin(response.skin);
                    mPreferences.edit().putString("light_color", response.skin.getPrimaryDark()).apply();
                } else {
                    mPreferences.edit().putString("light_color", getString(R.color.colorPrimaryDark)).apply();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            getBrands();
        } else {
            getSkin();
        }
    }

    /**
     * Downloads startup screens on a first run or when none are cached, and caches the raw body.
     * Otherwise it parses the cached copy. Failures parse an empty string, which yields an empty
     * list. Every path ends in getStartupFromStringJson, and so in tryLogin.
     */
    private void getStartupScreen() {
        String startupString = mPreferences.getString("startup_string", "");
        if (isFirstRun || startupString.isEmpty()) {
            RetrofitAPI.getInstance(this).getStartUpScreen(APIs.getApplicationId(this)).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        String body = "";
                        try {
                            body = response.body().string();
                            mPreferences.edit().putString("startup_string", body).apply();
                            getStartupFromStringJson(body);
                        } catch (IOException e) {
                            e.printStackTrace();
                            getStartupFromStringJson("");
                        }
                    } else {
                        getStartupFromStringJson("");
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    t.printStackTrace();
                    getStartupFromStringJson("");
                }
            });
        } else {
            getStartupFromStringJson(startupString);
        }
    }

    /**
     * Keeps entries whose object and type are present and whose type is non-empty. For example, of
     * type "a" with an object, type "" with an object, and type "b" with a null object, only the
     * first remains. A malformed body stops at the failing entry and keeps the ones collected so
     * far.
     */
    private void getStartupFromStringJson(String json) {
        List<JSONObject> startUpList = new ArrayList<>();
        if (!json.isEmpty()) {
            JSONArray jsonArray;
            JSONObject jsonObject;
            JSONObject jsonObjectList;
            try {
                jsonObject = new JSONObject(json);
                if (jsonObject.getBoolean("success")) {
                    jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObjectList = jsonArray.getJSONObject(i);
                        if (!jsonObjectList.isNull("object") && !jsonObjectList.isNull("type") && !jsonObjectList.getString("type").isEmpty()) {
                            startUpList.add(jsonArray.getJSONObject(i));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        NailSpaApplication.getInstance().setStartUpData(startUpList);
        tryLogin();
    }

    /**
     * Refreshes graphical stuff on a first run or when the cache is empty. It asks for the
     * logged-in user when lg_user_id is set; -1 means none and is sent as an empty string. It also
     * tells the application that the stuff was loaded by user. The body is cached even when empty,
     * so after a failed reply the next launch downloads again.
     */
    private void getStuffList() {
        String stuffStr = mPreferences.getString("stuff_json", "");
        if (isFirstRun || stuffStr.isEmpty()) {
            int userId = mPreferences.getInt("lg_user_id", -1);
            if (userId > -1) {
                NailSpaApplication.getInstance().loadedStuffByUser = true;
            }
            RetrofitAPI.getInstance(this).getGraphicalStuff(APIs.getApplicationId(this), userId > -1 ? userId + "" : "").enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    String stuff = "";
                    if (response.isSuccessful()) {
                        try {
                            stuff = response.body().string();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    mPreferences.edit().putString("stuff_json", stuff).apply();
                    parseStuffJson(stuff);
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    t.printStackTrace();
                    parseStuffJson("");
                }
            });
        } else {
            parseStuffJson(stuffStr);
        }
    }

    /**
     * Gson errors clear the cache so the next launch downloads again. Only a response with success
     * set reaches loadGraphicalStuff.
     */
    private void parseStuffJson(String stuff) {
        GraphicalStuff.Response response = null;
        try {
            Gson gson = new Gson();
            response = gson.fromJson(stuff, GraphicalStuff.Response.class);
        } catch (Exception e) {
            e.printStackTrace();
            mPreferences.edit().putString("stuff_json", "").apply();
        }
        if (response != null && response.success) {
            loadGraphicalStuff(response.data);
        }
    }

    /**
     * Restores the saved login before the loader runs. Offline, with a saved email plus a password
     * or Facebook id, a User is rebuilt from preferences without the network. Otherwise a saved
     * Facebook id re-posts to Facebook sign-up, or the email goes to sign-in with either the
     * password or the current Account Kit token. With neither, nothing is sent. Every path ends in
     * LoaderAsyncTask, whatever the reply.
     */
    private void tryLogin() {
        String email = mPreferences.getString("login_email", "");
        String password = mPreferences.getString("login_password", "");
        String facebookId = mPreferences.getString("fb_user_id", "");
        if (!Utils.isNetworkAvailable(this) && !email.isEmpty() && !(password.isEmpty() && facebookId.isEmpty())) {
            int userId = mPreferences.getInt("lg_user_id", -1);
            String fullName = mPreferences.getString("lg_full_name", "");
            // A User is rebuilt only when a full name was saved.
            if (userId != 0 && !fullName.isEmpty()) {
                NailSpaApplication.getInstance().setUser(new User(userId, fullName, email));
            }
            new LoaderAsyncTask().execute();
        } else {
            MultipartBody.Builder body;
            if (!facebookId.isEmpty() && !email.isEmpty()) {
                body = new MultipartBody.Builder();
                body.setType(MultipartBody.FORM);
                body.addFormDataPart("email", email);
                body.addFormDataPart("id", facebookId);
                body.addFormDataPart("full_name", "");
                body.addFormDataPart("app_id", APIs.getApplicationId(this));
                // The value 4 adds user_type 1, as at the first Facebook sign-up.
                if (NailSpaApplication.getInstance().getCompanyProfile().userRegistrationBy == 4) {
                    body.addFormDataPart("user_type", "1");
                }
                RetrofitAPI.getInstance(this).signUpWithFacebook(body.build()).enqueue(new Callback<User.Response>() {
                    @Override
                    public void onResponse(@NonNull Call<User.Response> call, @NonNull Response<User.Response> response) {
                        // A SimpleFacebook login is started with no-op handlers, and its outcome
                        // does not affect what follows.
                        SimpleFacebook.getInstance(PendingActivity.this).login(new OnLoginListener() {
                            @Override
                            public void onLogin(String accessToken, List<Permission> acceptedPermissions, List<Permission> declinedPermissions) {

                            }

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onFail(String reason) {

                            }

                            @Override
                            public void onException(Throwable throwable) {

                            }
                        });
                        if (response.isSuccessful() && response.body() != null && response.body().user != null) {
                            NailSpaApplication.getInstance().setUser(response.body().user);
                        }
                        new LoaderAsyncTask().execute();
                    }

                    @Override
                    public void onFailure(@NonNull Call<User.Response> call, @NonNull Throwable t) {
                        t.printStackTrace();
                        SimpleFacebook.getInstance(PendingActivity.this).login(new OnLoginListener() {
                            @Override
                            public void onLogin(String accessToken, List<Permission> acceptedPermissions, List<Permission> declinedPermissions) {

                            }

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onFail(String reason) {

                            }

                            @Override
                            public void onException(Throwable throwable) {

                            }
                        });
                        new LoaderAsyncTask().execute();
                    }
                });

            } else {
                body = new MultipartBody.Builder();
                body.setType(MultipartBody.FORM);
                body.addFormDataPart("email", email);
                if (!password.isEmpty()) {
                    body.addFormDataPart("password", password);
                } else {
                    if (AccountKit.getCurrentAccessToken() != null && AccountKit.getCurrentAccessToken().getToken() != null && !AccountKit.getCurrentAccessToken().getToken().isEmpty()) {
                        body.addFormDataPart("access_token", AccountKit.getCurrentAccessToken().getToken());
                    } else {
                        new LoaderAsyncTask().execute();
                        return;
                    }
                }

                FirebaseMessaging.getInstance().subscribeToTopic("news");
                String regisToken = FirebaseInstanceId.getInstance().getToken();
                if (regisToken == null) {
                    regisToken = "";
                }

                body.addFormDataPart("app_id", APIs.getApplicationId(this));
                body.addFormDataPart("forced", "0");
                body.addFormDataPart("regis_token_id", regisToken);

                // Add position
                GPSTracker tracker = new GPSTracker(this);
                // Location is attached only when GPSTracker has a position, formatted as "lat,lng"
                // with Locale.US so the decimal separator is a dot, e.g. 1.500000,2.250000.
                LatLng position = tracker.getPosition();
                if (position != null) {
                    body.addFormDataPart("lat_lng",
                            String.format(Locale.US, "%f,%f", position.latitude,
                                    position.longitude));
                }

                MultipartBody request = body.build();
                RetrofitAPI.getInstance(this).signIn(request).enqueue(new Callback<User.Response>() {
                    @Override
                    public void onResponse(@NonNull Call<User.Response> call, @NonNull Response<User.Response> response) {
                        if (response.isSuccessful() && response.body().success && response.body().user != null) {
                            NailSpaApplication.getInstance().setUser(response.body().user);
                        } else {
                            // The server's error is shown when present, but the loader still runs
                            // and the app carries on without a user.
                            if (response.body() != null && response.body().error != null) {
                                Utils.showDialog(PendingActivity.this, "", response.body().error, null);
                            }
                        }
                        new LoaderAsyncTask().execute();
                    }

                    @Override
                    public void onFailure(@NonNull Call<User.Response> call, @NonNull Throwable t) {
                        t.printStackTrace();
                        new LoaderAsyncTask().execute();
                    }
                });
            }
        }
    }

    /**
     * Registers a device token when no customer id is saved, and stores the customer_id the server
     * returns. It is skipped while Firebase has no token yet, so a later launch tries again.
     */
    private void createAppRegisterToken() {

        FirebaseMessaging.getInstance().subscribeToTopic("news");
        String regisToken = FirebaseInstanceId.getInstance().getToken();

        if (regisToken != null) {
            MultipartBody.Builder body = new MultipartBody.Builder();
            body.setType(MultipartBody.FORM);
            body.addFormDataPart("app_id", APIs.getApplicationId(this));
            body.addFormDataPart("token", regisToken);
            body.addFormDataPart("platform", "Android");
            Call<ResponseBody> call = RetrofitAPI.getInstance(this).createAppRegisToken(body.build());
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        String data;
                        try {
                            data = response.body().string();
                            JSONObject jsonObject = new JSONObject(data);
                            jsonObject = jsonObject.getJSONObject("data");
                            String customerId = "";
                            // A missing, null or empty customer_id leaves the stored value
                            // unchanged.
                            if (!jsonObject.isNull("customer_id")) {
                                customerId = jsonObject.getString("customer_id");
                            }
                            if (!customerId.isEmpty()) {
                                mPreferences.edit().putString("customer_id", customerId).apply();
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    t.printStackTrace();
                }
            });
        }
    }

    /**
     * Clears the task so this screen is gone, and passes is_first so the introduction screen knows
     * whether this was a first run.
     */
    @SuppressLint("WrongConstant")
    private void moveToIntroductionsActivity() {
        Intent intent = new Intent(this, IntroductionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // a push's start_class and id go on, through the introduction, to the main screen
        if (getIntent().getExtras() != null) intent.putExtras(getIntent().getExtras());
        intent.putExtra("is_first", isFirstRun);
        startActivity(intent);
    }

    /**
     * Takes the NOAVATAR and INTRODUCTION_OK_BUTTON entries, matched ignoring case, into their own
     * application fields and out of the list. It then sorts the rest by GraphicalStuff's natural
     * order and stores it. If a code repeats, the last match is the one kept aside.
     */
    private void loadGraphicalStuff(List<GraphicalStuff> stuffList) {
        GraphicalStuff noAvatarStuff = null;
        GraphicalStuff nextStuff = null;
        for (GraphicalStuff stuff : stuffList) {
            if (stuff.getCode().equalsIgnoreCase("NOAVATAR")) {
                noAvatarStuff = stuff;
            } else if (stuff.getCode().equalsIgnoreCase("INTRODUCTION_OK_BUTTON")) {
                nextStuff = stuff;
            }
        }

        if (noAvatarStuff != null) {
            NailSpaApplication.getInstance().setNoAvatarStuff(noAvatarStuff);
            stuffList.remove(noAvatarStuff);
        }

        if (nextStuff != null) {
            NailSpaApplication.getInstance().mOkIntroductionStuff = nextStuff;
            stuffList.remove(nextStuff);
        }

        Collections.sort(stuffList);
        NailSpaApplication.getInstance().setGraphicalStuffs(stuffList);
    }

    private void moveToLogin() {
        NavigationUtils.moveToLogin(this, true, -1);
    }

    /**
     * Its background step does nothing. It only delivers onPostExecute on the main thread, as the
     * one place where loading is marked done and the next screen is picked.
     */
    private class LoaderAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Set first so that, if the video is still playing, its completion and skip handlers
            // navigate on their own.
            mDataLoaded = true;
            switch (APIs.getApplicationId(PendingActivity.this).toLowerCase()) {
                case "saigontaste":
                case "123pickup":
                case "123pickup2": {
                    donePending();
                    break;
                }

                default:
                    // Navigates now for a picture intro (or 0), a skipped or failed video, or a
                    // video that can't be skipped. It goes to the introductions on a first run or
                    // when startup introductions exist and nothing was skipped, and through
                    // donePending otherwise. A skippable video still playing only reveals the skip
                    // view. For example, a video intro with canSkip true and no skip shows the
                    // skip view, and the video's handlers navigate later.
                    if (mIntroType == 0 || mIntroType == Introduction.INTRO_PICTURE_TYPE || isSkipped || !canSkip) {
                        if ((isFirstRun || isShowIntroductions) && !isSkipped) {
                            moveToIntroductionsActivity();
                        } else {
                            donePending();
                        }
                    } else if (canSkip) {
                        mSkipView.setVisibility(View.VISIBLE);
                    }
                    break;
            }

        }
    }

    /**
     * Picks the destination screen. For the built-in ids, the login buttons show when no Facebook
     * id or email is saved, or when the application holds no user. Otherwise the main screen
     * opens, the first id doing so after fetching its base data. Other ids open the main screen
     * unless the profile forces logon and no user is set, which opens login. Launch extras are
     * passed on each time.
     */
    private void donePending() {
        String applicationIDPending = APIs.getApplicationId(this).toLowerCase();
        switch (applicationIDPending) {
            case "saigontaste":
            case "123pickup":
            case "123pickup2":

                String emailPhone = mPreferences.getString("login_email", "");
                // && binds tighter than ||, so the login layout shows when both saved keys are
                // empty, or when no user is held.
                if (mPreferences.getString("fb_user_id", "").isEmpty() && emailPhone.isEmpty() ||
                        NailSpaApplication.getInstance().getUser_2() == null || NailSpaApplication.getInstance().getUser_2() == null) {
                    layoutLogin.setVisibility(View.VISIBLE);
                } else {
                    if (applicationIDPending.equalsIgnoreCase("saigontaste")) {
                        SaigonTasteBaseData.request(this, data -> {
                            Intent intent = getIntent();
                            Bundle bundle = intent.getExtras();
                            if (bundle == null) {
                                bundle = new Bundle();
                            }
                            bundle.putParcelable("saigontaste_data", data);
                            Utils.moveToMainActivity(PendingActivity.this, bundle);
                        });
                    } else {
                        Utils.moveToMainActivity(this, getIntent().getExtras());
                    }
                }
                break;
            default:
                if (!NailSpaApplication.getInstance().getCompanyProfile().isForceLogon()) {
                    Utils.moveToMainActivity(this, getIntent().getExtras());
                } else {
                    if (NailSpaApplication.getInstance().getUser_2() == null) {
                        moveToLogin();
                    } else {
                        Utils.moveToMainActivity(this, getIntent().getExtras());
                    }
                }
                break;
        }
    }

    /**
     * Reads the store listing's softwareVersion text in the background with a 30-second timeout.
     * It returns null on any exception or on a missing parser class.
     */
    private class GetVersionCode extends AsyncTask<Void, String, String> {
        @Override
        protected String doInBackground(Void... voids) {
            String newVersion = null;
            try {
                newVersion = Jsoup.connect("https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en")
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get()
                        .select("div[itemprop=softwareVersion]")
                        .first()
                        .ownText();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (NoClassDefFoundError error) {
                error.printStackTrace();
            }
            return newVersion;
        }

        @Override
        protected void onPostExecute(String onlineVersion) {
            super.onPostExecute(onlineVersion);
            if (onlineVersion != null && !onlineVersion.isEmpty()) {
                int currentVersion = Integer.valueOf(Utils.getCurrentVersion().replace(".", ""));
                int storeVersion = Integer.valueOf(onlineVersion.replace(".", ""));
                if (currentVersion < storeVersion) {
                    if (mActive) {
                        Utils.showDialogYesNo(PendingActivity.this,
                                NailSpaApplication.getInstance().getStringTranslated("update_version"),
                                NailSpaApplication.getInstance().getStringTranslated("update_version_description"),
                                (dialog, which) -> ConnectUtils.openUrlWithBrowser(PendingActivity.this,
                                        "https://play.google.com/store/apps/details?id="
                                                + PendingActivity.this.getPackageName()
                                                + "&hl=en"),
                                (dialog, which) -> loadPreferences());
                    }
                } else {
                    loadPreferences();
                }
            } else {
                loadPreferences();
            }
        }
    }
}
