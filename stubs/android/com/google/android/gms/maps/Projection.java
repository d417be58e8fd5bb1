// Stand-in for Google Play services Maps (com.google.android.gms.maps.Projection): converts between
// map positions and view pixels with the Web Mercator projection at the camera's zoom (256 dp world
// at zoom 0), the camera target at the centre of the view, ignoring tilt and bearing.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;
    private final double worldSize;

    Projection(CameraPosition camera, int width, int height, float density) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        worldSize = 256.0 * density * Math.pow(2.0, camera.zoom);
    }

    public Point toScreenLocation(LatLng location) {
        double x = (location.longitude - camera.target.longitude) / 360.0;
        double y = mercatorY(location.latitude) - mercatorY(camera.target.latitude);
        return new Point((int) Math.round(width / 2.0 + x * worldSize), (int) Math.round(height / 2.0 + y * worldSize));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = (point.x - width / 2.0) / worldSize;
        double y = mercatorY(camera.target.latitude) + (point.y - height / 2.0) / worldSize;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1.0 - 2.0 * y))));
        return new LatLng(latitude, camera.target.longitude + x * 360.0);
    }

    /** Distance from the top of the world in world widths (0 at the north edge, 1 at the south). */
    static double mercatorY(double latitude) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
        return 0.5 - Math.log((1.0 + sin) / (1.0 - sin)) / (4.0 * Math.PI);
    }
}
