// Stand-in for LoaderViewLibrary (com.elyeproj.loaderviewlibrary): a TextView that shows a grey
// placeholder bar while it has no text.
package com.elyeproj.loaderviewlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class LoaderTextView extends TextView {
    private final Paint mPaint = new Paint();

    public LoaderTextView(Context context) {
        this(context, null);
    }

    public LoaderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.LTGRAY);
    }

    /** Shows the placeholder again until new text is set. */
    public void resetLoader() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getText().length() == 0) {
            // The placeholder fills the whole view in fixed grey, with none of the library's
            // pulsing animation.
            canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
        }
    }
}
