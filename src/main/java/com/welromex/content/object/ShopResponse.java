/*
 * Gson envelope for a shop list reply: success flag, optional message, and shops under data.
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShopResponse {

    @SerializedName("success")
    public boolean success;

    @SerializedName("message")
    public String message;

    @SerializedName("data")
    public List<Shop> shops;

}
