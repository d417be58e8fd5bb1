/*
 * Builds a one-field AlertDialog on each show and hands a positive whole amount to the callback
 * when OK is pressed; Cancel does nothing.
 */
package com.welromex.pikup.view.main.customer

import android.content.Context
import android.text.InputType
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.welromex.pikup.R
import com.welromex.pikup.common.utilities.extension.getTranslatedString

/**
 * Asks the customer for the price offered for the trip.
 */
class OfferInputDialog(private val context: Context) {

    /**
     * onOffer gets the entered amount; an empty, non-numeric or zero amount closes the dialog
     * without calling it.
     */
    fun show(onOffer: (Long) -> Unit) {
        val input = EditText(context).apply {
            // Number input takes digits only, so no sign or decimal point can be typed.
            inputType = InputType.TYPE_CLASS_NUMBER
            hint = context.getTranslatedString(R.string.currency)
        }
        // toLongOrNull also gives null for digits beyond Long.MAX_VALUE, so such input is dropped
        // like an empty one, while "150" reaches onOffer as 150.
        AlertDialog.Builder(context)
                .setTitle(context.getTranslatedString(R.string.bid_price))
                .setView(input)
                .setPositiveButton(context.getTranslatedString(R.string.ok)) { _, _ ->
                    input.text.toString().toLongOrNull()?.takeIf { it > 0 }?.let(onOffer)
                }
                .setNegativeButton(context.getTranslatedString(R.string.cancel), null)
                .show()
    }
}
