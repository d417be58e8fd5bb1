/*
 * Auto-complete field whose suggestion list opens at once. Filtering is allowed for any text
 * length, and gaining focus triggers a filter run on the current text.
 */
package com.welromex.content.ui.customview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * AutoCompleteTextView that suggests from the first character typed, and lists all its
 * suggestions as soon as it gets the focus, even while empty.
 */
public class InstantAutoComplete extends AppCompatAutoCompleteTextView {

    public InstantAutoComplete(Context context) {
        super(context);
    }

    public InstantAutoComplete(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean enoughToFilter() {
        // True for every length, zero included, so the threshold set on the view never holds back
        // filtering.
        return true;
    }

    /**
     * Filtering the current text, even when empty, makes the adapter's filter publish results, and
     * those results open the drop-down.
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // A drop-down can only be shown once the view is in a visible window.
        if (focused && getAdapter() != null && getWindowVisibility() == VISIBLE)
            performFiltering(getText(), 0);
    }
}
