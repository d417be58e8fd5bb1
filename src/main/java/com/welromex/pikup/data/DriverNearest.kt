/*
 * Holds one nearby driver's position, rating, vehicle and contact data. Moshi reads and writes it
 * as JSON, and it is passed between Android components as a Parcelable.
 */
package com.welromex.pikup.data

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class DriverNearest(
        var id: Int = -1,
        var fullname: String = "",
        var last_latitude: Double? = null,
        var last_longitude: Double? = null,
        var last_course: Int? = null,
        var distance: Float? = null,
        var user_rate: Long = 0L,
        var total_product: Int = 0,
        var picture: String? = null,
        var phone: String? = null,
        var email: String? = null,
        var vehicle_model_name: String? = null,
        var vehicle_plate: String? = null
) : Parcelable {

    val latLng: Pair<Double, Double>?
        get() {
            // Returns null unless both coordinates are present, so a latitude without a longitude
            // gives null rather than half a pair.
            val lat = last_latitude ?: return null
            val lng = last_longitude ?: return null
            return Pair(lat, lng)
        }

    val phoneNumber: String
        get() {
            // Returns phone if it is non-empty, otherwise email if that is non-empty, otherwise
            // "". For example, phone null and email "x" gives "x".
            return when {
                !phone.isNullOrEmpty() -> phone!!
                !email.isNullOrEmpty() -> email!!
                else -> ""
            }
        }
}
