/*
 * Gson model of one saved delivery address, filled from the JSON keys in its annotations. A key
 * missing from the reply leaves that field null.
 */
package com.welromex.content.ui.bigdatatrace.newui.cart.address;

import com.google.gson.annotations.SerializedName;

/**
 * A delivery address of the user; address is the full street address, province, district and
 * ward are kept as names.
 */
public class Address {
    @SerializedName("receiver")
    public String receiver;
    @SerializedName("phone_number")
    public String phone_number;
    /**
     * The JSON key is full_address while the field is address, so the annotation and not the field
     * name decides what is read.
     */
    @SerializedName("full_address")
    public String address;
    @SerializedName("province")
    public String province;
    @SerializedName("district")
    public String district;
    @SerializedName("ward")
    public String ward;

    /**
     * Reply of getListAddressByUser; nothing in the app reads it yet.
     */
    public static class Responses {
    }
}
