// Stand-in for Google Play services location (com.google.android.gms.location.FusedLocationProviderApi,
// LocationServices.FusedLocationApi): the GoogleApiClient form of FusedLocationProviderClient. The
// client must be connected; fixes come on the calling thread's looper.
package com.google.android.gms.location;

import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderApi {
    private final Map<LocationListener, LocationCallback> callbacks = new HashMap<>();

    FusedLocationProviderApi() {
    }

    public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        checkConnected(client);
        LocationCallback callback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult result) {
                listener.onLocationChanged(result.getLastLocation());
            }
        };
        removeLocationUpdates(client, listener);
        synchronized (callbacks) {
            callbacks.put(listener, callback);
        }
        new FusedLocationProviderClient(client.getContext()).requestLocationUpdates(request, callback, Looper.myLooper());
        return success();
    }

    public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        checkConnected(client);
        LocationCallback callback;
        synchronized (callbacks) {
            callback = callbacks.remove(listener);
        }
        if (callback != null) {
            new FusedLocationProviderClient(client.getContext()).removeLocationUpdates(callback);
        }
        return success();
    }

    private static void checkConnected(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
    }

    /**
     * Always a success Status, whatever the call did. Play services reports the outcome of the
     * call in the returned result.
     */
    private static PendingResult<Status> success() {
        Status status = new Status(LocationSettingsStatusCodes.SUCCESS);
        return new PendingResult<>(() -> status, failed -> failed);
    }
}
