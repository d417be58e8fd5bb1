/*
 * Moshi adapter for @ServerBoolean: only 1 reads as true, so null, 0 or 2 become false; writing
 * emits 1 or 0.
 */
package com.welromex.pikup.common.utilities

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

// Convert Integer from server to Boolean
class ServerBooleanAdapter {
    @FromJson
    @ServerBoolean
    fun fromJson(value: Int?): Boolean = value != null && value == 1

    @ToJson
    fun toJson(@ServerBoolean value: Boolean): Int = if (value) 1 else 0
}
