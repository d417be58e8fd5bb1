/*
 * Gives pages a card-flip look. Each page is pinned to the pager's current scroll position so
 * pages sit on top of one another. Only the page within half a width of centre is visible. Pages
 * shrink and rotate about the Y axis as their offset grows.
 */
package com.welromex.content.ui.skillupcity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class FlipPageViewTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float offSet) {
        // Offset 0 gives 1, and an offset of ±0.5 gives 0.5.
        float alpha = 1 - Math.abs(offSet);
        // A large camera distance flattens the perspective while a page rotates.
        view.setCameraDistance(12000);
        setVisibility(view, offSet);
        setTranslation(view);
        setSize(view, offSet, alpha);
        setRotation(view, offSet, alpha);
    }

    private void setVisibility(View page, float position) {
        // Only the page with an offset strictly between -0.5 and 0.5 is shown, so one face of the
        // flip is visible at a time.
        if (position < 0.5 && position > -0.5) {
            page.setVisibility(View.VISIBLE);
        } else {
            page.setVisibility(View.INVISIBLE);
        }
    }

    private void setTranslation(View page) {
        // Assumes the page's parent is the ViewPager itself.
        ViewPager viewPager = (ViewPager) page.getParent();
        int scroll = viewPager.getScrollX();
        // Cancels the page's own left offset, so every page draws at the visible scroll position
        // instead of sliding in.
        page.setTranslationX(scroll - page.getLeft());
    }

    private void setSize(View page, float position, float alpha) {
        page.setScaleX(position == 0 || position == 1 ? 1 : alpha);
        page.setScaleY(position == 0 || position == 1 ? 1 : alpha);
    }

    private void setRotation(View page, float position, float alpha) {
        if (position > 0) {
            // For offset 0.25, alpha is 0.75 and rotation is -315°, which looks like 45°. Offset
            // -0.25 gives 315°, and offset 0 gives 360°, which is flat.
            page.setRotationY(-180 * (alpha + 1));
        } else {
            page.setRotationY(180 * (alpha + 1));
        }
    }
}
