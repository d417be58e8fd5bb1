// Stand-in for Facebook Account Kit (com.facebook.accountkit.AccountKitLoginResult): what
// AccountKitActivity returns under RESULT_KEY. Logins here either succeed (token response) or are
// cancelled, so there is never an error or an authorization code.
package com.facebook.accountkit;

import android.os.Parcel;
import android.os.Parcelable;

public final class AccountKitLoginResult implements Parcelable {
    public static final String RESULT_KEY = "account_kit_log_in_result";

    private final AccessToken accessToken;

    AccountKitLoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public String getAuthorizationCode() {
        return null;
    }

    public AccountKitError getError() {
        return null;
    }

    public boolean wasCancelled() {
        return accessToken == null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accessToken != null ? accessToken.getToken() : null);
        dest.writeString(accessToken != null ? accessToken.getAccountId() : null);
    }

    public static final Creator<AccountKitLoginResult> CREATOR = new Creator<AccountKitLoginResult>() {
        @Override
        public AccountKitLoginResult createFromParcel(Parcel in) {
            String token = in.readString();
            String accountId = in.readString();
            return new AccountKitLoginResult(token != null ? new AccessToken(token, accountId) : null);
        }

        @Override
        public AccountKitLoginResult[] newArray(int size) {
            return new AccountKitLoginResult[size];
        }
    };
}
