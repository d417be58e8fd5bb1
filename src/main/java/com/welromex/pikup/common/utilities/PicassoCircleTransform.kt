/*
 * Picasso calls transform on each loaded bitmap and uses key to keep bordered and plain results
 * apart in its cache.
 */
package com.welromex.pikup.common.utilities

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Shader
import com.squareup.picasso.Transformation
import kotlin.math.min

/**
 * Crops the image to a circle; with border, a white ring is drawn around it.
 */
class PicassoCircleTransform(private val border: Boolean) : Transformation {

    override fun transform(source: Bitmap): Bitmap {
        val size = min(source.width, source.height)
        // A centre crop to a square: a 300x200 source gives size 200 and a crop starting at x 50,
        // y 0.
        val squared = Bitmap.createBitmap(source, (source.width - size) / 2, (source.height - size) / 2, size, size)
        // Picasso expects the source recycled when a new bitmap is returned, and createBitmap may
        // return the source itself.
        if (squared != source) source.recycle()

        val result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            shader = BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }
        val radius = size / 2f
        canvas.drawCircle(radius, radius, radius, paint)
        if (border) {
            val ring = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.STROKE
                color = Color.WHITE
                // A 200px circle gets an 8px ring; drawing at the radius minus half the stroke
                // keeps the ring inside the bitmap.
                strokeWidth = size / 25f
            }
            canvas.drawCircle(radius, radius, radius - ring.strokeWidth / 2, ring)
        }
        squared.recycle()
        return result
    }

    override fun key(): String = "circle(border=$border)"
}
