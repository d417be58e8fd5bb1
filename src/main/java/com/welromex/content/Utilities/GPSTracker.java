/*
 * Reads a position once, in the constructor, and keeps it; the getters only report that snapshot,
 * so a newer fix needs a new tracker. No updates are requested, so the position is whatever fix
 * the providers had cached, which can be missing even when a provider is on. Without either
 * location permission the position stays null, while the provider flags are still filled.
 */
package com.welromex.content.Utilities;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;

/**
 * The device's current position, read from Android's LocationManager when the tracker is made:
 * the newest last-known fix of the GPS and network providers.
 */
public class GPSTracker {

    /**
     * Provider states as they were at construction time; they are not refreshed later.
     */
    private final boolean mGPSEnabled;
    private final boolean mNetworkEnabled;
    private Location mLocation;

    public GPSTracker(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager leaves both flags false, so no provider is queried below.
        mGPSEnabled = manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        mNetworkEnabled = manager != null && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Either the fine or the coarse permission is enough to try the providers.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (mNetworkEnabled) {
                // The network fix is read first so that a GPS fix can replace it.
                mLocation = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (mGPSEnabled) {
                Location gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                // The newer fix by getTime wins, and equal times prefer GPS, e.g. network at 1000
                // ms and GPS at 1000 ms gives the GPS fix.
                if (gps != null && (mLocation == null || gps.getTime() >= mLocation.getTime())) {
                    mLocation = gps;
                }
            }
        }
    }

    /**
     * Whether a position was found.
     */
    public boolean canGetLocation() {
        // False both when permission was missing and when no provider had a cached fix.
        return mLocation != null;
    }

    public boolean isGPSEnabled() {
        return mGPSEnabled;
    }

    /**
     * The position, or null when none is known.
     */
    public LatLng getPosition() {
        return mLocation == null ? null : new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
    }

    public double getLatitude() {
        // 0 stands in for "no position" here but is also a valid coordinate, so check
        // canGetLocation first.
        return mLocation == null ? 0 : mLocation.getLatitude();
    }

    public double getLongitude() {
        return mLocation == null ? 0 : mLocation.getLongitude();
    }
}
