/*
 * Keeps at most one AlertDialog in a single process-wide field, which each show replaces and
 * dismiss clears.
 */
package com.welromex.pikup.view.base

import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.welromex.pikup.common.utilities.extension.getTranslatedString

/**
 * One warning is shown at a time: a new show replaces the open one.
 */
object WarningDialog {

    private var dialog: AlertDialog? = null

    fun show(context: Context, @StringRes message: Int, cancelable: Boolean) {
        // Without this the old dialog would stay on screen with nothing left to dismiss it.
        dismiss()
        dialog = AlertDialog.Builder(context)
                .setMessage(context.getTranslatedString(message))
                .setCancelable(cancelable)
                .show()
    }

    fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }
}
