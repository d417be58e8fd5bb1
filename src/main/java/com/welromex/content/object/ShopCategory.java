/*
 * Gson mapping of one shop category; logo holds a URL string.
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

/**
 * A shop category with its name and logo URL.
 */
public class ShopCategory {
    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
    @SerializedName("logo")
    public String logo;
}
