/*
 * Asks for an email address, checks with the server whether an account exists for it, and opens
 * the login screen if one does or the registration screen if not. The Done key and the next button
 * both lead to nextTapped, which stops on empty input and otherwise calls checkUserExist.
 * checkUserExist shows a progress dialog that the user cannot cancel, sends the request, and
 * closes the dialog on every callback path. signInByAccessToken uses the same dialog helpers and
 * writes the signed-in user's details into the preferences loaded in onCreate.
 */
package com.welromex.content.ui.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.User;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.saigontaste.login.LoginByPhoneActivity;
import com.welromex.content.ui.saigontaste.login.RegisterByPhoneActivity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckEmailExistActivity extends AppCompatActivity {
    /**
     * Loaded in onCreate and written only from the signInByAccessToken callback, so it must be set
     * before that request is sent.
     */
    private SharedPreferences       mPreferences;
    @BindView(R.id.email_editText) EditText emailEditText;
    /**
     * Stays null until the first showProgressDialog call builds it, and is reused after that.
     */
    private                  ACProgressFlower mACProgressFlower;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_email_exist);
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        mPreferences = Utils.getSharedPreferences(this);
        final CheckEmailExistActivity activity = this;
        // The Done key works the same as the next button: it hides the keyboard and runs the same
        // check. Returning true consumes the action, and any other action returns false so the
        // default handling still happens.
        emailEditText.setOnEditorActionListener((v, actionId, event) -> {
              if (actionId == EditorInfo.IME_ACTION_DONE) {
                  Utils.hideKeyboard(activity, true);
                  activity.nextTapped();
                  return true;
              }
              return false;
          });
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up arrow finishes this screen, which returns to whatever is under it in the
                // back stack.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Called both by the button binding and by the Done key listener.
     */
    @OnClick(R.id.next_button)
    public void nextTapped() {
        String email = emailEditText.getText().toString();
        // Only a zero-length string is rejected here, so input of a single space passes on to the
        // server check.
        if (email.isEmpty()) {
            emailEditText.setError(
                NailSpaApplication.getInstance().getStringTranslated("check_fail_email_null"));
            return;
        }
        // The result is not used; any non-empty input is passed on.
        Utils.isValidEmail(email);

        checkUserExist(email);
    }

    private void checkUserExist(final String email) {
        // The dialog is shown before the call is queued, so it covers the screen while the request
        // is in flight.
        showProgressDialog();
        RetrofitAPI.getInstance(this)
            .checkExistUserByPhoneNumber(email)
            .enqueue(new Callback<RetrofitAPI.Response>() {
                @Override public void onResponse(Call<RetrofitAPI.Response> call,
                    Response<RetrofitAPI.Response> response) {
                    // An HTTP error response has no parsed body, so it only closes the dialog.
                    if (!response.isSuccessful() || response.body() == null) {
                        dismissProgressDialog();
                        return;
                    }
                    // A true success flag means an account exists and opens login; false opens
                    // registration. Both screens receive the typed text under the "PHONE_NUMBER"
                    // extra.
                    if (response.body().success) {
                        Intent intent = new Intent(CheckEmailExistActivity.this,
                            LoginByPhoneActivity.class);
                        intent.putExtra("PHONE_NUMBER", email);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(CheckEmailExistActivity.this,
                            RegisterByPhoneActivity.class);
                        intent.putExtra("PHONE_NUMBER", email);
                        startActivity(intent);
                    }
                    // This screen is not finished, so pressing back on the next screen returns
                    // here.
                    dismissProgressDialog();
                }

                // A network failure is only logged and the dialog closed; nothing is shown to the
                // user, who can tap next again.
                @Override public void onFailure(Call<RetrofitAPI.Response> call, Throwable t) {
                    t.printStackTrace();
                    dismissProgressDialog();
                }
            });
    }

    /**
     * Sends the application id, email and access token. On success it sets the user on the
     * application, saves login_email, an empty login_password, lg_user_id, lg_full_name and
     * customer_id, then moves to the main screen. Each key is written and applied in its own edit.
     */
    private void signInByAccessToken(final String email, final String accessToken) {
        RetrofitAPI.getInstance(this)
            .signInByAccessToken(APIs.getApplicationId(this), email, accessToken)
            .enqueue(new Callback<User.Response>() {
                @Override public void onResponse(@NonNull Call<User.Response> call,
                    @NonNull Response<User.Response> response) {
                    if (response.isSuccessful()) {
                        if (response.body().success) {
                            User user = response.body().user;
                            NailSpaApplication.getInstance()
                                .setUser(user);
                            mPreferences.edit()
                                .putString("login_email", email)
                                .apply();
                            mPreferences.edit()
                                .putString("login_password", "")
                                .apply();
                            mPreferences.edit()
                                .putInt("lg_user_id", user.getId())
                                .apply();
                            mPreferences.edit()
                                .putString("lg_full_name",
                                    user.getFullName())
                                .apply();
                            mPreferences.edit()
                                .putString("customer_id", user.getCustomerId())
                                .apply();
                            // Runs after the user has been handed to the application, so it
                            // changes that same shared object.
                            user.setIsFacebook(0);
                            Utils.moveToMainActivity(CheckEmailExistActivity.this);
                        } else {
                            // The server's reason may arrive in message, error or mess. The first
                            // non-empty one wins, in that order, and errorString stays "" when all are
                            // empty.
                            String errorString = "";
                            if (response.body().message != null
                                && !response.body().message.isEmpty()) {
                                errorString = response.body().message;
                            } else if (response.body().error != null
                                && !response.body().error.isEmpty()) {
                                errorString = response.body().error;
                            } else if (response.body().mess != null
                                && !response.body().mess.isEmpty()) {
                                errorString = response.body().mess;
                            }
                            // These checks ignore case, so "invalid oauth access token." also
                            // takes this branch. The second check opens registration instead of
                            // showing a dialog. Any other text, including "", is shown through
                            // getStringTranslatedParse.
                            if (errorString.equalsIgnoreCase("Invalid OAuth access token.")) {
                                Utils.showDialog(CheckEmailExistActivity.this,
                                    NailSpaApplication.getInstance()
                                        .getStringTranslated("sorry"),
                                    NailSpaApplication.getInstance()
                                        .getStringTranslatedParse(
                                            "Invalid OAuth access token."), null);
                            } else if (errorString.equalsIgnoreCase("The email address does not match any account")) {
                                Intent intent = new Intent(CheckEmailExistActivity.this,
                                    RegisterByPhoneActivity.class);
                                intent.putExtra("PHONE_NUMBER", email);
                                startActivity(intent);
                            } else {
                                Utils.showDialog(CheckEmailExistActivity.this,
                                    NailSpaApplication.getInstance()
                                        .getStringTranslated("sorry"),
                                    NailSpaApplication.getInstance().getStringTranslatedParse(errorString),
                                    null);
                            }
                        }
                        // Both branches of the success flag end here, so the dialog closes whether
                        // the sign-in worked or not.
                        dismissProgressDialog();
                    } else {
                        dismissProgressDialog();
                    }
                }

                @Override public void onFailure(@NonNull Call<User.Response> call,
                    @NonNull Throwable t) {
                    dismissProgressDialog();
                }
            });
    }

    /**
     * Builds the dialog once, labelled with the translated "sign_in" text plus "...". getDimension
     * returns pixels, which are cast to int for the text size.
     */
    private void showProgressDialog() {
        if (mACProgressFlower == null) {
            mACProgressFlower =
                new ACProgressFlower.Builder(this).direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("sign_in") + "...")
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY)
                    .build();
            // With cancelable false the back key cannot close the dialog, so only
            // dismissProgressDialog removes it.
            mACProgressFlower.setCancelable(false);
        }
        // This check stops a second call from showing a dialog that is already visible.
        if (!mACProgressFlower.isShowing()) {
            mACProgressFlower.show();
        }
    }

    private void dismissProgressDialog() {
        // Does nothing if the dialog was never built or is already hidden, so every callback path
        // can call it without checking first.
        if (mACProgressFlower != null) {
            if (mACProgressFlower.isShowing()) {
                mACProgressFlower.dismiss();
            }
        }
    }
}
