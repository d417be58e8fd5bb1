package com.welromex.content.ui.bigdatatrace.newui.cart.address;

/**
 * A ward of a delivery address.
 */
public class Ward {

    /**
     * Reply of getListWardByDistrictId; nothing in the app reads it yet.
     */
    public static class Responses {
    }
}
