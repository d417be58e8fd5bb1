// Stand-in for Facebook Account Kit (com.facebook.accountkit.ui.AccountKitActivity): the phone
// verification screen. It shows nothing: it finishes at once with an AccountKitLoginResult under
// AccountKitLoginResult.RESULT_KEY, RESULT_OK when AccountKit.setAccount gave an account to log in
// with, otherwise RESULT_CANCELED with a cancelled result. Declare it in the manifest.
package com.facebook.accountkit.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitLoginResult;

public class AccountKitActivity extends Activity {
    public static final String ACCOUNT_KIT_ACTIVITY_CONFIGURATION = "AccountKitActivity.AccountKitConfiguration";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountKitLoginResult result = AccountKit.logIn();
        setResult(result.wasCancelled() ? RESULT_CANCELED : RESULT_OK,
                new Intent().putExtra(AccountKitLoginResult.RESULT_KEY, result));
        finish();
    }

    public enum ResponseType {
        /**
         * Account Kit also offers AUTHORIZATION_CODE; only TOKEN exists here.
         */
        TOKEN
    }
}
