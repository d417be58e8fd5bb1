/*
 * Wraps the driver-side server calls and adds the stored driver id where an endpoint needs it.
 * Each method returns the Observable from API.service or API.googleApiGetDirection without
 * subscribing, so nothing is sent until the caller subscribes. userId and
 * useGoogleApiFromMiddleServer are mutable and read only when a method runs.
 */
package com.welromex.pikup.view.main.driver

import com.welromex.pikup.common.API
import com.welromex.pikup.data.Trip
import com.welromex.pikup.data.base.AppJsonBoolean
import com.welromex.pikup.data.base.AppJsonObject
import io.reactivex.Observable

class DriverRepository(
    var userId: Int,
    var useGoogleApiFromMiddleServer: Boolean = false
) {
    /**
     * The first component of location is sent ahead of the second, right after userId, so callers
     * must build the pair in the order the endpoint expects.
     */
    fun acceptTrip(
        customerId: Int,
        tripId: Int,
        location: Pair<Double, Double>,
        offer: Long
    ): Observable<AppJsonBoolean> {
        return API.service.acceptTrip(
            customerId,
            tripId,
            userId,
            location.first,
            location.second,
            offer
        )
    }

    fun getTripInfoById(tripId: Int): Observable<AppJsonObject<Trip>> {
        return API.service.getTripInfoById(tripId)
    }

    fun driverCancelTrip(tripId: Int) =
        API.service.driverCancelTrip(tripId, userId)

    fun updateReadyStatus(isReady: Boolean): Observable<AppJsonBoolean>{
        // The endpoint takes the flag as an integer, so true is sent as 1 and false as 0.
        return API.service.updateReadyStatus(userId, if (isReady) 1 else 0)
    }

    fun updateTripStatus(
        tripId: Int,
        driverId: Int,
        status: TripStatus
    ): Observable<AppJsonBoolean>{
        // The when is exhaustive over TripStatus, so a new constant needs its own branch here.
        // ARRIVAL sends a push notification rather than a status update, and all three branches
        // use the driverId argument, not userId.
        return when (status) {
            TripStatus.ARRIVAL -> API.service.pushNotificationArrival(tripId, driverId)
            TripStatus.GET_IN -> API.service.updateTripStatusGetIn(tripId, driverId)
            TripStatus.DONE -> API.service.updateTripStatusDone(tripId, driverId)
        }
    }

    /**
     * Ignoring an offered trip is done by cancelling this driver's bid on it.
     */
    fun ignoreTrip(tripId: Int) =
        API.service.driverCancelBidTrip(tripId, userId)

    fun getListDriverNearestPosition(lat: Double, lng: Double) =
        API.service.getListDriverNearestPosition(lat, lng)

    fun getCurrentTrip() = API.service.checkCurrentTrip(userId)

    fun googleDirection(
        orgLat: Double,
        orgLng: Double,
        destLat: Double,
        destLng: Double,
        apiKey: String
    ) = API.googleApiGetDirection(
        orgLat,
        orgLng,
        destLat,
        destLng,
        apiKey,
        useGoogleApiFromMiddleServer
    ).materialize()

    enum class TripStatus {
        ARRIVAL,
        GET_IN,
        DONE
    }

}
