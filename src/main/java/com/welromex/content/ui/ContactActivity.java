/*
 * Contact form screen: the four hint labels are bound through the generated binder, while the
 * name, email, phone and message fields and the submit button are looked up by id and given
 * translated hints and text. A button click runs checkInput, which validates the form and, if it
 * passes, locks the form and calls submitMessage to post a multipart form asynchronously. The
 * Retrofit callback sets the button's progress state and calls setEnableMessage, which re-enables
 * the inputs and, only after a successful send, clears them through restartForm. submitLabel is
 * read once in initWidgets, and every delayed reset writes it back onto the button.
 */
package com.welromex.content.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dd.processbutton.iml.ActionProcessButton;
import com.google.android.material.textfield.TextInputLayout;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactActivity extends AppCompatActivity {

    /**
     * Filled by ButterKnife.bind in onCreate through ContactActivity_ViewBinding, and set back to
     * null by its unbind.
     */
    @BindView(R.id.your_name_label) TextInputLayout mYourNameLabel;
    @BindView(R.id.your_email_label) TextInputLayout mYourEmailLabel;
    @BindView(R.id.your_phone_label) TextInputLayout mYourPhoneLabel;
    @BindView(R.id.your_message_label) TextInputLayout mMessageLabel;
    /**
     * Looked up by id in initWidgets rather than bound, so these stay null until onCreate has run.
     */
    private AppCompatEditText mNameEditText, mEmailEditText, mPhoneEditText;
    private EditText mMessageEditText;
    ActionProcessButton mSubmitButton;
    /**
     * Translated submit text, kept so the delayed resets after success or error can restore it.
     */
    String submitLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        // Must run before initWidgets, because initWidgets sets hints on the bound labels.
        ButterKnife.bind(this);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // When the intent has no "title" extra, getStringExtra returns null and that null is
            // passed on as the title.
            if (getIntent() != null)
                getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        }
        initWidgets();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate arrives as android.R.id.home, and finishing the
        // activity returns to the previous screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initWidgets() {
        mNameEditText = findViewById(R.id.contact_activity_name_textView);
        mEmailEditText = findViewById(R.id.contact_activity_email_textView);
        mPhoneEditText = findViewById(R.id.contact_activity_phone_editText);
        mMessageEditText = findViewById(R.id.contact_activity_message_textView);
        mSubmitButton = findViewById(R.id.contact_activity_send_button);
        // In ENDLESS mode any progress from 1 to 99 shows an ongoing animation instead of a
        // fraction.
        mSubmitButton.setMode(ActionProcessButton.Mode.ENDLESS);
        mSubmitButton.setOnClickListener(v -> checkInput());
        submitLabel = NailSpaApplication.getInstance().getStringTranslated("submit");
        mSubmitButton.setText(submitLabel);
        mYourNameLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("your_name"));
        mYourEmailLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("your_email"));
        mYourPhoneLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("your_phone"));
        mMessageLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("your_message"));
    }

    private void restartForm() {
        mNameEditText.requestFocus();
        mNameEditText.setText("");
        mEmailEditText.setText("");
        mPhoneEditText.setText("");
        mMessageEditText.setText("");
        // The 2000 ms delay keeps the button in its finished state briefly before it returns to
        // idle and is enabled again.
        new Handler().postDelayed(() -> {
            mSubmitButton.setProgress(0);
            mSubmitButton.setEnabled(true);
        }, 2000);
    }

    /**
     * Checks all three required fields instead of stopping at the first failure, so every error
     * shows at once. Each failing field takes focus in turn, so focus ends on the last one: an
     * empty name plus an empty message leaves focus on the message. Phone is never checked and may
     * be empty.
     */
    private void checkInput() {
        boolean isValid = true;
        String name = mNameEditText.getText().toString();
        if (name.isEmpty()) {
            mNameEditText.setError(NailSpaApplication.getInstance().getStringTranslated("check_fail_name_null"));
            mNameEditText.requestFocus();
            isValid = false;
        }
        String email = mEmailEditText.getText().toString();
        if (email.isEmpty()) {
            mEmailEditText.setError(NailSpaApplication.getInstance().getStringTranslated("check_fail_email_null"));
            mEmailEditText.requestFocus();
            isValid = false;
        } else if (!Utils.isValidEmail(email)) {
            mEmailEditText.setError(NailSpaApplication.getInstance().getStringTranslated("check_fail_email_invalid"));
            mEmailEditText.requestFocus();
            isValid = false;
        }
        String message = mMessageEditText.getText().toString();
        if (message.isEmpty()) {
            mMessageEditText.setError(NailSpaApplication.getInstance().getStringTranslated("check_fail_description_null"));
            mMessageEditText.requestFocus();
            isValid = false;
        }
        if (isValid) {
            // Progress 1 starts the endless animation, and disabling the button blocks a second
            // submit while the request is in flight.
            mSubmitButton.setProgress(1);
            mSubmitButton.setEnabled(false);
            Utils.hideKeyboard(this);
            setEnableMessage(false, false);
            String phone = mPhoneEditText.getText().toString();
            submitMessage(name, email, phone, message);
        }
    }

    private void submitMessage(String name, String email, String phone, String message) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("app_id", APIs.getApplicationId(this));
        // Sends an empty user_id when no user is loaded, otherwise the user's id as text.
        builder.addFormDataPart("user_id", NailSpaApplication.getInstance().getUser_2() == null ? "" :
                String.valueOf(NailSpaApplication.getInstance().getUser_2().getId()));
        builder.addFormDataPart("subject", "Send from Contact US - Android client.");
        builder.addFormDataPart("message", message);
        builder.addFormDataPart("name", name);
        builder.addFormDataPart("type",  String.valueOf(1));
        // Empty values leave their part out. Email has already passed checkInput, so on this path
        // only phone can be omitted.
        if (!email.isEmpty()) builder.addFormDataPart("email", email);
        if (!phone.isEmpty()) builder.addFormDataPart("phone", phone);
        MultipartBody body = builder.build();
        Call<RetrofitAPI.Response> call = RetrofitAPI.getInstance(this).sendMessageToShop(body);
        call.enqueue(new Callback<RetrofitAPI.Response>() {
            @Override
            public void onResponse(@NonNull Call<RetrofitAPI.Response> call, @NonNull Response<RetrofitAPI.Response> response) {
                // A 2xx status whose body reports success false is handled the same as a non-2xx
                // status.
                if (response.isSuccessful() && response.body().success) {
                    // Progress 100 shows the completed state until the delayed reset below.
                    mSubmitButton.setProgress(100);
                    mSubmitButton.setText(NailSpaApplication.getInstance().getStringTranslated("success"));
                    new Handler().postDelayed(() -> {
                        mSubmitButton.setProgress(0);
                        mSubmitButton.setText(submitLabel);
                    }, 2000);
                    // Passing restart as true clears the fields and schedules restartForm's own
                    // reset of the button.
                    setEnableMessage(true, true);
                } else {
                    sendMessageError();
                    setEnableMessage(true, false);
                }
            }

            @Override
            public void onFailure(@NonNull Call<RetrofitAPI.Response> call, @NonNull Throwable t) {
                sendMessageError();
                setEnableMessage(true, false);
            }
        });
    }

    /**
     * The enable flag applies to all four inputs and the button. Only a successful send passes
     * restart as true, so after a failure the user's text stays for a retry.
     */
    final void setEnableMessage(boolean enable, boolean restart) {
        mNameEditText.setEnabled(enable);
        mEmailEditText.setEnabled(enable);
        mPhoneEditText.setEnabled(enable);
        mMessageEditText.setEnabled(enable);
        mSubmitButton.setEnabled(enable);
        if (restart) restartForm();
    }

    final void sendMessageError() {
        // Progress -1 shows the error state. The handler below returns the button to idle with the
        // submit label after 2000 ms.
        mSubmitButton.setProgress(-1);
        mSubmitButton.setText(NailSpaApplication.getInstance().getStringTranslated("error"));
        new Handler().postDelayed(() -> {
            mSubmitButton.setProgress(0);
            mSubmitButton.setText(submitLabel);
        }, 2000);
    }

}
