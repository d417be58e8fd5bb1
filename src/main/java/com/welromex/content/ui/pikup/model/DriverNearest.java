/*
 * Extends User with a driver's last known position, distance, heading and vehicle details as read
 * by Gson. It also has a Response wrapper whose drivers list comes from the data key.
 */
package com.welromex.content.ui.pikup.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.User;

import java.util.List;

public class DriverNearest extends User {
    @SerializedName("last_longitude")
    public Double lng;
    @SerializedName("last_latitude")
    public Double lat;
    @SerializedName("distance")
    public float distance;
    @SerializedName("vehicle_plate")
    public String vehicle_plate;
    @SerializedName("vehicle_capacity")
    public String vehicle_capacity;
    @SerializedName("vehicle_model_name")
    public String vehicle_model_name;
    @SerializedName("vehicle_type_id")
    public String vehicle_type_id;
    @SerializedName("last_course")
    public int course;

    /**
     * Parses the inherited user_rate and returns it formatted by Utils.formatNumber. Any failure,
     * such as a null or a non-numeric value like "n/a", is printed and the raw string is returned
     * unchanged.
     */
    public String getUserRate() {
        try {
            return Utils.formatNumber(Double.valueOf(Double.parseDouble(user_rate)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return user_rate;
    }

    public static class Response {

        @SerializedName("success")
        public boolean success;
        @SerializedName("data")
        public List<DriverNearest> drivers;
    }

    @Override
    public LatLng getLatLng() {
        // Auto-unboxing needs both lat and lng set; if either is null this throws
        // NullPointerException.
        return new LatLng(lat, lng);
    }
}
