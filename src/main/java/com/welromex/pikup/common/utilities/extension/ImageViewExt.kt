/*
 * Tints an ImageView with one color and, only when its background is a GradientDrawable, strokes
 * that border in the same color.
 */
package com.welromex.pikup.common.utilities.extension

import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import androidx.annotation.DimenRes

fun ImageView.setBorderAndFilterColor(
    color: Int,
    @DimenRes strokeDimens: Int
) {
    setColorFilter(color)
    background.run {
        if (this is GradientDrawable) {
            setStroke(resources.getDimension(strokeDimens).toInt(), color)
        }
    }
}
