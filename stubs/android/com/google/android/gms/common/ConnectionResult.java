// Stand-in for Google Play services base (com.google.android.gms.common.ConnectionResult): why a
// GoogleApiClient could not connect. The stand-in client needs no service, so it never fails.
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;

    private final int statusCode;

    public ConnectionResult(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccess() {
        return statusCode == SUCCESS;
    }

    public int getErrorCode() {
        return statusCode;
    }

    public String getErrorMessage() {
        return null;
    }
}
