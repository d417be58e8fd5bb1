package com.welromex.content.ui.bigdatatrace.object;

/**
 * A farmer of a cooperative.
 */
public class Farmer {

    /**
     * Reply of getFarmersByCooperative; nothing in the app reads it yet.
     */
    public static class Response {
    }
}
