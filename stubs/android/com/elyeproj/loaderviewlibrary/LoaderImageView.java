// Stand-in for LoaderViewLibrary (com.elyeproj.loaderviewlibrary): an ImageView that shows a grey
// placeholder while it has no image.
package com.elyeproj.loaderviewlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LoaderImageView extends ImageView {
    private final Paint mPaint = new Paint();

    public LoaderImageView(Context context) {
        this(context, null);
    }

    public LoaderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.LTGRAY);
    }

    /** Shows the placeholder again until a new image is set. */
    public void resetLoader() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() == null) {
            // The placeholder is a fixed grey, with none of the library's pulsing animation.
            canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
        }
    }
}
