package com.welromex.content.ui.bigdatatrace;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.PhotosPickerAdapter;
import com.welromex.content.object.PhotoPicker;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.bigdatatrace.object.Land;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adds a land, or edits the one given as extra "land": name, address, area, type (extra
 * "land_types"), description and photos, one of them marked as the land's picture.
 */
public class CreateLandActivity extends AppCompatActivity {
    private Land mLand;
    private TextView mCodeTextView;
    private EditText mNameEditText, mAddressEditText, mAreaEditText, mDescriptionEditText;
    private Spinner mTypeSpinner;
    private Button mSaveButton;
    private final ArrayList<PhotoPicker> mPhotos = new ArrayList<>();
    private PhotosPickerAdapter mPhotosAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_land);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mCodeTextView = findViewById(R.id.code_textView);
        mNameEditText = findViewById(R.id.name_editText);
        mAddressEditText = findViewById(R.id.address_editText);
        mAreaEditText = findViewById(R.id.area_editText);
        mDescriptionEditText = findViewById(R.id.description_editText);
        mTypeSpinner = findViewById(R.id.type_spinner);
        mSaveButton = findViewById(R.id.save_button);
        mSaveButton.setOnClickListener(v -> save());

        List<String> types = getIntent().getStringArrayListExtra("land_types");
        mTypeSpinner.setAdapter(new ArrayAdapter<>(this, R.layout.default_spinner_item_padding_5dp,
                types == null ? new ArrayList<String>() : types));

        mLand = getIntent().getParcelableExtra("land");
        if (mLand != null) {
            mCodeTextView.setText(mLand.code);
            mNameEditText.setText(mLand.name);
            mAddressEditText.setText(mLand.address);
            mAreaEditText.setText(Utils.formatFloat(mLand.area));
            mDescriptionEditText.setText(mLand.description);
            if (types != null && mLand.type < types.size())
                mTypeSpinner.setSelection(mLand.type);
            if (mLand.gallery != null)
                for (String url : mLand.gallery) {
                    PhotoPicker photo = new PhotoPicker(url);
                    photo.isHome = url.equals(mLand.image);
                    mPhotos.add(photo);
                }
        } else {
            loadLandCode();
        }
        mPhotos.add(new PhotoPicker());
        RecyclerView photosRecyclerView = findViewById(R.id.photos_recyclerView);
        photosRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mPhotosAdapter = new PhotosPickerAdapter(this, mPhotos, true, true);
        photosRecyclerView.setAdapter(mPhotosAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadLandCode() {
        RetrofitAPI.getInstance(this).getLandCode().enqueue(new Callback<RetrofitAPI.ResponseCode>() {
            @Override
            public void onResponse(@NonNull Call<RetrofitAPI.ResponseCode> call, @NonNull Response<RetrofitAPI.ResponseCode> response) {
                if (response.isSuccessful() && response.body() != null && response.body().success)
                    mCodeTextView.setText(response.body().code);
            }

            @Override
            public void onFailure(@NonNull Call<RetrofitAPI.ResponseCode> call, @NonNull Throwable t) {
            }
        });
    }

    public void openChooserWithGallery() {
        EasyImage.openChooserWithGallery(this, NailSpaApplication.getInstance().getStringTranslated("choose_photo"), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
            @Override
            public void onImagesPicked(List<File> imageFiles, EasyImage.ImageSource source, int type) {
                for (File file : imageFiles)
                    mPhotos.add(mPhotos.size() - 1, new PhotoPicker(Uri.fromFile(file)));
                mPhotosAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Deletes an uploaded photo of the land on the server.
     */
    public void removePhoto(String url) {
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("land_id", String.valueOf(mLand.id))
                .addFormDataPart("url", url)
                .build();
        RetrofitAPI.getInstance(this).delImgLand(body).enqueue(new Callback<RetrofitAPI.Response>() {
            @Override
            public void onResponse(@NonNull Call<RetrofitAPI.Response> call, @NonNull Response<RetrofitAPI.Response> response) {
                if (!response.isSuccessful() || response.body() == null || !response.body().success)
                    Toast.makeText(CreateLandActivity.this, NailSpaApplication.getInstance().getStringTranslated("please_try_again"), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(@NonNull Call<RetrofitAPI.Response> call, @NonNull Throwable t) {
                Toast.makeText(CreateLandActivity.this, NailSpaApplication.getInstance().getStringTranslated("please_try_again"), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void save() {
        if (mNameEditText.getText().toString().trim().isEmpty()) {
            mNameEditText.setError("Nhập tên ruộng");
            return;
        }
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("user_id", String.valueOf(NailSpaApplication.getInstance().getUser_2().getId()))
                .addFormDataPart("code", mCodeTextView.getText().toString())
                .addFormDataPart("name", mNameEditText.getText().toString().trim())
                .addFormDataPart("address", mAddressEditText.getText().toString().trim())
                .addFormDataPart("area", String.valueOf(Utils.parseNumber(mAreaEditText.getText().toString())))
                .addFormDataPart("description", mDescriptionEditText.getText().toString().trim())
                .addFormDataPart("type", String.valueOf(Math.max(0, mTypeSpinner.getSelectedItemPosition())));
        for (PhotoPicker photo : mPhotos) {
            if (photo.isAdd())
                continue;
            if (photo.getUri() != null) {
                File file = new File(photo.getUri().getPath());
                RequestBody image = RequestBody.create(MediaType.parse("image/*"), file);
                form.addFormDataPart(photo.isHome ? "image" : "gallery[]", file.getName(), image);
            } else if (photo.isHome) {
                form.addFormDataPart("image", photo.url);
            }
        }
        mSaveButton.setEnabled(false);
        Call<? extends RetrofitAPI.Response> call = mLand == null
                ? RetrofitAPI.getInstance(this).addLand(form.build())
                : RetrofitAPI.getInstance(this).editLand(mLand.id, form.build());
        ((Call<RetrofitAPI.Response>) call).enqueue(new Callback<RetrofitAPI.Response>() {
            @Override
            public void onResponse(@NonNull Call<RetrofitAPI.Response> call, @NonNull Response<RetrofitAPI.Response> response) {
                if (response.isSuccessful() && response.body() != null && response.body().success) {
                    setResult(RESULT_OK);
                    Utils.showDialog(CreateLandActivity.this, NailSpaApplication.getInstance().getStringTranslated("successfully"),
                            response.body().message, (dialog, which) -> finish());
                } else {
                    saveError(response.body() == null ? null : response.body().message);
                }
            }

            @Override
            public void onFailure(@NonNull Call<RetrofitAPI.Response> call, @NonNull Throwable t) {
                saveError(null);
            }
        });
    }

    private void saveError(String message) {
        mSaveButton.setEnabled(true);
        Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("sorry"), message == null
                ? NailSpaApplication.getInstance().getStringTranslated("please_try_again") : message, null);
    }
}
