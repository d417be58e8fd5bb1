/*
 * Draws the image through one Matrix. resetMatrix builds the fitted base, scaled to fit or fill
 * and centred, and drops the zoom. The pinch and drag handlers then post scale and translation
 * onto the matrix, and applyMatrix pulls the result back on screen. mZoom is measured relative to
 * that base, which is why a new drawable, a size change or setScale starts over at 1.
 */
package com.welromex.content.shared;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import com.welromex.content.gallery.ImageModel;

/**
 * ImageView that zooms with two fingers (up to 4 times), pans a zoomed image with one finger,
 * and goes back to the whole image on a double tap. The image first fits inside the view, or
 * fills it (cropping the overflow) after setScale(true). When an ImageModel is set, the bitmap
 * shown is kept on it, so the image can be shown again without loading it.
 */
public class ZoomImageView extends AppCompatImageView {
    private static final float MAX_ZOOM = 4f;

    /**
     * The full drawable-to-view transform; it is the only matrix passed to setImageMatrix.
     */
    private final Matrix mMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    /**
     * Zoom relative to the fitted base, kept between 1 and MAX_ZOOM.
     */
    private float mZoom = 1f;
    private boolean mFill;
    private ImageModel mImageModel;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX makes the view draw with setImageMatrix instead of fitting the image itself.
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The new zoom is clamped, then the matrix is scaled by the ratio actually
                // allowed: at zoom 3 a factor of 2 is capped at 4, so the matrix grows by 4/3, not
                // 2.
                float zoom = Math.max(1f, Math.min(MAX_ZOOM, mZoom * detector.getScaleFactor()));
                // Scaling about the focus point keeps the spot between the fingers in place.
                mMatrix.postScale(zoom / mZoom, zoom / mZoom, detector.getFocusX(), detector.getFocusY());
                mZoom = zoom;
                applyMatrix();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX and distanceY are the previous position minus the current one, so
                // negating them moves the image with the finger. At zoom 1 a fitted image is
                // pulled straight back to centre, while a filled one can pan across its cropped
                // part.
                mMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                resetMatrix();
                return true;
            }
        });
        resetMatrix();
    }

    /**
     * true: the image fills the whole view; false: the whole image is shown inside the view.
     */
    public void setScale(boolean fill) {
        // Also drops any zoom and pan.
        mFill = fill;
        resetMatrix();
    }

    public void setImageModel(ImageModel imageModel) {
        mImageModel = imageModel;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Only bitmap drawables are stored on the model; other drawables are shown but not kept.
        if (mImageModel != null && drawable instanceof BitmapDrawable)
            mImageModel.setPicture(((BitmapDrawable) drawable).getBitmap());
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Width and height are 0 until the first layout, so the fit is computed again once real
        // sizes exist.
        resetMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // A zoomed image keeps the gesture, so a parent pager does not page while panning.
        if (getParent() != null)
            getParent().requestDisallowInterceptTouchEvent(mZoom > 1f);
        // Always true, so once touched the view receives the rest of the gesture, zoomed or not.
        return true;
    }

    private void resetMatrix() {
        // Also called from the ImageView constructor, before the fields are set.
        if (mMatrix == null)
            return;
        Drawable drawable = getDrawable();
        mMatrix.reset();
        mZoom = 1f;
        // Without a drawable of real size, or before the view is measured, the matrix stays
        // identity.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && getWidth() > 0 && getHeight() > 0) {
            float scaleX = (float) getWidth() / drawable.getIntrinsicWidth();
            float scaleY = (float) getHeight() / drawable.getIntrinsicHeight();
            // Fit takes the smaller ratio and fill the larger: a 2000 x 1000 image in a 1000 x
            // 1000 view gives 0.5 and 1.0, so fit shows 1000 x 500 and fill shows 2000 x 1000
            // cropped at the sides.
            float scale = mFill ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
            mMatrix.setScale(scale, scale);
            // Centres the scaled image: the offset is (0, 250) for the fitted case above and
            // (-500, 0) for the filled one.
            mMatrix.postTranslate((getWidth() - drawable.getIntrinsicWidth() * scale) / 2,
                    (getHeight() - drawable.getIntrinsicHeight() * scale) / 2);
        }
        setImageMatrix(mMatrix);
    }

    /**
     * Keeps the image on screen: a side smaller than the view is centred, a larger one may not
     * leave an empty border.
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable == null)
            return;
        RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Maps the image's edges through the current matrix to find where it sits on screen now.
        mMatrix.mapRect(bounds);
        // Posted last, so the correction works in view coordinates after any scale or pan.
        mMatrix.postTranslate(correction(bounds.left, bounds.right, getWidth()),
                correction(bounds.top, bounds.bottom, getHeight()));
        setImageMatrix(mMatrix);
    }

    private static float correction(float start, float end, int size) {
        // An image no larger than the view on this axis is centred: width 500 in 1000 starting at
        // 100 gives (1000 - 500) / 2 - 100 = 150, moving it to start at 250.
        if (end - start <= size)
            return (size - (end - start)) / 2 - start;
        // A larger image with a gap before its start is pulled back to the edge.
        if (start > 0)
            return -start;
        // A larger image whose end stops short of the view is pushed out to the far edge;
        // otherwise it already covers the view and stays put.
        if (end < size)
            return size - end;
        return 0;
    }
}
