/*
 * A LinearLayout that serves as a Picasso Target and shows the placeholder, the loaded bitmap or
 * the error drawable as its background.
 */
package com.welromex.content.shared;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * LinearLayout that Picasso can load an image into: the loaded image becomes its background.
 * The view itself is the Target, so it stays referenced as long as the view does.
 */
public class ImageLinearLayout extends LinearLayout implements Target {

    public ImageLinearLayout(Context context) {
        super(context);
    }

    public ImageLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // Wrapped with this view's resources so the bitmap's density is matched; as a background
        // it is stretched to the view's bounds.
        setBackground(new BitmapDrawable(getResources(), bitmap));
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        // When no error drawable is given, the current background, often the placeholder, stays in
        // place.
        if (errorDrawable != null)
            setBackground(errorDrawable);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        // Without a placeholder, the previous background stays visible while the new image loads.
        if (placeHolderDrawable != null)
            setBackground(placeHolderDrawable);
    }
}
