package com.welromex.pikup.common.utilities

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.text.Normalizer

/**
 * Shared helpers for JSON parsing and text normalising.
 */
object CommonUtils {
    /**Json parser with the app's custom adapters*/
    val jsonParser = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .add(ColorAdapter())
        .add(ServerBooleanAdapter())
        .build()


    /**strip diacritics from unicode text to get plain ASCII letters*/
    fun convertUnicodeToASCII(unicodeChars: String): String {
        // NFD splits accented letters into a base letter plus combining marks, so removing the
        // marks leaves the base letter.
        val normalized = Normalizer.normalize(unicodeChars, Normalizer.Form.NFD)
        val regex = """[\p{InCombiningDiacriticalMarks}]""".toRegex()
        return regex.replace(normalized, "")
    }
}
