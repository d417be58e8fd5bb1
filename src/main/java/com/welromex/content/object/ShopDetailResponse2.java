/*
 * Gson envelope for one shop reply: success flag and shop under data.
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

public class ShopDetailResponse2 {

    @SerializedName("success")
    public boolean success;

    @SerializedName("data")
    public Shop shop;
}
