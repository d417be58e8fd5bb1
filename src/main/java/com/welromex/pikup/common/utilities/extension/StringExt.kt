/*
 * Date-time text reformatting between patterns, plus checks that return the string itself when it
 * is a valid URL or phone number, else null.
 */
package com.welromex.pikup.common.utilities.extension

import android.telephony.PhoneNumberUtils
import android.webkit.URLUtil
import org.threeten.bp.format.DateTimeFormatter

/** String format extension parse string current format and return new string from new format */

fun String.formatNewPattern(oldPattern: String, newPattern: String): String {
    val oldFormatter = DateTimeFormatter.ofPattern(oldPattern)
    val newFormatter = DateTimeFormatter.ofPattern(newPattern)
    return this.formatNewPattern(oldFormatter, newFormatter)
}

/**
 * Throws DateTimeParseException when the text doesn't match oldPattern, and throws if newPattern
 * needs fields absent from it.
 */
fun String.formatNewPattern(oldPattern: DateTimeFormatter, newPattern: DateTimeFormatter) =
    newPattern.format(oldPattern.parse(this))


fun String.isUrl(): String? {
    return takeIf { URLUtil.isValidUrl(this) }
}

fun String.isPhoneNumber(): String? {
    return takeIf {
        PhoneNumberUtils.isGlobalPhoneNumber(this)
    }
}
