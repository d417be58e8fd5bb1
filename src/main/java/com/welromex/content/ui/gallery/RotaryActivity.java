/*
 * Loads one gallery's pictures from the server and shows them in a horizontal carousel, opening
 * PhotoDetailActivity for the centered picture on tap. onCreate binds the RecyclerView, reads the
 * gallery id and name from the intent, then requests the pictures; without an id it shows an error
 * dialog that closes the screen. On a good reply each Picture becomes an ImageModel in
 * mImageModels and the carousel, adapter and listeners are set up; otherwise another error dialog
 * closes the screen. A blocking progress dialog covers the request.
 */
package com.welromex.content.ui.gallery;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.azoft.carousellayoutmanager.CarouselLayoutManager;
import com.azoft.carousellayoutmanager.CarouselZoomPostLayoutListener;
import com.azoft.carousellayoutmanager.CenterScrollListener;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.gallery.ImageModel;
import com.welromex.content.gallery.RotaryAdapter;
import com.welromex.content.object.Picture;
import com.welromex.content.object.PictureResponse;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.shared.RecyclerItemClickListener;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RotaryActivity extends AppCompatActivity {
    /**
     * -1 means no gallery id was passed, and loadAndShowPhotos then shows an error instead of
     * requesting pictures.
     */
    private int mGalleryId = -1;
    ArrayList<ImageModel> mImageModels = new ArrayList<>();
    /**
     * Index of the carousel's centered item, written by the selection listener and sent as the
     * start page when a picture is tapped.
     */
    int mCurrentPosition;
    @BindView(R.id.list_vertical)
    RecyclerView mCarouselRecyclerView;
    RotaryAdapter RotaryAdapter;
    private ACProgressFlower mACProgressFlower;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rotary);
        // Must run after setContentView so mCarouselRecyclerView can be found; the lookup itself
        // is in RotaryActivity_ViewBinding.
        ButterKnife.bind(this);
        setSupportActionBar((Toolbar)findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        loadBundle();
        loadAndShowPhotos();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    private void loadBundle() {
        if (null != getIntent()) {
            // Reads extras gl_id, default -1, and gl_name, which becomes the toolbar title.
            mGalleryId = getIntent().getIntExtra("gl_id", -1);
            String name = getIntent().getStringExtra("gl_name");
            if (null != getSupportActionBar()) {
                getSupportActionBar().setTitle(name);
            }
        }
    }

    private void loadAndShowPhotos() {
        if (mGalleryId == -1) {
            // The dialog is titled with the company profile name, and its button closes the
            // screen.
            Utils.showDialog(RotaryActivity.this, NailSpaApplication.getInstance().getCompanyProfile().getName(), NailSpaApplication.getInstance().getStringTranslated("error"), (dialog, which) -> finish());
        } else {
            showProgressDialog();
            RetrofitAPI.getInstance(this).getGalleryPictures(APIs.getApplicationId(this), mGalleryId).enqueue(new Callback<PictureResponse>() {
                @Override
                public void onResponse(@NonNull Call<PictureResponse> call, @NonNull Response<PictureResponse> response) {
                    // A screen closed or rotated while the request ran shows nothing more.
                    if (isDestroyed()) return;
                    // Builds the carousel only on an HTTP success whose body reports success and
                    // holds at least one picture; anything else goes to getGalleryError.
                    if (response.isSuccessful() && response.body().success && !response.body().pictures.isEmpty()) {
                        // Each picture's title, URL and caption go into a new ImageModel appended
                        // to mImageModels in reply order.
                        for (Picture picture : response.body().pictures) {
                            ImageModel model = new ImageModel();
                            model.setName(picture.getTitle());
                            model.setUrl(picture.getPictureUrl());
                            model.setCaption(picture.getCaption());
                            mImageModels.add(model);
                        }
                        final CarouselLayoutManager layoutManager = new CarouselLayoutManager(CarouselLayoutManager.HORIZONTAL, false);
                        RotaryAdapter = new RotaryAdapter(RotaryActivity.this, mImageModels);
                        //Does nice scale effect when swipe
                        layoutManager.setPostLayoutListener(new CarouselZoomPostLayoutListener());
                        mCarouselRecyclerView.setLayoutManager(layoutManager);
                        mCarouselRecyclerView.setHasFixedSize(true);
                        mCarouselRecyclerView.setAdapter(RotaryAdapter);

                        // A tap on any item opens PhotoDetailActivity with the whole list and
                        // mCurrentPosition, so the detail screen starts at the centered item
                        // rather than at the tapped position argument; no EXTRA_REMOVE is sent, so
                        // deletion stays off there.
                        mCarouselRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(RotaryActivity.this, mCarouselRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                Intent intent = new Intent(RotaryActivity.this, PhotoDetailActivity.class);
                                intent.putParcelableArrayListExtra(PhotoDetailActivity.EXTRA_DATA, mImageModels);
                                intent.putExtra(PhotoDetailActivity.EXTRA_POSITION, mCurrentPosition);
                                startActivity(intent);
                            }

                            @Override
                            public void onLongItemClick(View view, int position) {

                            }
                        }));
                        // enable center post scrolling
                        mCarouselRecyclerView.addOnScrollListener(new CenterScrollListener());

                        layoutManager.addOnItemSelectionListener(adapterPosition -> {
                            final int hoveredItemPosition = adapterPosition;
                            final int pos = RotaryAdapter.mPosition[hoveredItemPosition];
                            // Adds one to the tens part and keeps the last digit: 7 becomes 17 and
                            // 23 becomes 33; notifyItemChanged then rebinds that item with the new
                            // value.
                            final int newPos = (pos / 10 + 1) * 10 + pos % 10;
                            RotaryAdapter.mPosition[hoveredItemPosition] = newPos;
                            RotaryAdapter.notifyItemChanged(hoveredItemPosition);

                            mCurrentPosition = hoveredItemPosition;
                        });
                    } else {
                        getGalleryError();
                    }
                    // Reached after either branch, so the loading dialog closes whether the
                    // carousel was built or the error dialog shown.
                    dismissProgressDialog();
                }
                @Override
                public void onFailure(@NonNull Call<PictureResponse> call, @NonNull Throwable t) {
                    if (isDestroyed()) return;
                    getGalleryError();
                    dismissProgressDialog();
                }
            });
        }
    }

    /**
     * Shows the can_not_get_photos message; its button finishes the activity, so a failed load
     * does not leave an empty carousel on screen.
     */
    void getGalleryError() {
        Utils.showDialog(RotaryActivity.this, NailSpaApplication.getInstance().getStringTranslated("sorry"), NailSpaApplication.getInstance().getStringTranslated("can_not_get_photos"),
                (dialog, which) -> finish());
    }
    private void showProgressDialog() {
        // Built once and reused; not cancelable, so the user cannot close it while the request
        // runs.
        if (mACProgressFlower == null) {
            mACProgressFlower = new ACProgressFlower.Builder(this)
                    .direction(100)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("loading") + "...")
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY).build();
            mACProgressFlower.setCancelable(false);
        }
        // Shown on every call without checking whether it is already showing.
        mACProgressFlower.show();
    }
    final void dismissProgressDialog() {
        // Does nothing if the dialog was never built.
        if (mACProgressFlower != null) {
            mACProgressFlower.dismiss();
        }
    }
}
