// Stand-in for Android-GoogleDirectionLibrary (com.akexorcist.googledirection): builds a
// Directions request, GETs it on a background thread and answers on the main thread.
// The request goes to http://<host>/maps/api/directions/json, where <host> is the app's
// "host_name" preference (default SharedPreferences of the running application), the same
// preference RetrofitAPI uses; when it is empty the host is RetrofitAPI's default.
package com.akexorcist.googledirection;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.akexorcist.googledirection.model.Direction;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Response;

public class GoogleDirection {

    public static Request withServerKey(String apiKey) {
        return new Request(apiKey);
    }

    public static class Request {
        private final String apiKey;
        private LatLng origin;
        private LatLng destination;
        private final List<String> avoid = new ArrayList<>();
        private String transportMode;

        Request(String apiKey) {
            this.apiKey = apiKey;
        }

        public Request from(LatLng origin) {
            this.origin = origin;
            return this;
        }

        public Request to(LatLng destination) {
            this.destination = destination;
            return this;
        }

        public Request avoid(String avoid) {
            this.avoid.add(avoid);
            return this;
        }

        public Request transportMode(String transportMode) {
            this.transportMode = transportMode;
            return this;
        }

        public void execute(final DirectionCallback callback) {
            final Handler main = new Handler(Looper.getMainLooper());
            final String url = buildUrl();
            new Thread(() -> {
                try (Response response = new OkHttpClient().newCall(
                        new okhttp3.Request.Builder().url(url).build()).execute()) {
                    final String body = response.body().string();
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    final Direction direction = new Gson().fromJson(body, Direction.class);
                    if (direction == null) throw new IOException("Empty reply");
                    main.post(() -> callback.onDirectionSuccess(direction, body));
                } catch (final Exception e) {
                    main.post(() -> callback.onDirectionFailure(e));
                }
            }).start();
        }

        private String buildUrl() {
            // The library sends this request to the Google Maps Directions service over https;
            // this stub sends it over plain http to the host that host() picks.
            Uri.Builder builder = Uri.parse("http://" + host() + "/maps/api/directions/json").buildUpon()
                    .appendQueryParameter("origin", origin.latitude + "," + origin.longitude)
                    .appendQueryParameter("destination", destination.latitude + "," + destination.longitude);
            if (transportMode != null) builder.appendQueryParameter("mode", transportMode);
            if (!avoid.isEmpty()) builder.appendQueryParameter("avoid", TextUtils.join("|", avoid));
            return builder.appendQueryParameter("key", apiKey).build().toString();
        }
    }

    private static String host() {
        String host = "";
        try {
            // No Context is handed to this library, so the running application is looked up.
            Context app = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            host = PreferenceManager.getDefaultSharedPreferences(app).getString("host_name", "");
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
        if (host.contains("://")) host = Uri.parse(host).getAuthority();
        return host.isEmpty() ? "appserver.example" : host;
    }
}
