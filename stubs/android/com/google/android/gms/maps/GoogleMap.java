// Stand-in for Google Play services Maps (com.google.android.gms.maps.GoogleMap): a map that draws
// nothing but keeps what the code puts on it (markers, polylines, polygons, camera position, map
// type) and calls the listeners the code registers.
//
// Camera changes take effect at once; as on the real map, OnCameraMoveStartedListener,
// CancelableCallback.onFinish and OnCameraIdleListener then run on the main thread, after the
// calling code has returned.
//
// There is no touch screen here, so the user's actions on the map are the public methods
// clickMarker, clickInfoWindow, clickMap and moveCameraByGesture (call them on the main thread);
// getMarkers, getPolylines and getPolygons give what is on the map now.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_TERRAIN = 3;

    private final MapView view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnMapClickListener mapClickListener;
    private OnCameraMoveStartedListener cameraMoveStartedListener;
    private OnCameraIdleListener cameraIdleListener;

    GoogleMap(MapView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        polylines.add(polyline);
        return polyline;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options);
        polygons.add(polygon);
        return polygon;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        move(update, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION, null);
    }

    /**
     * durationMs is ignored, so the camera jumps to its new position at once, whereas the real map
     * animates over that many milliseconds before calling onFinish.
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        move(update, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION, callback);
    }

    public Projection getProjection() {
        return new Projection(cameraPosition, view.getWidth(), view.getHeight(), density());
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    /** Nothing is drawn, so the style is only checked: true when its JSON is a style array. */
    public boolean setMapStyle(MapStyleOptions style) {
        if (style == null) {
            return true;
        }
        try {
            new JSONArray(style.getJson());
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /**
     * Only the flag is stored, whereas the real map throws SecurityException when the app holds no
     * location permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        cameraMoveStartedListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    /** The markers on the map now, in the order they were added (Marker.remove takes them off). */
    public List<Marker> getMarkers() {
        return markers;
    }

    /** The polylines on the map now (Polyline.remove takes them off). */
    public List<Polyline> getPolylines() {
        return polylines;
    }

    public List<Polygon> getPolygons() {
        return polygons;
    }

    /** The adapter Marker.showInfoWindow asks for the window's view. */
    public InfoWindowAdapter getInfoWindowAdapter() {
        return infoWindowAdapter;
    }

    /**
     * The user taps the marker. Unless the click listener returns true, the map does what the real
     * one does: it opens the marker's info window (when it has a title) and centres the camera on it.
     */
    public void clickMarker(Marker marker) {
        if (markerClickListener != null && markerClickListener.onMarkerClick(marker)) {
            return;
        }
        if (marker.getTitle() != null) {
            marker.showInfoWindow();
        }
        move(CameraUpdateFactory.newLatLng(marker.getPosition()), OnCameraMoveStartedListener.REASON_API_ANIMATION, null);
    }

    /** The user taps the open info window of the marker. */
    public void clickInfoWindow(Marker marker) {
        if (marker.isInfoWindowShown() && infoWindowClickListener != null) {
            infoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    /** The user taps the map away from any marker: the open info window closes. */
    public void clickMap(LatLng point) {
        for (Marker marker : markers) {
            marker.hideInfoWindow();
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(point);
        }
    }

    /** The user drags or pinches the map; nothing happens while gestures are turned off. */
    public void moveCameraByGesture(CameraUpdate update) {
        if (uiSettings.gesturesEnabled) {
            move(update, OnCameraMoveStartedListener.REASON_GESTURE, null);
        }
    }

    private void move(CameraUpdate update, int reason, CancelableCallback callback) {
        cameraPosition = update.change.apply(cameraPosition, view.getWidth(), view.getHeight(), density());
        mainHandler.post(() -> {
            if (cameraMoveStartedListener != null) {
                cameraMoveStartedListener.onCameraMoveStarted(reason);
            }
            if (callback != null) {
                callback.onFinish();
            }
            if (cameraIdleListener != null) {
                cameraIdleListener.onCameraIdle();
            }
        });
    }

    private float density() {
        return view.getResources().getDisplayMetrics().density;
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    /** Implemented by the code; nothing registers it, since setOnCameraMoveListener is not called. */
    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface CancelableCallback {
        void onFinish();
    }
}
