// Stand-in for Google Play services location (com.google.android.gms.location.LocationSettingsResult).
package com.google.android.gms.location;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

/**
 * Has no getLocationSettingsStates(), unlike Play services.
 */
public final class LocationSettingsResult implements Result {
    private final Status status;

    LocationSettingsResult(Status status) {
        this.status = status;
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
