/*
 * Shows a list of gallery images as a full-screen slider. setImageModels must be called before
 * onActivityCreated, which creates one slide per image, styles the slider and the custom
 * indicator, and starts auto-cycling after a delay when there is more than one image. The views
 * come from ButterKnife binding in onCreateView.
 */
package com.welromex.content.ui.gallery;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.welromex.content.gallery.ImageModel;
import com.welromex.content.products.overview.ImageSliderView;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;

public class FullScreenGalleryActivityFragment extends Fragment {
    private ArrayList<ImageModel> mImageModels = new ArrayList<>();
    @BindView(R.id.pictures_sliderLayout) SliderLayout mSliderLayout;
    @BindView(R.id.custom_indicator) PagerIndicator mPagerIndicator;

    private int mCurrentPosition = 0;

    public FullScreenGalleryActivityFragment() {
    }

    public static FullScreenGalleryActivityFragment newInstance() {
        return new FullScreenGalleryActivityFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_full_screen_gallery, container, false);

        // Fills mSliderLayout and mPagerIndicator from the inflated view. They must be bound
        // before onActivityCreated uses them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showSlider();
    }

    public void setImageModels(ArrayList<ImageModel> imageModels) {
        mImageModels = imageModels;
    }

    private void showSlider() {
        // Stops cycling before slides are added. Cycling is restarted later only for galleries
        // with two or more images.
        mSliderLayout.stopAutoCycle();
        // Each slide loads its image from the model URL and crops it to fill the slider.
        for (ImageModel name : mImageModels) {
            final ImageSliderView imageSliderView = new ImageSliderView(getActivity());
            imageSliderView
                    .image(name.getUrl())
                    .setScaleType(BaseSliderView.ScaleType.CenterCrop);

            mSliderLayout.addSlider(imageSliderView);
        }

        // A single image, or an empty list, never auto-cycles.
        setupSlider(mImageModels.size() > 1);
    }

    private void setupSlider(boolean autoCyclePages) {
        mSliderLayout.setPresetTransformer(SliderLayout.Transformer.ZoomOutSlide);

        mSliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mSliderLayout.setCustomAnimation(new DescriptionAnimation());
        mSliderLayout.setDuration(6000);

        //Set custom indicator here
        mSliderLayout.setCustomIndicator(mPagerIndicator);
        mPagerIndicator.setVisibility(View.VISIBLE);

        // Starts cycling 4000 ms after setup, through a Handler created on the calling thread's
        // looper.
        if(autoCyclePages)
            new Handler().postDelayed(() -> mSliderLayout.startAutoCycle(), 4000);
    }
}
