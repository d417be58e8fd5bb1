/*
 * Manages the picture library of the client held in NailSpaApplication.mClient. getPictures
 * fetches the list, turns it into ImageModel items for a three-column grid, and sets the status
 * line. Tapping a picture opens PhotoDetailActivity with removal enabled, and an OK result
 * triggers a reload. The add button opens EasyImage's camera-or-gallery chooser. The picked file
 * comes back through onActivityResult, uploadPicture sends it as a multipart form, and a
 * successful upload reloads the list.
 */
package com.welromex.content.ui.mobilepos;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.gallery.GalleryAdapter;
import com.welromex.content.gallery.ImageModel;
import com.welromex.content.gallery.RecyclerItemClickListener;
import com.welromex.content.object.User;
import com.welromex.content.object.UserPicture;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.gallery.PhotoDetailActivity;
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
 * Photo library of the client in NailSpaApplication.mClient: a grid of the pictures, a button to
 * add one from the camera or gallery, and a tap opens PhotoDetailActivity where a picture can be
 * deleted.
 */
public class ClientPhotosActivity extends AppCompatActivity {
    /**
     * Request code of the detail screen, checked before EasyImage's own results are handled.
     */
    private static final int REQUEST_VIEW_PHOTO = 21;

    private TextView mStatusTextView;
    private final ArrayList<ImageModel> mImageModels = new ArrayList<>();
    private GalleryAdapter mAdapter;
    /**
     * The client is read once, at creation. Later uploads and fetches use this user_id.
     */
    private User.Tenant mTenant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_photos);
        mTenant = NailSpaApplication.getInstance().mClient;
        // Without a current client there is nothing to show, so the screen closes.
        if (mTenant == null) {
            finish();
            return;
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(mTenant.fullname);

        mStatusTextView = findViewById(R.id.client_photos_status_textView);
        RecyclerView recyclerView = findViewById(R.id.client_photos_recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new GalleryAdapter(this, mImageModels);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, (view, position) -> {
            Intent intent = new Intent(this, PhotoDetailActivity.class);
            // The whole list and the tapped position are passed, and EXTRA_REMOVE turns on
            // deletion in the detail screen.
            intent.putParcelableArrayListExtra(PhotoDetailActivity.EXTRA_DATA, mImageModels);
            intent.putExtra(PhotoDetailActivity.EXTRA_POSITION, position);
            intent.putExtra(PhotoDetailActivity.EXTRA_REMOVE, true);
            startActivityForResult(intent, REQUEST_VIEW_PHOTO);
        }));

        Button addButton = findViewById(R.id.client_photos_add_button);
        addButton.setText(NailSpaApplication.getInstance().getStringTranslated("add_photo"));
        // The chosen picture comes back through onActivityResult, which hands it to EasyImage.
        addButton.setOnClickListener(v -> EasyImage.openChooserWithGallery(this,
                NailSpaApplication.getInstance().getStringTranslated("add_photo"), 0));

        getPictures();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reloads the whole list. It runs at start, after an upload, and after a deletion in the
     * detail screen.
     */
    private void getPictures() {
        showStatus(NailSpaApplication.getInstance().getStringTranslated("please_wait") + "...");
        RetrofitAPI.getInstance(this).getListUserPictureLibrary(mTenant.user_id).enqueue(new Callback<UserPicture.Response>() {
            @Override
            public void onResponse(@NonNull Call<UserPicture.Response> call, @NonNull Response<UserPicture.Response> response) {
                // The list is cleared on any response, so an unsuccessful reply shows an empty
                // grid with the "no photo" text.
                mImageModels.clear();
                if (response.isSuccessful() && response.body() != null && response.body().success && response.body().data != null) {
                    for (UserPicture picture : response.body().data) {
                        ImageModel model = new ImageModel(picture.picture_name, picture.picture, picture.description);
                        // The server id is copied onto the model, because the constructor does not
                        // take it.
                        model.id = picture.id;
                        mImageModels.add(model);
                    }
                }
                mAdapter.notifyDataSetChanged();
                // The translated template receives the translated word for "photo" through
                // String.format. When pictures exist, null hides the status line.
                showStatus(mImageModels.isEmpty() ? String.format(NailSpaApplication.getInstance().getStringTranslated("this_client_has_no_x"),
                        NailSpaApplication.getInstance().getStringTranslated("photo")) : null);
            }

            @Override
            public void onFailure(@NonNull Call<UserPicture.Response> call, @NonNull Throwable t) {
                // A network failure keeps the grid as it was and shows a retry message.
                showStatus(NailSpaApplication.getInstance().getStringTranslated("please_try_again"));
            }
        });
    }

    /**
     * Passing null hides the status line. Any other text shows it.
     */
    private void showStatus(String text) {
        mStatusTextView.setVisibility(text == null ? View.GONE : View.VISIBLE);
        mStatusTextView.setText(text);
    }

    private void uploadPicture(File file) {
        showStatus(NailSpaApplication.getInstance().getStringTranslated("please_wait") + "...");
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("app_id", APIs.getApplicationId(this));
        builder.addFormDataPart("user_id", String.valueOf(mTenant.user_id));
        // The file is sent as image/jpeg under the "picture" part, next to the app id and the
        // client's user_id.
        builder.addFormDataPart("picture", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
        RetrofitAPI.getInstance(this).addUserPictureLibrary(builder.build()).enqueue(new Callback<UserPicture.ResponsePicture>() {
            @Override
            public void onResponse(@NonNull Call<UserPicture.ResponsePicture> call, @NonNull Response<UserPicture.ResponsePicture> response) {
                if (response.isSuccessful() && response.body() != null && response.body().success) {
                    // The new picture is not added locally; the list is fetched again instead.
                    getPictures();
                } else {
                    uploadError();
                }
            }

            @Override
            public void onFailure(@NonNull Call<UserPicture.ResponsePicture> call, @NonNull Throwable t) {
                uploadError();
            }
        });
    }

    private void uploadError() {
        // The wait text is hidden before the error dialog opens.
        showStatus(null);
        Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                NailSpaApplication.getInstance().getStringTranslated("please_try_again"), null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picture was deleted in the detail screen.
        if (requestCode == REQUEST_VIEW_PHOTO) {
            // Returning here keeps the detail screen's result from being passed to EasyImage.
            if (resultCode == RESULT_OK) getPictures();
            return;
        }
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
            @Override
            public void onImagesPicked(@NonNull List<File> imageFiles, EasyImage.ImageSource source, int type) {
                // Only the first picked file is uploaded. An empty pick does nothing.
                if (!imageFiles.isEmpty()) uploadPicture(imageFiles.get(0));
            }
        });
    }
}
