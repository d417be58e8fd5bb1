/*
 * Holds one trip as Gson reads it from JSON: origin and destination addresses and coordinates,
 * prices, status, and the rider's and driver's contact details. A Trip can also pass through a
 * Parcel. Two wrappers read server replies: ResponseArray for a list of trips, and Response for
 * one trip together with found drivers and an error message. The Parcel constructor reads the
 * twenty-one values in the order writeToParcel writes them, and changing one side alone misaligns
 * every value after the change.
 */
package com.welromex.content.ui.pikup.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Trip implements Parcelable {
    @Expose
    @SerializedName("id")
    public int id;
    @Expose
    @SerializedName("expected_price")
    public Long expected_price;
    @Expose
    @SerializedName("dest_address")
    public String dest_address;
    @Expose
    @SerializedName("dest_longitude")
    public Double dest_longitude;
    @Expose
    @SerializedName("dest_latitude")
    public Double dest_latitude;
    @Expose
    @SerializedName("org_address")
    public String org_address;
    @Expose
    @SerializedName("org_longitude")
    public Double org_longitude;
    @Expose
    @SerializedName("org_latitude")
    public Double org_latitude;
    @Expose
    @SerializedName("accept_trip_id")
    public Integer accept_trip_id;
    @Expose
    @SerializedName("cancelled_user")
    public String cancelled_user;
    /**
     * The JSON key is spelled differently from the field. Gson matches on the annotation value, so
     * renaming the key would stop this field from being filled.
     */
    @Expose
    @SerializedName("orther_price")
    public Long other_price;
    @Expose
    @SerializedName("status")
    public String status;
    @Expose
    @SerializedName("user_id")
    public Integer user_id;
    @Expose
    @SerializedName("user_fullname")
    public String user_fullname;
    @Expose
    @SerializedName("user_email")
    public String user_email;
    @Expose
    @SerializedName("user_phone")
    public String user_phone;
    @Expose
    @SerializedName("user_avatar")
    public String user_avatar;
    @Expose
    @SerializedName("driver_id")
    public Integer driver_id;
    @Expose
    @SerializedName("driver_fullname")
    public String driver_fullname;
    @Expose
    @SerializedName("driver_email")
    public String driver_email;
    @Expose
    @SerializedName("driver_phone")
    public String driver_phone;

    public Trip() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Boxed numbers go through writeValue, which records a type tag so that null survives. id
        // is a primitive and is always written as a plain int.
        dest.writeInt(this.id);
        dest.writeValue(this.expected_price);
        dest.writeString(this.dest_address);
        // For both destination and origin, longitude is written before latitude, and the
        // constructor reads them in the same order.
        dest.writeValue(this.dest_longitude);
        dest.writeValue(this.dest_latitude);
        dest.writeString(this.org_address);
        dest.writeValue(this.org_longitude);
        dest.writeValue(this.org_latitude);
        dest.writeValue(this.accept_trip_id);
        dest.writeString(this.cancelled_user);
        dest.writeValue(this.other_price);
        dest.writeString(this.status);
        dest.writeValue(this.user_id);
        dest.writeString(this.user_fullname);
        dest.writeString(this.user_email);
        dest.writeString(this.user_phone);
        dest.writeString(this.user_avatar);
        dest.writeValue(this.driver_id);
        dest.writeString(this.driver_fullname);
        dest.writeString(this.driver_email);
        dest.writeString(this.driver_phone);
    }

    protected Trip(Parcel in) {
        this.id = in.readInt();
        // readValue returns an Object, and the cast assumes the tag written for this slot. A
        // mismatch in order would show up here as a ClassCastException or a wrong value.
        this.expected_price = (Long) in.readValue(Long.class.getClassLoader());
        this.dest_address = in.readString();
        this.dest_longitude = (Double) in.readValue(Double.class.getClassLoader());
        this.dest_latitude = (Double) in.readValue(Double.class.getClassLoader());
        this.org_address = in.readString();
        this.org_longitude = (Double) in.readValue(Double.class.getClassLoader());
        this.org_latitude = (Double) in.readValue(Double.class.getClassLoader());
        this.accept_trip_id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.cancelled_user = in.readString();
        this.other_price = (Long) in.readValue(Long.class.getClassLoader());
        this.status = in.readString();
        this.user_id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.user_fullname = in.readString();
        this.user_email = in.readString();
        this.user_phone = in.readString();
        this.user_avatar = in.readString();
        this.driver_id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.driver_fullname = in.readString();
        this.driver_email = in.readString();
        this.driver_phone = in.readString();
    }

    /**
     * Android looks up this static field by name when unparcelling a Trip.
     */
    public static final Parcelable.Creator<Trip> CREATOR = new Parcelable.Creator<Trip>() {
        @Override
        public Trip createFromParcel(Parcel source) {
            return new Trip(source);
        }

        @Override
        public Trip[] newArray(int size) {
            return new Trip[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used where the data key holds a JSON array of trips.
     */
    public static class ResponseArray {
        @Expose
        @SerializedName("success")
        public boolean success;
        @Expose
        @SerializedName("data")
        public List<Trip> data;
    }

    public static class Response {
        @Expose
        @SerializedName("success")
        public boolean success;
        @Expose
        @SerializedName("data")
        public Trip data;
        @Expose
        @SerializedName("listFoundDriver")
        public List<Object> listFoundDriver;
        @Expose
        @SerializedName("errors")
        public String errors;
    }
}
