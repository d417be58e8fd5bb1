// Stand-in for Google Play services location (com.google.android.gms.location.LocationSettingsResponse):
// what a successful settings check gives; the code only waits for it.
package com.google.android.gms.location;

/**
 * Has no getLocationSettingsStates(), unlike Play services.
 */
public final class LocationSettingsResponse {
    LocationSettingsResponse() {
    }
}
