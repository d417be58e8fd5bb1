package com.welromex.pikup.view.base

import android.content.Context
import android.graphics.Color
import cc.cloudist.acplibrary.ACProgressFlower
import com.welromex.pikup.R
import com.welromex.pikup.common.utilities.extension.getTranslatedString
import com.welromex.pikup.common.utilities.extension.spToPixel

class LoadingDialog(context: Context) {

    /**
     * Built on first show; not cancelable, so only dismiss closes it.
     */
    private val progressFlower: ACProgressFlower by lazy {
        ACProgressFlower.Builder(context)
                .direction(100)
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
         * One dialog is shared; later show calls reuse it, keeping the first context until
         * dismiss.
         */
        private var loadingDialog: LoadingDialog? = null

        fun show(context: Context) {
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog(context)
            }
            loadingDialog?.show()
        }

        fun dismiss() {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }

    /**
     * The isShowing checks make repeated show or dismiss calls no-ops.
     */
    fun show() {
        if (!progressFlower.isShowing)
            progressFlower.show()
    }

    fun dismiss() {
        if (progressFlower.isShowing)
            progressFlower.dismiss()
    }

}
