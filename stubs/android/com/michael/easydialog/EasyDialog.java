// Stand-in for EasyDialog (com.michael.easydialog): a tip box holding the given layout, shown
// above (gravity 0) or below (gravity 1) an attached view over a full-screen outside area.
package com.michael.easydialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class EasyDialog {
    private static final int GRAVITY_TOP = 0;
    private static final int GRAVITY_BOTTOM = 1;

    private final Dialog mDialog;
    private final FrameLayout mOutside;
    private final FrameLayout mBox;
    private View mAttachedView;
    private int mGravity = GRAVITY_BOTTOM;
    private boolean mMatchParent = true;
    private int mMarginLeft;
    private int mMarginRight;
    private int mShowDuration;
    private float mShowFrom = 1f;
    private float mShowTo = 1f;
    private int mDismissDuration;
    private float mDismissTo = 1f;

    public EasyDialog(Context context) {
        mDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        mOutside = new FrameLayout(context);
        mBox = new FrameLayout(context);
        mBox.setClickable(true);
        mOutside.addView(mBox);
        mDialog.setContentView(mOutside);
    }

    public EasyDialog setLayout(View layout) {
        mBox.removeAllViews();
        mBox.addView(layout);
        return this;
    }

    public EasyDialog setGravity(int gravity) {
        mGravity = gravity;
        return this;
    }

    public EasyDialog setBackgroundColor(int color) {
        mBox.setBackgroundColor(color);
        return this;
    }

    public EasyDialog setLocationByAttachedView(View attachedView) {
        mAttachedView = attachedView;
        return this;
    }

    public EasyDialog setAnimationAlphaShow(int duration, float from, float to) {
        mShowDuration = duration;
        mShowFrom = from;
        mShowTo = to;
        return this;
    }

    public EasyDialog setAnimationAlphaDismiss(int duration, float from, float to) {
        mDismissDuration = duration;
        // The from value is ignored, so the fade starts at the box's current alpha, whereas
        // EasyDialog animates from the given value.
        mDismissTo = to;
        return this;
    }

    public EasyDialog setTouchOutsideDismiss(boolean dismiss) {
        mOutside.setOnClickListener(dismiss ? v -> dismiss() : null);
        return this;
    }

    public EasyDialog setMatchParent(boolean matchParent) {
        mMatchParent = matchParent;
        return this;
    }

    public EasyDialog setMarginLeftAndRight(int left, int right) {
        mMarginLeft = left;
        mMarginRight = right;
        return this;
    }

    public EasyDialog setOutsideColor(int color) {
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(color));
        return this;
    }

    public void show() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                mMatchParent ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = mMarginLeft;
        params.rightMargin = mMarginRight;
        mBox.setLayoutParams(params);
        mBox.setAlpha(mShowFrom);
        mDialog.show();
        // The box is placed once the window and the box have their sizes.
        mOutside.post(() -> {
            if (mAttachedView != null) {
                int[] outside = new int[2];
                int[] anchor = new int[2];
                mOutside.getLocationOnScreen(outside);
                mAttachedView.getLocationOnScreen(anchor);
                int centerX = anchor[0] - outside[0] + mAttachedView.getWidth() / 2;
                int x = centerX - mBox.getWidth() / 2;
                x = Math.max(mMarginLeft, Math.min(x, mOutside.getWidth() - mMarginRight - mBox.getWidth()));
                int y = anchor[1] - outside[1];
                y = mGravity == GRAVITY_TOP ? y - mBox.getHeight() : y + mAttachedView.getHeight();
                mBox.setX(x);
                mBox.setY(y);
            }
            mBox.animate().alpha(mShowTo).setDuration(mShowDuration).start();
        });
    }

    public void dismiss() {
        mBox.animate().alpha(mDismissTo).setDuration(mDismissDuration)
                .withEndAction(() -> {
                    if (mDialog.isShowing()) mDialog.dismiss();
                }).start();
    }
}
