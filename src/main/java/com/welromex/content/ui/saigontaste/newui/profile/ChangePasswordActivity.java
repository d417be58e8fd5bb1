/*
 * Lets the user pick a new password, checks that it is not empty and matches the confirmation,
 * then sends it with the phone number from the intent. On success the stored "login_password" is
 * replaced so it matches the account. When the screen was opened with "suggest_change", leaving it
 * by success, back or the Up button loads the base data and opens the main screen instead of only
 * closing. Without that flag every exit simply finishes the activity.
 */
package com.welromex.content.ui.saigontaste.newui.profile;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welromex.content.Utilities.Utils;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.saigontaste.newui.common.dataremote.SaigonTasteBaseData;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sets a new password for the account of the "phone" extra (changeUserPassword). With
 * "suggest_change" (the server asked for it at sign-in) the sign-in then goes on to the hub.
 */
public class ChangePasswordActivity extends AppCompatActivity {

    private EditText mPasswordEditText, mConfirmEditText;
    private Button mChangeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        NailSpaApplication app = NailSpaApplication.getInstance();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(app.getStringTranslated("change_password"));
        }
        mPasswordEditText = findViewById(R.id.new_password_editText);
        mConfirmEditText = findViewById(R.id.confirm_password_editText);
        mChangeButton = findViewById(R.id.change_password_button);
        mPasswordEditText.setHint(app.getStringTranslated("new_password"));
        mConfirmEditText.setHint(app.getStringTranslated("confirm_password"));
        mChangeButton.setText(app.getStringTranslated("change_password"));
        mChangeButton.setOnClickListener(v -> changePassword());
    }

    private void changePassword() {
        final NailSpaApplication app = NailSpaApplication.getInstance();
        final String password = mPasswordEditText.getText().toString();
        if (password.isEmpty()) {
            mPasswordEditText.setError(app.getStringTranslated("check_fail_password_null"));
            return;
        }
        if (!password.equals(mConfirmEditText.getText().toString())) {
            mConfirmEditText.setError(app.getStringTranslated("password_not_match"));
            return;
        }
        // The button stays disabled while the request is out, so a second tap cannot send a second
        // change; both callbacks enable it again.
        mChangeButton.setEnabled(false);
        RetrofitAPI.getInstance(this).changeUserPassword(getIntent().getStringExtra("phone"), password).enqueue(new Callback<RetrofitAPI.Response>() {
            @Override
            public void onResponse(@NonNull Call<RetrofitAPI.Response> call, @NonNull Response<RetrofitAPI.Response> response) {
                mChangeButton.setEnabled(true);
                if (response.isSuccessful() && response.body() != null && response.body().success) {
                    // Overwrites the saved password with the value captured before the request,
                    // not whatever is in the field now.
                    Utils.getSharedPreferences(ChangePasswordActivity.this).edit().putString("login_password", password).apply();
                    Toast.makeText(ChangePasswordActivity.this, app.getStringTranslated("change_password_success"), Toast.LENGTH_SHORT).show();
                    done();
                } else {
                    // Prefers the server's own message when the body carries one; an HTTP error or
                    // an empty body falls back to the generic text.
                    Utils.showDialog(ChangePasswordActivity.this, app.getStringTranslated("sorry"),
                            response.body() != null && response.body().message != null ? response.body().message : app.getStringTranslated("can_not_get_data_from_server"), null);
                }
            }

            @Override
            public void onFailure(@NonNull Call<RetrofitAPI.Response> call, @NonNull Throwable t) {
                mChangeButton.setEnabled(true);
                Utils.showDialog(ChangePasswordActivity.this, app.getStringTranslated("sorry"), app.getStringTranslated("can_not_get_data_from_server"), null);
            }
        });
    }

    /**
     * After a change asked for at sign-in the user is signed in, so the sign-in goes on to the hub.
     */
    private void done() {
        // Without the flag this is a plain change and the screen only closes.
        if (!getIntent().getBooleanExtra("suggest_change", false)) {
            finish();
            return;
        }
        // Cleared first, so a back press while the data loads takes the plain back path, and a
        // later success finishes instead of starting a second request.
        getIntent().removeExtra("suggest_change");
        // The main screen is given the base data, so the move waits for it; this screen finishes
        // only after the main screen has been started.
        SaigonTasteBaseData.request(this, data -> {
            Bundle bundle = new Bundle();
            bundle.putParcelable("saigontaste_data", data);
            Utils.moveToMainActivity(this, bundle);
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        // skipping a suggested change still finishes the sign-in
        if (getIntent().getBooleanExtra("suggest_change", false))
            done();
        else
            super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up behaves like back, so it follows the same suggested-change path.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
