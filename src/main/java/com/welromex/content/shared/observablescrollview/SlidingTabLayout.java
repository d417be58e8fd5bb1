/*
 * Builds one TextView tab per adapter page inside a horizontal LinearLayout and listens to the
 * pager: scroll callbacks store the position and fraction that onDraw uses to slide the indicator
 * between tabs and also scroll the row, while page selection updates the tabs' selected state.
 * setViewPager must be called to create the tabs and start listening.
 */
package com.welromex.content.shared.observablescrollview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs for a ViewPager, one per page, titled with the adapter's page titles. Tapping a
 * tab shows its page; the strip under the tabs follows the pager while it scrolls and the row
 * scrolls to keep the selected tab in view.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    private final LinearLayout mTabStrip;
    private final Paint mIndicatorPaint = new Paint();
    private final int mIndicatorHeight;
    private final int mTabPadding;
    private ViewPager mViewPager;
    /**
     * Page whose tab the indicator starts at, with mPositionOffset the fraction of the way to the
     * next tab, both from the last onPageScrolled.
     */
    private int mPosition;
    private float mPositionOffset;

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mPosition = position;
            mPositionOffset = positionOffset;
            View tab = mTabStrip.getChildAt(position);
            if (tab != null)
                smoothScrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - mTabPadding * 2, 0);
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < mTabStrip.getChildCount(); i++)
                mTabStrip.getChildAt(i).setSelected(i == position);
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // 3 dp indicator and 16 dp padding, converted to pixels for the screen density.
        mIndicatorHeight = (int) (3 * density);
        mTabPadding = (int) (16 * density);
        TypedValue accent = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true);
        mIndicatorPaint.setColor(accent.data);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        // The indicator is painted in onDraw, so drawing must not be skipped for this container.
        setWillNotDraw(false);
        mTabStrip = new LinearLayout(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setViewPager(ViewPager viewPager) {
        // Detaches from the old pager so its scrolling no longer moves this strip.
        if (mViewPager != null)
            mViewPager.removeOnPageChangeListener(mPageListener);
        mViewPager = viewPager;
        mTabStrip.removeAllViews();
        if (viewPager == null || viewPager.getAdapter() == null)
            return;
        viewPager.addOnPageChangeListener(mPageListener);
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTypeface(Typeface.DEFAULT_BOLD);
            tab.setPadding(mTabPadding, mTabPadding / 2, mTabPadding, mTabPadding / 2);
            tab.setSelected(i == viewPager.getCurrentItem());
            final int page = i;
            tab.setOnClickListener(v -> mViewPager.setCurrentItem(page));
            // Width 0 with weight 1 gives every tab an equal share of the row.
            mTabStrip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        mPosition = viewPager.getCurrentItem();
        mPositionOffset = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = mTabStrip.getChildAt(mPosition);
        if (tab == null)
            return;
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = mTabStrip.getChildAt(mPosition + 1);
        if (next != null && mPositionOffset > 0) {
            // Moves both edges the fraction of the way to the next tab; tab 0..200, next 200..500
            // and fraction 0.25 give an indicator from 50 to 275.
            left += mPositionOffset * (next.getLeft() - left);
            right += mPositionOffset * (next.getRight() - right);
        }
        canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mIndicatorPaint);
    }
}
