/*
 * Gson model of one ward and of the reply that lists the wards of a district. Only the name shows
 * in the pick list.
 */
package com.welromex.content.ui.bigdatatrace.newui.cart.address;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A ward of a delivery address, the last level the cart picks by name.
 */
public class Ward {
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;

    /**
     * The name, as the cart's pick list shows it.
     */
    @Override
    public String toString() {
        return name;
    }

    /**
     * Reply of getListWardByDistrictId.
     */
    public static class Responses {
        /**
         * Both fields keep their defaults when the reply omits them: success false, data null.
         */
        @SerializedName("success")
        public boolean success;
        @SerializedName("data")
        public List<Ward> data;
    }
}
