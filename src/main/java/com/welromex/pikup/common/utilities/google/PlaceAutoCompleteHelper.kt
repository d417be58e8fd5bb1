/*
 * Looks up autocomplete predictions and place details either through the Play services Places
 * client or through the API service, as chosen by willRequestFromMiddleServer at each call. init
 * must run first. It stores the key used by the server path, and it either reuses an existing
 * GoogleApiClient or builds one bound to the activity. start and stop connect and disconnect that
 * shared client. The SDK path checks before every request that the client is set and connected. It
 * converts SDK results into the same Prediction and GooglePlace types the server path returns, so
 * callers get one shape from either source.
 */
package com.welromex.pikup.common.utilities.google

import android.os.Bundle
import android.util.Log

import androidx.fragment.app.FragmentActivity

import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.location.places.AutocompleteFilter
import com.google.android.gms.location.places.AutocompletePredictionBuffer
import com.google.android.gms.location.places.Place
import com.google.android.gms.location.places.PlaceBuffer
import com.google.android.gms.location.places.Places
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.SphericalUtil
import com.welromex.pikup.common.API
import com.welromex.pikup.data.googleapi.GooglePlace
import com.welromex.pikup.data.googleapi.Prediction

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

import java.util.concurrent.TimeUnit

class PlaceAutoCompleteHelper {
    companion object {
        val PREDICTION_KEY_PLACE_ID = "place_id"
        val PREDICTION_KEY_PRIMARY_ADDRESS = "primary_address"
        val PREDICTION_KEY_SUB_ADDRESS = "sub_address"
        val PREDICTION_KEY_FULL_ADDRESS = "full_address"
    }

    private var googleApiClient: GoogleApiClient? = null
    /**
     * Read when getResults or getPredictions is called, so changing it affects only Singles
     * created afterwards.
     */
    var willRequestFromMiddleServer = false
    /**
     * Set by init and passed as the key on every server request.
     */
    private var googleApiKey: String? = null
    /**
     * Nothing runs until the Completable is subscribed. It completes at once when a client already
     * exists, otherwise when onConnected fires, and errors when the connection-failed listener
     * reports a failure.
     */
    fun init(activity: FragmentActivity, googleApiKey: String) = Completable.create { emitter ->
        this.googleApiKey = googleApiKey
        // Reuses a client already registered in the process rather than building a second one,
        // taking the first element.
        val clients = GoogleApiClient.getAllClients()
        if (clients != null && clients.isNotEmpty()) {
            googleApiClient = GoogleApiClient.getAllClients().elementAt(0)
            emitter.onComplete()
        } else {
            // enableAutoManage with client id 0 ties connecting and disconnecting to the
            // activity's lifecycle.
            googleApiClient = GoogleApiClient.Builder(activity)
                    .addApi(Places.GEO_DATA_API)
                    .enableAutoManage(activity, 0, GoogleApiClient.OnConnectionFailedListener { connectionResult ->
                        if (connectionResult.isSuccess) emitter.onComplete()
                        else {
                            var error = "${connectionResult.errorMessage}. Error code: ${connectionResult.errorCode}"
                            Log.d("PlaceAutoCompleteHelper", error)
                            emitter.onError(Throwable(error))
                        }
                    })
                    .addConnectionCallbacks(object : GoogleApiClient.ConnectionCallbacks {
                        override fun onConnected(p0: Bundle?) {
                            Log.d("PlaceAutoCompleteHelper", "onConnected")
                            emitter.onComplete()
                        }

                        // A suspension is only logged and sends no signal to the subscriber.
                        override fun onConnectionSuspended(p0: Int) {
                            Log.d("PlaceAutoCompleteHelper", "onConnectionSuspended errorCode: $p0")
                        }
                    })
                    .build()
        }
    }

    /**
     * Both return null and do nothing while no client has been set by init.
     */
    fun start() = googleApiClient?.connect()
    fun stop() = googleApiClient?.disconnect()

    fun getResults(placeId: String): Single<GooglePlace> {
        return if (!willRequestFromMiddleServer) getResultsFromGoogleSdk(placeId)
        else getResultsFromMiddleServer(placeId)
    }

    /**
     * Errors instead of sending a request when init has not set a client or the client is not
     * connected. The lookup result arrives later through the callback. An empty buffer is an
     * error, otherwise only the first place is converted.
     */
    private fun getResultsFromGoogleSdk(placeId: String): Single<GooglePlace> {
        return Single.create<GooglePlace> { emitter ->
            if (googleApiClient == null) {
                Log.d("PlaceAutoCompleteHelper", "googleApiClient null")
                emitter.onError(Throwable("googleApiClient null"))
                return@create
            }
            if (!googleApiClient!!.isConnected) {
                Log.d("PlaceAutoCompleteHelper", "googleApiClient.isConnected = false")
                emitter.onError(Throwable("googleApiClient.isConnected = false"))
                return@create
            }
            Places.GeoDataApi.getPlaceById(googleApiClient, placeId)
                    .setResultCallback(object : ResultCallback<PlaceBuffer> {
                        override fun onResult(placeBuffer: PlaceBuffer) {
                            if (placeBuffer.status.isSuccess) {
                                val places = placeBuffer.toList()
                                if (places.isEmpty()) {
                                    emitter.onError(Throwable("@placeBuffer null"))
                                    return
                                }
                                val place = places.first()
                                emitter.onSuccess(place.toGooglePlace(placeId))
                            } else emitter.onError(Throwable(placeBuffer.status.toString()))
                        }
                    })
        }
    }

    /**
     * Turns a response without a result into an error. singleOrError then also errors if the
     * stream ends with no item.
     */
    private fun getResultsFromMiddleServer(placeId: String): Single<GooglePlace> {
        return API.service
                .googleApiMiddleServerGetPlace(place_id = placeId, key = googleApiKey)
                .flatMap { jsonSearchPlaces ->
                    if (jsonSearchPlaces.result != null)
                        Observable.just(jsonSearchPlaces.result!!)
                    else
                        Observable.error(Throwable("@result null"))
                }.doOnError { it.printStackTrace() }
                .singleOrError()
    }

    fun getPredictions(constraint: CharSequence, center: LatLng, radius: Double): Single<List<Prediction>> {
        return if (!willRequestFromMiddleServer) getPredictionsFromGoogleSdk(constraint, center, radius)
        else getPredictionsFromMiddleServer(constraint, center, radius)
    }

    /**
     * Unlike the details lookup, this runs synchronously: await blocks the subscribing thread for
     * up to 60 seconds, so the Single should be subscribed on a background thread.
     */
    private fun getPredictionsFromGoogleSdk(constraint: CharSequence, center: LatLng, radius: Double): Single<List<Prediction>> {
        return Single.create<List<Prediction>> { emitter ->
            if (googleApiClient == null) {
                Log.d("PlaceAutoCompleteHelper", "googleApiClient null")
                emitter.onError(Throwable("googleApiClient null"))
                return@create
            }
            if (!googleApiClient!!.isConnected) {
                Log.d("PlaceAutoCompleteHelper", "googleApiClient.isConnected = false")
                emitter.onError(Throwable("googleApiClient.isConnected = false"))
                return@create
            }
            // Square bounds around the center, reaching the radius towards southwest and northeast
            val southwest = SphericalUtil.computeOffset(center, radius, 225.0)
            val northeast = SphericalUtil.computeOffset(center, radius, 45.0)
            // The computeOffset distance is in meters. For radius 1000, each corner lies 1000 m
            // from the center along a diagonal, so each edge is about 707 m from the center and
            // the box is about 1414 m wide.
            val bounds = LatLngBounds(southwest, northeast)

            val filter = AutocompleteFilter.Builder()
                    .setTypeFilter(1005)
                    .setCountry("VN")
                    .build()
            val results = Places.GeoDataApi.getAutocompletePredictions(googleApiClient, constraint.toString(), bounds, filter)
                    .await(60, TimeUnit.SECONDS)
            val autocompletePredictions = results as AutocompletePredictionBuffer
            val status = autocompletePredictions.status
            // The buffer is released on this failure path and again after every row has been
            // copied, so no Prediction refers to buffer data.
            if (!status.isSuccess) {
                autocompletePredictions.release()
                emitter.onError(Throwable("status.isSuccess == false"))
                return@create
            }
            val predictions = mutableListOf<Prediction>()
            for (prediction in autocompletePredictions) {
                // Passing null to getPrimaryText and getSecondaryText yields the text without
                // style spans. Each row keeps only the place id and the two text parts, matching
                // the server's Prediction format.
                val primaryText = prediction.getPrimaryText(null).toString()
                val secondaryText = prediction.getSecondaryText(null).toString()
                val id = prediction.placeId
                val structuredFormatting = Prediction.StructuredFormatting(main_text = primaryText, secondary_text = secondaryText)
                predictions.add(Prediction(place_id = id, structured_formatting = structuredFormatting))
            }
            autocompletePredictions.release()
            emitter.onSuccess(predictions)
        }
    }

    /**
     * single(emptyList()) emits an empty list when the source completes without an item, and
     * errors if it emits more than one.
     */
    private fun getPredictionsFromMiddleServer(constraint: CharSequence, center: LatLng, radius: Double): Single<List<Prediction>> {
        return API.googleApiGetAutocompletePredictions(constraint.toString(), center.latitude, center.longitude, radius, googleApiKey)
                .map { it.predictions }
                .doOnError { it.printStackTrace() }
                .single(emptyList())
    }

    /**
     * The requested placeId is stored alongside the SDK place's own id, and only the latitude and
     * longitude of latLng are kept as the location.
     */
    private fun Place.toGooglePlace(placeId: String) = GooglePlace(id, GooglePlace.Geometry(GooglePlace.Location(latLng.latitude, latLng.longitude)), "$address", name.toString(), placeId)
}
