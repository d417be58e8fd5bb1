/*
 * Signs a user in with the phone number (sent as the "email" form field) and password, then runs a
 * chain of asynchronous calls: fetch the user's language, optionally download its translated
 * phrases into SnappyDB, register the push token, switch notifications on, and finally open either
 * the change-password screen or the main activity. Every callback, on success or failure, calls
 * the next step, so the progress dialog shown in signIn stays up until a terminal branch dismisses
 * it. The SharedPreferences field is loaded in onResume and is read and written by several of
 * these callbacks.
 */
package com.welromex.content.ui.saigontaste.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.GPSTracker;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Language;
import com.welromex.content.object.TranslatedPhrase;
import com.welromex.content.object.TranslatedPhraseResponse;
import com.welromex.content.object.User;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.saigontaste.newui.common.dataremote.SaigonTasteBaseData;
import com.welromex.content.ui.saigontaste.newui.profile.ChangePasswordActivity;
import com.welromex.nailsandspa.BaseActivity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.Locale;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginByPhoneActivity extends BaseActivity {
	@BindView(R.id.edit_text_phone_number) TextView edtPhoneNumber;
	@BindView(R.id.edit_text_password) EditText edtPassword;
	@BindView(R.id.btn_login_id) Button btnLogin;
	/**
	 * Assigned in onResume through loadPreferences, which runs before any click can reach signIn,
	 * so the callbacks use it without a null check.
	 */
	SharedPreferences mPreferences;
	FirebaseAnalytics mFirebaseAnalytics;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_by_phone);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("");
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		// Prefills the phone field from the launching intent's "PHONE_NUMBER" extra; when the
		// extra is missing the field is left empty.
		edtPhoneNumber.setText(getIntent().getStringExtra("PHONE_NUMBER"));
	}
	@OnClick(R.id.btn_login_id) public void loginTapped() {
		// Both values are trimmed, so a password made only of spaces arrives as empty and is
		// rejected in signIn.
		signIn(edtPhoneNumber.getText().toString().trim(), edtPassword.getText().toString().trim());
	}
	@Override protected void onResume() {
		super.onResume();
		loadPreferences();
	}
	private void signIn(final String strEmail, String strPassword) {
		// Only the password is checked locally; an empty phone number is still sent to the server.
		if (strPassword.isEmpty()) {
			edtPassword.setError(NailSpaApplication.getInstance().getStringTranslated("register_password_fill"));
			return;
		}
		FirebaseMessaging.getInstance().subscribeToTopic("news");
		String token = FirebaseInstanceId.getInstance().getToken();
		// A null token is replaced with "" so the regis_token_id part always gets a non-null
		// value.
		if (token == null || token.isEmpty()) {
			token = "";
		}
		showProgressDialog();
		MultipartBody.Builder builder = new MultipartBody.Builder();
		builder.setType(MultipartBody.FORM);
		builder.addFormDataPart("email", strEmail);
		builder.addFormDataPart("password", strPassword);
		builder.addFormDataPart("app_id", APIs.getApplicationId(this));
		builder.addFormDataPart("forced", "1");
		builder.addFormDataPart("regis_token_id", token);
		GPSTracker gpsTracker = new GPSTracker(this);
		LatLng latLng = gpsTracker.getPosition();
		// Location is optional: with no position from GPSTracker the lat_lng part is left out.
		// Locale.US keeps a dot as the decimal mark, so 10.5 and 106.7 become
		// "10.500000,106.700000" and the comma stays an unambiguous separator.
		if (latLng != null) {
			final String lat_lng = String.format(Locale.US, "%f,%f", latLng.latitude, latLng.longitude);
			builder.addFormDataPart("lat_lng", lat_lng);
		}
		// strPassword is not final, so a final copy is made for the anonymous callback to capture.
		final String finalStrPassword = strPassword;
		RetrofitAPI.getInstance(this).signIn(builder.build()).enqueue(new Callback<User.Response>() {
			@Override
			public void onResponse(@NonNull Call<User.Response> call, @NonNull Response<User.Response> response) {
				if (response.isSuccessful()) {
					// On success the credentials and user fields are saved and the chain continues
					// in getLanguageByUser; the progress dialog is deliberately left open because
					// a later step dismisses it.
					if (response.body().success && response.body().user != null) {
						User user = response.body().user;
						mPreferences.edit().putString("login_email", strEmail).apply();
						mPreferences.edit().putString("login_password", finalStrPassword).apply();
						mPreferences.edit().putInt("lg_user_id", user.getId()).apply();
						mPreferences.edit().putString("lg_full_name", user.getFullName()).apply();
						mPreferences.edit().putString("customer_id", user.getCustomerId()).apply();
						getLanguageByUser(user);
						NailSpaApplication.getInstance().setUser(user);
						Bundle params = new Bundle();
						params.putString("sign_up_method", "Normal");
						mFirebaseAnalytics.logEvent("login", params);
					} else if (response.body().message != null && !response.body().message.isEmpty()) {
						Utils.showDialog(LoginByPhoneActivity.this,
								NailSpaApplication.getInstance().getStringTranslated("login_fail"),
								NailSpaApplication.getInstance().getStringTranslatedParse(response.body().message),
								(dialog, which) -> edtPhoneNumber.requestFocus());
						dismissProgressDialog();
					} else if (response.body().error != null && !response.body().error.isEmpty()) {
						dismissProgressDialog();
						Utils.showDialog(LoginByPhoneActivity.this,
								NailSpaApplication.getInstance().getStringTranslated("login_fail"),
								NailSpaApplication.getInstance().getStringTranslatedParse(response.body().error),
								(dialog, which) -> edtPhoneNumber.requestFocus());
					} else {
						// With neither message nor error, the generic invalid-credentials dialog
						// is shown, the same one used for HTTP errors and network failures.
						dismissProgressDialog();
						loginError();
					}
				} else {
					dismissProgressDialog();
					loginError();
				}
			}
			@Override
			public void onFailure(@NonNull Call<User.Response> call, @NonNull Throwable t) {
				dismissProgressDialog();
				loginError();
			}
		});
	}
	/**
	 * Shows the generic failure dialog with no click handler; every caller dismisses the progress
	 * dialog first.
	 */
	final void loginError() {
		Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("login_fail"),
				NailSpaApplication.getInstance().getStringTranslated("login_invaild_email_of_password"), null);
	}
	final void getLanguageByUser(final User user) {
		RetrofitAPI.getInstance(this).getLanguageIdByUserApp(APIs.getApplicationId(this), user.getId())
				.enqueue(new Callback<Language.ResponseSingle>() {
					@Override
					public void onResponse(@NonNull Call<Language.ResponseSingle> call, @NonNull Response<Language.ResponseSingle> response) {
						// Defaults to 1 when no language has been stored. Phrases are fetched only
						// when the server's id differs: stored 1 and server 3 triggers a download,
						// stored 3 and server 3 goes straight to receiveToken.
						int currentLanguageId = mPreferences.getInt("current_language_id", 1);
						if (response.isSuccessful() && response.body() != null && response.body().success
								&& currentLanguageId != response.body().data.id) {
							getListTranslatedPhrase(response.body().data.id, response.body().data.link_flag, user);
						} else {
							// An unsuccessful response or a matching id, like a network failure
							// below, continues to receiveToken, so a language problem never blocks
							// login.
							receiveToken(user);
						}
					}
					@Override
					public void onFailure(@NonNull Call<Language.ResponseSingle> call, @NonNull Throwable t) {
						receiveToken(user);
					}
				});
	}
	private void receiveToken(final User user) {
		FirebaseMessaging.getInstance().subscribeToTopic("news");
		String token = FirebaseInstanceId.getInstance().getToken();
		// Without a push token the registration and notification steps are skipped and login
		// finishes at once.
		if (token == null || token.isEmpty()) {
			dismissProgressDialog();
			finishLogin(user.getEmail());
			return;
		}
		MultipartBody.Builder builder = new MultipartBody.Builder();
		builder.setType(MultipartBody.FORM);
		builder.addFormDataPart("app_id", APIs.getApplicationId(this));
		builder.addFormDataPart("token", token);
		// customer_id was written in signIn's success branch before this chain started.
		builder.addFormDataPart("customer_id", mPreferences.getString("customer_id", ""));
		builder.addFormDataPart("user_id", String.valueOf(user.getId()));
		builder.addFormDataPart("platform", "Android");
		builder.addFormDataPart("is_login", "1");
		RetrofitAPI.getInstance(this).updateAppRegisToken(builder.build()).enqueue(new Callback<RetrofitAPI.Response>() {
			@Override
			public void onResponse(@NonNull Call<RetrofitAPI.Response> call, @NonNull Response<RetrofitAPI.Response> response) {
				// A failed token update only shows a toast; the chain still moves on to
				// tryToggleNotification.
				if (!response.isSuccessful() || response.body() == null || !response.body().success) {
					Toast.makeText(LoginByPhoneActivity.this,
							NailSpaApplication.getInstance().getStringTranslated("error_push_notification"),Toast.LENGTH_SHORT)
							.show();
				}
				tryToggleNotification();
			}
			@Override
			public void onFailure(@NonNull Call<RetrofitAPI.Response> call, @NonNull Throwable t) {
				Toast.makeText(LoginByPhoneActivity.this, NailSpaApplication.getInstance().getStringTranslated("error_push_notification"), Toast.LENGTH_SHORT).show();
				tryToggleNotification();
			}
		});
	}
	private void tryToggleNotification() {
		// The "push_notification" preference defaults to true, so a user who never changed it gets
		// notifications enabled on the server; when false, login finishes without that request.
		boolean isOpen = Utils.getSharedPreferences(this).getBoolean("push_notification", true);
		if (isOpen) {
			toggleNotification(NailSpaApplication.getInstance().getUser_2().getId(), NailSpaApplication.getInstance().getUser_2().getEmail());
		} else {
			dismissProgressDialog();
			finishLogin(NailSpaApplication.getInstance().getUser_2().getEmail());
		}
	}
	/**
	 * Always sends value "1"; the response is ignored and both outcomes end the login, making this
	 * the last network step before finishLogin.
	 */
	private void toggleNotification(int id, final String strEmail) {
		MultipartBody.Builder builder = new MultipartBody.Builder();
		builder.setType(MultipartBody.FORM);
		builder.addFormDataPart("user_id", String.valueOf(id));
		builder.addFormDataPart("app_id", APIs.getApplicationId(this));
		builder.addFormDataPart("value", "1");
		RetrofitAPI.getInstance(this).toggleNotification(builder.build()).enqueue(new Callback<RetrofitAPI.Response>() {
			@Override
			public void onResponse(@NonNull Call<RetrofitAPI.Response> call, @NonNull Response<RetrofitAPI.Response> response) {
				dismissProgressDialog();
				finishLogin(strEmail);
			}
			@Override
			public void onFailure(@NonNull Call<RetrofitAPI.Response> call, @NonNull Throwable t) {
				dismissProgressDialog();
				finishLogin(strEmail);
			}
		});
	}
	private void finishLogin(String strEmail) {
		// When the user's suggest_change_password is "1" (case-insensitive), the change-password
		// screen opens with the username as "phone" and this activity stays underneath.
		if (NailSpaApplication.getInstance().getUser_2() != null &&
				NailSpaApplication.getInstance().getUser_2().suggest_change_password!=null &&
				NailSpaApplication.getInstance().getUser_2().suggest_change_password.equalsIgnoreCase("1")){
			Intent intent = new Intent(this, ChangePasswordActivity.class);
			intent.putExtra("phone", NailSpaApplication.getInstance().getUser_2().getUsername());
			intent.putExtra("suggest_change", true);
			startActivity(intent);
		} else {
			final LoginByPhoneActivity activity = this;
			// Otherwise base data is requested and handed to the main activity under
			// "saigontaste_data", added to this activity's launch extras or to a new Bundle when
			// there were none.
			SaigonTasteBaseData.request(this, data -> {
				Bundle bundle = activity.getIntent().getExtras();
				if (bundle == null) {
					bundle = new Bundle();
				}
				bundle.putParcelable("saigontaste_data", data);
				Utils.moveToMainActivity(activity, bundle);
			});
		}
	}
	private void getListTranslatedPhrase(final int languageId, final String languageIcon, final User user) {
		// The new id and icon are stored before the download, so even if the phrase request fails
		// the next login treats this language as current and skips fetching it.
		mPreferences.edit().putInt("current_language_id", languageId)
				.putString("current_language_icon", languageIcon).apply();
		RetrofitAPI.getInstance(this).getListTranslatedPhrase(APIs.getApplicationId(this), languageId)
				.enqueue(new Callback<TranslatedPhraseResponse>() {
					@Override
					public void onResponse(@NonNull Call<TranslatedPhraseResponse> call, @NonNull Response<TranslatedPhraseResponse> response) {
						if (response.isSuccessful() && response.body().success) {
							try {
								DB snappyDb;
								// The SnappyDB handle is opened once and kept on the application
								// object for reuse; each phrase is put under its nameSpace key,
								// overwriting an earlier value for that key.
								if (NailSpaApplication.getInstance().snappydb == null) {
									snappyDb = DBFactory.open(LoginByPhoneActivity.this);
									NailSpaApplication.getInstance().snappydb = snappyDb;
								} else {
									snappyDb = NailSpaApplication.getInstance().snappydb;
								}
								for (TranslatedPhrase translatedPhrase : response.body().data) {
									snappyDb.put(translatedPhrase.nameSpace, translatedPhrase.getTranslatedPhrase());
								}
							} catch (SnappydbException e) {
								e.printStackTrace();
							}
						}
						receiveToken(user);
					}
					@Override
					public void onFailure(@NonNull Call<TranslatedPhraseResponse> call, @NonNull Throwable t) {
						receiveToken(user);
					}
				});
	}
	private void loadPreferences() {
		// Called from onResume, so the preferences are fetched again each time the activity
		// returns to the foreground.
		mPreferences = Utils.getSharedPreferences(this);
	}
}
