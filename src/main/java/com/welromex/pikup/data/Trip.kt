/*
 * Holds one trip's price, origin and destination, status, and user and driver contact details,
 * read from JSON through a generated Moshi adapter and passed between Android components as a
 * Parcelable. A nested response type pairs a trip with a list of found drivers, and computed
 * properties give the price to show and the destination as a pair.
 */
package com.welromex.pikup.data

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.welromex.pikup.data.base.AppJsonObject
import kotlinx.android.parcel.Parcelize

/**
 * Every field has a default, so keys missing from the JSON keep -1, 0.0 or null.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class Trip(
    // Trip Information
    var id: Int = -1,
    var expected_price: Double = 0.0,

    // Destination address information
    var dest_address: String? = null,
    var dest_longitude: Double? = null,
    var dest_latitude: Double? = null,

    // Origin address information
    var org_address: String? = null,
    var org_longitude: Double? = null,
    var org_latitude: Double? = null,

    var accept_trip_id: Int? = null,
    var cancelled_user: String? = null,
    var other_price: Double? = null,
    var status: Int? = null,

    // User information
    var user_id: Int? = null,
    var user_fullname: String? = null,
    var user_email: String? = null,
    var user_phone: String? = null,
    var user_avatar: String? = null,

    // Driver information
    var driver_id: Int? = null,
    var driver_fullname: String? = null,
    var driver_email: String? = null,
    var driver_phone: String? = null,
    var driver_avatar: String? = null,

    var created: String? = null
) : Parcelable {

    data class TripWithDriver(
        override var success: Boolean = false,
        override var data: Trip? = null,
        var listFoundDriver: List<Any>? = null
    ) : AppJsonObject<Trip>() {

        /**
         * True only when the list is non-null and has at least one element.
         */
        fun foundDriver(): Boolean {
            return !listFoundDriver.isNullOrEmpty()
        }
    }

    /**
     * When other_price is set it takes priority, and toLong truncates, so 12.9 becomes 12.
     */
    val price: Long
        get() = (other_price ?: expected_price).toLong()

    val destinationLocation: Pair<Double, Double>?
        get() {
            // If either coordinate is missing, this returns null instead of a half-filled pair.
            if (dest_latitude == null || dest_longitude == null) return null
            // The pair holds latitude first, then longitude. The !! operators are needed because
            // var properties can't be smart-cast after the null check.
            return dest_latitude!! to dest_longitude!!
        }
}
