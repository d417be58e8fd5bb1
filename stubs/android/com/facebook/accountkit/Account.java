// Stand-in for Facebook Account Kit (com.facebook.accountkit.Account): a verified account; a test
// makes one for AccountKit.setAccount.
package com.facebook.accountkit;

public final class Account {
    private final String id;
    private final PhoneNumber phoneNumber;

    public Account(String id, PhoneNumber phoneNumber) {
        this.id = id;
        this.phoneNumber = phoneNumber;
    }

    public String getId() {
        return id;
    }

    public PhoneNumber getPhoneNumber() {
        return phoneNumber;
    }
}
