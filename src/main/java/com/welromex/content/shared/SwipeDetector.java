/*
 * Classifies each touch sequence, from the down point and the moves after it, as LR, RL or None.
 * The result is held in mAction from the first move that counts until the next down. One instance
 * keeps the state of a single gesture at a time.
 */
package com.welromex.content.shared;

import android.view.MotionEvent;
import android.view.View;

import com.welromex.content.ui.fragment.StartUpFragment;

/**
 * Touch listener that tells a horizontal swipe on a list row from a tap. The swipe itself is
 * kept from the list, so the list still reports the row as clicked when the finger lifts; the
 * click handler then reads swipeDetected() and getAction(). While a swipe is under way the
 * start-up screen's scrolling is locked.
 */
public class SwipeDetector implements View.OnTouchListener {

    public enum Action {
        LR, // left to right
        RL, // right to left
        None
    }

    /**
     * In pixels, since MotionEvent coordinates are pixels; it is not scaled by density.
     */
    private static final int MIN_DISTANCE = 100;

    private float mDownX;
    private float mDownY;
    private Action mAction = Action.None;
    private StartUpFragment mStartUpFragment;

    public void setStartUpFragment(StartUpFragment startUpFragment) {
        mStartUpFragment = startUpFragment;
    }

    public boolean swipeDetected() {
        return mAction != Action.None;
    }

    public Action getAction() {
        return mAction;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mAction = Action.None;
                // Returning false lets the list see the down and start its own press and click
                // tracking.
                return false;
            case MotionEvent.ACTION_MOVE:
                // Once a swipe is recognised, the remaining moves are consumed so the list does
                // not scroll with them.
                if (mAction != Action.None)
                    return true;
                float deltaX = event.getX() - mDownX;
                float deltaY = event.getY() - mDownY;
                // The move must be more than 100 px sideways and more sideways than vertical:
                // (-150, 40) is RL, while (150, 160) and (80, 0) are not swipes.
                if (Math.abs(deltaX) > MIN_DISTANCE && Math.abs(deltaX) > Math.abs(deltaY)) {
                    mAction = deltaX > 0 ? Action.LR : Action.RL;
                    setScrollingEnabled(false);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Re-enabled on both lift and cancel, so an interrupted gesture cannot leave the
                // screen locked; mAction is kept until the next down so the click handler can
                // still read it.
                setScrollingEnabled(true);
                // false passes the up to the list, which then reports the click.
                return false;
        }
        return false;
    }

    private void setScrollingEnabled(boolean enabled) {
        if (mStartUpFragment != null)
            mStartUpFragment.setScrollingEnabled(enabled);
    }
}
