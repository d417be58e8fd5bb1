/*
 * Holds one driver's acceptance record for a trip. A Moshi-generated adapter decodes it from JSON,
 * and it is passed between Android components as a Parcelable. Every field is mutable and has a
 * default, so a missing key leaves -1 or null.
 */
package com.welromex.pikup.data

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class AcceptedDriver(
    var id: Int = -1,
    var driver: String? = null,
    var driver_id: Int = -1,
    var driver_name: String? = null,
    var driver_phone: String? = null,
    var driver_additional_phones: String? = null,
    var driver_avatar: String? = null,
    var driver_email: String? = null,
    var is_accepted: String? = null,
    var latitude: Double? = null,
    var longitude: Double? = null,
    // The JSON key is spelled "orther_price" in the payload
    @Json(name = "orther_price") var other_price: Long? = null,
    var trip_id: Int? = null,
    var user_id: Int? = null,
    var vehicle_type: String? = null,
    var vehicle_model_name: String? = null,
    var vehicle_plate: String? = null,
    var vehicle_capacity: String? = null
) : Parcelable {
    fun getLatLng(): Pair<Double, Double>? {
        // Copying the vars into locals lets the null check smart-cast them, which Kotlin refuses
        // for mutable properties; the result is null unless both coordinates are present.
        val currentLatitude = latitude
        val currentLongitude = longitude
        if (currentLatitude != null && currentLongitude != null)
            return currentLatitude to currentLongitude
        return null
    }
}
