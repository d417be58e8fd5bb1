/*
 * Shows a list of images in a full-screen swipeable pager, starting at a chosen index, with a
 * close button. newInstance puts the ImageModel list and start index into arguments, and onCreate
 * reads them back. onCreateView makes one PlaceholderFragment per image as a template.
 * SectionsPagerAdapter, wrapped in InfinitePagerAdapter, never shows these templates; for each
 * page it builds a fresh fragment from a copy of a template's arguments. The host must implement
 * OnCloseSliderDetails. On detach, the slider and each page invalidate the Picasso cache entries
 * for their image URLs.
 */
package com.welromex.content.ui.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.antonyt.infiniteviewpager.InfinitePagerAdapter;
import com.squareup.picasso.Picasso;
import com.welromex.content.gallery.DepthPageTransformer;
import com.welromex.content.gallery.ImageModel;
import com.welromex.content.shared.ZoomImageView;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;

public class SliderDetailsFragment extends Fragment {
    private OnFragmentInteractionListener mListener;
    public static final String EXTRA_DATA = "data";
    public static final String EXTRA_POSITION = "position";
    private ViewPager mViewPager;
    private ArrayList<ImageModel> mImageModels = new ArrayList<>();
    private int mStartPosition = 0;
    private OnCloseSliderDetails mCloseListener;

    /**
     * ImageModel must be Parcelable so the list can be stored in the arguments Bundle and survive
     * fragment recreation.
     */
    public static SliderDetailsFragment newInstance(ArrayList<ImageModel> data, int position) {
        SliderDetailsFragment fragment = new SliderDetailsFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(EXTRA_DATA, data);
        args.putInt(EXTRA_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The interaction listener is optional and stays null when the host does not implement it.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
        // The close listener is required, and any host without it gets a RuntimeException at
        // attach.
        if (context instanceof OnCloseSliderDetails) {
            mCloseListener = (OnCloseSliderDetails)context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // With no arguments, the empty list and a start position of 0 remain.
            mImageModels = getArguments().getParcelableArrayList(EXTRA_DATA);
            mStartPosition = getArguments().getInt(EXTRA_POSITION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_slider_details, container, false);
        // With no images, the bare layout comes back with no pager adapter and no close-button
        // handler.
        if (mImageModels.isEmpty()) {
            return view;
        }
        // Any exception during pager setup is printed, and the layout is returned as far as it was
        // set up.
        try {
            ArrayList<PlaceholderFragment> fragments = new ArrayList<>();
            for(int i = 0; i < mImageModels.size(); i++) {
                ImageModel record = mImageModels.get(i);
                // Each page's section number is its index in the list, so image i gets number i.
                PlaceholderFragment fragment = PlaceholderFragment.newInstance(i, record.getName(), record.getUrl(), record.getCaption());
                // The image model is also kept in the page's arguments. A page without it shows the
                // bare layout.
                fragment.setImageModel(mImageModels.get(i));
                fragments.add(fragment);
            }

            mViewPager = (ViewPager) view.findViewById(R.id.slider_details_viewPager);
            // Passing true makes the pager draw pages in reverse order, which the depth
            // transformer needs so the incoming page stacks correctly.
            mViewPager.setPageTransformer(true, new DepthPageTransformer());

            // The pages are added through this fragment's child fragment manager.
            SectionsPagerAdapter adapter = new SectionsPagerAdapter(getChildFragmentManager(), fragments);
            // The infinite wrapper sits between the pager and SectionsPagerAdapter, so page
            // requests reach getItem through it.
            InfinitePagerAdapter infinitePagerAdapter = new InfinitePagerAdapter(adapter);
            mViewPager.setAdapter(infinitePagerAdapter);
            mViewPager.setCurrentItem(mStartPosition);
            // The click goes to the host through mCloseListener, which onAttach has already set.
            view.findViewById(R.id.close_button).setOnClickListener(v -> mCloseListener.onCloseSliderDetails());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Clears each image URL from Picasso's memory cache and then drops the list; the pages do the
     * same for their own URLs when they detach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        //clear Picasso image cache for the shown images
        for (ImageModel item : mImageModels) {
            Picasso.get().invalidate(item.getUrl());
        }
        mImageModels = null;
    }

    public interface OnCloseSliderDetails {
        void onCloseSliderDetails();
    }

    /**
     * This interface may be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * A single pager page, with the URL and caption taken from its arguments and the image from an
     * ImageModel.
     */
    public static class PlaceholderFragment extends Fragment {
        private static final String ARG_SECTION_NUMBER = "section_number";
        private static final String ARG_IMG_TITLE = "image_title";
        private static final String ARG_IMG_URL = "image_url";
        private static final String ARG_CAPTION = "image_caption";
        private static final String ARG_IMG_MODEL = "image_model";
        private ImageModel mImageModel;
        private String mUrl;
        private String mCaption;

        /**
         * Filling mUrl and mCaption whenever arguments are set means pages built by the adapter
         * from a copied Bundle get these values with no other step.
         */
        @Override
        public void setArguments(Bundle args) {
            super.setArguments(args);

            mUrl = args.getString(ARG_IMG_URL);
            mCaption = args.getString(ARG_CAPTION);
        }

        /**
         * A public no-argument constructor lets the framework recreate the fragment from its saved
         * arguments.
         */
        public PlaceholderFragment(){}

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

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_photo_detail, container, false);
            // Template pages have the field set directly. Pages made by getItem only receive
            // copied arguments, so they take the model from the ARG_IMG_MODEL entry.
            if (mImageModel == null && getArguments() != null) {
                mImageModel = getArguments().getParcelable(ARG_IMG_MODEL);
            }

            if (mImageModel != null) {
                ZoomImageView imageView = (ZoomImageView) rootView.findViewById(R.id.imageView);
                TextView captionTextView = (TextView) rootView.findViewById(R.id.caption_textView);
                ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
                progressBar.setVisibility(View.VISIBLE);
                // The caption is hidden only when it is non-null and empty; a null caption leaves
                // the view visible with null text.
                if (mCaption != null && mCaption.isEmpty())
                    captionTextView.setVisibility(View.GONE);
                else {
                    captionTextView.setVisibility(View.VISIBLE);
                    captionTextView.setText(mCaption);
                }

                // With no bitmap in the model, the URL is loaded through Picasso and the model is
                // also handed to the zoom view. A bitmap already in the model is shown directly
                // and the progress bar is hidden.
                if (mImageModel.getPicture() == null) {
                    imageView.setImageModel(mImageModel);
                    Picasso.get().load(mUrl).into(imageView);
                } else {
                    imageView.setImageBitmap(mImageModel.getPicture());
                    progressBar.setVisibility(View.GONE);
                }
            }
            return rootView;
        }

        @Override
        public void onDetach() {
            super.onDetach();

            //clear Picasso image cache for this image
            if (!(mUrl == null || mUrl.isEmpty()))
                Picasso.get().invalidate(mUrl);
        }

        /**
         * newInstance always sets arguments, so the model is also written into the template's
         * Bundle, and this is how it reaches the copies getItem makes.
         */
        public void setImageModel(ImageModel imageModel) {
            mImageModel = imageModel;
            if (getArguments() != null) {
                getArguments().putParcelable(ARG_IMG_MODEL, imageModel);
            }
        }
    }

    /**
     * A FragmentStatePagerAdapter that returns a new fragment built from the
     * prepared fragment's arguments for each page.
     */
    private class SectionsPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * These are the templates from onCreateView; their order decides the page order and their
         * count is the page count.
         */
        ArrayList<PlaceholderFragment> mFragments = new ArrayList<>();

        SectionsPagerAdapter(FragmentManager fm, ArrayList<PlaceholderFragment> fragments) {
            super(fm);
            mFragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            // A new Bundle built from the template's arguments keeps the template's own Bundle
            // separate from each page's. For example, position 2 builds a page from a copy of the
            // third template's arguments.
            fragment.setArguments(new Bundle(mFragments.get(position).getArguments()));
            return fragment;
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager treat every existing page as stale on
            // notifyDataSetChanged and rebuild it through getItem.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Each page has an empty title.
            return "";
        }
    }
}
