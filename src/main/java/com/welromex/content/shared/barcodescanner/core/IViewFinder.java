package com.welromex.content.shared.barcodescanner.core;

import android.graphics.Rect;

/**
 * The frame drawn over the camera preview that shows the user where to hold the code.
 * Implementations are Views.
 */
public interface IViewFinder {

    /**
     * The frame's area in the view's coordinates, or null before the view has a size.
     */
    Rect getFramingRect();
}
