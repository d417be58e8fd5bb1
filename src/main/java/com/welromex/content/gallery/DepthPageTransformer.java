package com.welromex.content.gallery;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager transformer: the page moving left slides normally, while the page coming from the
 * right stays put, fades and shrinks behind it.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.75f;

    public DepthPageTransformer() {
    }

    @Override
    public void transformPage(View view, float position) {

        int pageWidth = view.getWidth();

        // Position is relative to the current page: 0 is centred, -1 is one full page to the left,
        // and 1 is one full page to the right.
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setAlpha(0);

        } else if (position <= 0) { // [-1,0]
            // Use the default slide transition when moving to the left page
            view.setAlpha(1);
            // Reset translation and scale, because a recycled page may still carry the values set
            // for the (0,1] range.
            view.setTranslationX(0);
            view.setScaleX(1);
            view.setScaleY(1);

        } else if (position <= 1) { // (0,1]
            // Fade the page out.
            view.setAlpha(1 - position);

            // Counteract the default slide transition
            view.setTranslationX(pageWidth * -position);

            // Scale the page down (between MIN_SCALE and 1)
            float scaleFactor = MIN_SCALE
                    + (1 - MIN_SCALE) * (1 - Math.abs(position));
            // Example: at position 0.5, scale is 0.75 + 0.25 * 0.5 = 0.875 and alpha is 0.5; at
            // position 1, scale reaches MIN_SCALE.
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setAlpha(0);
        }
    }
}
