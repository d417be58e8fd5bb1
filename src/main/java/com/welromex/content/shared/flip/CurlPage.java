/*
 * Holds the two bitmaps of a page; the side constants are bit flags, so SIDE_BOTH (1|2) passes
 * both tests in setTexture and puts the same bitmap on front and back.
 */
package com.welromex.content.shared.flip;

import android.graphics.Bitmap;

/**
 * One page of a CurlView: the bitmaps of its front and its back.
 */
public class CurlPage {
    public static final int SIDE_FRONT = 1;
    public static final int SIDE_BACK = 2;
    public static final int SIDE_BOTH = 3;

    private Bitmap mFront;
    private Bitmap mBack;

    /**
     * Sets the bitmap of one side, or of both with SIDE_BOTH.
     */
    public void setTexture(Bitmap texture, int side) {
        if ((side & SIDE_FRONT) != 0)
            mFront = texture;
        if ((side & SIDE_BACK) != 0)
            mBack = texture;
    }

    Bitmap getFront() {
        return mFront;
    }

    Bitmap getBack() {
        return mBack;
    }
}
