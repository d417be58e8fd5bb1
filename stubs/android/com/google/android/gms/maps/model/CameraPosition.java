// Stand-in for Google Play services Maps (com.google.android.gms.maps.model.CameraPosition): where
// the camera looks (target), its zoom level, tilt and bearing in degrees.
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        if (target == null) {
            throw new NullPointerException("camera target must not be null.");
        }
        this.target = target;
        this.zoom = zoom;
        // Tilt and bearing are stored as given, whereas the real class rejects a tilt outside 0 to
        // 90 and normalizes the bearing.
        this.tilt = tilt;
        this.bearing = bearing;
    }

    @Override
    public String toString() {
        return "CameraPosition{target=" + target + ", zoom=" + zoom + ", tilt=" + tilt + ", bearing=" + bearing + "}";
    }
}
