/*
 * Item decoration that pads every item of a RecyclerView by the same margin on all four sides,
 * read once from resources in pixels.
 */
package com.welromex.content.ui.fragment.recyclerviewheader;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welromex.nailsandspa.R;

/**
 * Leaves the same margin (R.dimen.spacing_recycler_view) around every item of a list or grid.
 */
public class MarginDecoration extends RecyclerView.ItemDecoration {
    private final int mMargin;

    public MarginDecoration(Context context) {
        mMargin = context.getResources().getDimensionPixelSize(R.dimen.spacing_recycler_view);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbouring items each add their own margin, so the gap between two items is twice the
        // list edge. With an 8 px margin, items sit 16 px apart and 8 px from the edges.
        outRect.set(mMargin, mMargin, mMargin, mMargin);
    }
}
