/*
 * A slide view for the daimajia slider that reuses the library's default image layout but binds it
 * through the app's Picasso.get() instance, so slides load without the library's own Picasso
 * lookup.
 */
package com.welromex.content.products.overview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.squareup.picasso.Picasso;

/**
 * Slide of a SliderLayout that shows only an image (no description), loaded with the app's
 * Picasso instance.
 */
public class ImageSliderView extends BaseSliderView {

    public ImageSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        // Inflated with no parent because the slider attaches the returned view itself, and a new
        // view is built each time getView is called.
        View view = LayoutInflater.from(getContext())
                .inflate(com.daimajia.slider.library.R.layout.render_type_default, null);
        ImageView imageView = view.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_image);
        // The slider library would otherwise ask for Picasso.with(context), which this Picasso
        // version no longer has.
        setPicasso(Picasso.get());
        // Must follow setPicasso, since this call loads the image into imageView using the
        // instance set above.
        bindEventAndShow(view, imageView);
        return view;
    }
}
