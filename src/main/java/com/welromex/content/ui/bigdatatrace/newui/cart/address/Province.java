/*
 * Gson model of one province and of the reply that lists them all. The name feeds the pick list
 * and the id is kept for the later district request.
 */
package com.welromex.content.ui.bigdatatrace.newui.cart.address;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A province of a delivery address; the cart picks it by name, and its id asks for the next level.
 */
public class Province {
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
     * Reply of getListProvince.
     */
    public static class Responses {
        /**
         * An absent key leaves success false and data null after parsing, as for the other address
         * levels.
         */
        @SerializedName("success")
        public boolean success;
        @SerializedName("data")
        public List<Province> data;
    }
}
