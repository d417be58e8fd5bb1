// Stand-in for Google Play services Maps (com.google.android.gms.maps.CameraUpdateFactory): builds
// camera changes; bounds are fitted into the map view (less the padding) with the Web Mercator
// projection, zoom kept between 2 and 21.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate((current, w, h, density) -> clamp(cameraPosition.target, cameraPosition.zoom, cameraPosition));
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate((current, w, h, density) -> clamp(latLng, current.zoom, current));
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate((current, w, h, density) -> clamp(latLng, zoom, current));
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate((current, w, h, density) -> clamp(current.target, zoom, current));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((current, w, h, density) -> {
            if (w == 0 || h == 0) {
                throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int): Map size can't be 0. "
                        + "Most likely, layout has not yet occured for the map view.");
            }
            return fit(bounds, w, h, padding, density, current);
        });
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate((current, w, h, density) -> fit(bounds, width, height, padding, density, current));
    }

    private static CameraPosition fit(LatLngBounds bounds, int width, int height, int padding, float density, CameraPosition current) {
        double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
        if (lngSpan < 0) {
            lngSpan += 360.0;
        }
        double xSpan = lngSpan / 360.0;
        double ySpan = Projection.mercatorY(bounds.southwest.latitude) - Projection.mercatorY(bounds.northeast.latitude);
        double tile = 256.0 * density;
        double zoomX = Math.log(Math.max(1, width - 2 * padding) / (xSpan * tile)) / Math.log(2.0);
        double zoomY = Math.log(Math.max(1, height - 2 * padding) / (ySpan * tile)) / Math.log(2.0);
        // The fitted camera keeps the current tilt and bearing here, while the Maps library's
        // bounds updates set both to 0.
        return clamp(bounds.getCenter(), (float) Math.min(zoomX, zoomY), current);
    }

    private static CameraPosition clamp(LatLng target, float zoom, CameraPosition tiltAndBearing) {
        return new CameraPosition(target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)), tiltAndBearing.tilt, tiltAndBearing.bearing);
    }
}
