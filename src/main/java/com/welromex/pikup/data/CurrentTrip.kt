/*
 * Holds one trip as decoded from JSON, with customer, driver, vehicle, route and price details,
 * and can be passed between Android components as a Parcelable. The status field drives the
 * in-progress check, and the trip property copies a subset of these fields into a Trip. Since
 * status is non-null and has no default, JSON without it cannot be decoded.
 */
package com.welromex.pikup.data

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize

/**
 * The generated JSON adapter matches keys to the property names exactly as written, so the
 * snake_case names must stay in step with the payload.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class CurrentTrip(
    var id: Int = -1,

    var app_id: String?,

    var user_id: Int? = null,

    var customer_name: String? = null,

    var customer_email: String? = null,

    var customer_phone: String? = null,

    var customer_additional_phones: String?,

    var customer_avatar: String? = null,

    var driver_id: Int? = null,

    var driver_name: String? = null,

    var driver_email: String? = null,

    var driver_phone: String? = null,

    var driver_additional_phones: String? = null,

    var driver_avatar: String? = null,

    var found_drivers: String? = null,

    var hint: String? = null,

    var hint_picture: String? = null,

    var modified: String? = null,

    var orther_price: Double? = null,

    var vehicle_capacity: String? = null,

    var vehicle_model_name: String? = null,

    var vehicle_plate: String? = null,

    var vehicle_type: String? = null,

    var expected_price: Double = 0.0,

    var dest_address: String? = null,

    var dest_longitude: Double? = null,

    var dest_latitude: Double? = null,

    var org_address: String? = null,

    var org_longitude: Double? = null,

    var org_latitude: Double? = null,

    var accept_trip_id: Int? = null,

    var cancelled_user: String? = null,

    var status: Int,

    var created: String? = null
) : Parcelable {
    // Status 1 marks a trip that is in progress.
    val isOnTrip: Boolean
        get() = this.status == 1

    /**
     * Each read builds a new Trip from positional arguments, so their order must follow Trip's
     * constructor. The app ID, extra phones, found drivers, hint, modified and vehicle fields are
     * left out.
     */
    val trip: Trip
        get() = Trip(
            id, expected_price, dest_address, dest_longitude, dest_latitude, org_address,
            org_longitude, org_latitude, accept_trip_id, cancelled_user, orther_price, status,
            user_id, customer_name, customer_email, customer_phone, customer_avatar, driver_id,
            driver_name, driver_email, driver_phone, driver_avatar, created
        )
}
