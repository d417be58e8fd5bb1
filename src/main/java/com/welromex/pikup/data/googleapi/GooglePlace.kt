/*
 * Holds one place result: its name, address text and coordinates. It is parcelable so it can pass
 * between Android components, and Moshi reads it from JSON; the nested Geometry wraps a Location
 * holding lat and lng.
 */
package com.welromex.pikup.data.googleapi

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize

@Parcelize @JsonClass(generateAdapter = true)
data class GooglePlace(
    var id: String = "",
    var geometry: Geometry?,
    @Json(name="formatted_address") var address: String = "",
    @Json(name="name") var placeName: String = "",
    var place_id: String = ""
): Parcelable {
    @Parcelize @JsonClass(generateAdapter = true)
    data class Geometry(var location: Location): Parcelable
    @Parcelize @JsonClass(generateAdapter = true)
    data class Location(var lat: Double = 0.0, var lng: Double = 0.0): Parcelable

    /**
     * These coordinate getters assert that geometry is non-null, so they throw when geometry is
     * missing; check isInvalid() first.
     */
    val latitude: Double get() = geometry!!.location.lat
    val longitude: Double get() = geometry!!.location.lng
    val latLng: Pair<Double, Double>
        get() = Pair(geometry!!.location.lat, geometry!!.location.lng)
    /**
     * Joins name and address with a comma when both are set, or returns whichever one is set; for
     * example "Cafe" and "1 Main St" give "Cafe, 1 Main St".
     */
    val fullAddress: String
        get() = when {
            placeName.isEmpty() && address.isEmpty() -> ""
            placeName.isNotEmpty() && address.isNotEmpty() -> "%s, %s".format(placeName, address)
            address.isNotEmpty() -> address
            else -> placeName
        }

    //A place missing geometry, place id, name or address is invalid
    fun isInvalid(): Boolean {
        return geometry == null || place_id.isEmpty() || placeName.isEmpty() || address.isEmpty()
    }

    /**
     * Lets a place be shown directly as its combined address text.
     */
    override fun toString(): String {
        return fullAddress
    }
}
