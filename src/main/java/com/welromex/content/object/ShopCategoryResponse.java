/*
 * Gson envelope for the category list; data is null when the key is absent.
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response envelope for the list of shop categories.
 */
public class ShopCategoryResponse {
    @SerializedName("success")
    public boolean success;
    @SerializedName("data")
    public List<ShopCategory> data;
}
