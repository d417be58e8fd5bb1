/*
 * Builds and caches the Retrofit client used for the geocode and directions calls. getInstance
 * reads the host setting on every call and rebuilds the client only when the resulting URL differs
 * from the cached one, so a host change takes effect on the next request. The two static fields
 * hold the client and the URL it was built for and must change together.
 */
package com.welromex.content.retrofit;

import android.content.Context;

import com.welromex.content.Utilities.APIs;
import com.welromex.content.object.maps.google.DirectionGoogle;
import com.welromex.content.object.maps.google.GeocodeGoogle;
import com.welromex.nailsandspa.NailSpaApplication;

import okhttp3.HttpUrl;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Geocode and directions calls in the Google web-service shape, sent to the app server named by the
 * "host_name" setting (the same host as RetrofitAPI).
 */
public class GoogleMapsAPI {

    private static RESTful me;
    private static HttpUrl meUrl;

    public static RESTful getInstance() {
        Context context = NailSpaApplication.getInstance();
        HttpUrl url = new HttpUrl.Builder().scheme(APIs.getSchema(true)).host(RetrofitAPI.getDomain(context)).build();
        // Comparing the whole HttpUrl catches both a changed host and a changed scheme.
        if (me == null || !url.equals(meUrl)) {
            me = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(RESTful.class);
            // Stored only after the client is built, so the cached URL always describes the client
            // in me.
            meUrl = url;
        }
        return me;
    }

    public interface RESTful {

        /**
         * The leading slash makes these paths start from the host root, ignoring any path on the
         * base URL.
         */
        @GET("/maps/api/geocode/json")
        Call<GeocodeGoogle> geocodeAddress(@Query("address") String address);

        @GET("/maps/api/geocode/json")
        Call<GeocodeGoogle> geocodeLatLng(@Query("latlng") String latlng);

        @GET("/maps/api/directions/json")
        Call<DirectionGoogle> getDirection(@Query("origin") String origin, @Query("destination") String destination, @Query("sensor") String sensor);
    }
}
