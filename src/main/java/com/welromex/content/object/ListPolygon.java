/*
 * Gson model of map polygons: the reply holds a list of Data, each a ring of Coords. getLatlng
 * turns one point into a Maps LatLng so a ring can be fed to polygon options.
 */
package com.welromex.content.object;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The polygons drawn on the navigator map, each a list of coordinates.
 */
public class ListPolygon {
    @SerializedName("success")
    public boolean success;
    @SerializedName("data")
    public List<Data> data;

    public static class Data {
        @SerializedName("coords")
        public List<Coords> coords;
    }

    public static class Coords {
        @SerializedName("lat")
        public double lat;
        @SerializedName("lng")
        public double lng;

        public LatLng getLatlng() {
            // A new LatLng on each call. LatLng clamps latitude to -90..90 and wraps longitude
            // into -180..180, so lng 190 becomes -170.
            return new LatLng(lat, lng);
        }
    }
}
