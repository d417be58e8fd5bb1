/*
 * Register it with intentFilter. Subscribers to onGpsChange get only states from broadcasts after
 * they subscribe, since a PublishSubject replays nothing.
 */
package com.welromex.pikup.common.utilities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Emits whether the GPS provider is on each time the location providers change.
 */
class GpsChangeReceiver : BroadcastReceiver() {

    companion object {
        val intentFilter = IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION)
    }

    /**
     * Values are emitted on the receiver's thread; hide in onGpsChange keeps callers from pushing
     * values themselves.
     */
    private val gpsStateSub = PublishSubject.create<Boolean>()

    override fun onReceive(context: Context, intent: Intent) {
        // Reads the current state from LocationManager rather than from the intent.
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        gpsStateSub.onNext(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
    }

    /**
     * Repeated broadcasts with the same state are emitted once.
     */
    fun onGpsChange(): Observable<Boolean> = gpsStateSub.hide().distinctUntilChanged()
}
