// Stand-in for the legacy Google Places API for Android (com.google.android.gms.location.places.GeoDataApi):
// asks the app's server, which answers on Google-shaped routes, with plain HTTP GETs:
//   http://HOST/maps/api/place/autocomplete/json?input=..[&location=lat,lng&radius=m][&components=country:cc]
//   http://HOST/maps/api/place/details/json?placeid=..
// HOST is the "host_name" value in the app's default SharedPreferences, read as RetrofitAPI reads
// it (only the host part of a stored "http://" address; "appserver.example" when unset). Status
// "OK" and "ZERO_RESULTS" are success; any other status, or a failed request, is a failed Status.
package com.google.android.gms.location.places;

import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GeoDataApi {
    GeoDataApi() {
    }

    public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String... placeIds) {
        return new PendingResult<>(() -> {
            List<Place> places = new ArrayList<>();
            for (String placeId : placeIds) {
                JSONObject json = get(client.getContext(), Uri.parse("/maps/api/place/details/json").buildUpon()
                        .appendQueryParameter("placeid", placeId));
                Status status = statusOf(json);
                if (!status.isSuccess()) {
                    return new PlaceBuffer(status, Collections.emptyList());
                }
                JSONObject result = json.optJSONObject("result");
                if (result != null) {
                    JSONObject location = result.getJSONObject("geometry").getJSONObject("location");
                    places.add(new Place(result.optString("place_id", placeId),
                            new LatLng(location.getDouble("lat"), location.getDouble("lng")),
                            result.optString("formatted_address"), result.optString("name")));
                }
            }
            return new PlaceBuffer(new Status(0), places);
        }, status -> new PlaceBuffer(status, Collections.emptyList()));
    }

    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client, String query,
                                                                                 LatLngBounds bounds, AutocompleteFilter filter) {
        return new PendingResult<>(() -> {
            Uri.Builder route = Uri.parse("/maps/api/place/autocomplete/json").buildUpon()
                    .appendQueryParameter("input", query);
            if (bounds != null) {
                // The bounds become a circle around their center. Its radius is the distance from
                // the center to the northeast corner, rounded to whole metres, so the circle
                // covers the whole box. For example, a corner 1414.2 m away gives radius=1414.
                // Places biases toward the rectangle itself.
                LatLng center = bounds.getCenter();
                float[] radius = new float[1];
                Location.distanceBetween(center.latitude, center.longitude,
                        bounds.northeast.latitude, bounds.northeast.longitude, radius);
                route.appendQueryParameter("location", center.latitude + "," + center.longitude)
                        .appendQueryParameter("radius", String.valueOf(Math.round(radius[0])));
            }
            if (filter != null && filter.country != null) {
                route.appendQueryParameter("components", "country:" + filter.country);
            }
            JSONObject json = get(client.getContext(), route);
            List<AutocompletePrediction> predictions = new ArrayList<>();
            JSONArray items = json.optJSONArray("predictions");
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                JSONObject formatting = item.optJSONObject("structured_formatting");
                predictions.add(new AutocompletePrediction(item.optString("place_id"),
                        formatting != null ? formatting.optString("main_text") : item.optString("description"),
                        formatting != null ? formatting.optString("secondary_text") : ""));
            }
            return new AutocompletePredictionBuffer(statusOf(json), predictions);
        }, status -> new AutocompletePredictionBuffer(status, Collections.emptyList()));
    }

    private static Status statusOf(JSONObject json) {
        String status = json.optString("status");
        return "OK".equals(status) || "ZERO_RESULTS".equals(status) ? new Status(0) : new Status(13, status, null);
    }

    private static JSONObject get(Context context, Uri.Builder route) throws Exception {
        String hostname = PreferenceManager.getDefaultSharedPreferences(context).getString("host_name", "");
        if (hostname.isEmpty()) {
            hostname = "appserver.example";
        } else if (hostname.contains("http://")) {
            hostname = Uri.parse(hostname.trim()).getHost();
        }
        String url = route.scheme("http").encodedAuthority(hostname).build().toString();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                return new JSONObject(body.toString("UTF-8"));
            }
        } finally {
            connection.disconnect();
        }
    }
}
