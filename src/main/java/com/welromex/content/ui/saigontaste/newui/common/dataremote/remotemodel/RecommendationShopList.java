/*
 * Receives a Gson-parsed response in which "data" is a list of SaigonTasteShop entries, null when
 * absent, and "success" is a boolean, false when absent.
 */
package com.welromex.content.ui.saigontaste.newui.common.dataremote.remotemodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welromex.content.ui.saigontaste.newui.common.model.SaigonTasteShop;

import java.util.List;

public class RecommendationShopList {
    @SerializedName("data")
    @Expose
    public List<SaigonTasteShop> data;

    @SerializedName("success")
    @Expose
    public boolean success;
}
