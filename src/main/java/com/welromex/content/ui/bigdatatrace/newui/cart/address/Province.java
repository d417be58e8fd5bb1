package com.welromex.content.ui.bigdatatrace.newui.cart.address;

/**
 * A province of a delivery address.
 */
public class Province {

    /**
     * Reply of getListProvince; nothing in the app reads it yet.
     */
    public static class Responses {
    }
}
