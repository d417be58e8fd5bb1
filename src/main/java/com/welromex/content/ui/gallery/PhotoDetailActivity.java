/*
 * Shows a swipeable full-screen pager of the gallery images passed in the launching intent,
 * starting at a given index, and can delete the visible image on the server. onCreate reads the
 * list, start index and remove flag from the intent, then builds a ViewPager whose adapter makes
 * one fragment per image from its URL and caption. Page changes keep the screen title equal to the
 * current image's name. The delete action asks for confirmation, posts the image id as a multipart
 * form, shows a blocking progress dialog and finishes with RESULT_OK when a reply arrives.
 * mImageModels is the one list shared by the activity, the adapter and the listeners.
 */
package com.welromex.content.ui.gallery;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.squareup.picasso.Picasso;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.gallery.DepthPageTransformer;
import com.welromex.content.gallery.ImageModel;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.shared.ZoomImageView;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.Locale;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PhotoDetailActivity extends AppCompatActivity {
    /**
     * Filled from EXTRA_DATA in loadBundle and handed to SectionsPagerAdapter as the same object,
     * so the pager, title updates and deletion all index into this list.
     */
    public ArrayList<ImageModel> mImageModels = new ArrayList<>();
    /**
     * Start index from EXTRA_POSITION, used only for the first title and the pager's first page;
     * after that the pager's current item tells which image is shown.
     */
    private int mPosition;
    /**
     * From EXTRA_REMOVE, default false; when false the delete menu item is still consumed but does
     * nothing.
     */
    private boolean canRemove;
    private ACProgressFlower mACProgressFlower;
    /**
     * Intent extra keys a caller must use: EXTRA_DATA holds a parcelable ArrayList of ImageModel,
     * EXTRA_POSITION an int index into it, EXTRA_REMOVE a boolean.
     */
    public static final String EXTRA_DATA = "data";
    public static final String EXTRA_POSITION = "position";
    public static final String EXTRA_REMOVE = "remove";
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_detail);
        setSupportActionBar((Toolbar)findViewById(R.id.detail_toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // loadBundle must run before intPhotosSlide, which builds the adapter from mImageModels
        // and moves to mPosition.
        loadBundle();
        intPhotosSlide();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes and then still reaches the superclass call after the break; save and share
        // both return true, and save starts deletion only when canRemove is set.
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                break;
            case R.id.action_save:
                if(canRemove) {
                    removePicture();
                }
                return true;
            case R.id.action_share:
                Toast.makeText(this,"Coming soon",Toast.LENGTH_SHORT).show();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadBundle() {
        final PhotoDetailActivity activity = this;
        if (null == getIntent()) {
            Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("sorry"), NailSpaApplication.getInstance().getStringTranslated("error"),
                    (dialog, which) -> activity.finish());
        } else {
            // A missing extra gives null here, and get(mPosition) below throws on a null or empty
            // list or an out-of-range index, so callers must send a non-empty list and a valid
            // index.
            mImageModels = getIntent().getParcelableArrayListExtra(EXTRA_DATA);
            mPosition = getIntent().getIntExtra(EXTRA_POSITION, 0);
            canRemove = getIntent().getBooleanExtra(EXTRA_REMOVE, false);
            // The first title is set here because the page listener added in intPhotosSlide is not
            // told about the initial jump to mPosition.
            setTitle(mImageModels.get(mPosition).getName());
        }
    }

    private void removePicture() {
        // Items with id 0 return without any dialog; the index comes from the pager's current
        // page, not from mPosition.
        if (mImageModels.get(mViewPager.getCurrentItem()).id == 0) {
            return;
        }
        final PhotoDetailActivity activity = this;
        // The message is the translated confirm_delete_x pattern formatted with the literal text
        // "this picture"; the handler below runs only after the user confirms.
        Utils.showDialogYesNo(this, "", String.format(Locale.getDefault(), NailSpaApplication.getInstance().getStringTranslated("confirm_delete_x"), "this picture"),
                (dialog, which) -> {
                    activity.showProgressDialog();
                    MultipartBody.Builder builder = new MultipartBody.Builder();
                    builder.setType(MultipartBody.FORM);
                    // The id is read again from the current page at confirmation time and sent as
                    // the single form field "id".
                    builder.addFormDataPart("id", String.valueOf(mImageModels.get(mViewPager.getCurrentItem()).id));
                    RetrofitAPI.getInstance(activity).deleteUserPictureLibrary(builder.build()).enqueue(new Callback<RetrofitAPI.Response>() {
                        @Override
                        public void onResponse(@NonNull Call<RetrofitAPI.Response> call, @NonNull Response<RetrofitAPI.Response> response) {
                            // Runs for any HTTP reply, since neither status nor body is checked,
                            // so the screen closes with RESULT_OK; the dialog is dismissed before
                            // finish because dismissProgressDialog does nothing once the activity
                            // is finishing.
                            activity.dismissProgressDialog();
                            activity.setResult(RESULT_OK);
                            activity.finish();
                        }

                        @Override
                        public void onFailure(@NonNull Call<RetrofitAPI.Response> call, @NonNull Throwable t) {
                            // On a network failure only the dialog closes; the screen stays open
                            // on the same list.
                            activity.dismissProgressDialog();
                        }
                    });
                });
    }

    private void intPhotosSlide() {
        SectionsPagerAdapter mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(), mImageModels);

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.container);
        // True asks the pager to draw pages in reverse order while DepthPageTransformer animates
        // each swipe.
        mViewPager.setPageTransformer(true, new DepthPageTransformer());
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // Must follow setAdapter so the pager has pages to move to; the listener is added
        // afterwards, so this jump does not call onPageSelected.
        mViewPager.setCurrentItem(mPosition);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // Keeps the title in step with the page the user lands on; position indexes the
                // same list the adapter uses.
                setTitle(mImageModels.get(position).getName());
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {
        /**
         * The fragment argument representing the section number for a
         * fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";
        /**
         * Keys of the fragment's argument bundle; only the URL and caption are read back, in
         * setArguments.
         */
        private static final String ARG_IMG_TITLE = "image_title";
        private static final String ARG_IMG_URL = "image_url";
        private static final String ARG_CAPTION = "image_caption";

        private String mCaption;
        private String mUrl;

        public PlaceholderFragment() {
        }

        @Override
        public void setArguments(Bundle args) {
            // Caches the URL and caption as soon as arguments are attached, so they are set before
            // onCreateView; args must not be null here.
            super.setArguments(args);
            mUrl = args.getString(ARG_IMG_URL);
            mCaption = args.getString(ARG_CAPTION);
        }

        /**
         * Packs the index, title, URL and caption into a bundle and attaches it through
         * setArguments, which fills mUrl and mCaption.
         */
        public static PlaceholderFragment newInstance(int sectionNumber, String title, String url, String caption) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            args.putString(ARG_IMG_TITLE, title);
            args.putString(ARG_IMG_URL, url);
            args.putString(ARG_CAPTION, caption);
            fragment.setArguments(args);
            return fragment;
        }

        public void onStart() {
            super.onStart();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // Inflated without attaching to container, since the pager adds the page view itself.
            View rootView = inflater.inflate(R.layout.fragment_photo_detail, container, false);
            final ZoomImageView imageView = (ZoomImageView) rootView.findViewById(R.id.imageView);
            TextView caption = (TextView)rootView.findViewById(R.id.caption_textView);
            caption.setText(mCaption);
            // Picasso loads mUrl asynchronously into the zoomable view, while the caption text is
            // set at once.
            Picasso.get().load(mUrl).into(imageView);
            return rootView;
        }

    }
    /**
     * A [FragmentPagerAdapter] that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    private class SectionsPagerAdapter extends FragmentPagerAdapter {
        /**
         * Replaced in the constructor by the activity's list, so page count and content follow
         * that shared list.
         */
        ArrayList<ImageModel> mImageModel = new ArrayList<>();

        SectionsPagerAdapter(FragmentManager fragmentManager, ArrayList<ImageModel> imageModel) {
            super(fragmentManager);
            mImageModel = imageModel;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment for the position exists yet;
            // each new page is built from the model at that index.
            return PlaceholderFragment.newInstance(position, mImageModel.get(position).getName(), mImageModel.get(position).getUrl(),
                    mImageModel.get(position).getCaption());
        }

        @Override
        public int getCount() {
            return mImageModel.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mImageModel.get(position).getName();
        }

    }
    public void showProgressDialog() {
        // Nothing is built or shown while the activity is finishing; the lazy build and the
        // isShowing check keep repeated calls from stacking dialogs.
        if (!isFinishing()) {
            if (mACProgressFlower == null) {
                mACProgressFlower = new ACProgressFlower.Builder(this)
                        .direction(100)
                        .themeColor(Color.WHITE)
                        .text(NailSpaApplication.getInstance().getStringTranslated("please_wait") + "...")
                        .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                        .fadeColor(Color.DKGRAY).build();
                // Not cancelable, so the user cannot close it while the delete request is running.
                mACProgressFlower.setCancelable(false);
            }
            if (!mACProgressFlower.isShowing()) {
                mACProgressFlower.show();
            }
        }
    }
    public void dismissProgressDialog() {
        if (!isFinishing() && mACProgressFlower != null) {
            mACProgressFlower.dismiss();
        }
    }
}
