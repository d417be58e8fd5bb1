/*
 * Gson model for one e-wallet transaction, with a nested Response wrapper for a page of them; each
 * SerializedName key must match the server's JSON field name.
 */
package com.welromex.content.ui.saigontaste.profile;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A transaction of the user's e-wallet: the amount moved (negative when spent), the balance after
 * it, a note and the time.
 */
public class WalletTransaction {
    @SerializedName("id")
    public int id;

    @SerializedName("amount")
    public float amount;

    @SerializedName("balance")
    public float balance;

    @SerializedName("description")
    public String description;

    /**
     * Kept as the raw server string; nothing here parses it.
     */
    @SerializedName("created_at")
    public String created_at;

    /**
     * Reply of getListEWalletByUser: one page of the user's transactions, newest first.
     */
    public static class Response {
        @SerializedName("success")
        public boolean success;

        /**
         * The server's total, which can exceed data.size() when only one page is returned.
         */
        @SerializedName("totalRecord")
        public int totalRecord;

        @SerializedName("data")
        public List<WalletTransaction> data;
    }
}
