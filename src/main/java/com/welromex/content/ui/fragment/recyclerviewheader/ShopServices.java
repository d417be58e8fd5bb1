/*
 * Gson model of a shop and its service list; Response wraps a success flag and the list of shops
 * under data.
 */
package com.welromex.content.ui.fragment.recyclerviewheader;

import com.google.gson.annotations.SerializedName;
import com.welromex.content.object.Service;

import java.util.List;

public class ShopServices {

    @SerializedName("shop_logo")
    public String shop_logo;

    @SerializedName("shop_name")
    public String shop_name;

    @SerializedName("shop_address")
    public String shop_address;

    /**
     * The JSON key is items, read here as the shop's categories.
     */
    @SerializedName("items")
    public List<Service> categories;

    public static class Response {

        @SerializedName("success")
        public boolean success;

        @SerializedName("data")
        public List<ShopServices> data;
    }
}
