// Stand-in for Facebook Account Kit (com.facebook.accountkit.ui.AccountKitConfiguration): the extra
// handed to AccountKitActivity. The stand-in activity logs in with the account a test set (see
// AccountKit), whatever the login type, first number or look asked for, so none is carried.
package com.facebook.accountkit.ui;

import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.accountkit.PhoneNumber;

public final class AccountKitConfiguration implements Parcelable {
    private AccountKitConfiguration() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<AccountKitConfiguration> CREATOR = new Creator<AccountKitConfiguration>() {
        @Override
        public AccountKitConfiguration createFromParcel(Parcel in) {
            return new AccountKitConfiguration();
        }

        @Override
        public AccountKitConfiguration[] newArray(int size) {
            return new AccountKitConfiguration[size];
        }
    };

    public static class AccountKitConfigurationBuilder {
        public AccountKitConfigurationBuilder(LoginType loginType, AccountKitActivity.ResponseType responseType) {
        }

        public AccountKitConfigurationBuilder setInitialPhoneNumber(PhoneNumber initialPhoneNumber) {
            return this;
        }

        public AccountKitConfigurationBuilder setUIManager(SkinManager uiManager) {
            return this;
        }

        public AccountKitConfiguration build() {
            return new AccountKitConfiguration();
        }
    }
}
