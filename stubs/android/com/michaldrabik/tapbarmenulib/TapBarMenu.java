// Stand-in for TapBarMenu (com.michaldrabik.tapbarmenulib): a bar whose child items are hidden
// while it is closed and shown while it is open. It starts closed.
package com.michaldrabik.tapbarmenulib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class TapBarMenu extends LinearLayout {
    private boolean mOpened;

    public TapBarMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keeps the closed bar big enough to tap.
        int min = (int) (48 * getResources().getDisplayMetrics().density);
        setMinimumWidth(min);
        setMinimumHeight(min);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showItems(false);
    }

    public void open() {
        // The items appear at once with no animation, whereas TapBarMenu animates the bar open.
        showItems(true);
    }

    public void close() {
        showItems(false);
    }

    public boolean isOpened() {
        return mOpened;
    }

    private void showItems(boolean show) {
        mOpened = show;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
