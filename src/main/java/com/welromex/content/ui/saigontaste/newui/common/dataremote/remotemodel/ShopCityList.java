/*
 * Wraps a Gson-parsed response: "data" becomes a list of ShopCity objects, null if absent, and
 * "success" becomes a boolean, false if absent.
 */
package com.welromex.content.ui.saigontaste.newui.common.dataremote.remotemodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welromex.content.ui.saigontaste.newui.common.model.ShopCity;

import java.util.List;

public class ShopCityList {
    @SerializedName("data")
    @Expose
    public List<ShopCity> data;

    @SerializedName("success")
    @Expose
    public boolean success;
}
