// Stand-in for CarouselLayoutManager (com.azoft.carousellayoutmanager): when a scroll stops,
// glides the nearest item into the centre.
package com.azoft.carousellayoutmanager;

import androidx.recyclerview.widget.RecyclerView;

public class CenterScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager instanceof CarouselLayoutManager) {
            int offset = ((CarouselLayoutManager) layoutManager).getOffsetToCenter();
            if (offset != 0) {
                // The scroll is always horizontal, unlike the library listener, which scrolls
                // vertically when the carousel is vertical.
                recyclerView.smoothScrollBy(offset, 0);
            }
        }
    }
}
