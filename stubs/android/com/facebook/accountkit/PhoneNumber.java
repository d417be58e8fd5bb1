// Stand-in for Facebook Account Kit (com.facebook.accountkit.PhoneNumber): toString() is
// "+<country code><number>", e.g. "+84912345678".
package com.facebook.accountkit;

public final class PhoneNumber {
    private final String countryCode;
    private final String phoneNumber;

    public PhoneNumber(String countryCode, String phoneNumber, String countryCodeIso) {
        // countryCodeIso is dropped here, though Account Kit keeps it.
        this.countryCode = countryCode.startsWith("+") ? countryCode.substring(1) : countryCode;
        this.phoneNumber = phoneNumber;
    }

    /** The national number, without the country code, e.g. "912345678". */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public String toString() {
        return "+" + countryCode + phoneNumber;
    }
}
