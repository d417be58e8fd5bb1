/*
 * A receiver that reports the driver's position when connectivity or the location providers
 * change. onReceive filters the action and calls sendPosition, which other code can also call
 * directly. sendPosition reads the signed-in user and the current position, then sends them in one
 * fire-and-forget receiveGpsTracker request with no retry.
 */
package com.welromex.content.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.GPSTracker;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.User;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.nailsandspa.NailSpaApplication;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered by tracked drivers for network and location-provider changes: when the network is
 * back (or the location providers change) while the driver is online (is_ready "1"), the current
 * position is sent to the GPS tracker right away. Other actions in the shared filter are ignored.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Other broadcasts delivered through the same filter return here before any location
        // lookup is done.
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(action) && !LocationManager.PROVIDERS_CHANGED_ACTION.equals(action)) {
            return;
        }
        sendPosition(context);
    }

    /**
     * Sends the current position of the signed-in user while online; nothing while offline or with
     * no position or network.
     */
    public static void sendPosition(Context context) {
        User user = NailSpaApplication.getInstance().getUser_2();
        LatLng latLng = new GPSTracker(context).getPosition();
        // Sends nothing unless the user is signed in, online (is_ready exactly "1"), has a
        // position and has network; any other is_ready value, including null, counts as offline.
        if (user == null || !"1".equals(user.is_ready) || latLng == null || !Utils.isNetworkAvailable(context)) {
            return;
        }
        // The timestamp is taken when the request is built, not when the server receives it.
        RetrofitAPI.getInstance(context)
                .receiveGpsTracker("both", null, user.getId(), user.level, user.type_name, APIs.getApplicationId(context),
                        Utils.getDateTimeNowWithFormat(), latLng.latitude, latLng.longitude, 0, "")
                .enqueue(new Callback<RetrofitAPI.Response>() {
                    @Override
                    public void onResponse(@NonNull Call<RetrofitAPI.Response> call, @NonNull Response<RetrofitAPI.Response> response) {
                    }

                    @Override
                    public void onFailure(@NonNull Call<RetrofitAPI.Response> call, @NonNull Throwable t) {
                        // A failure is only logged; the position is sent again only on a later
                        // call.
                        t.printStackTrace();
                    }
                });
    }
}
