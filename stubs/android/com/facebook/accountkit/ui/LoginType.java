// Stand-in for Facebook Account Kit (com.facebook.accountkit.ui.LoginType).
package com.facebook.accountkit.ui;

public enum LoginType {
    /**
     * Account Kit also has EMAIL.
     */
    PHONE
}
