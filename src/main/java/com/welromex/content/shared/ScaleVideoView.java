/*
 * Sizes video playback to the full space the parent offers, dropping VideoView's own aspect-ratio
 * measuring.
 */
package com.welromex.content.shared;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView that fills all the space it is given instead of keeping the video's aspect ratio,
 * so the video is stretched to the view's size.
 */
public class ScaleVideoView extends VideoView {

    public ScaleVideoView(Context context) {
        super(context);
    }

    public ScaleVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize(0, spec) gives the spec's size for EXACTLY and AT_MOST and 0 for
        // UNSPECIFIED, so an AT_MOST space of 1080 by 600 becomes exactly 1080 by 600 whatever the
        // video's shape.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}
