/*
 * Holds one place prediction with an optional place id and a nested pair of main and secondary
 * text, and can be parceled on Android and mapped to JSON through Moshi. The text getters treat a
 * missing formatting block as empty strings, and getFullText and toString join them.
 */
package com.welromex.pikup.data.googleapi

import android.os.Parcelable

import com.squareup.moshi.JsonClass

import kotlinx.android.parcel.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class Prediction(
    var id: String = "",
    var place_id: String?,
    var structured_formatting: StructuredFormatting?,
    var is_bookmark: Boolean = false
): Parcelable {
    /**
     * Adds ", " only when both parts are non-empty: "Cafe" and "" gives "Cafe", while "Cafe" and
     * "Paris" gives "Cafe, Paris".
     */
    fun getFullText(): String {
        val first = getPrimaryText()
        val second = getSecondaryText()

        return when {
            first.isEmpty() -> second
            second.isEmpty() -> first
            else -> "$first, $second"
        }
    }

    /**
     * Replaces the whole formatting object rather than changing the existing one.
     */
    fun setText(primaryText: String, secondaryText: String) {
        structured_formatting = StructuredFormatting(primaryText, secondaryText)
    }

    fun getPrimaryText(): String {
        return structured_formatting?.main_text ?: ""
    }

    fun getSecondaryText() : String {
        return structured_formatting?.secondary_text ?: ""
    }

    override fun toString(): String {
        return getFullText()
    }

    @JsonClass(generateAdapter = true)
    @Parcelize
    data class StructuredFormatting(
        var main_text: String = "",
        var secondary_text: String = ""
    ): Parcelable
}
