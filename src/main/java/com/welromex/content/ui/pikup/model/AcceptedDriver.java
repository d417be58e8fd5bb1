/*
 * Models an accepted driver record that Gson reads from JSON and that travels between Android
 * components as a Parcelable. A nested Response wrapper holds a success flag and a list of these
 * records. The Parcel constructor must read the fields in exactly the order writeToParcel writes
 * them, because a Parcel carries no field names. Adding, removing or reordering a field on one
 * side without the other shifts every later value.
 */
package com.welromex.content.ui.pikup.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AcceptedDriver implements Parcelable {

    /**
     * The framework finds this static field by name to rebuild instances, including the list
     * elements that Response reads back.
     */
    public static final Creator<AcceptedDriver> CREATOR = new Creator<AcceptedDriver>() {
        @Override
        public AcceptedDriver createFromParcel(android.os.Parcel source) {
            return new AcceptedDriver(source);
        }

        @Override
        public AcceptedDriver[] newArray(int size) {
            return new AcceptedDriver[size];
        }
    };
    @SerializedName("id")
    @Expose
    public int id;
    @SerializedName("driver")
    @Expose
    public String driver;
    @SerializedName("driver_id")
    @Expose
    public Integer driver_id;
    @SerializedName("driver_name")
    @Expose
    public String driver_name;
    @SerializedName("driver_phone")
    @Expose
    public String driver_phone;
    @SerializedName("driver_additional_phones")
    @Expose
    public String driver_additional_phones;
    @SerializedName("driver_avatar")
    @Expose
    public String driver_avatar;
    @SerializedName("driver_email")
    @Expose
    public String driver_email;
    @SerializedName("is_accepted")
    @Expose
    public String is_accepted;
    @SerializedName("latitude")
    @Expose
    public Double latitude;
    @SerializedName("longitude")
    @Expose
    public Double longitude;
    /**
     * The JSON key is spelled differently from the field name. Gson matches on the annotation, so
     * the key must stay as written for the server value to be read.
     */
    @SerializedName("orther_price")
    @Expose
    public Long other_price;
    @SerializedName("trip_id")
    @Expose
    public Integer trip_id;
    @SerializedName("user_id")
    @Expose
    public Integer user_id;
    @SerializedName("vehicle_type")
    @Expose
    public String vehicle_type;
    @SerializedName("vehicle_model_name")
    @Expose
    public String vehicle_model_name;
    @SerializedName("vehicle_plate")
    @Expose
    public String vehicle_plate;
    @SerializedName("vehicle_capacity")
    @Expose
    public String vehicle_capacity;

    public AcceptedDriver() {
    }

    /**
     * Nullable boxed fields go through readValue, which reads a type tag before the value, so a
     * null written by writeValue comes back as null. Strings also read back null, while id is a
     * plain int with no null form.
     */
    protected AcceptedDriver(android.os.Parcel in) {
        this.id = in.readInt();
        this.driver = in.readString();
        this.driver_id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.driver_name = in.readString();
        this.driver_phone = in.readString();
        this.driver_additional_phones = in.readString();
        this.driver_avatar = in.readString();
        this.driver_email = in.readString();
        this.is_accepted = in.readString();
        this.latitude = (Double) in.readValue(Double.class.getClassLoader());
        this.longitude = (Double) in.readValue(Double.class.getClassLoader());
        this.other_price = (Long) in.readValue(Long.class.getClassLoader());
        this.trip_id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.user_id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.vehicle_type = in.readString();
        this.vehicle_model_name = in.readString();
        this.vehicle_plate = in.readString();
        this.vehicle_capacity = in.readString();
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor. For example, driver_id is the
        // third value on both sides and is written and read as a tagged value.
        dest.writeInt(this.id);
        dest.writeString(this.driver);
        dest.writeValue(this.driver_id);
        dest.writeString(this.driver_name);
        dest.writeString(this.driver_phone);
        dest.writeString(this.driver_additional_phones);
        dest.writeString(this.driver_avatar);
        dest.writeString(this.driver_email);
        dest.writeString(this.is_accepted);
        dest.writeValue(this.latitude);
        dest.writeValue(this.longitude);
        dest.writeValue(this.other_price);
        dest.writeValue(this.trip_id);
        dest.writeValue(this.user_id);
        dest.writeString(this.vehicle_type);
        dest.writeString(this.vehicle_model_name);
        dest.writeString(this.vehicle_plate);
        dest.writeString(this.vehicle_capacity);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Wraps the server reply for this record type. It is Parcelable too, so a whole reply can be
     * written to a Parcel.
     */
    public static class Response implements Parcelable {

        public static final Creator<Response> CREATOR = new Creator<Response>() {
            @Override
            public Response createFromParcel(android.os.Parcel source) {
                return new Response(source);
            }

            @Override
            public Response[] newArray(int size) {
                return new Response[size];
            }
        };
        @SerializedName("success")
        @Expose
        public boolean success;
        @SerializedName("data")
        @Expose
        public List<AcceptedDriver> data;

        public Response() {
        }

        protected Response(android.os.Parcel in) {
            // success travels as one byte, 1 for true and 0 for false, because writeToParcel
            // writes it through writeByte.
            this.success = in.readByte() != 0;
            // After this constructor data is always a fresh ArrayList, because readList fills the
            // given list in place rather than returning one.
            this.data = new ArrayList<AcceptedDriver>();
            in.readList(this.data, AcceptedDriver.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(android.os.Parcel dest, int flags) {
            dest.writeByte(this.success ? (byte) 1 : (byte) 0);
            // writeList writes each element through writeValue, which stores the class name
            // followed by the element's own writeToParcel output.
            dest.writeList(this.data);
        }
    }
}
