// Stand-in for Google Play services location (com.google.android.gms.location.SettingsClient): checks
// Android's location settings. A high-accuracy request needs the GPS provider on, others GPS or
// network. When a needed provider is off, the check fails with a ResolvableApiException
// (RESOLUTION_REQUIRED) whose resolution opens the system location settings; when the device has
// no such provider, with SETTINGS_CHANGE_UNAVAILABLE.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;

public class SettingsClient {
    private final Context context;

    SettingsClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        Status status = check(context, request);
        return status.isSuccess()
                ? Tasks.forResult(new LocationSettingsResponse())
                : Tasks.forException(new ResolvableApiException(status));
    }

    static Status check(Context context, LocationSettingsRequest request) {
        boolean needsGps = false;
        for (LocationRequest locationRequest : request.requests) {
            needsGps |= locationRequest.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getAllProviders();
        boolean hasGps = providers.contains(LocationManager.GPS_PROVIDER);
        boolean hasNetwork = providers.contains(LocationManager.NETWORK_PROVIDER);
        if (needsGps ? !hasGps : !hasGps && !hasNetwork) {
            return new Status(LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE);
        }
        boolean gpsOn = hasGps && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkOn = hasNetwork && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (needsGps ? gpsOn : gpsOn || networkOn) {
            return new Status(LocationSettingsStatusCodes.SUCCESS);
        }
        // The resolution opens the system location settings screen. Play services' resolution
        // shows its own dialog that turns location on.
        PendingIntent settings = PendingIntent.getActivity(context, 0,
                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
        return new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "Location settings are off", settings);
    }
}
