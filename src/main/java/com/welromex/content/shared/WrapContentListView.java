/*
 * Lets a ListView in a parent that leaves its height open measure to the full height of its rows.
 */
package com.welromex.content.shared;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that is as tall as all its rows inside a scrolling parent (one that leaves the height
 * open); elsewhere it scrolls as a ListView does.
 */
public class WrapContentListView extends ListView {

    public WrapContentListView(Context context) {
        super(context);
    }

    public WrapContentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only an unspecified height is replaced, and then ListView, given AT_MOST, adds up its
        // rows' heights. The shift by 2 keeps the size out of the two top bits that MeasureSpec
        // uses for the mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED ? heightMeasureSpec
                : MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
