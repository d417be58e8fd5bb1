/*
 * Gson model pairing an item name with a count, plus the reply listing them; total defaults to 0
 * when its key is missing.
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An item of a user.
 */
public class ItemByUser {
    @SerializedName("name")
    public String name;
    @SerializedName("total")
    public int total;

    /**
     * Reply of getListItemsByUser, read by ItemsActivity.
     */
    public static class Response {
        @SerializedName("success")
        public boolean success;
        @SerializedName("data")
        public List<ItemByUser> data;
    }
}
