/*
 * Holds a place lookup response: attribution strings, an optional place result and a status.
 */
package com.welromex.pikup.data.base

import com.squareup.moshi.JsonClass
import com.welromex.pikup.data.googleapi.GooglePlace

@JsonClass(generateAdapter = true)
data class AppJsonPlace (
    var html_attributions: List<String>,
    var result: GooglePlace?,
    var status: String
)
