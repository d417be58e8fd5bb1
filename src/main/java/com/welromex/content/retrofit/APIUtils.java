/*
 * Static helper that adds the device position to a multipart request body.
 */
package com.welromex.content.retrofit;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.welromex.content.Utilities.GPSTracker;

import java.util.Locale;

import okhttp3.MultipartBody;

public class APIUtils {

    /**
     * Adds the device's current position to a request body as "lat_lng" ("lat,lng", the form the
     * sign-in calls send); nothing is added when no position is known.
     */
    public static void addCurrentLatLngToBuilder(MultipartBody.Builder builder, Context context) {
        LatLng position = new GPSTracker(context).getPosition();
        if (position != null) {
            // Locale.US keeps the decimal point as "." on every device, so the comma between
            // latitude and longitude stays the only separator; %f gives six decimals, for example
            // "10.762622,106.660172".
            builder.addFormDataPart("lat_lng", String.format(Locale.US, "%f,%f", position.latitude, position.longitude));
        }
    }
}
