/*
 * A MapView that, on each touch it receives, tells its parents whether they may intercept the
 * gesture.
 */
package com.welromex.content.shared;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.google.android.gms.maps.MapView;

/**
 * MapView placed inside a scrolling parent: while a finger is on the map, the parents are asked
 * not to take the gesture, so dragging pans the map instead of scrolling the page.
 */
public class MapViewInScrollView extends MapView {

    public MapViewInScrollView(Context context) {
        super(context);
    }

    public MapViewInScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ViewParent parent = getParent();
        if (parent != null) {
            int action = ev.getActionMasked();
            // The request passes up through every ancestor; it is sent on each event because a
            // ViewGroup clears it at each new ACTION_DOWN, and it is lifted on the final up or
            // cancel so the page scrolls again afterwards.
            parent.requestDisallowInterceptTouchEvent(
                    action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        // The map still gets every event, so panning and zooming behave as usual.
        return super.dispatchTouchEvent(ev);
    }
}
