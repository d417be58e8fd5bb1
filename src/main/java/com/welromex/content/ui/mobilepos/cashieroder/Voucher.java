/*
 * Holds one voucher as Gson reads it from JSON keys, keeping each field as text. getValue turns
 * the value into a number, and Response wraps a single voucher with a success flag and a message.
 */
package com.welromex.content.ui.mobilepos.cashieroder;

import com.google.gson.annotations.SerializedName;

public class Voucher {

    public static final String TYPE_ABSOLUTE = "1";
    public static final String TYPE_PERCENT = "2";

    @SerializedName("id")
    public String id;
    @SerializedName("type")
    public String type;
    @SerializedName("value")
    public String value;
    @SerializedName("type_text")
    public String type_text;
    @SerializedName("comment")
    public String comment;
    @SerializedName("expired_date")
    public String expired_date;
    @SerializedName("consumed_date")
    public String consumed_date;
    @SerializedName("consumed_by")
    public String consumed_by;

    public String code = "";

    /**
     * A null or empty value gives 0, and "12.5" gives 12.5f. Any other non-numeric text makes
     * Float.parseFloat throw NumberFormatException.
     */
    public float getValue() {
        return value != null && !value.isEmpty() ? Float.parseFloat(value) : 0;
    }

    public static class Response {
        @SerializedName("success")
        public boolean success;
        @SerializedName("message")
        public String message;
        @SerializedName("data")
        public Voucher data;
    }

}
