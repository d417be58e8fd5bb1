/*
 * Wraps the fused location provider so callers get GPS status and location fixes through one
 * stream. start emits Handling and checks the device location settings. If they allow a
 * high-accuracy request, it subscribes the shared callback for updates. If not, it emits
 * GpsDisabled when the error can be resolved by prompting the user, and Undefined otherwise. Each
 * fix is emitted as Success, and getCurrentLocation reads the latest fix synchronously because the
 * subject keeps its last value.
 */
package com.welromex.pikup.common.utilities.google

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.IntentSender
import android.location.Location
import android.util.Log
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Task
import io.reactivex.subjects.BehaviorSubject

@SuppressLint("MissingPermission")
class GpsTrackingHelper {
    /**
     * Subscribers from addOnReceiveLocation receive the latest status at once, not only later
     * ones.
     */
    private val onReceiveLocation = BehaviorSubject.create<GpsStatus>()

    sealed class GpsStatus {
        object Handling : GpsStatus()
        object Undefined : GpsStatus()
        data class GpsDisabled(val exp: ResolvableApiException) : GpsStatus() {

            @Throws(IntentSender.SendIntentException::class)
            fun requestTurnOnGps(activity: Activity, requestCode: Int) {
                // The result arrives in the activity's onActivityResult under requestCode; this
                // helper does not retry, so start has to be called again.
                exp.startResolutionForResult(activity, requestCode)
            }
        }

        object Subcribed : GpsStatus()
        data class Success(val location: Location) : GpsStatus()

    }

    /**
     * Stays null until a settings check succeeds, so stop does nothing before that.
     */
    private var locationService: FusedLocationProviderClient? = null

    private val locationUpdateCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult?) {
            super.onLocationResult(locationResult)
            val locationOnLog = locationResult?.lastLocation?.let {
                "${it.latitude} , ${it.longitude}"
            } ?: run {
                "null"
            }
            Log.d("LOCATION_UPDATE", locationOnLog)
            // A null result only logs "null" and emits nothing, so the previous status stays
            // current.
            locationResult?.lastLocation?.let {
                onReceiveLocation.onNext(GpsStatus.Success(it))
            }

        }
    }

    fun start(context: Context, interval: Long, fastestInterval: Long) {
        onReceiveLocation.onNext(GpsStatus.Handling)
        val locationRequest = LocationRequest.create().apply {
            setInterval(interval)
            setFastestInterval(fastestInterval)
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }
        val builder = LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest)

        val client: SettingsClient = LocationServices.getSettingsClient(context)
        val task: Task<LocationSettingsResponse> = client.checkLocationSettings(builder.build())

        task.exception?.printStackTrace()
        // Location updates start only once the device settings satisfy the request
        task.addOnSuccessListener {
            Log.d("LOCATION_UPDATE", "Request settings success")
            onReceiveLocation.onNext(GpsStatus.Subcribed)
            locationService = LocationServices.getFusedLocationProviderClient(context)
            // With a null Looper, callbacks run on the calling thread's looper, here the thread
            // running the success listener.
            locationService?.requestLocationUpdates(locationRequest, locationUpdateCallback, null)


        }.addOnFailureListener { it ->
            it.printStackTrace()
            if (it is ResolvableApiException) {
                onReceiveLocation.onNext(GpsStatus.GpsDisabled(it))
            } else {
                onReceiveLocation.onNext(GpsStatus.Undefined)
            }
        }
    }

    fun stop() {
        locationService?.removeLocationUpdates(locationUpdateCallback)
    }

    fun getCurrentLocation() =
        onReceiveLocation.value.let {
            // Any newer non-Success status, such as Handling after calling start again, yields
            // null even if a fix was received earlier.
            if (it is GpsStatus.Success) {
                it.location
            } else {
                null
            }
        }


    /**
     * hide() exposes only the observable side, so callers cannot push statuses.
     */
    fun addOnReceiveLocation() = onReceiveLocation.hide()
}
