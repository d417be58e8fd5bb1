/*
 * Shows or hides a hint according to the state of a SwipeRefreshLayout, re-checking on every
 * scroll and every layout pass of the window while the hint is attached. The checks do nothing
 * until setSwipeLayoutTarget gives it a layout to watch.
 */
package com.welromex.content.shared;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Holds a hint for a SwipeRefreshLayout (such as "pull to get more"). The hint is shown only
 * while a pull can start, that is while the layout's content is scrolled to its top, and while
 * a refresh runs; once the content is scrolled down it is hidden.
 */
public class SwipeRefreshHintLayout extends FrameLayout {
    private SwipeRefreshLayout mSwipeLayout;
    /**
     * Kept in fields so removal is given the same instances that were added; a fresh method
     * reference would not match and the listener would stay registered.
     */
    private final ViewTreeObserver.OnScrollChangedListener mOnScroll = this::updateVisibility;
    private final ViewTreeObserver.OnGlobalLayoutListener mOnLayout = this::updateVisibility;

    public SwipeRefreshHintLayout(Context context) {
        super(context);
    }

    public SwipeRefreshHintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeLayoutTarget(SwipeRefreshLayout swipeLayout) {
        mSwipeLayout = swipeLayout;
        // Visibility is set at once, without waiting for the next scroll or layout.
        updateVisibility();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mOnScroll);
        // Layout passes catch changes that involve no scrolling, such as new content being laid
        // out.
        getViewTreeObserver().addOnGlobalLayoutListener(mOnLayout);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before super, while the observer still belongs to the attached window.
        getViewTreeObserver().removeOnScrollChangedListener(mOnScroll);
        getViewTreeObserver().removeOnGlobalLayoutListener(mOnLayout);
        super.onDetachedFromWindow();
    }

    private void updateVisibility() {
        if (mSwipeLayout == null)
            return;
        // before its first layout the refresh layout has no content to ask
        boolean show = mSwipeLayout.isRefreshing() || !mSwipeLayout.isLaidOut() || !mSwipeLayout.canChildScrollUp();
        setVisibility(show ? VISIBLE : GONE);
    }
}
