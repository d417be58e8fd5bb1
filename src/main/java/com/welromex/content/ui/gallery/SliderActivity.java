/*
 * Shows the pictures of one gallery in a two-column grid. onCreate reads the gallery id and title
 * from the launching intent, builds the grid over a shared list, then fetches the pictures with
 * Retrofit. The callback turns each returned picture into an ImageModel, appends it to the list
 * the adapter already holds, and refreshes the grid. Tapping a cell sends the whole list and the
 * tapped position to PhotoDetailActivity. onDestroy cancels a pending request and closes the
 * progress dialog.
 */
package com.welromex.content.ui.gallery;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.gallery.GalleryAdapter;
import com.welromex.content.gallery.ImageModel;
import com.welromex.content.gallery.RecyclerItemClickListener;
import com.welromex.content.object.Picture;
import com.welromex.content.object.PictureResponse;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SliderActivity extends AppCompatActivity {

    @BindView(R.id.pictures_listView)
    RecyclerView mRecyclerView;
    private GalleryAdapter mAdapter;
    private ACProgressFlower mACProgressFlower;

    /**
     * Shared by the adapter and the detail intent, and filled in place so the adapter sees new
     * items without being replaced.
     */
    private ArrayList<ImageModel> mImageModels = new ArrayList<>();
    /**
     * -1 means no gallery id arrived, so loadPictures shows an error dialog instead of calling the
     * server.
     */
    private int mGalleryId = -1;
    /**
     * Kept so onDestroy can cancel a request that is still running.
     */
    private Call<PictureResponse> mPicturesCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slider);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Order matters here: loadBundle sets mGalleryId before loadPictures reads it, and
        // setupRecyclerView creates mAdapter before the network callback notifies it.
        loadBundle();
        setupRecyclerView();
        loadPictures();
    }

    @Override
    protected void onDestroy() {
        // A cancelled call makes both callbacks return early through their isCanceled checks, so
        // no dialog is shown for a destroyed activity.
        if (mPicturesCall != null) {
            mPicturesCall.cancel();
        }
        dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow finishes this screen and returns to the one that launched it.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadBundle() {
        if (getIntent() != null) {
            // A missing extra falls back to -1, which loadPictures treats as an error.
            mGalleryId = getIntent().getIntExtra("gl_id", -1);
            String name = getIntent().getStringExtra("gl_name");
            if (getSupportActionBar() != null) getSupportActionBar().setTitle(name);
        }
    }

    private void setupRecyclerView() {
        GridLayoutManager lLayout = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(lLayout);
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new GalleryAdapter(this, mImageModels);
        mRecyclerView.setAdapter(mAdapter);

        final SliderActivity activity = this;

        mRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(this, (view, position) -> {

                    Intent mIntent = new Intent(activity, PhotoDetailActivity.class);
                    // The full list goes with the tapped index, so the detail screen can open at
                    // that picture and still reach the others.
                    mIntent.putParcelableArrayListExtra("data", mImageModels);
                    mIntent.putExtra("position", position);
                    activity.startActivity(mIntent);
                })
        );
    }

    private void loadPictures() {
        // With no gallery id, the dialog's button finishes the activity, so the screen never stays
        // open empty.
        if (mGalleryId == -1) {
            Utils.showDialog(this, NailSpaApplication.getInstance().getCompanyProfile().getName(),
                    NailSpaApplication.getInstance().getStringTranslated("error"), (dialog, which) -> finish());
        } else {
            showProgressDialog();
            mPicturesCall = RetrofitAPI.getInstance(this).getGalleryPictures(APIs.getApplicationId(this), mGalleryId);
            mPicturesCall
                    .enqueue(new Callback<PictureResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<PictureResponse> call,
                                               @NonNull retrofit2.Response<PictureResponse> response) {
                            if (call.isCanceled()) return;

                            // Success needs an HTTP success, a true success flag and at least one
                            // picture. An empty picture list therefore takes the error branch and
                            // shows the can_not_get_photos dialog.
                            if (response.isSuccessful() &&
                                    response.body().success && !response.body().pictures.isEmpty()) {
                                for (Picture picture : response.body().pictures) {
                                    ImageModel imageModel = new ImageModel();
                                    imageModel.setName(picture.getTitle());
                                    imageModel.setUrl(picture.getPictureUrl());
                                    imageModel.setCaption(picture.getCaption());
                                    // Items are appended to the adapter's own list, so the single
                                    // notifyDataSetChanged below redraws them all.
                                    mImageModels.add(imageModel);
                                }
                                mAdapter.notifyDataSetChanged();
                            } else {
                                getGalleryError();
                            }
                            // Runs after both branches, so the spinner closes whether pictures
                            // arrived or the error dialog opened.
                            dismissProgressDialog();
                        }

                        @Override
                        public void onFailure(@NonNull Call<PictureResponse> call, @NonNull Throwable t) {
                            if (call.isCanceled()) return;
                            getGalleryError();
                            dismissProgressDialog();
                        }
                    });
        }
    }

    private void getGalleryError() {
        Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                NailSpaApplication.getInstance().getStringTranslated("can_not_get_photos"), (dialog, which) -> finish());
    }

    private void showProgressDialog() {
        // The dialog is built once and reused, and later calls only show it again.
        if (mACProgressFlower == null) {
            mACProgressFlower = new ACProgressFlower.Builder(this)
                    .direction(100)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("loading") + "...")
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY).build();
            // Not cancelable, so the back button can't hide it while the request runs. Only
            // dismissProgressDialog closes it.
            mACProgressFlower.setCancelable(false);
        }

        mACProgressFlower.show();
    }

    private void dismissProgressDialog() {
        // The null check matters because onDestroy calls this even when the dialog was never
        // built, for example when the gallery id was -1.
        if (mACProgressFlower != null) {
            mACProgressFlower.dismiss();
        }
    }

}
