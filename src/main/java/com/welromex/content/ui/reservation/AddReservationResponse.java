/*
 * Gson model of the server reply after adding a reservation: a success flag, error text, the
 * created reservation under "data", and a notification descriptor under "dataNotify". Each field
 * is mapped to its JSON key by @SerializedName. Keys missing from the JSON leave the field at its
 * default, which is null for objects and false for success.
 */
package com.welromex.content.ui.reservation;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddReservationResponse {
    @SerializedName("success")
    public boolean success;
    @SerializedName("errors")
    public String errors;
    @SerializedName("data")
    public Data data;
    @SerializedName("dataNotify")
    public DataNotify dataNotify;

    /**
     * The reservation record as the server returns it; every value, including ids, flags and the
     * from_time, to_time and reserve_date times, stays a raw string, and attachment is a list of
     * strings. No parsing is done here.
     */
    public static class Data {
        @SerializedName("id")
        public String id;
        @SerializedName("name")
        public String name;
        @SerializedName("phone")
        public String phone;
        @SerializedName("email")
        public String email;
        @SerializedName("message")
        public String message;
        @SerializedName("type")
        public String type;
        @SerializedName("to_time")
        public String to_time;
        @SerializedName("from_time")
        public String from_time;
        @SerializedName("appointment_confirm")
        public String appointment_confirm;
        @SerializedName("reserve_date")
        public String reserve_date;
        @SerializedName("reservation_status")
        public String reservation_status;
        @SerializedName("subject")
        public String subject;
        @SerializedName("sales_places_id")
        public String sales_places_id;
        @SerializedName("is_read")
        public String is_read;
        @SerializedName("owner")
        public String owner;
        @SerializedName("created")
        public String created;
        @SerializedName("modified")
        public String modified;
        @SerializedName("shop_id")
        public String shop_id;
        @SerializedName("order_bill_id")
        public String order_bill_id;
        @SerializedName("app_id")
        public String app_id;
        @SerializedName("status")
        public String status;
        @SerializedName("attachment")
        public List<String> attachment;
    }

    /**
     * A notification description made of its type and the user, message, shop and app ids, all
     * kept as strings.
     */
    public static class DataNotify {
        @SerializedName("type")
        public String type;
        @SerializedName("user_id")
        public String user_id;
        @SerializedName("message_id")
        public String message_id;
        @SerializedName("shop_id")
        public String shop_id;
        @SerializedName("app_id")
        public String app_id;
    }
}
