/*
 * A vertical, not reversed LinearLayoutManager that owns one PinnedHeaderDecoration, registered
 * for the header row type, and adds it to the RecyclerView while attached.
 */
package com.welromex.content.shared.stickyheader;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welromex.content.shared.PinnedHeaderDecoration;

/**
 * Vertical list layout for a SectioningAdapter in which the header of the section at the top
 * stays pinned above the rows until the next section's header pushes it away.
 */
public class StickyHeaderLayoutManager extends LinearLayoutManager {
    private final PinnedHeaderDecoration mHeaderDecoration = new PinnedHeaderDecoration();

    public StickyHeaderLayoutManager() {
        super(null, VERTICAL, false);
        // Header rows are pinned only when the list's adapter is a SectioningAdapter.
        mHeaderDecoration.registerTypePinnedHeader(SectioningAdapter.TYPE_HEADER,
                (parent, adapterPosition) -> parent.getAdapter() instanceof SectioningAdapter);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        view.addItemDecoration(mHeaderDecoration);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        // Removing on detach keeps the same decoration from being added twice when the list is
        // attached again.
        view.removeItemDecoration(mHeaderDecoration);
        super.onDetachedFromWindow(view, recycler);
    }
}
