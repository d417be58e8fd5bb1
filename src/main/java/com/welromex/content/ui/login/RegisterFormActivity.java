/*
 * Runs a sign-up form: it binds the views, fills their labels from the application's translated
 * strings, loads group leaders into a spinner from the server, and checks the input when the
 * register button is pressed. Valid input is posted as a multipart form. On success the returned
 * profile becomes a User, and the chain registerSuccess, receiveToken, tryToggleNotification,
 * toggleNotification and finishRegister runs; from receiveToken on, each step continues even when
 * the previous network call fails. showError marks field errors by their ERROR_* code, and
 * TextWatchers hide some of them as the user types. One progress dialog covers the whole chain,
 * and finishRegister hands the email back to the caller as an OK result.
 */
package com.welromex.content.ui.login;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.GroupLeader;
import com.welromex.content.object.User;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnItemSelectedListener only so that loadGroupList can register it; both callbacks are
 * empty, and the chosen group is read from the spinner when the form is submitted.
 */
public class RegisterFormActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Selectors for showError. Any code outside 4–8 falls to its default branch, which clears
     * every error instead of showing one.
     */
    public static final int ERROR_NAME = 4;
    public static final int ERROR_EMAIL = 5;
    public static final int ERROR_PHONE = 6;
    public static final int ERROR_GROUP = 7;
    public static final int ERROR_CART_ID = 8;

    @BindView(R.id.full_name_textInput) TextInputLayout mNameLabel;
    @BindView(R.id.email_textInput) TextInputLayout mEmailLabel;
    @BindView(R.id.phone_textInput) TextInputLayout mPhoneLabel;
    @BindView(R.id.province_textInput) TextInputLayout mProvinceLabel;
    @BindView(R.id.country_textInput) TextInputLayout mCountryLabel;
    @BindView(R.id.passport_textInput) TextInputLayout mPassportLabel;
    @BindView(R.id.group_label) TextView mGroupLabel;
    @BindView(R.id.register_button) Button mRegisterButton;

    @BindView(R.id.full_name_editText) EditText mNameEditText;
    @BindView(R.id.email_editText) EditText mEmailEditText;
    @BindView(R.id.phone_editText) EditText mPhoneEditText;
    @BindView(R.id.province_editText) EditText mProvinceEditText;
    @BindView(R.id.country_editText) EditText mCountryEditText;
    @BindView(R.id.passport_editText) EditText mPassportEditText;
    @BindView(R.id.group_spinner) Spinner mGroupSpinner;

    @BindView(R.id.invalid_name_textView) TextView mNameInvalidTextView;
    @BindView(R.id.invalid_email_textView) TextView mEmailInvalidTextView;
    @BindView(R.id.invalid_phone_textView) TextView mPhoneInvalidTextView;
    @BindView(R.id.error_group_textView) TextView mGroupInvalidTextView;
    @BindView(R.id.invalid_cart_id_textView) TextView mCartIdInvalidTextView;

    @BindView(R.id.invalid_name_panel) LinearLayout mNameInvalidView;
    @BindView(R.id.invalid_email_panel) LinearLayout mEmailInvalidView;
    @BindView(R.id.invalid_phone_panel) LinearLayout mPhoneInvalidView;
    @BindView(R.id.group_panel) LinearLayout mGroupErrorView;
    @BindView(R.id.invalid_cart_id_panel) LinearLayout mCartIdInvalidView;

    /**
     * Filled only by loadGroupList's response and used as the spinner adapter's backing list. If
     * that request fails it stays empty, and no group can be chosen.
     */
    private List<GroupLeader> mGroupLeaders;
    private SharedPreferences mPreferences;
    /**
     * Created by the first showProgressDialog call and reused after that.
     */
    private ACProgressFlower mACProgressFlower;
    /**
     * True for two seconds after a first back press on a non-empty form; a second press inside
     * that window leaves the screen.
     */
    private boolean isDoubleBackButton = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_form);

        // Must follow setContentView, because every @BindView field is looked up in that layout,
        // and translateLanguage and addListenerForWidgets use those fields right after.
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);

        // The translated title replaces the action bar title only when the toolbar was accepted as
        // the support action bar.
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(NailSpaApplication.getInstance().getStringTranslated("sign_up"));
        }

        translateLanguage();

        // Stored before any network call starts, because receiveToken later reads customer_id from
        // it.
        mPreferences = Utils.getSharedPreferences(this);

        addListenerForWidgets();

        // Runs last; the list arrives asynchronously, so the spinner stays empty until the
        // response comes in.
        loadGroupList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes the form at once, without the double-press guard used in
        // onBackPressed.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // A form whose name, phone and email are all empty exits at once; province, country and
        // card id are not checked here.
        if(mNameEditText.getText().toString().isEmpty() &&
                mPhoneEditText.getText().toString().isEmpty() && mEmailEditText.getText().toString().isEmpty())
            super.onBackPressed();
        else if (isDoubleBackButton) {
            super.onBackPressed();
        } else {
            isDoubleBackButton = true;
            Toast.makeText(this, NailSpaApplication.getInstance().getStringTranslated("back_again_to_exit_register"), Toast.LENGTH_SHORT).show();
            // After 2000 ms the flag resets. For example, presses at 0 s and 1.5 s leave the
            // screen, while presses at 0 s and 2.5 s each show the toast.
            new Handler().postDelayed(() -> isDoubleBackButton = false, 2000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        dismissProgressDialog();
    }

    /**
     * Labels come from the application's string table, looked up by key at runtime, not from
     * Android string resources.
     */
    private void translateLanguage(){
        mNameLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("full_name"));
        mEmailLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("email"));
        mPhoneLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("phone_number"));
        mRegisterButton.setText(NailSpaApplication.getInstance().getStringTranslated("create_an_user"));
        mGroupLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("group"));
        mCountryLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("country_code"));
        mProvinceLabel.setHint(NailSpaApplication.getInstance().getStringTranslated("province"));
    }

    private void addListenerForWidgets(){
        mNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Clearing the name shows its error at once while typing; any character hides the
                // error panel again.
                if(charSequence.length() == 0)
                    showError(ERROR_NAME, NailSpaApplication.getInstance().getStringTranslated("register_name_fill"));
                else
                    mNameInvalidView.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mPhoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(charSequence.length() == 0)
                    showError(ERROR_PHONE, NailSpaApplication.getInstance().getStringTranslated("register_phone_fill"));
                else
                    mPhoneInvalidView.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mEmailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Email is never flagged while typing. An error that is already visible is hidden
                // only once the text passes Utils.isValidEmail.
                if(mEmailInvalidView.getVisibility() == View.VISIBLE && Utils.isValidEmail(charSequence))
                    mEmailInvalidView.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mPassportEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit hides a card-id error. Only the server's reply in registerUser shows
                // that error.
                if(mCartIdInvalidView.getVisibility() == View.VISIBLE){
                    mCartIdInvalidView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void loadGroupList(){
        // Replaced on every call, so the adapter built in the response gets a new list.
        mGroupLeaders = new ArrayList<>();
        mGroupSpinner.setOnItemSelectedListener(this);

        RetrofitAPI.getInstance(this)
                .getListGroup(APIs.getApplicationId(this))
                .enqueue(new retrofit2.Callback<GroupLeader.Response>() {
                    @Override
                    public void onResponse(@NonNull Call<GroupLeader.Response> call, @NonNull Response<GroupLeader.Response> response) {
                        // Needs HTTP success, a true success flag and a non-empty list. Otherwise,
                        // and in onFailure, the spinner gets no adapter, getSelectedItem returns
                        // null, and submitting reports a group error.
                        if(response.isSuccessful() && response.body().success && !response.body().listGroup.isEmpty()){
                            for (GroupLeader.ListGroup listGroup : response.body().listGroup){
                                // Only the groupLeader of each entry is kept; the ArrayAdapter
                                // shows each one by its toString in simple_spinner_item.
                                mGroupLeaders.add(listGroup.groupLeader);
                            }

                            ArrayAdapter<GroupLeader> adapter = new ArrayAdapter<>(RegisterFormActivity.this,
                                    android.R.layout.simple_spinner_item, mGroupLeaders);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            mGroupSpinner.setAdapter(adapter);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<GroupLeader.Response> call, @NonNull Throwable t) {

                    }
                });
    }

    @OnClick(R.id.register_button)
    public void verifyAndCreateUser(View view){
        // Inputs are trimmed, so a field holding only spaces counts as empty.
        String name = mNameEditText.getText().toString().trim();
        String email = mEmailEditText.getText().toString().trim();
        String phone = mPhoneEditText.getText().toString().trim();
        GroupLeader groupLeader = (GroupLeader) mGroupSpinner.getSelectedItem();
        // Every check runs instead of stopping at the first failure, so all invalid fields are
        // marked in one press.
        boolean isValidateSuccess = true;

        if(name.isEmpty()){
            showError(ERROR_NAME, NailSpaApplication.getInstance().getStringTranslated("register_name_fill"));
            isValidateSuccess = false;
        }

        if(phone.isEmpty()){
            showError(ERROR_PHONE, NailSpaApplication.getInstance().getStringTranslated("register_phone_fill"));
            isValidateSuccess = false;
        }

        if(email.isEmpty()){
            showError(ERROR_EMAIL, NailSpaApplication.getInstance().getStringTranslated("register_email_fill"));
            isValidateSuccess = false;
        }

        // The format is checked only for a non-empty email, so an empty field shows only the fill
        // message.
        if(!email.isEmpty() && !Utils.isValidEmail(email)){
            showError(ERROR_EMAIL, NailSpaApplication.getInstance().getStringTranslated("register_email_invalid"));
            isValidateSuccess = false;
        }

        if(groupLeader == null){
            showError(ERROR_GROUP, NailSpaApplication.getInstance().getStringTranslated("please_select_a_group"));
            isValidateSuccess = false;
        }

        if(isValidateSuccess){
            // Province, country and card id are optional and are not checked.
            String province = mProvinceEditText.getText().toString().trim();
            String country = mCountryEditText.getText().toString().trim();
            String cartId = mPassportEditText.getText().toString().trim();

            // groupLeader cannot be null here, because a null group clears isValidateSuccess
            // above.
            registerUser(name, phone, email, province, country, cartId, groupLeader.id);
        }
    }

    private void registerUser(String name, String phone, String email, String province, String country, String idCard, int group) {
        // Each path below that ends the chain, whether success or failure, dismisses this dialog.
        showProgressDialog();

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("fullname", name);
        builder.addFormDataPart("email", email);
        builder.addFormDataPart("phone", phone);
        builder.addFormDataPart("group", String.valueOf(group));
        // Blank optional fields are handled differently: an empty country or province is replaced
        // by a fixed default, while an empty card id is left out of the form entirely.
        builder.addFormDataPart("country", country.isEmpty() ? "VN" : country);
        builder.addFormDataPart("province_code", province.isEmpty()? "08" : province);
        if (!idCard.isEmpty()){
            builder.addFormDataPart("id_card", idCard);
        }

        MultipartBody requestBody = builder.build();

        RetrofitAPI.getInstance(this)
                .signUpWithForm(requestBody)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        if(response.isSuccessful()){
                            try {
                                // string() reads the whole body and can throw IOException, which
                                // the catch below turns into the generic error.
                                JSONObject result = new JSONObject(response.body().string());
                                // getBoolean and getJSONObject throw JSONException if their key is
                                // missing, which also lands in the catch.
                                if(result.getBoolean("success")){
                                    JSONObject profile = result.getJSONObject("profile");
                                    User user = new Gson().fromJson(profile.toString(), User.class);
                                    registerSuccess(user);
                                }else {
                                    JSONObject error = result.getJSONObject("error");
                                    // Both field errors are optional; isNull is true for an absent
                                    // key and for an explicit JSON null alike.
                                    String email = error.isNull("email") ? null : error.getString("email");
                                    String idCard = error.isNull("id_card") ? null : error.getString("id_card");
                                    // A failure with no field error gets the generic dialog;
                                    // otherwise only the named fields are marked, and the form
                                    // stays open for correction.
                                    if(email == null && idCard == null)
                                        showRegisterError();
                                    else {
                                        if (email != null)
                                            showError(ERROR_EMAIL, NailSpaApplication.getInstance().getStringTranslatedParse(email));
                                        if (idCard != null)
                                            showError(ERROR_CART_ID, NailSpaApplication.getInstance().getStringTranslatedParse(idCard));

                                        // Dismissed here because this branch shows no dialog;
                                        // showRegisterError dismisses the progress dialog itself.
                                        dismissProgressDialog();
                                    }
                                }
                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                                showRegisterError();
                            }
                        }else
                            showRegisterError();
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                        showRegisterError();
                    }
                });
    }

    private void registerSuccess(User user) {
        // A null user from Gson is treated as a failed sign-up.
        if(user != null)
            receiveToken(user.getId(), user.getEmail() );
        else
            showRegisterError();
    }

    /**
     * Shared end of every failed sign-up path: it shows an apology dialog with a null click
     * listener and hides the progress dialog.
     */
    private void showRegisterError(){
        Utils.showDialog(this,
                NailSpaApplication.getInstance().getStringTranslated("sorry"),
                NailSpaApplication.getInstance().getStringTranslated("register_fail_description"),
                null);

        dismissProgressDialog();
    }

    /**
     * Every handled code shows its panel and message. All except ERROR_GROUP also tint the
     * matching field's background OrangeRed.
     */
    private void showError(int error, String message){
        switch (error){
            case ERROR_NAME:
                mNameInvalidView.setVisibility(View.VISIBLE);
                mNameInvalidTextView.setText(message);

                mNameEditText.getBackground().setColorFilter(ContextCompat.getColor(this,
                        com.welromex.pikup.R.color.OrangeRed), PorterDuff.Mode.SRC_ATOP);
                break;
            case ERROR_PHONE:
                mPhoneInvalidView.setVisibility(View.VISIBLE);
                mPhoneInvalidTextView.setText(message);

                mPhoneEditText.getBackground().setColorFilter(ContextCompat.getColor(this,
                        com.welromex.pikup.R.color.OrangeRed), PorterDuff.Mode.SRC_ATOP);
                break;
            case ERROR_EMAIL:
                mEmailInvalidView.setVisibility(View.VISIBLE);
                mEmailInvalidTextView.setText(message);

                mEmailEditText.getBackground().setColorFilter(ContextCompat.getColor(this,
                        com.welromex.pikup.R.color.OrangeRed), PorterDuff.Mode.SRC_ATOP);
                break;
            case ERROR_GROUP:
                mGroupErrorView.setVisibility(View.VISIBLE);
                mGroupInvalidTextView.setText(message);
                break;
            case ERROR_CART_ID:
                mCartIdInvalidView.setVisibility(View.VISIBLE);
                mCartIdInvalidTextView.setText(message);

                mPassportEditText.getBackground().setColorFilter(ContextCompat.getColor(this,
                        com.welromex.pikup.R.color.OrangeRed), PorterDuff.Mode.SRC_ATOP);
                break;
            // Any unknown code resets all error state instead of showing one.
            default:
                clearError();
                break;
        }
    }

    /**
     * Hides the error views and sets the field tints back to the skin's dim primary dark colour.
     */
    private void clearError() {
        mNameInvalidView.setVisibility(View.GONE);
        mEmailInvalidView.setVisibility(View.GONE);
        mPhoneInvalidView.setVisibility(View.GONE);
        mGroupInvalidTextView.setVisibility(View.GONE);
        mCartIdInvalidView.setVisibility(View.GONE);

        mNameEditText.getBackground().setColorFilter(NailSpaApplication.getInstance().
                getSkin().getDimPrimaryDarkColor(), PorterDuff.Mode.SRC_ATOP);
        mEmailEditText.getBackground().setColorFilter(NailSpaApplication.getInstance().
                getSkin().getDimPrimaryDarkColor(), PorterDuff.Mode.SRC_ATOP);
        mPhoneEditText.getBackground().setColorFilter(NailSpaApplication.getInstance().
                getSkin().getDimPrimaryDarkColor(), PorterDuff.Mode.SRC_ATOP);
        mCartIdInvalidTextView.getBackground().setColorFilter(NailSpaApplication.getInstance().
                getSkin().getDimPrimaryDarkColor(), PorterDuff.Mode.SRC_ATOP);
    }

    private void receiveToken(final int user_id, final String email) {
        // The news topic subscription is requested whether or not a token is available.
        FirebaseMessaging.getInstance().subscribeToTopic("news");
        String token = FirebaseInstanceId.getInstance().getToken();
        // With no token yet, the token upload and the notification toggle are skipped, and the
        // form finishes straight away.
        if(token == null || token.isEmpty()){
            dismissProgressDialog();

            finishRegister(email);
        }else {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            builder.addFormDataPart("app_id", APIs.getApplicationId(this));
            builder.addFormDataPart("token", token);
            // customer_id comes from shared preferences and is sent as an empty string if it was
            // never stored.
            builder.addFormDataPart("customer_id", mPreferences.getString("customer_id", ""));
            builder.addFormDataPart("user_id", String.valueOf(user_id));
            builder.addFormDataPart("platform", "Android");
            builder.addFormDataPart("is_login", "1");

            MultipartBody requestBody = builder.build();
            RetrofitAPI.getInstance(this).updateAppRegisToken(requestBody)
                    .enqueue(new Callback<RetrofitAPI.Response>() {
                        @Override
                        public void onResponse(@NonNull Call<RetrofitAPI.Response> call, @NonNull Response<RetrofitAPI.Response> response) {
                            // A failed upload only shows a toast, because the account already
                            // exists; the chain then continues as on success.
                            if(!response.isSuccessful() || response.body() == null || !response.body().success) {
                                Toast.makeText(RegisterFormActivity.this,
                                        NailSpaApplication.getInstance().getStringTranslated("error_push_notification"),
                                        Toast.LENGTH_SHORT).show();
                            }

                            tryToggleNotification(user_id, email);
                        }

                        @Override
                        public void onFailure(@NonNull Call<RetrofitAPI.Response> call, @NonNull Throwable t) {
                            Toast.makeText(RegisterFormActivity.this,
                                    NailSpaApplication.getInstance().getStringTranslated("error_push_notification"),
                                    Toast.LENGTH_SHORT).show();

                            tryToggleNotification(user_id, email);
                        }
                    });
        }
    }

    private void tryToggleNotification(final int user_id, final String email) {
        SharedPreferences userSettings = Utils.getSharedPreferences(this);
        // A missing setting counts as true, so without a stored preference the notification toggle
        // is sent.
        boolean isNotification = userSettings.getBoolean("push_notification", true);
        if(isNotification){
            toggleNotification(user_id, email);
        }else {
            dismissProgressDialog();
            finishRegister(email);
        }
    }

    private void toggleNotification(final int user_id, final String email) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("user_id", String.valueOf(user_id));
        builder.addFormDataPart("app_id", APIs.getApplicationId(this));
        // value is always 1, because this method is reached only when the stored setting is on.
        builder.addFormDataPart("value", "1");

        MultipartBody requestBody = builder.build();
        RetrofitAPI.getInstance(this).toggleNotification(requestBody)
                .enqueue(new Callback<RetrofitAPI.Response>() {
                    @Override
                    public void onResponse(@NonNull Call<RetrofitAPI.Response> call, @NonNull Response<RetrofitAPI.Response> response) {
                        // Both outcomes end the same way, so the toggle's result never changes how
                        // registration finishes.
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
     * Last step of every successful path. The email fills a placeholder in the translated success
     * text.
     */
    public void finishRegister(final String email){
        Utils.showDialog(this,
                NailSpaApplication.getInstance().getStringTranslated("thank_you"),
                String.format(Locale.getDefault(),
                        NailSpaApplication.getInstance().getStringTranslated("register_form_success_description"),
                        email),
                (dialog, which) -> {
                    // The email is put on this activity's own intent and returned with RESULT_OK
                    // only when the dialog's listener runs; the activity then closes.
                    getIntent().putExtra("email", email);
                    setResult(Activity.RESULT_OK, getIntent());
                    finish();
                });
    }



    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {}

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {}

    private void showProgressDialog(){
        // Built once with setCancelable(false), so the user cannot cancel it with back while
        // requests are running.
        if(mACProgressFlower == null){
            mACProgressFlower = new ACProgressFlower.Builder(this)
                    .direction(100)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("sign_up") + "...")
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY).build();
            mACProgressFlower.setCancelable(false);
        }

        // The isShowing check keeps repeated calls from showing the dialog twice.
        if(!mACProgressFlower.isShowing())
            mACProgressFlower.show();
    }

    private void dismissProgressDialog(){
        // Does nothing before the dialog exists or while it is hidden, so every path, including
        // onPause, can call it.
        if(mACProgressFlower != null && mACProgressFlower.isShowing())
            mACProgressFlower.dismiss();
    }
}
