/*
 * Forwards touches on a map marker's info window to the real info window view, so that buttons
 * drawn in that window can react. init supplies the map and the offset, and
 * setMarkerWithInfoWindow supplies the current marker and its view. dispatchTouchEvent then moves
 * each touch from screen coordinates into the info window's own coordinates. While it does so it
 * exposes the marker through sTouchedMarker, which OnInfoWindowElemTouchListener reads.
 */
package com.welromex.content.ui.map;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Layout around a map that makes the buttons of a marker's info window clickable. The map only
 * draws an info window as a picture, so touches on it are passed on here to the real info
 * window view, placed where the map draws it: centred above the marker, its bottom the given
 * offset above the marker's position.
 */
public class MapWrapperLayout extends RelativeLayout {

    /**
     * The marker whose info window is receiving a touch, while it is being passed on; read by
     * OnInfoWindowElemTouchListener.
     */
    static Marker sTouchedMarker;

    private GoogleMap mMap;
    private int mBottomOffsetPixels;
    private Marker mMarker;
    private ViewGroup mInfoWindow;

    public MapWrapperLayout(Context context) {
        super(context);
    }

    public MapWrapperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param bottomOffsetPixels distance between the marker's position and the info window's
     *                           bottom (the marker's height plus the window's pointer)
     */
    public void init(GoogleMap map, int bottomOffsetPixels) {
        mMap = map;
        mBottomOffsetPixels = bottomOffsetPixels;
    }

    /**
     * To call from the map's InfoWindowAdapter with the marker and the view it returns.
     */
    public void setMarkerWithInfoWindow(Marker marker, ViewGroup infoWindow) {
        mMarker = marker;
        mInfoWindow = infoWindow;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = false;
        // Forwarding happens only once init and setMarkerWithInfoWindow have both run and the
        // window is open; in every other case the touch goes straight to the normal children.
        if (mMap != null && mMarker != null && mInfoWindow != null && mMarker.isInfoWindowShown()) {
            Point point = mMap.getProjection().toScreenLocation(mMarker.getPosition());
            MotionEvent copy = MotionEvent.obtain(ev);
            // The window's top-left corner is at (marker.x - width/2, marker.y - height - offset),
            // and the touch is shifted by minus that corner. For example, with the marker at (500,
            // 800), a 200x100 window and an offset of 40, the corner is at (400, 660), so a touch
            // at (450, 700) becomes (50, 40).
            copy.offsetLocation(-point.x + mInfoWindow.getWidth() / 2f,
                    -point.y + mInfoWindow.getHeight() + mBottomOffsetPixels);
            // The marker is published only for the duration of this dispatch. The finally block
            // clears it and recycles the obtained copy even if the window view throws.
            sTouchedMarker = mMarker;
            try {
                handled = mInfoWindow.dispatchTouchEvent(copy);
            } finally {
                sTouchedMarker = null;
                copy.recycle();
            }
        }
        // If the window view does not consume the touch, the original, unshifted event still
        // reaches the map.
        return handled || super.dispatchTouchEvent(ev);
    }
}
