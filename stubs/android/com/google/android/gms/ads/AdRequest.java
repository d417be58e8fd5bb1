// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdRequest): no ad server is reached, so
// a request asks for nothing and every load ends in ERROR_CODE_NO_FILL.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        /** Test devices only change which ads a server sends; there is none here. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
