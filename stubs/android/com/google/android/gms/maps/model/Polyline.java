// Stand-in for Google Play services Maps (com.google.android.gms.maps.model.Polyline): a copy of the
// options it was added with, kept by the stand-in GoogleMap until removed.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final GoogleMap map;
    private final List<LatLng> points;
    private final int color;
    private final float width;
    private final boolean geodesic;

    /** Made by GoogleMap.addPolyline. */
    public Polyline(GoogleMap map, PolylineOptions options) {
        this.map = map;
        points = new ArrayList<>(options.points);
        color = options.color;
        width = options.width;
        geodesic = options.geodesic;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    public boolean isGeodesic() {
        return geodesic;
    }

    public void remove() {
        map.getPolylines().remove(this);
    }
}
