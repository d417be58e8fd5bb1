/*
 * Holds a Gson-parsed response: the JSON "data" array becomes a list of SaigonTasteShop objects,
 * null if absent, and "success" becomes a boolean, false when absent.
 */
package com.welromex.content.ui.saigontaste.newui.common.dataremote.remotemodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welromex.content.ui.saigontaste.newui.common.model.SaigonTasteShop;

import java.util.List;

public class NearbyPlaceList {
    @SerializedName("data")
    @Expose
    public List<SaigonTasteShop> data;

    @SerializedName("success")
    @Expose
    public boolean success;
}
