/*
 * A View that draws one vertical bar per tree level and sizes its width to that level.
 */
package com.welromex.content.shared;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows how deep a row sits in a tree: one thin vertical beam per level, starting at level 0.
 * The view is as wide as its beams.
 */
public class LevelBeamView extends View {
    /**
     * Shared by all beams; onDraw changes only its alpha per beam.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mBeamWidth;
    private final float mBeamSpace;
    private int mLevel;

    public LevelBeamView(Context context) {
        this(context, null);
    }

    public LevelBeamView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Sizes in dp are turned into pixels once; at density 2, a beam is 4 px wide inside a 20
        // px slot.
        mBeamWidth = 2 * density;
        mBeamSpace = 10 * density;
        mPaint.setColor(Color.GRAY);
    }

    /**
     * Width depends on the level, so a change needs both a new layout and a redraw; an unchanged
     * level does neither.
     */
    public void setLevel(int level) {
        if (mLevel != level) {
            mLevel = level;
            requestLayout();
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Level 2 at density 2 gives 3 slots of 20 px, so a width of 60 px, which resolveSize then
        // fits to the parent's limits.
        int width = (int) Math.ceil((mLevel + 1) * mBeamSpace);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i <= mLevel; i++) {
            // Centres each beam in its slot: at density 2, beam 1 starts at 20 + (20 - 4) / 2 = 28
            // px.
            float left = i * mBeamSpace + (mBeamSpace - mBeamWidth) / 2;
            // Deeper levels are drawn lighter.
            mPaint.setAlpha(Math.max(60, 255 - i * 50));
            canvas.drawRect(left, 0, left + mBeamWidth, getHeight(), mPaint);
        }
    }
}
