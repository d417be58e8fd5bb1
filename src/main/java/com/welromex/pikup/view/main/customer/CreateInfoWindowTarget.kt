/*
 * Picasso target that sets the loaded bitmap on the view's avatar and then hands the view to
 * onComplete.
 */
package com.welromex.pikup.view.main.customer

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import com.makeramen.roundedimageview.RoundedImageView
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import com.welromex.pikup.R

internal class CreateInfoWindowTarget(
    private val onComplete: (view: View) -> Unit,
    private val view: View
) : Target {
    override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
        e?.printStackTrace()
        // A failure still completes with the view, whose avatar keeps its prior image, so the
        // caller always receives it.
        onComplete(view)
    }

    override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom?) {
        view.findViewById<RoundedImageView>(R.id.iv_avatar).setImageBitmap(bitmap)
        onComplete(view)
    }

    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
    }
}
