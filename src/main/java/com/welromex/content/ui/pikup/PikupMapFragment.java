/*
 * Wraps a MapView in a fragment and draws the driver's map: a car marker at the device's position,
 * rider and destination markers for trips, and route polylines. Each lifecycle callback is passed
 * on to the MapView, and the MapView delivers the GoogleMap to onMapReady. Until then every
 * drawing method returns early. setEnableMaps, showMyMarker and showDriverMarker only store their
 * flag, and onMapReady replays it. Taps on tagged markers, the camera target once the camera is
 * idle, and camera-move starts all go to the FragmentInteractionListener set by the host.
 */
package com.welromex.content.ui.pikup;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;
import com.welromex.content.Utilities.GPSTracker;
import com.welromex.content.ui.pikup.model.Trip;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The pikup map of the driver screen: the driver's own car marker, the trip's rider and destination
 * markers and the route. Marker taps (with the marker's tag, e.g. the Trip) and camera moves go to
 * the FragmentInteractionListener. Calls made before the map is ready are applied once it is.
 */
public class PikupMapFragment extends Fragment implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener,
        GoogleMap.OnCameraIdleListener, GoogleMap.OnCameraMoveStartedListener {
    /**
     * Created in onViewCreated. The lifecycle callbacks below use it without a null check, so they
     * rely on the view existing.
     */
    private MapView mapView;
    /**
     * Null until onMapReady and null again after onDestroyView. Every method that draws checks it
     * first.
     */
    private GoogleMap map;
    private FragmentInteractionListener listener;
    /**
     * The wanted states, kept even while map is null so that onMapReady can apply them.
     * showDriverMarker starts false and the other two start true.
     */
    private boolean enableMaps = true, showMyMarker = true, showDriverMarker;
    /**
     * driverMarker is created once and is afterwards only moved, shown or hidden.
     * destinationMarker is replaced by each addPositionMarker and cleared by clearDrivers.
     */
    private Marker driverMarker, destinationMarker;
    private final List<Marker> tripMarkers = new ArrayList<>();
    /**
     * Every route drawn by addPolyline, so that removePolyline can take them all off together.
     */
    private final List<Polyline> polylines = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pikup_map, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mapView = view.findViewById(R.id.map_view);
        // The MapView needs its own onCreate with the saved state before getMapAsync. The map then
        // arrives later through onMapReady.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        mapView.onStop();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Clearing the map first turns any later drawing call into a no-op while the view is gone.
        map = null;
        mapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        mapView.onLowMemory();
        super.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // mapView is still null if state is saved before onViewCreated has run, so it is checked
        // here.
        if (mapView != null) mapView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The callback can arrive after the fragment has been detached. requireContext below would
        // then throw, so the map is ignored.
        if (!isAdded()) return;
        map = googleMap;
        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.setOnMarkerClickListener(this);
        map.setOnCameraIdleListener(this);
        map.setOnCameraMoveStartedListener(this);
        // Replays the flags that were stored while map was null.
        setEnableMaps(enableMaps);
        showMyMarker(showMyMarker);
        showDriverMarker(showDriverMarker);
        // Jumps to the current position at zoom 15 without animation. With no position, the camera
        // stays where the map starts it.
        LatLng position = new GPSTracker(requireContext()).getPosition();
        if (position != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15f));
        }
    }

    public void setFragmentInteractionListener(FragmentInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Turns the map's gestures (pan, zoom, rotate) on or off.
     */
    public void setEnableMaps(boolean enable) {
        enableMaps = enable;
        if (map != null) map.getUiSettings().setAllGesturesEnabled(enable);
    }

    /**
     * Shows or hides the map's own blue my-location dot (only with a location permission).
     */
    public void showMyMarker(boolean show) {
        showMyMarker = show;
        // Without fine or coarse location permission the call is skipped, but the flag still
        // records the choice for onMapReady.
        if (map != null && isLocationPermitted()) map.setMyLocationEnabled(show);
    }

    /**
     * Shows the driver's car at the current position while the driver is ready, hides it otherwise.
     */
    public void showDriverMarker(boolean show) {
        showDriverMarker = show;
        if (map == null) return;
        LatLng position = new GPSTracker(requireContext()).getPosition();
        // The first call with a known position creates the marker, centred on the point by the
        // 0.5/0.5 anchor. With no position yet, nothing is drawn. Later calls move the marker only
        // when a position exists; otherwise it stays where it was.
        if (driverMarker == null) {
            if (position == null) return;
            driverMarker = map.addMarker(new MarkerOptions().position(position).anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.sedan_marker)));
        } else if (position != null) {
            driverMarker.setPosition(position);
        }
        driverMarker.setVisible(show);
    }

    /**
     * Marks where the trip's rider waits; tapping the marker hands the trip to the listener.
     */
    public void addUserMarker(Trip trip) {
        if (map == null || trip.org_latitude == null || trip.org_longitude == null) return;
        LatLng position = new LatLng(trip.org_latitude, trip.org_longitude);
        Marker marker = map.addMarker(new MarkerOptions().position(position).title(trip.user_fullname).snippet(trip.org_address));
        // The tag is what onMarkerClick hands to the listener. The car and destination markers
        // have no tag.
        marker.setTag(trip);
        tripMarkers.add(marker);
        // Pans over 300 ms to the new rider without changing zoom, so each added rider becomes the
        // camera target in turn.
        map.animateCamera(CameraUpdateFactory.newLatLng(position), 300, null);
    }

    /**
     * Marks the trip's destination, replacing the previous one.
     */
    public void addPositionMarker(Double latitude, Double longitude) {
        if (map == null || latitude == null || longitude == null) return;
        if (destinationMarker != null) destinationMarker.remove();
        // Anchor (0.5, 1) puts the bottom centre of the pin image on the coordinate.
        destinationMarker = map.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).anchor(0.5f, 1f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_destination)));
    }

    /**
     * Draws a route given as an encoded polyline (the Directions API overview_polyline).
     */
    public void addPolyline(String encodedPolyline) {
        if (map == null) return;
        polylines.add(map.addPolyline(new PolylineOptions().addAll(PolyUtil.decode(encodedPolyline)).geodesic(true)
                .width(10f).color(ContextCompat.getColor(requireContext(), R.color.colorPrimary))));
    }

    public void removePolyline() {
        for (Polyline polyline : polylines) polyline.remove();
        polylines.clear();
    }

    /**
     * Takes the trip markers (riders and destination) off the map; the driver's own car stays.
     */
    public void clearDrivers() {
        // The car marker survives because it is held outside tripMarkers.
        for (Marker marker : tripMarkers) marker.remove();
        tripMarkers.clear();
        if (destinationMarker != null) {
            destinationMarker.remove();
            destinationMarker = null;
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves untagged markers to the map's default action. Returning true for
        // tagged ones suppresses that action even when no listener is set.
        if (marker.getTag() == null) return false;
        if (listener != null) listener.onMarkerClick(marker.getTag());
        return true;
    }

    @Override
    public void onCameraIdle() {
        if (map != null && listener != null) listener.onCameraIdle(map.getCameraPosition().target);
    }

    @Override
    public void onCameraMoveStarted(int reason) {
        // Fires for every start reason, whether gesture, animation or API call. The reason is not
        // passed on.
        if (listener != null) listener.onCameraMove();
    }

    private boolean isLocationPermitted() {
        return ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * onMarkerClick receives the marker's tag, not the Marker itself.
     */
    public interface FragmentInteractionListener {
        void onCameraIdle(LatLng position);

        void onCameraMove();

        void onMarkerClick(Object marker);
    }
}
