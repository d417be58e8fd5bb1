// Stand-in for CarouselLayoutManager (com.azoft.carousellayoutmanager): lays equal-sized items in
// a horizontal row with the current item centred, lets a PostLayoutListener transform each child
// by its distance from the centre, and reports when another item becomes the centred one; where
// its parent leaves the height open (a scroll view), it is as tall as its items.
package com.azoft.carousellayoutmanager;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CarouselLayoutManager extends RecyclerView.LayoutManager {
    /**
     * Only the horizontal constant is defined; the library also has VERTICAL. This stub ignores
     * both constructor arguments, so it never lays items out vertically or in a circle.
     */
    public static final int HORIZONTAL = 0;

    private final List<OnCenterItemSelectionListener> mListeners = new ArrayList<>();
    private PostLayoutListener mPostLayoutListener;
    private int mItemWidth;
    private int mItemHeight;
    private int mScroll;
    private int mCenterItem = -1;

    /** Only a horizontal, non-circular carousel is used. */
    public CarouselLayoutManager(int orientation, boolean circleLayout) {
    }

    public void setPostLayoutListener(PostLayoutListener postLayoutListener) {
        mPostLayoutListener = postLayoutListener;
        requestLayout();
    }

    public void addOnItemSelectionListener(OnCenterItemSelectionListener listener) {
        mListeners.add(listener);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Where the parent leaves the height open (a scroll view), the carousel is as tall as its items. */
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        if (View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.EXACTLY) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        setMeasuredDimension(chooseSize(widthSpec, getPaddingLeft() + getPaddingRight(), getMinimumWidth()),
                chooseSize(heightSpec, mItemHeight + getPaddingTop() + getPaddingBottom(), getMinimumHeight()));
    }

    /** Measures an item at the carousel's width and at its own height, whatever the carousel's height. */
    private void measureItem(View child) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        child.measure(getChildMeasureSpec(getWidth(), getWidthMode(), getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width, true),
                getChildMeasureSpec(0, View.MeasureSpec.UNSPECIFIED, getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin, lp.height, false));
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }
        if (mItemWidth == 0) {
            View first = recycler.getViewForPosition(0);
            addView(first);
            measureItem(first);
            mItemWidth = getDecoratedMeasuredWidth(first);
            mItemHeight = getDecoratedMeasuredHeight(first);
            removeAndRecycleView(first, recycler);
            if (mItemWidth == 0) return;
            // measured again, now from the item's height
            postOnAnimation(this::requestLayout);
        }
        mScroll = Math.min(mScroll, (state.getItemCount() - 1) * mItemWidth);
        fill(recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || mItemWidth == 0) return 0;
        // Scrolling stops at the first and last item. The library's circular layout wraps around
        // instead, but this stub ignores the circle flag.
        int scroll = Math.max(0, Math.min(mScroll + dx, (state.getItemCount() - 1) * mItemWidth));
        int consumed = scroll - mScroll;
        mScroll = scroll;
        fill(recycler, state);
        return consumed;
    }

    /** Distance to scroll so that the nearest item is exactly in the centre. */
    int getOffsetToCenter() {
        if (mItemWidth == 0) return 0;
        return Math.round(mScroll / (float) mItemWidth) * mItemWidth - mScroll;
    }

    private void fill(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int left0 = getWidth() / 2 - mItemWidth / 2 - mScroll;
        int top = (getHeight() - mItemHeight) / 2;
        for (int i = 0; i < state.getItemCount(); i++) {
            int left = left0 + i * mItemWidth;
            if (left + mItemWidth < 0 || left > getWidth()) continue;
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureItem(child);
            layoutDecoratedWithMargins(child, left, top, left + mItemWidth, top + mItemHeight);
            if (mPostLayoutListener != null) {
                mPostLayoutListener.transformChild(child, (i * mItemWidth - mScroll) / (float) mItemWidth);
            }
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }

        final int center = Math.round(mScroll / (float) mItemWidth);
        if (center != mCenterItem) {
            mCenterItem = center;
            // Listeners may change the adapter, which is not allowed during layout or scroll.
            postOnAnimation(() -> {
                for (OnCenterItemSelectionListener listener : mListeners) {
                    listener.onCenterItemChanged(center);
                }
            });
        }
    }

    public interface PostLayoutListener {
        /** @param itemPositionToCenterDiff distance of the child from the centre, in items */
        void transformChild(View child, float itemPositionToCenterDiff);
    }

    public interface OnCenterItemSelectionListener {
        void onCenterItemChanged(int adapterPosition);
    }
}
