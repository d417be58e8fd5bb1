// Stand-in for Facebook Account Kit (com.facebook.accountkit.AccountKit): phone sign-in without the
// Account Kit service. Every login (AccountKitActivity) answers 'cancelled' unless a test has first
// called AccountKit.setAccount(account); then the login succeeds with a new random access token and
// getCurrentAccount answers that account until logOut().
package com.facebook.accountkit;

import java.util.UUID;

public final class AccountKit {
    private static Account account;
    private static AccessToken currentAccessToken;

    private AccountKit() {
    }

    /** Sets the account the next logins verify (null: logins are cancelled again). */
    public static synchronized void setAccount(Account account) {
        AccountKit.account = account;
    }

    /** Used by AccountKitActivity: logs in with the account set by setAccount, or is cancelled. */
    public static synchronized AccountKitLoginResult logIn() {
        if (account == null) {
            return new AccountKitLoginResult(null);
        }
        currentAccessToken = new AccessToken(UUID.randomUUID().toString(), account.getId());
        return new AccountKitLoginResult(currentAccessToken);
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void getCurrentAccount(AccountKitCallback<Account> callback) {
        Account current;
        synchronized (AccountKit.class) {
            current = currentAccessToken != null ? account : null;
        }
        // The callback runs at once on the calling thread, before getCurrentAccount returns,
        // whereas Account Kit answers later, after a server request.
        if (current != null) {
            callback.onSuccess(current);
        } else {
            callback.onError(new AccountKitError(AccountKitError.Type.LOGIN_INVALIDATED, "No access token: cannot retrieve account"));
        }
    }

    public static synchronized void logOut() {
        currentAccessToken = null;
    }
}
