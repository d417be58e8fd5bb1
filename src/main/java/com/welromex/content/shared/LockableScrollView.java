/*
 * A ScrollView whose touch handling both overrides switch off through one shared flag.
 */
package com.welromex.content.shared;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView whose scrolling by touch can be switched off, for example while a child handles
 * a horizontal swipe. Scrolling from code keeps working.
 */
public class LockableScrollView extends ScrollView {
    /**
     * Starts as true, so the view scrolls like a plain ScrollView until
     * setScrollingEnabled(false).
     */
    private boolean mScrollable = true;

    public LockableScrollView(Context context) {
        super(context);
    }

    public LockableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollingEnabled(boolean enabled) {
        mScrollable = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Covers touches that land on this view directly; while locked it does not consume them.
        return mScrollable && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Covers drags that start on a child; while locked the view never takes the gesture from
        // that child.
        return mScrollable && super.onInterceptTouchEvent(ev);
    }
}
