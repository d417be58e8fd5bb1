// Stand-in for CarouselLayoutManager (com.azoft.carousellayoutmanager): shrinks the items beside
// the centred one.
package com.azoft.carousellayoutmanager;

import android.view.View;

public class CarouselZoomPostLayoutListener implements CarouselLayoutManager.PostLayoutListener {

    @Override
    public void transformChild(View child, float itemPositionToCenterDiff) {
        float scale = 1f - 0.3f * Math.min(1f, Math.abs(itemPositionToCenterDiff));
        child.setScaleX(scale);
        child.setScaleY(scale);
    }
}
