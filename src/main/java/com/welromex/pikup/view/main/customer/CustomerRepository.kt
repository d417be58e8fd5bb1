/*
 * Wraps the backend and Google API calls used by the customer screen as RxJava Observables. Calls
 * that belong to a user take the current userId, which is mutable, so later calls use any updated
 * value. Trip creation, confirmation and cancellation go through API.service, with confirm and
 * cancel reduced to a success flag. The two Google calls pass the flag
 * useGoogleApiFromMiddleServer and are materialized.
 */
package com.welromex.pikup.view.main.customer

import com.welromex.pikup.common.API
import com.welromex.pikup.data.AcceptedDriver
import com.welromex.pikup.data.CurrentTrip
import com.welromex.pikup.data.DriverNearest
import com.welromex.pikup.data.Trip
import com.welromex.pikup.data.base.AppJsonArray
import com.welromex.pikup.data.base.AppJsonObject
import com.welromex.pikup.data.googleapi.Direction
import com.welromex.pikup.data.googleapi.Geocode
import io.reactivex.Notification
import io.reactivex.Observable
import kotlin.Triple

class CustomerRepository(
    var userId: Int,
    var useGoogleApiFromMiddleServer: Boolean = false
) {

    fun getListAcceptedTrip(tripId: Int): Observable<AppJsonArray<AcceptedDriver>> {
        return API.service
            .getListAcceptedTrip(tripId)
    }

    fun getListDriverNearestPosition(
        lat: Double,
        lng: Double
    ): Observable<AppJsonArray<DriverNearest>> {
        return API.service
            .getListDriverNearestPosition(
                lat,
                lng
            )

    }

    fun getTripInfoById(tripId: Int): Observable<AppJsonObject<Trip>> {
        return API.service
            .getTripInfoById(tripId)
    }

    /**
     * Passes null as the driver id, so the trip is not tied to one driver; the three components of
     * each triple go to the service in order, origin then destination.
     */
    fun createTrip(
        org: Triple<Double, Double, String>,
        des: Triple<Double, Double, String>,
        offer: Long
    ): Observable<Trip.TripWithDriver> {
        return API.service
            .createTrip(
                userId,
                null,
                org.first,
                org.second,
                org.third,
                des.first,
                des.second,
                des.third,
                offer
            )
    }

    /**
     * Same request as createTrip, but with driverId in place of null.
     */
    fun createTripWithSpecificDriver(
        driverId: Int,
        org: Triple<Double, Double, String>,
        des: Triple<Double, Double, String>,
        offer: Long
    ): Observable<Trip.TripWithDriver> {
        return API.service
            .createTrip(
                userId,
                driverId,
                org.first,
                org.second,
                org.third,
                des.first,
                des.second,
                des.third,
                offer
            )
    }

    /**
     * Only the response's isSuccessfully flag reaches subscribers; the response's other fields are
     * dropped.
     */
    fun confirmTrip(acceptTripId: Int): Observable<Boolean> {
        return API.service
            .confirmTrip(acceptTripId)
            .map { it.isSuccessfully }
    }

    /**
     * Sent together with the stored userId; the result is reduced to isSuccessfully, as in
     * confirmTrip.
     */
    fun cancelTrip(tripId: Int): Observable<Boolean> {
        return API.service
            .userCancelTrip(userId, tripId)
            .map { it.isSuccessfully }
    }

    fun getPreviousTrip(): Observable<AppJsonArray<Trip>> {
        return API.service
            .getListTripByUser(userId)
    }

    fun getCurrentTrip(): Observable<AppJsonObject<CurrentTrip>> {
        return API.service
            .checkCurrentTrip(userId)
    }

    fun googleGeocode(lat: Double, lng: Double, apiKey: String): Observable<Notification<Geocode>> {
        // materialize turns errors into Notification items, so a failed geocode arrives through
        // onNext rather than ending the stream with onError.
        return API
            .googleApiGetGeocode(lat, lng, apiKey, useGoogleApiFromMiddleServer)
            .materialize()
    }

    fun googleDirection(
        orgLat: Double,
        orgLng: Double,
        destLat: Double,
        destLng: Double,
        apiKey: String
    ): Observable<Notification<Direction>> {
        // Materialized like googleGeocode, so subscribers must check each Notification for an
        // error.
        return API
            .googleApiGetDirection(
                orgLat,
                orgLng,
                destLat,
                destLng,
                apiKey,
                useGoogleApiFromMiddleServer
            )
            .materialize()
    }
}
