// Stand-in for Google Play services location (com.google.android.gms.location.FusedLocationProviderClient):
// the fused provider is Android's LocationManager. A request listens to every provider but the
// passive one (so a test sets the position with Robolectric's ShadowLocationManager), delivers each
// fix as a LocationResult on the given looper (null: the calling thread's) and stops after
// getNumUpdates() fixes. Without location permission LocationManager throws SecurityException.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {
    private static final Map<LocationCallback, android.location.LocationListener> listeners = new HashMap<>();

    private final LocationManager locationManager;

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        android.location.LocationListener listener = new android.location.LocationListener() {
            private int updates;

            @Override
            public void onLocationChanged(Location location) {
                if (++updates >= request.getNumUpdates()) {
                    removeLocationUpdates(callback);
                }
                callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
            }
        };
        synchronized (listeners) {
            listeners.put(callback, listener);
        }
        for (String provider : locationManager.getAllProviders()) {
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                // Priority and fastest interval are not used here: every provider is asked for
                // updates at getInterval(). The fused provider picks its sources by priority and
                // may deliver fixes as often as the fastest interval.
                locationManager.requestLocationUpdates(provider, request.getInterval(), 0f, listener, looper);
            }
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        android.location.LocationListener listener;
        synchronized (listeners) {
            listener = listeners.remove(callback);
        }
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }
        return Tasks.forResult(null);
    }
}
