/*
 * Collects a title, an optional description and picked media, then uploads them as one multipart
 * form and closes with RESULT_OK when the server reports success. Photos and videos each live in a
 * list whose first entry, added in onCreate, stays at the end because every picked item is
 * inserted just before it. post() skips entries whose isAdd() is true and turns the rest into file
 * parts through addFile. Camera video comes back through onActivityResult under REQUEST_VIDEO, and
 * every other result goes to EasyImage. Permission results must be forwarded to Nammu for
 * recordVideo's callback to fire, and one lazily built progress dialog covers the screen during
 * the upload.
 */
package com.welromex.content.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.NavigationUtils;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.PhotosPickerAdapter;
import com.welromex.content.adapter.VideosPickerAdapter;
import com.welromex.content.object.CreateUserExperience;
import com.welromex.content.object.PhotoPicker;
import com.welromex.content.object.VideoPicker;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cc.cloudist.acplibrary.ACProgressFlower;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;
import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Posts a new experience of the signed-in user: a title, a description, photos from the gallery
 * or camera and recorded videos, all sent in one createUserExperience request.
 */
public class CreateExperienceActivity extends AppCompatActivity {
    /**
     * Request code for the camera video intent; onActivityResult checks it before handing any
     * other result to EasyImage.
     */
    private static final int REQUEST_VIDEO = 21;
    /**
     * Passed to mPhotosAdapter in onCreate; after each change notifyDataSetChanged is called so
     * the adapter redraws.
     */
    private final List<PhotoPicker> mPhotoList = new ArrayList<>();
    private final List<VideoPicker> mVideosList = new ArrayList<>();
    private PhotosPickerAdapter mPhotosAdapter;
    private VideosPickerAdapter mVideosAdapter;
    private EditText mTitleEditText, mDescriptionEditText;
    /**
     * Built on the first showProgressDialog call and reused for later posts.
     */
    private ACProgressFlower mACProgressFlower;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_experience);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        NailSpaApplication app = NailSpaApplication.getInstance();
        String title = getIntent().getStringExtra("title");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title != null ? title : app.getStringTranslated("experience"));
        // Without a signed-in user the screen hands off to login and returns before views, lists
        // and adapters are set up; post() later reads getUser_2().getId() without a null check,
        // relying on this guard.
        if (app.getUser_2() == null) {
            NavigationUtils.moveToLogin(this);
            finish();
            return;
        }
        mTitleEditText = findViewById(R.id.title_editText);
        mDescriptionEditText = findViewById(R.id.description_editText);
        mTitleEditText.setHint(app.getStringTranslated("title"));
        mDescriptionEditText.setHint(app.getStringTranslated("description"));
        ((TextView) findViewById(R.id.photos_label)).setText(app.getStringTranslated("photos"));
        ((TextView) findViewById(R.id.videos_label)).setText(app.getStringTranslated("videos"));

        // Seeds each list with one entry that remains last, e.g. after two gallery picks the photo
        // list is photo1, photo2, seed.
        mPhotoList.add(new PhotoPicker());
        mPhotosAdapter = new PhotosPickerAdapter(this, mPhotoList);
        RecyclerView photos = findViewById(R.id.photos_recyclerView);
        photos.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        photos.setAdapter(mPhotosAdapter);
        mVideosList.add(new VideoPicker());
        mVideosAdapter = new VideosPickerAdapter(this, mVideosList);
        RecyclerView videos = findViewById(R.id.videos_recyclerView);
        videos.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        videos.setAdapter(mVideosAdapter);

        Button saveButton = findViewById(R.id.save_button);
        saveButton.setText(app.getStringTranslated("post"));
        saveButton.setOnClickListener(v -> post());
    }

    public void openChooserWithGallery() {
        // The picked images arrive in onActivityResult and fall through to
        // EasyImage.handleActivityResult, which hands them to onImagesPicked.
        EasyImage.openChooserWithGallery(this, NailSpaApplication.getInstance().getStringTranslated("choose_photo"), 0);
    }

    public void recordVideo() {
        // Camera permission is asked through Nammu; if it is refused nothing happens and no
        // message is shown.
        Nammu.askForPermission(this, Manifest.permission.CAMERA, new PermissionCallback() {
            @Override
            public void permissionGranted() {
                // The captured video's Uri comes back in onActivityResult under REQUEST_VIDEO.
                startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQUEST_VIDEO);
            }

            @Override
            public void permissionRefused() {
            }
        });
    }

    public void viewVideo(VideoPicker picker, int position) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A locally recorded video has a Uri and is opened with a read grant so the viewer app can
        // read it; otherwise the picker's YouTube URL is opened instead.
        if (picker.getUri() != null) {
            intent.setDataAndType(picker.getUri(), "video/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setData(Uri.parse(picker.getUrlYoutube()));
        }
        startActivity(intent);
    }

    private void post() {
        NailSpaApplication app = NailSpaApplication.getInstance();
        // Only the title is required; a blank or whitespace-only title sets an error on the field
        // and nothing is sent.
        String title = mTitleEditText.getText().toString().trim();
        if (title.isEmpty()) {
            mTitleEditText.setError(app.getStringTranslated("please_enter_title"));
            return;
        }
        // user_id comes from getUser_2(), which onCreate required to be non-null before the screen
        // was built.
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("app_id", APIs.getApplicationId(this))
                .addFormDataPart("user_id", app.getUser_2().getId() + "")
                .addFormDataPart("title", title)
                .addFormDataPart("description", mDescriptionEditText.getText().toString().trim());
        // Each picked file becomes one more part under the same "pictures[]" or "videos[]" name,
        // so three photos send three parts named "pictures[]"; the trailing seed entry is skipped
        // by isAdd().
        for (PhotoPicker photo : mPhotoList)
            if (!photo.isAdd()) addFile(form, "pictures[]", photo.getUri(), "image/*");
        for (VideoPicker video : mVideosList)
            if (!video.isAdd()) addFile(form, "videos[]", video.getUri(), "video/*");
        // Shown only after the form is built, so a failed title check never opens the dialog.
        showProgressDialog();
        RetrofitAPI.getInstance(this).createUserExperience(form.build()).enqueue(new Callback<CreateUserExperience>() {
            @Override
            public void onResponse(@NonNull Call<CreateUserExperience> call, @NonNull Response<CreateUserExperience> response) {
                dismissProgressDialog();
                // Success needs an HTTP 2xx, a parsed body and its success flag; RESULT_OK tells
                // the caller that a post was created.
                if (response.isSuccessful() && response.body() != null && response.body().success) {
                    Toast.makeText(CreateExperienceActivity.this, app.getStringTranslated("successfully"), Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // The server's message is shown when present, otherwise a generic retry text;
                    // the screen stays open with its input kept.
                    Utils.showDialog(CreateExperienceActivity.this, app.getStringTranslated("sorry"),
                            response.body() != null && response.body().message != null ? response.body().message
                                    : app.getStringTranslated("please_try_again"), null);
                }
            }

            @Override
            public void onFailure(@NonNull Call<CreateUserExperience> call, @NonNull Throwable t) {
                dismissProgressDialog();
                // Network or parse failures also keep the screen open so the user can post again.
                Utils.showDialogCanNotGetData(CreateExperienceActivity.this, null);
            }
        });
    }

    /**
     * Adds a part only when the Uri resolves to an existing file; otherwise that item is dropped
     * without notice and the rest of the form is still sent.
     */
    private void addFile(MultipartBody.Builder form, String name, Uri uri, String type) {
        if (uri == null) return;
        // file: Uris, such as those built with Uri.fromFile for photos, give their path directly;
        // other Uris, such as the recorded video's, go through Utils.getRealPathFromURI, and the
        // result is checked for null below.
        String path = "file".equals(uri.getScheme()) ? uri.getPath() : Utils.getRealPathFromURI(this, uri);
        if (path == null || !new File(path).exists()) return;
        File file = new File(path);
        form.addFormDataPart(name, file.getName(), RequestBody.create(MediaType.parse(type), file));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_VIDEO) {
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                // Inserted at size() - 1 so the seed entry stays last; a cancelled recording or
                // missing data Uri leaves the list unchanged.
                mVideosList.add(mVideosList.size() - 1, new VideoPicker(data.getData()));
                mVideosAdapter.notifyDataSetChanged();
            }
            // Returning here keeps video results from reaching EasyImage.
            return;
        }
        // Every other request code goes to EasyImage, which calls onImagesPicked with the picked
        // files.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
            @Override
            public void onImagesPicked(List<File> imageFiles, EasyImage.ImageSource source, int type) {
                for (File file : imageFiles)
                    mPhotoList.add(mPhotoList.size() - 1, new PhotoPicker(Uri.fromFile(file)));
                mPhotosAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding Nammu's PermissionCallback in recordVideo would never run.
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void showProgressDialog() {
        // Built once so repeated posts reuse one dialog; not cancelable, so back cannot hide it
        // while the upload runs.
        if (mACProgressFlower == null) {
            mACProgressFlower = new ACProgressFlower.Builder(this).direction(100)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("please_wait") + "...")
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY)
                    .build();
            mACProgressFlower.setCancelable(false);
        }
        mACProgressFlower.show();
    }

    private void dismissProgressDialog() {
        // Skipped while finishing, e.g. when the response arrives after the user has already left
        // the screen.
        if (!isFinishing() && mACProgressFlower != null) mACProgressFlower.dismiss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
