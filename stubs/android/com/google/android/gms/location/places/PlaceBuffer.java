// Stand-in for the legacy Google Places API for Android (com.google.android.gms.location.places.PlaceBuffer):
// the places of one getPlaceById call and its status.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.Iterator;
import java.util.List;

/**
 * Has no release(), getCount() or get(int), which Places' PlaceBuffer offers.
 */
public class PlaceBuffer implements Result, Iterable<Place> {
    private final Status status;
    private final List<Place> places;

    PlaceBuffer(Status status, List<Place> places) {
        this.status = status;
        this.places = places;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    @Override
    public Iterator<Place> iterator() {
        return places.iterator();
    }
}
