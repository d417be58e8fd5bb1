/*
 * Shows a duration by adding a space and the translated word for minutes to any text set on it;
 * null or empty text passes through, so the view stays blank.
 */
package com.welromex.content.shared;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.welromex.nailsandspa.NailSpaApplication;

/**
 * A service's duration: the number of minutes the code sets, followed by the app's word for
 * minutes; with no number it stays empty.
 */
public class MinutesTextView extends AppCompatTextView {

    public MinutesTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Every setText goes through here, so "45" shows "45 " plus the word; the suffix is never
        // removed, so pass the bare number each time.
        super.setText(text == null || text.length() == 0 ? text
                : text + " " + NailSpaApplication.getInstance().getStringTranslated("minutes"), type);
    }
}
