/*
 * Models a directions response down to each route's overview polyline points. Every property
 * defaults to null, so an instance can be built with no arguments.
 */
package com.welromex.pikup.data.googleapi

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Direction(
    var routes: List<Routes>? = null,
    var status: String? = null
) {
    @JsonClass(generateAdapter = true)
    data class Routes(
        var overview_polyline: Polyline? = null
    )

    @JsonClass(generateAdapter = true)
    data class Polyline(
        var points: String? = null
    )
}
