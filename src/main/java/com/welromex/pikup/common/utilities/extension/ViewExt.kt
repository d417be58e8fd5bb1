/*
 * Keyboard helpers: hiding dismisses the soft keyboard for this view's window and drops focus;
 * showing requests focus first, since the input method targets the focused view.
 */
package com.welromex.pikup.common.utilities.extension

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** use for view has been attached to window*/
fun View.hideShortKeyboard() {
    val inputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE)
        as? InputMethodManager
    inputMethodManager?.hideSoftInputFromWindow(getWindowToken(), 0)
    clearFocus()
}

fun View.showShortKeyboard(){
    requestFocus()
    val keyboard = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    keyboard?.showSoftInput(this, 0)
}
