/*
 * Holds one recorded GPS point for a user, read from JSON by Gson, with a wrapper for a list
 * response. On request, the coordinates become a maps LatLng and the timestamp becomes display
 * text.
 */
package com.welromex.content.object;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;
import com.welromex.content.Utilities.Utils;

import java.util.Date;
import java.util.List;

public class GpsTrackingData {
    @SerializedName("id")
    public String id;
    @SerializedName("user_id")
    public String user_id;
    @SerializedName("latitude")
    public double latitude;
    @SerializedName("longitude")
    public double longitude;
    @SerializedName("comment")
    public String comment;
    @SerializedName("app_id")
    public String app_id;
    /**
     * Read by Gson directly as a Date, so the JSON value must match the date format Gson is
     * configured with.
     */
    @SerializedName("timestamp")
    public Date timestamp;
    @SerializedName("created")
    public String created;
    @SerializedName("modified")
    public String modified;
    @SerializedName("course")
    public int course;
    /**
     * Builds a new LatLng on every call from the current latitude and longitude.
     */
    public LatLng getLatLng() {
        return new LatLng(latitude, longitude);
    }

    public static class Response {
        @SerializedName("success")
        public boolean success;
        @SerializedName("data")
        public List<GpsTrackingData> data;
    }

    /**
     * Formats timestamp through Utils.formatDateString as 24-hour time, then three spaces, then
     * day, full month name and year.
     */
    public String getTime() {
        return Utils.formatDateString(timestamp, "HH:mm:ss   dd MMMM yyyy");
    }
}
