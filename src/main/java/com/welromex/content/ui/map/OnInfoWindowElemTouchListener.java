/*
 * Turns touches on one view inside an info window into a pressed state and a delayed click. It
 * gets them through MapWrapperLayout, which supplies the marker. ACTION_DOWN inside the view
 * presses it. ACTION_UP schedules mConfirmClick, which fires onClickConfirmed only if the press is
 * still active. A cancel, or any touch outside the view's bounds, ends the press and drops the
 * pending click. Every change of pressed state asks the marker to show its info window again, so
 * the map draws a new picture of the window.
 */
package com.welromex.content.ui.map;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.Marker;

/**
 * Touch listener for a button inside a map marker's info window (touches reach it through
 * MapWrapperLayout). A press inside the button shows it pressed; lifting the finger inside it
 * confirms the click shortly after, so the pressed state is seen first. The info window is
 * redrawn at each change, since the map shows it as a picture.
 */
public abstract class OnInfoWindowElemTouchListener implements View.OnTouchListener {
    /**
     * Delay between lifting the finger and the click, so the pressed look is drawn before the
     * click is handled.
     */
    private static final long CONFIRM_DELAY_MS = 150;

    private final View mView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Marker mMarker;
    private boolean mPressed;

    /**
     * Runs on the main thread after the delay. Because endPress returns false when no press is
     * active, a cancel or an outside touch between UP and this run stops the click from firing.
     */
    private final Runnable mConfirmClick = new Runnable() {
        @Override
        public void run() {
            if (endPress())
                onClickConfirmed(mView, mMarker);
        }
    };

    public OnInfoWindowElemTouchListener(View view) {
        mView = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The marker is caught only while a touch is being forwarded. It is kept afterwards,
        // because the delayed click and the redraws run after the dispatch ends.
        if (MapWrapperLayout.sTouchedMarker != null)
            mMarker = MapWrapperLayout.sTouchedMarker;
        // The bounds are tested against mView's size, and the edges count as inside.
        boolean inside = event.getX() >= 0 && event.getX() <= mView.getWidth()
                && event.getY() >= 0 && event.getY() <= mView.getHeight();
        // A touch outside the view ends the press and cancels any pending click.
        if (!inside) {
            endPress();
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startPress();
                break;
            case MotionEvent.ACTION_UP:
                mHandler.postDelayed(mConfirmClick, CONFIRM_DELAY_MS);
                break;
            case MotionEvent.ACTION_CANCEL:
                endPress();
                break;
        }
        // Always false, so the view's own touch handling still runs after this listener.
        return false;
    }

    protected abstract void onClickConfirmed(View v, Marker marker);

    private void startPress() {
        // A second DOWN while pressed is ignored. A new press removes any click still pending from
        // the previous tap.
        if (!mPressed) {
            mPressed = true;
            mHandler.removeCallbacks(mConfirmClick);
            mView.setPressed(true);
            redrawInfoWindow();
        }
    }

    /**
     * Returns whether a press was actually ended, which mConfirmClick uses to decide whether to
     * fire.
     */
    private boolean endPress() {
        if (!mPressed)
            return false;
        mPressed = false;
        mHandler.removeCallbacks(mConfirmClick);
        mView.setPressed(false);
        redrawInfoWindow();
        return true;
    }

    /**
     * Only a window that is already open is redrawn, so a closed window is never reopened here.
     */
    private void redrawInfoWindow() {
        if (mMarker != null && mMarker.isInfoWindowShown())
            mMarker.showInfoWindow();
    }
}
