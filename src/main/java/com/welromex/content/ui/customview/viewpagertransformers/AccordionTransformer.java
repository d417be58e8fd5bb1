/*
 * Folding page transform for a ViewPager: each visible page is scaled horizontally about one of
 * its edges, according to how far it is from the centre.
 */
package com.welromex.content.ui.customview.viewpagertransformers;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Pages fold like an accordion: while paging, the page leaving shrinks towards its outer edge
 * and the page coming in unfolds from the opposite edge.
 */
public class AccordionTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        // A page one full width or more away is off screen; its scale is reset so a page that was
        // shrunk comes back at full width.
        if (position <= -1f || position >= 1f) {
            page.setScaleX(1f);
            return;
        }
        // For position -0.25 the pivot is the left edge and the scale 0.75. For 0.25 the pivot is
        // the right edge, width pixels, and the scale is also 0.75.
        page.setPivotX(position < 0 ? 0 : page.getWidth());
        page.setScaleX(position < 0 ? 1f + position : 1f - position);
    }
}
