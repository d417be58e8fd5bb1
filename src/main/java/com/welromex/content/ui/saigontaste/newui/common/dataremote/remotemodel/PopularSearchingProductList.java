/*
 * Holds a Gson-parsed response whose "data" array maps to SearchingProduct objects and whose
 * "success" flag maps to a boolean that stays false if the key is missing.
 */
package com.welromex.content.ui.saigontaste.newui.common.dataremote.remotemodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welromex.content.ui.saigontaste.newui.common.model.SearchingProduct;

import java.util.List;

public class PopularSearchingProductList {

    @SerializedName("data")
    @Expose
    public List<SearchingProduct> data;

    @SerializedName("success")
    @Expose
    public boolean success;
}
