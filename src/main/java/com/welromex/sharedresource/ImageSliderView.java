package com.welromex.sharedresource;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.squareup.picasso.Picasso;

/**
 * Slide of the PromotionView slider that shows only an image, loaded with the app's Picasso
 * instance.
 */
public class ImageSliderView extends BaseSliderView {

    public ImageSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        View view = LayoutInflater.from(getContext())
                .inflate(com.daimajia.slider.library.R.layout.render_type_default, null);
        ImageView imageView = view.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_image);
        setPicasso(Picasso.get());
        bindEventAndShow(view, imageView);
        return view;
    }
}
