// Stand-in for the legacy Google Places API for Android (com.google.android.gms.location.places.Place).
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

/**
 * Holds only id, position, address and name, fewer fields than Places' Place.
 */
public class Place {
    private final String id;
    private final LatLng latLng;
    private final CharSequence address;
    private final CharSequence name;

    Place(String id, LatLng latLng, CharSequence address, CharSequence name) {
        this.id = id;
        this.latLng = latLng;
        this.address = address;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public CharSequence getAddress() {
        return address;
    }

    public CharSequence getName() {
        return name;
    }
}
