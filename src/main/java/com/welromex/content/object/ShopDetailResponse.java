/*
 * Maps the one-shop reply, reached as response.data.shop.
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

/**
 * Response envelope for one shop, where data wraps the shop under "shop" (unlike
 * ShopDetailResponse2, whose data is the shop itself).
 */
public class ShopDetailResponse {
    @SerializedName("success")
    public boolean success;
    /**
     * Either this or data.shop may be null when the reply lacks the key, so both are checked
     * before use.
     */
    @SerializedName("data")
    public Data data;

    public static class Data {
        @SerializedName("shop")
        public Shop shop;
    }
}
