// Stand-in for Google Play services Maps (com.google.android.gms.maps.model.Marker): a marker kept
// by the stand-in GoogleMap. Showing its info window asks the map's InfoWindowAdapter for the
// window view as the real map does; only one info window is open at a time.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
    private final GoogleMap map;
    private final String title;
    private final String snippet;
    private LatLng position;
    private BitmapDescriptor icon;
    private Object tag;
    private boolean visible = true;
    private boolean infoWindowShown;

    /** Made by GoogleMap.addMarker. */
    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        position = options.position;
        title = options.title;
        snippet = options.snippet;
        icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng latlng) {
        position = latlng;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setIcon(BitmapDescriptor iconDescriptor) {
        icon = iconDescriptor;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible) {
            infoWindowShown = false;
        }
    }

    public void remove() {
        infoWindowShown = false;
        map.getMarkers().remove(this);
    }

    public void showInfoWindow() {
        if (!visible || !map.getMarkers().contains(this)) {
            return;
        }
        for (Marker other : map.getMarkers()) {
            other.infoWindowShown = false;
        }
        infoWindowShown = true;
        GoogleMap.InfoWindowAdapter adapter = map.getInfoWindowAdapter();
        if (adapter != null && adapter.getInfoWindow(this) == null) {
            adapter.getInfoContents(this);
        }
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
