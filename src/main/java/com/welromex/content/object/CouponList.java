/*
 * Gson puts the JSON "data" array into coupons; the key, not the field name, decides what is
 * parsed.
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response envelope for the coupons of one customer.
 */
public class CouponList {
    @SerializedName("success")
    public boolean success;
    @SerializedName("data")
    public List<Coupon> coupons;
}
