/*
 * Gson model of the delivery-fee reply: Response carries a FeeShip under data, and total_fee_ship
 * is read as a float, so fractional amounts survive parsing.
 */
package com.welromex.content.ui.bigdatatrace.object;

import com.google.gson.annotations.SerializedName;
import com.welromex.content.object.Shop;

/**
 * Delivery fee for an order, with the shop the order is served from.
 */
public class FeeShip {
    @SerializedName("total_fee_ship")
    public float totalFeeShip;
    @SerializedName("shop")
    public Shop shop;

    public static class Response {
        @SerializedName("success")
        public boolean success;
        @SerializedName("data")
        public FeeShip feeShip;
    }
}
