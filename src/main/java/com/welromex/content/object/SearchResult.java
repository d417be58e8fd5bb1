/*
 * Gson envelope whose items are SearchingProduct objects; shops and products share that one type.
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;
import com.welromex.content.ui.saigontaste.newui.common.model.SearchingProduct;

import java.util.List;

/**
 * Reply of searchAllByKeyword: the products and shops whose names hold the keyword.
 */
public class SearchResult {
    @SerializedName("success")
    public boolean success;
    /**
     * null when the key is absent, so callers check both success and null.
     */
    @SerializedName("data")
    public List<SearchingProduct> data;
}
