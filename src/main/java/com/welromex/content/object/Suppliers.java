/*
 * Maps the supplier list reply; each entry names an application by its app_id.
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The supplier list; each supplier is an application chosen by its app_id.
 */
public class Suppliers {
    @SerializedName("success")
    public boolean success;
    @SerializedName("data")
    public List<Data> data;

    public static class Data {
        /**
         * Kept as a String, so the id is compared as text rather than as a number.
         */
        @SerializedName("app_id")
        public String app_id;
        @SerializedName("name")
        public String name;
        @SerializedName("description")
        public String description;
        @SerializedName("logo")
        public String logo;
    }
}
