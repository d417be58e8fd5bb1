/*
 * Moshi adapter mapping @HexColor Int fields to and from '#rrggbb' strings; null or empty input
 * yields null, parsing uses Color.parseColor.
 */
package com.welromex.pikup.common.utilities

import android.graphics.Color
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class ColorAdapter {

    @ToJson
    fun toJson(@HexColor value: Int?): String? = value?.let {
        String.format("#%06x", value)
    }

    @FromJson
    @HexColor
    fun fromJson(value: String?): Int? = if (value.isNullOrEmpty()) {
        null
    } else {
        Color.parseColor(value)
    }
}
