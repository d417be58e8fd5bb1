/*
 * A ListView with two ways of measuring: setExpanded stores the flag and asks for a new layout,
 * and onMeasure then replaces the parent's height spec with an unbounded AT_MOST one. Collapsed,
 * it measures like a plain ListView.
 */
package com.welromex.content.Utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List view that, once expanded, is as tall as all its rows, so it can sit inside a scroll view.
 */
public class ExpandableListView extends ListView {

    /**
     * False by default, so the list behaves as a plain ListView until setExpanded(true).
     */
    private boolean expanded = false;

    public ExpandableListView(Context context) {
        super(context);
    }

    public ExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // Without requestLayout the new flag would only take effect on some later layout pass.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expanded) {
            // the largest AT_MOST height makes the list measure every row
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            // A MeasureSpec keeps its mode in the top two bits of the int, so shifting right by
            // two gives the largest size that still fits; the width spec from the parent is passed
            // on unchanged.
            super.onMeasure(widthMeasureSpec, expandSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
