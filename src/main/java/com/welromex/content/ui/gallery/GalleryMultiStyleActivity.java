/*
 * Opens one gallery in the display style named by the launching intent. loadBundle reads the
 * gallery id, name and style, then loadAndShowPhotos fetches the pictures through Retrofit while a
 * progress dialog shows. A successful, non-empty reply becomes a list of ImageModel objects. That
 * list goes to a fragment chosen by style and placed into the root view. A missing id, a failed
 * request or an empty reply shows a dialog whose button closes the activity.
 */
package com.welromex.content.ui.gallery;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.gallery.ImageModel;
import com.welromex.content.object.Picture;
import com.welromex.content.object.PictureResponse;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GalleryMultiStyleActivity extends AppCompatActivity
        implements SliderFragment.OnFragmentInteractionListener,
        CoverFlowFragment.OnFragmentInteractionListener,
        SwipeStackFragment.OnFragmentInteractionListener,
        FlipCurlFragment.OnFragmentInteractionListener {
    /**
     * Filled once in onResponse and handed by reference to the chosen fragment.
     */
    private ArrayList<ImageModel> mImageModels = new ArrayList<>();
    /**
     * -1 means no gallery id was supplied. It blocks the network request.
     */
    private int mGalleryId = -1;
    private ACProgressFlower mACProgressFlower;
    /**
     * Stays null only when there is no intent. Otherwise it defaults to "CoverFlow".
     */
    private String mStyle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_multi_style);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //Setup support actionbar
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        loadBundle();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //Action menu items
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default: return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private void loadBundle() {
        if (getIntent() != null) {
            mGalleryId = getIntent().getIntExtra(GalleryActivity.EXTRA_GALLERY_ID, -1);

            String galleryName = getIntent().getStringExtra(GalleryActivity.EXTRA_GALLERY_NAME);
            if (getSupportActionBar() != null)
                getSupportActionBar().setTitle(galleryName);

            mStyle = getIntent().getStringExtra(GalleryActivity.EXTRA_GALLERY_STYLE);
            if (mStyle == null)
                mStyle = "CoverFlow";
        }

        // Runs even without an intent. The id then stays -1 and the error path is taken.
        loadAndShowPhotos();
    }

    private void loadAndShowPhotos() {
        // Shows a dialog titled with the company name instead of requesting anything. Pressing its
        // button closes the activity.
        if (mGalleryId == -1) {
            final GalleryMultiStyleActivity galleryMultiStyleActivity = this;
            Utils.showDialog(this, NailSpaApplication.getInstance().getCompanyProfile().getName(),
                    NailSpaApplication.getInstance().getStringTranslated("error"),
                    (dialog, which) -> galleryMultiStyleActivity.finish());
            return;
        }

        // The dialog cannot be cancelled, so it stays until a response or failure arrives.
        showProgressDialog();
        RetrofitAPI.getInstance(this).getGalleryPictures(APIs.getApplicationId(this), mGalleryId)
                .enqueue(new Callback<PictureResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<PictureResponse> call, @NonNull Response<PictureResponse> response) {
                        // A screen closed or rotated while the request ran shows nothing more.
                        if (isDestroyed())
                            return;
                        //Parse and load Pictures information
                        if (!response.isSuccessful() || !response.body().success || response.body().pictures.isEmpty()) {
                            getGalleryError();
                            dismissProgressDialog();
                            return;
                        }

                        //Prepare Image Models
                        for (Picture picture : response.body().pictures) {
                            ImageModel imageModel = new ImageModel();
                            imageModel.setName(picture.getTitle());
                            imageModel.setUrl(picture.getPictureUrl());
                            imageModel.setCaption(picture.getCaption());
                            mImageModels.add(imageModel);
                        }

                        //Create new fragment
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        Fragment frag;
                        // Maps style names to fragments: "Tile" gives a SliderFragment built with
                        // true, "StackView" a SwipeStackFragment, "Flip" a FlipCurlFragment, and
                        // "CoverFlow" or any unknown name a CoverFlowFragment. The models are set
                        // before the transaction commits, so they are in place when the fragment's
                        // view is created.
                        switch (mStyle) {
                            case "CoverFlow":
                                frag = CoverFlowFragment.newInstance();
                                ((CoverFlowFragment)frag).setImageModels(mImageModels);
                                break;
                            case "Tile":
                                frag = SliderFragment.newInstance(true);
                                ((SliderFragment)frag).setImageModels(mImageModels);
                                break;
                            case "StackView":
                                frag = SwipeStackFragment.newInstance();
                                ((SwipeStackFragment)frag).setImageModels(mImageModels);
                                break;
                            case "Flip":
                                frag = FlipCurlFragment.newInstance();
                                ((FlipCurlFragment)frag).setImageModels(mImageModels);
                                break;
                            default:
                                frag = CoverFlowFragment.newInstance();
                                ((CoverFlowFragment)frag).setImageModels(mImageModels);
                                break;
                        }
                        // The gallery id as text is both the fragment tag and the back-stack name.
                        // For example, id 7 gives "7".
                        fragmentTransaction.replace(R.id.root_view, frag, "" + mGalleryId);
                        fragmentTransaction.addToBackStack("" + mGalleryId);
                        // Allowing state loss keeps the commit from throwing if the reply arrives
                        // after the activity saved its state.
                        fragmentTransaction.commitAllowingStateLoss();
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFailure(@NonNull Call<PictureResponse> call, @NonNull Throwable t) {
                        // Same check as in onResponse, so no dialog is shown on a destroyed
                        // activity.
                        if (isDestroyed())
                            return;
                        getGalleryError();
                        dismissProgressDialog();
                    }
                });
    }

    private void getGalleryError() {
        final GalleryMultiStyleActivity galleryMultiStyleActivity = this;
        Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                NailSpaApplication.getInstance().getStringTranslated("can_not_get_photos"),
                (dialog, which) -> galleryMultiStyleActivity.finish());
    }

    private void showProgressDialog() {
        // Built on first use and reused for later shows.
        if (mACProgressFlower == null) {
            mACProgressFlower = new ACProgressFlower.Builder(this)
                    .direction(100)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("loading") + "...")
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY).build();
            mACProgressFlower.setCancelable(false);
        }
        mACProgressFlower.show();
    }

    private void dismissProgressDialog() {
        // Guards against dismissal before the dialog was ever built.
        if (mACProgressFlower != null)
            mACProgressFlower.dismiss();
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }
}
