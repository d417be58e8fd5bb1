/*
 * Location helpers: a great-circle distance in meters from the Maps utility library, and a view
 * intent opening Google Maps directions between two coordinates.
 */
package com.welromex.pikup.common.utilities

import android.content.Intent
import android.net.Uri
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil

object LocationUtils {

    fun getDistance(orgLat: Double, orgLng: Double, destLat: Double, destLng: Double) =
        SphericalUtil.computeDistanceBetween(
            LatLng(orgLat, orgLng),
            LatLng(destLat, destLng)
        )

    fun goToGoogleDirection(
        orgLat: Double,
        orgLng: Double,
        destLat: Double,
        destLng: Double
    ): Intent {
        // Coordinates use Double.toString, so 10.5 and 106.7 give saddr=10.5,106.7; the caller
        // starts the returned intent.
        val mapIntentUri = Uri.parse(
            "https://www.google.com/maps/dir/?api=1" +
                    "&saddr=$orgLat,$orgLng" +
                    "&daddr=$destLat,$destLng"
        )
        return Intent(Intent.ACTION_VIEW, mapIntentUri)
    }
}
