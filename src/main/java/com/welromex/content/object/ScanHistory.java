/*
 * Maps one scan history entry and the reply that lists them.
 */
package com.welromex.content.object;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

/**
 * One scanned code in the user's scan history.
 */
public class ScanHistory {
    @SerializedName("name")
    public String name;
    @SerializedName("picture")
    public String picture;
    /**
     * Read straight into a Date, so the Gson instance that reads this reply must understand the
     * server's date format.
     */
    @SerializedName("created")
    public Date created;

    /**
     * Reply of getListScanHistory, read by ScanHistoryActivity.
     */
    public static class Response {
        /**
         * data stays null when the key is missing; callers check success first.
         */
        @SerializedName("success")
        public boolean success;
        @SerializedName("data")
        public List<ScanHistory> data;
    }
}
