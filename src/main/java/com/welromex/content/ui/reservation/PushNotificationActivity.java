package com.welromex.content.ui.reservation;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.CustomerAutoCompleteAdapter;
import com.welromex.content.adapter.PhotosPickerAdapter;
import com.welromex.content.object.CustomerList;
import com.welromex.content.object.PhotoPicker;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;
import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Merchant screen that sends a push notification (title, message, photos) to every customer of the
 * company, or to customers picked by searching their name or email.
 */
public class PushNotificationActivity extends AppCompatActivity {

    private EditText mTitleEditText;
    private EditText mMessageEditText;
    private CheckBox mAllCustomersCheckBox;
    private AutoCompleteTextView mCustomerTextView;
    private TextView mSelectedCustomersTextView;
    private RecyclerView mPhotosRecyclerView;
    private Button mSendButton;

    private final List<PhotoPicker> mPhotoPickers = new ArrayList<>();
    private final List<CustomerList.Data> mCustomers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_notification);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        }
        NailSpaApplication app = NailSpaApplication.getInstance();
        mTitleEditText = findViewById(R.id.title_editText);
        mMessageEditText = findViewById(R.id.message_editText);
        mAllCustomersCheckBox = findViewById(R.id.all_customers_checkBox);
        mCustomerTextView = findViewById(R.id.customer_autoCompleteTextView);
        mSelectedCustomersTextView = findViewById(R.id.selected_customers_textView);
        mPhotosRecyclerView = findViewById(R.id.photos_recyclerView);
        mSendButton = findViewById(R.id.send_button);

        mTitleEditText.setHint(app.getStringTranslated("title"));
        mMessageEditText.setHint(app.getStringTranslated("your_message"));
        mAllCustomersCheckBox.setText(app.getStringTranslated("all_customers"));
        mCustomerTextView.setHint(app.getStringTranslated("search_customer"));
        mSendButton.setText(app.getStringTranslated("send"));

        mAllCustomersCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mCustomerTextView.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            mSelectedCustomersTextView.setVisibility(isChecked ? View.GONE : View.VISIBLE);
        });
        mAllCustomersCheckBox.setChecked(true);
        mCustomerTextView.setAdapter(new CustomerAutoCompleteAdapter(this, android.R.layout.simple_dropdown_item_1line));
        mCustomerTextView.setOnItemClickListener((parent, view, position, id) -> {
            CustomerList.Data customer = (CustomerList.Data) parent.getItemAtPosition(position);
            if (!mCustomers.contains(customer)) mCustomers.add(customer);
            mCustomerTextView.setText("");
            mSelectedCustomersTextView.setText(TextUtils.join("\n", mCustomers));
        });
        // a tap on the chosen names clears them
        mSelectedCustomersTextView.setOnClickListener(v -> {
            mCustomers.clear();
            mSelectedCustomersTextView.setText("");
        });

        mPhotoPickers.add(new PhotoPicker());
        mPhotosRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mPhotosRecyclerView.setAdapter(new PhotosPickerAdapter(this, mPhotoPickers));
        mSendButton.setOnClickListener(v -> send());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void openChooserWithGallery() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            EasyImage.openChooserWithGallery(this, NailSpaApplication.getInstance().getStringTranslated("photos"), 0);
        } else {
            Nammu.askForPermission(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new PermissionCallback() {
                @Override
                public void permissionGranted() {
                    EasyImage.openChooserWithGallery(PushNotificationActivity.this, NailSpaApplication.getInstance().getStringTranslated("photos"), 0);
                }

                @Override
                public void permissionRefused() {
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
            @Override
            public void onImagesPicked(@NonNull List<File> imageFiles, EasyImage.ImageSource source, int type) {
                // picked photos go before the "add" tile, which stays last
                for (File file : imageFiles) {
                    mPhotoPickers.add(mPhotoPickers.size() - 1, new PhotoPicker(Uri.fromFile(file)));
                }
                mPhotosRecyclerView.getAdapter().notifyDataSetChanged();
            }
        });
    }

    private void send() {
        NailSpaApplication app = NailSpaApplication.getInstance();
        String title = mTitleEditText.getText().toString().trim();
        String message = mMessageEditText.getText().toString().trim();
        if (message.isEmpty()) {
            mMessageEditText.setError(app.getStringTranslated("check_fail_description_null"));
            return;
        }
        boolean toAll = mAllCustomersCheckBox.isChecked();
        if (!toAll && mCustomers.isEmpty()) {
            mCustomerTextView.setError(app.getStringTranslated("please_find_customer"));
            return;
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("app_id", APIs.getApplicationId(this))
                .addFormDataPart("user_id", String.valueOf(app.getUser_2().getId()))
                .addFormDataPart("title", title)
                .addFormDataPart("message", message);
        if (!toAll) {
            List<String> ids = new ArrayList<>();
            for (CustomerList.Data customer : mCustomers) ids.add(String.valueOf(customer.user_id));
            builder.addFormDataPart("user_ids", TextUtils.join(",", ids));
        }
        for (PhotoPicker photoPicker : mPhotoPickers) {
            if (!photoPicker.isAdd()) {
                File file = new File(photoPicker.getUri().getPath());
                builder.addFormDataPart("image[]", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
            }
        }
        mSendButton.setEnabled(false);
        Call<ResponseBody> call = toAll ? RetrofitAPI.getInstance(this).pushNotificationForAllCustomer(builder.build())
                : RetrofitAPI.getInstance(this).pushNotificationForCustomer(builder.build());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                mSendButton.setEnabled(true);
                boolean success = false;
                try {
                    success = response.isSuccessful() && response.body() != null && new JSONObject(response.body().string()).optBoolean("success");
                } catch (Exception e) {
                    // not JSON: counted as an error
                }
                if (success) {
                    Utils.showDialog(PushNotificationActivity.this, app.getCompanyProfile().getName(), app.getStringTranslated("success"), (dialog, which) -> finish());
                } else {
                    Utils.showDialog(PushNotificationActivity.this, app.getStringTranslated("sorry"), app.getStringTranslated("error_push_notification"), null);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                mSendButton.setEnabled(true);
                Utils.showDialog(PushNotificationActivity.this, app.getStringTranslated("sorry"), app.getStringTranslated("error_push_notification"), null);
            }
        });
    }
}
