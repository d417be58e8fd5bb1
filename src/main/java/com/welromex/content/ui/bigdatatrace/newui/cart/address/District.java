package com.welromex.content.ui.bigdatatrace.newui.cart.address;

/**
 * A district of a delivery address.
 */
public class District {

    /**
     * Reply of getListDistrictByProvinceId; nothing in the app reads it yet.
     */
    public static class Responses {
    }
}
