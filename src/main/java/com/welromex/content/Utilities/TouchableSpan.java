/*
 * Keeps its paint state on the span: setPressed only stores the flag, and updateDrawState reads it
 * when the text is next drawn. Whoever calls setPressed therefore has to make the text view redraw
 * before the change shows.
 */
package com.welromex.content.Utilities;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * Clickable text span drawn in its own colour, without underline; while pressed it uses the
 * pressed text and background colours. Subclasses say what a click does.
 */
public abstract class TouchableSpan extends ClickableSpan {

    private final int mNormalTextColor;
    private final int mPressedTextColor;
    private final int mPressedBackgroundColor;
    /**
     * False at creation, so the span first draws in its normal colour on no background.
     */
    private boolean mIsPressed;

    public TouchableSpan(int normalTextColor, int pressedTextColor, int pressedBackgroundColor) {
        mNormalTextColor = normalTextColor;
        mPressedTextColor = pressedTextColor;
        mPressedBackgroundColor = pressedBackgroundColor;
    }

    public void setPressed(boolean isSelected) {
        // Nothing is redrawn here; the new colours appear on the next draw.
        mIsPressed = isSelected;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The super call sets the link colour and the underline, and both are overridden below.
        super.updateDrawState(ds);
        ds.setColor(mIsPressed ? mPressedTextColor : mNormalTextColor);
        // A transparent bgColor means no background is painted behind the span when it is not
        // pressed.
        ds.bgColor = mIsPressed ? mPressedBackgroundColor : Color.TRANSPARENT;
        ds.setUnderlineText(false);
    }
}
