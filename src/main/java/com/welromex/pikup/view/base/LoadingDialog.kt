/*
 * Wraps a non-cancellable spinner dialog labelled with a translated please-wait text, and keeps
 * one shared instance in the companion object. Callers use the companion's show and dismiss.
 */
package com.welromex.pikup.view.base

import android.app.Activity
import android.content.Context
import android.graphics.Color
import cc.cloudist.acplibrary.ACProgressConstant
import cc.cloudist.acplibrary.ACProgressFlower
import com.welromex.pikup.R
import com.welromex.pikup.common.utilities.extension.getTranslatedString
import com.welromex.pikup.common.utilities.extension.spToPixel

class LoadingDialog(private val context: Context) {

    /**
     * Built on first access by either show or dismiss.
     */
    private val progressFlower: ACProgressFlower by lazy {
        ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .text(
                        "${context.getTranslatedString(R.string.please_wait)}..."
                )
                .textSize(context.spToPixel(14))
                .fadeColor(Color.DKGRAY)
                .build().apply {
                    setCancelable(false)
                }
    }

    companion object {

        /**
         * One dialog is shared; later show calls from the same context reuse it, while a show
         * from another context replaces it.
         */
        private var loadingDialog: LoadingDialog? = null

        fun show(context: Context) {
            val previous = loadingDialog
            if (previous == null || previous.context !== context) {
                val previousContext = previous?.context
                // The old dialog is dismissed unless its context is an Activity that is finishing
                // or destroyed. In that case the old dialog is just dropped.
                if (previous != null && !(previousContext is Activity &&
                                (previousContext.isFinishing || previousContext.isDestroyed)))
                    previous.dismiss()
                loadingDialog = LoadingDialog(context)
            }
            loadingDialog?.show()
        }

        fun dismiss() {
            loadingDialog?.dismiss()
            // Clearing the reference makes the next show build a fresh dialog, even for the same
            // context.
            loadingDialog = null
        }
    }

    fun show() {
        // The isShowing checks make repeated show or dismiss calls no-ops.
        if (!progressFlower.isShowing)
            progressFlower.show()
    }

    fun dismiss() {
        if (progressFlower.isShowing)
            progressFlower.dismiss()
    }

}
