/*
 * Maps a geocoding-style JSON response, a status string and a list of results, through Gson's
 * @SerializedName keys. getFullAddress and getLatLng read only the first result. They return null,
 * rather than throwing, when the results or the nested geometry are absent.
 */
package com.welromex.content.object.maps.google;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GeocodeGoogle {

    @SerializedName("results")
    public List<Results> results;
    @SerializedName("status")
    public String status;

    public String getFullAddress() {
        if (results != null && !results.isEmpty()) {
            return results.get(0).formatted_address;
        }
        return null;
    }

    public LatLng getLatLng() {
        if (results != null && !results.isEmpty()) {
            if (results.get(0).geometry != null && results.get(0).geometry.location != null) {
                return results.get(0).geometry.location.getLatLng();
            }
        }
        return null;
    }


    public static class Results {
        @SerializedName("address_components")
        public List<AddressComponents> address_components;
        @SerializedName("formatted_address")
        public String formatted_address;
        @SerializedName("geometry")
        public Geometry geometry;
    }

    public static class AddressComponents {
        @SerializedName("long_name")
        public String long_name;
        @SerializedName("types")
        public List<String> types;
    }

    public static class Geometry {
        @SerializedName("location")
        public Location location;
        @SerializedName("location_type")
        public String location_type;
    }

    public static class Location {
        /**
         * Primitive doubles stay 0.0 when the key is missing, so an absent coordinate becomes 0
         * rather than null.
         */
        @SerializedName("lat")
        public double lat;
        @SerializedName("lng")
        public double lng;

        /**
         * Builds a new LatLng on each call, so lat 40.5 and lng -73.9 give LatLng(40.5, -73.9).
         */
        public LatLng getLatLng() {
            return new LatLng(lat, lng);
        }
    }
}
