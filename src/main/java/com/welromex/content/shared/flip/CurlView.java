/*
 * Draws pages from a PageProvider shifted sideways by mOffset, which a drag sets and an
 * OverScroller animates back to zero after release. onTouchEvent moves the offset, settle decides
 * whether the index moves a whole spread and starts the animation, computeScroll feeds animated
 * offsets back, and onDraw places the pages and a shadow from the offset. Pages are built on
 * demand by getPage and cached in mPages, which is emptied whenever the provider, mode or size
 * changes.
 */
package com.welromex.content.shared.flip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

/**
 * Shows pages from a PageProvider like a book: one page filling the view (SHOW_ONE_PAGE) or two
 * side by side (SHOW_TWO_PAGES). Swiping to the left turns to the next page, swiping to the
 * right back to the previous one; the pages follow the finger and settle on release. Unless
 * setAllowLastPageCurl(true), the last page cannot be turned away.
 */
public class CurlView extends View {
    public static final int SHOW_ONE_PAGE = 1;
    public static final int SHOW_TWO_PAGES = 2;

    public interface PageProvider {
        int getPageCount();

        /**
         * Fills the page with its bitmaps for the given page size.
         */
        void updatePage(CurlPage page, int width, int height, int index);
    }

    public interface SizeChangedObserver {
        void onSizeChanged(int width, int height);
    }

    private final SparseArray<CurlPage> mPages = new SparseArray<>();
    private final Paint mShadowPaint = new Paint();
    private final OverScroller mScroller;
    private final int mTouchSlop;
    private PageProvider mPageProvider;
    private SizeChangedObserver mSizeChangedObserver;
    private int mViewMode = SHOW_ONE_PAGE;
    /**
     * First page of the current spread; settle moves it in steps of mViewMode.
     */
    private int mCurrentIndex;
    private boolean mAllowLastPageCurl = true;
    private float mDownX;
    /**
     * Shift of the pages in pixels, kept within [-width, width]; negative means moved left,
     * towards the next spread.
     */
    private float mOffset;
    private boolean mDragging;

    public CurlView(Context context) {
        this(context, null);
    }

    public CurlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new OverScroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mShadowPaint.setColor(Color.BLACK);
    }

    public void setPageProvider(PageProvider pageProvider) {
        mPageProvider = pageProvider;
        mPages.clear();
        invalidate();
    }

    public void setSizeChangedObserver(SizeChangedObserver observer) {
        mSizeChangedObserver = observer;
    }

    public void setCurrentIndex(int index) {
        // Only negative values are clamped; an index past the end draws nothing because onDraw
        // skips it.
        mCurrentIndex = Math.max(0, index);
        mOffset = 0;
        invalidate();
    }

    public void setAllowLastPageCurl(boolean allowLastPageCurl) {
        mAllowLastPageCurl = allowLastPageCurl;
    }

    public void setViewMode(int viewMode) {
        if (viewMode == SHOW_ONE_PAGE || viewMode == SHOW_TWO_PAGES) {
            mViewMode = viewMode;
            // Cached pages were built for the old page width.
            mPages.clear();
            invalidate();
        }
    }

    /**
     * Asks the provider for the pages again, for when the view comes back on screen.
     */
    public void onResume() {
        mPages.clear();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mPages.clear();
        if (mSizeChangedObserver != null)
            mSizeChangedObserver.onSizeChanged(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stopping the animation and measuring from the current offset lets a finger catch
                // the pages mid-settle and drag on from where they are.
                mScroller.forceFinished(true);
                mDownX = event.getX() - mOffset;
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float offset = event.getX() - mDownX;
                // A drag begins only after moving beyond the touch slop, so a tap leaves the pages
                // still.
                if (!mDragging && Math.abs(offset - mOffset) > mTouchSlop)
                    mDragging = true;
                if (mDragging) {
                    // No page to go to on that side: the page does not move.
                    if ((offset < 0 && !canGoNext()) || (offset > 0 && mCurrentIndex == 0))
                        offset = 0;
                    mOffset = Math.max(-getWidth(), Math.min(getWidth(), offset));
                    getParent().requestDisallowInterceptTouchEvent(true);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                return true;
        }
        return false;
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // Each frame of the settle animation copies the scroller's position into the offset
            // and asks for another frame.
            mOffset = mScroller.getCurrX();
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPageProvider == null || getWidth() == 0)
            return;
        // With two pages per spread k runs from -2 to 3; pages outside the provider's range or
        // entirely off screen are skipped, and only front bitmaps are drawn.
        int pageWidth = getWidth() / mViewMode;
        // The spread before, the current one and the one after, moved by the finger.
        for (int k = -mViewMode; k < 2 * mViewMode; k++) {
            int index = mCurrentIndex + k;
            float left = k * pageWidth + mOffset;
            if (index < 0 || index >= mPageProvider.getPageCount()
                    || left >= getWidth() || left + pageWidth <= 0)
                continue;
            Bitmap bitmap = getPage(index, pageWidth).getFront();
            if (bitmap != null)
                canvas.drawBitmap(bitmap, left, 0, null);
        }
        if (mOffset != 0) {
            // The turning edge casts a light shadow on the page underneath.
            float edge = mOffset < 0 ? getWidth() + mOffset : mOffset;
            // Alpha falls from 60 at rest to 0 at a full-width offset, e.g. 30 for an offset of
            // -450 on a width of 900; the strip is a fortieth of the width.
            mShadowPaint.setAlpha((int) (60 * (1 - Math.abs(mOffset) / getWidth())));
            canvas.drawRect(edge, 0, edge + getWidth() / 40f, getHeight(), mShadowPaint);
        }
    }

    private boolean canGoNext() {
        int count = mPageProvider == null ? 0 : mPageProvider.getPageCount();
        int next = mCurrentIndex + mViewMode;
        // With the flag, turning is allowed anywhere before the last page; without it a whole next
        // spread must start inside the count. With 5 pages, two per spread and index 3: allowed
        // with the flag, refused without it (5 < 5 fails).
        return mAllowLastPageCurl ? mCurrentIndex < count - 1 : next < count;
    }

    /**
     * A swipe over a third of the width turns the page; a shorter one goes back.
     */
    private void settle() {
        float threshold = getWidth() / 3f;
        // Example, width 900 and offset -400: the index moves one spread on and the offset becomes
        // 500, so the incoming pages stay where they were drawn and then animate from 500 to 0.
        if (mOffset < -threshold && canGoNext()) {
            mCurrentIndex += mViewMode;
            mOffset += getWidth();
        } else if (mOffset > threshold && mCurrentIndex > 0) {
            mCurrentIndex = Math.max(0, mCurrentIndex - mViewMode);
            mOffset -= getWidth();
        }
        mDragging = false;
        mScroller.startScroll((int) mOffset, 0, (int) -mOffset, 0);
        postInvalidateOnAnimation();
    }

    private CurlPage getPage(int index, int pageWidth) {
        CurlPage page = mPages.get(index);
        if (page == null) {
            // Only the pages around the current spread are kept.
            for (int i = mPages.size() - 1; i >= 0; i--) {
                // Walks backwards because removeAt shifts the later entries; eviction only runs on
                // a cache miss.
                if (Math.abs(mPages.keyAt(i) - mCurrentIndex) > 2 * mViewMode)
                    mPages.removeAt(i);
            }
            page = new CurlPage();
            // Filled for one page's width and the view's full height.
            mPageProvider.updatePage(page, pageWidth, getHeight(), index);
            mPages.put(index, page);
        }
        return page;
    }
}
