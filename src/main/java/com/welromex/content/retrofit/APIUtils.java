package com.welromex.content.retrofit;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.welromex.content.Utilities.GPSTracker;

import java.util.Locale;

import okhttp3.MultipartBody;

public class APIUtils {

    /**
     * Adds the device's current position to an order body as "delivery_map_latitude" and
     * "delivery_map_longitude"; nothing is added when no position is known.
     */
    public static void addCurrentLatLngToBuilder(MultipartBody.Builder builder, Context context) {
        LatLng position = new GPSTracker(context).getPosition();
        if (position != null) {
            builder.addFormDataPart("delivery_map_latitude", String.format(Locale.US, "%f", position.latitude));
            builder.addFormDataPart("delivery_map_longitude", String.format(Locale.US, "%f", position.longitude));
        }
    }
}
