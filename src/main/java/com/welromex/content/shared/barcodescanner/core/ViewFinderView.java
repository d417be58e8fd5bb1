/*
 * Computes the framing rectangle from the view's size in updateFramingRect, which runs on every
 * size change and when square mode is set. onDraw then paints the mask, the corners and the laser
 * from that rectangle, in that order. The laser keeps itself going, because each draw advances its
 * alpha step and schedules a redraw of the frame area. Until the view has a size the rectangle is
 * null, and nothing is drawn.
 */
package com.welromex.content.shared.barcodescanner.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Darkens the camera preview outside a centred frame, outlines the frame's corners and draws a
 * blinking red laser line across its middle. The frame is a wide rectangle (for 1D barcodes)
 * unless setSquareViewFinder(true) makes it a square (for QR codes).
 */
public class ViewFinderView extends View implements IViewFinder {
    /**
     * One blink cycle of laser alpha values, one step per draw.
     */
    private static final int[] LASER_ALPHAS = {0, 64, 128, 192, 255, 192, 128, 64};
    /**
     * Delay between laser redraws; a full cycle of 8 steps takes 8 x 80 = 640 ms.
     */
    private static final long LASER_DELAY_MS = 80;

    private final Paint mMaskPaint = new Paint();
    private final Paint mBorderPaint = new Paint();
    private final Paint mLaserPaint = new Paint();
    /**
     * Length of each corner mark: 30 dp in pixels.
     */
    private final int mBorderLength;
    private Rect mFramingRect;
    private boolean mSquareViewFinder;
    /**
     * Index of the next alpha in LASER_ALPHAS, wrapping to 0 after the last.
     */
    private int mLaserIndex;

    public ViewFinderView(Context context) {
        this(context, null);
    }

    public ViewFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are given in dp and multiplied by density: at density 3 the border is 12 px wide
        // and each corner mark 90 px long.
        float density = getResources().getDisplayMetrics().density;
        mMaskPaint.setColor(0x60000000);
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(4 * density);
        mLaserPaint.setColor(Color.RED);
        mLaserPaint.setStrokeWidth(2 * density);
        mBorderLength = (int) (30 * density);
    }

    public void setSquareViewFinder(boolean square) {
        mSquareViewFinder = square;
        // Recomputed at once; before layout it stays null and onSizeChanged fills it in later.
        updateFramingRect();
        invalidate();
    }

    @Override
    public Rect getFramingRect() {
        return mFramingRect;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateFramingRect();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mFramingRect == null)
            return;
        drawMask(canvas);
        drawBorder(canvas);
        drawLaser(canvas);
    }

    public void drawLaser(Canvas canvas) {
        Rect frame = mFramingRect;
        // Uses the current step, then advances it, so the line fades in and out over successive
        // draws.
        mLaserPaint.setAlpha(LASER_ALPHAS[mLaserIndex]);
        mLaserIndex = (mLaserIndex + 1) % LASER_ALPHAS.length;
        int middle = frame.centerY();
        canvas.drawLine(frame.left + 2, middle, frame.right - 2, middle, mLaserPaint);
        // Schedules a redraw of only the frame area; since every onDraw calls this, the animation
        // runs as long as the view is drawn.
        postInvalidateDelayed(LASER_DELAY_MS, frame.left, frame.top, frame.right, frame.bottom);
    }

    private void drawMask(Canvas canvas) {
        Rect frame = mFramingRect;
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // Four bands cover everything outside the frame without overlap: full width above and
        // below, and the two sides between frame.top and frame.bottom, so no pixel is darkened
        // twice.
        canvas.drawRect(0, 0, width, frame.top, mMaskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, mMaskPaint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, mMaskPaint);
        canvas.drawRect(0, frame.bottom, width, height, mMaskPaint);
    }

    private void drawBorder(Canvas canvas) {
        Rect f = mFramingRect;
        int l = mBorderLength;
        // Each corner is two lines of mBorderLength starting at the corner point, one horizontal
        // and one vertical; the middle of each edge is left open.
        canvas.drawLine(f.left, f.top, f.left + l, f.top, mBorderPaint);
        canvas.drawLine(f.left, f.top, f.left, f.top + l, mBorderPaint);
        canvas.drawLine(f.right, f.top, f.right - l, f.top, mBorderPaint);
        canvas.drawLine(f.right, f.top, f.right, f.top + l, mBorderPaint);
        canvas.drawLine(f.left, f.bottom, f.left + l, f.bottom, mBorderPaint);
        canvas.drawLine(f.left, f.bottom, f.left, f.bottom - l, mBorderPaint);
        canvas.drawLine(f.right, f.bottom, f.right - l, f.bottom, mBorderPaint);
        canvas.drawLine(f.right, f.bottom, f.right, f.bottom - l, mBorderPaint);
    }

    private void updateFramingRect() {
        int width = getWidth();
        int height = getHeight();
        // A view with no size yet has no frame, so onDraw draws nothing.
        if (width == 0 || height == 0) {
            mFramingRect = null;
            return;
        }
        int frameWidth;
        int frameHeight;
        if (mSquareViewFinder) {
            // Square: 5/8 of the shorter side, so 1080 x 1920 gives 675 x 675.
            frameWidth = frameHeight = Math.min(width, height) * 5 / 8;
        } else {
            // Wide: 3/4 of the width, at most half as tall and never more than 3/4 of the height,
            // so 1080 x 1920 gives 810 x 405.
            frameWidth = width * 3 / 4;
            frameHeight = Math.min(height * 3 / 4, frameWidth / 2);
        }
        // Centred with integer halves: (1080 - 810) / 2 = 135, so the frame runs from 135 to 945.
        int left = (width - frameWidth) / 2;
        int top = (height - frameHeight) / 2;
        mFramingRect = new Rect(left, top, left + frameWidth, top + frameHeight);
    }
}
