// Stand-in for the Facebook SDK core (com.facebook.FacebookSdk): no Facebook service is reached, so
// there is nothing to initialize.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
    }
}
