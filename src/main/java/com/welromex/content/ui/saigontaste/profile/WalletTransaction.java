package com.welromex.content.ui.saigontaste.profile;

/**
 * A transaction of the user's e-wallet.
 */
public class WalletTransaction {

    /**
     * Reply of getListEWalletByUser; nothing in the app reads it yet.
     */
    public static class Response {
    }
}
