/*
 * A GridLayoutManager that works out its span count from the available size on each layout pass.
 */
package com.welromex.content.shared;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid whose number of columns is as many cells of the given width as fit in the list's width
 * (at least one).
 */
public class GridAutofitLayoutManager extends GridLayoutManager {
    private final int mColumnWidth;

    public GridAutofitLayoutManager(Context context, int columnWidth) {
        // One column until the first layout pass knows the real size.
        super(context, 1);
        mColumnWidth = columnWidth;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Columns run across the width in a vertical grid and down the height in a horizontal one,
        // minus padding.
        int totalSpace = getOrientation() == VERTICAL
                ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
        // Before the view is measured the size is 0, so the span count keeps its previous value;
        // for example 1080 px across with 300 px cells gives 3, and 200 px with 300 px cells gives
        // 1.
        if (mColumnWidth > 0 && totalSpace > 0) {
            setSpanCount(Math.max(1, totalSpace / mColumnWidth));
        }
        // The span count is set before the parent lays out, so the new count applies in this same
        // pass.
        super.onLayoutChildren(recycler, state);
    }
}
