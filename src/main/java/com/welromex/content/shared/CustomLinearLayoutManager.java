/*
 * A LinearLayoutManager that refuses vertical scrolling so an outer list handles it.
 */
package com.welromex.content.shared;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Layout manager for a list nested inside a row of another list. The list measures to the full
 * size of its items (wrap_content), and a vertical one does not scroll by itself, so the outer
 * list does the scrolling.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        // With false, the RecyclerView neither scrolls vertically nor takes vertical drags;
        // horizontal scrolling is unchanged because canScrollHorizontally is not overridden.
        return false;
    }
}
