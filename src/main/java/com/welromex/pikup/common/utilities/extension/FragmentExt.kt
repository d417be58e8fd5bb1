/*
 * Fragment versions of the translated-string lookups; when the fragment has no context, they
 * return an empty string rather than null.
 */
package com.welromex.pikup.common.utilities.extension

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.welromex.pikup.common.TextPhrase

fun Fragment.getTranslatedString(@StringRes res: Int) =
    context?.getTranslatedString(res) ?: ""

/** name space similar to res */
fun Fragment.getTranslatedString(nameSpace: String) =
    context?.run { TextPhrase.getText(this, nameSpace) } ?: ""
