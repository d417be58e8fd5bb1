// Stand-in for Facebook Account Kit (com.facebook.accountkit.AccountKitCallback).
package com.facebook.accountkit;

public interface AccountKitCallback<RESULT> {
    void onSuccess(RESULT result);

    void onError(AccountKitError error);
}
