/*
 * Gson model of a field with its boundary locations. Each Location holds Points whose lat and lng
 * arrive as strings. getLatLngs turns them into Maps LatLng objects in list order, and
 * getCoordsCode writes one location's raw points back out as JSON.
 */
package com.welromex.content.ui.bigdatatrace.object;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Field {

    @SerializedName("address")
    public String address;
    @SerializedName("description")
    public String description;
    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
    /**
     * The JSON keys thumbnail and background_image map to avatar and picture.
     */
    @SerializedName("thumbnail")
    public String avatar;
    @SerializedName("background_image")
    public String picture;
    @SerializedName("status")
    public int status;
    @SerializedName("locations")
    public List<Location> locations;

    /**
     * Needs a non-null locations list and an index within it, or it throws. The strings stay
     * quoted in the output, for example [{"lat":"10.5","lng":"106.7"}].
     */
    public String getCoordsCode(int index) {
        Gson gson = new Gson();
        return gson.toJson(locations.get(index).coords);
    }

    public static class Response {
        @SerializedName("success")
        public boolean success;
        @SerializedName("data")
        public Field field;
    }

    public static class Location {
        @SerializedName("id")
        public String id;
        @SerializedName("coords")
        public List<Point> coords;

        public List<LatLng> getLatLngs() {
            List<LatLng> list = new ArrayList<>();
            // Null coords yields an empty list rather than null.
            if (coords != null) {
                for (Point point : coords) {
                    list.add(point.getLatLng());
                }
            }
            return list;
        }
    }

    public static class Point {
        @SerializedName("lat")
        public String lat;
        @SerializedName("lng")
        public String lng;

        public Point(String lat, String lng) {
            this.lat = lat;
            this.lng = lng;
        }

        public LatLng getLatLng() {
            // parseDouble throws NumberFormatException on text that is not a number and
            // NullPointerException on null. LatLng clamps latitude to [-90, 90] and wraps
            // longitude.
            return new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
        }
    }
}
