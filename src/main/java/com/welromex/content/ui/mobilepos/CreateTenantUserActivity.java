package com.welromex.content.ui.mobilepos;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.User;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Creates a client, or edits the one in NailSpaApplication.mClient. The boolean extra
 * User.Tenant.TAG is true for create mode and false for edit mode (see User.Tenant.createNew/edit).
 * On success the result is RESULT_OK with the client's user id in "tenant_id".
 */
public class CreateTenantUserActivity extends AppCompatActivity {
    private EditText mFullNameEditText, mPhoneEditText, mEmailEditText, mOtherPhonesEditText;
    private boolean isCreate;
    private User.Tenant mTenant;
    private ACProgressFlower mACProgressFlower;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_tenant_user);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        NailSpaApplication app = NailSpaApplication.getInstance();
        mFullNameEditText = findViewById(R.id.tenant_full_name_editText);
        mPhoneEditText = findViewById(R.id.tenant_phone_editText);
        mEmailEditText = findViewById(R.id.tenant_email_editText);
        mOtherPhonesEditText = findViewById(R.id.tenant_other_phones_editText);
        mFullNameEditText.setHint(app.getStringTranslated("full_name"));
        mPhoneEditText.setHint(app.getStringTranslated("phone"));
        mEmailEditText.setHint(app.getStringTranslated("email"));
        mOtherPhonesEditText.setHint(app.getStringTranslated("other_contact"));
        Button saveButton = findViewById(R.id.tenant_save_button);
        saveButton.setText(app.getStringTranslated("save"));
        saveButton.setOnClickListener(v -> save());

        isCreate = getIntent().getBooleanExtra(User.Tenant.TAG, true);
        mTenant = app.mClient;
        // Edit mode needs the client set by the detail screen.
        if (!isCreate && mTenant == null) {
            finish();
            return;
        }
        setTitle(app.getStringTranslated(isCreate ? "add_client" : "edit"));
        if (!isCreate) {
            mFullNameEditText.setText(mTenant.fullname);
            mPhoneEditText.setText(mTenant.tel);
            mEmailEditText.setText(mTenant.email);
            mOtherPhonesEditText.setText(mTenant.additional_phones);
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

    private void save() {
        String fullName = mFullNameEditText.getText().toString().trim();
        String tel = mPhoneEditText.getText().toString().trim();
        String email = mEmailEditText.getText().toString().trim();
        String otherPhones = mOtherPhonesEditText.getText().toString().trim();
        if (fullName.isEmpty() || tel.isEmpty()) {
            Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("oops"),
                    NailSpaApplication.getInstance().getStringTranslated("please_enter_name_and_phone"), null);
            return;
        }

        Call<User.Tenant.ResponseClient> call;
        if (isCreate) {
            call = RetrofitAPI.getInstance(this).createTenantUser(APIs.getApplicationId(this), fullName, email, tel, otherPhones);
        } else {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            builder.addFormDataPart("app_id", APIs.getApplicationId(this));
            builder.addFormDataPart("tenant_user_id", String.valueOf(mTenant.id));
            builder.addFormDataPart("full_name", fullName);
            builder.addFormDataPart("email", email);
            builder.addFormDataPart("tel", tel);
            builder.addFormDataPart("additional_phones", otherPhones);
            call = RetrofitAPI.getInstance(this).editTenantUser(builder.build());
        }

        showProgressDialog();
        call.enqueue(new Callback<User.Tenant.ResponseClient>() {
            @Override
            public void onResponse(@NonNull Call<User.Tenant.ResponseClient> call, @NonNull Response<User.Tenant.ResponseClient> response) {
                dismissProgressDialog();
                if (response.isSuccessful() && response.body() != null && response.body().success) {
                    Intent data = new Intent();
                    if (!isCreate) {
                        // The detail screen shows this same object, so it is updated in place.
                        mTenant.fullname = fullName;
                        mTenant.tel = tel;
                        mTenant.email = email;
                        mTenant.additional_phones = otherPhones;
                        data.putExtra(User.Tenant.TAG_USER_ID, mTenant.user_id);
                    } else if (response.body().data != null) {
                        data.putExtra(User.Tenant.TAG_USER_ID, response.body().data.user_id);
                    }
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    String message = response.body() != null ? response.body().message : null;
                    saveError(message);
                }
            }

            @Override
            public void onFailure(@NonNull Call<User.Tenant.ResponseClient> call, @NonNull Throwable t) {
                dismissProgressDialog();
                saveError(null);
            }
        });
    }

    private void saveError(String message) {
        Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                message == null || message.isEmpty() ? NailSpaApplication.getInstance().getStringTranslated("please_try_again") : message, null);
    }

    private void showProgressDialog() {
        if (isFinishing()) return;
        if (mACProgressFlower == null) {
            mACProgressFlower = new ACProgressFlower.Builder(this)
                    .direction(100)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("please_wait") + "...")
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY).build();
            mACProgressFlower.setCancelable(false);
        }
        if (!mACProgressFlower.isShowing()) mACProgressFlower.show();
    }

    private void dismissProgressDialog() {
        if (!isFinishing() && mACProgressFlower != null) mACProgressFlower.dismiss();
    }
}
