/*
 * Shows a MapView centred on the given point with one marker, and lets each map tap replace the
 * point, move that marker and ask GoogleMapsAPI for the address there. mPoint is the single state
 * shared by the tap handler, the geocoder request and the OK button, so OK returns the most
 * recently tapped spot, or the starting one if nothing was tapped. The MapView only works when
 * each activity lifecycle call is forwarded to it.
 */
package com.welromex.content.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.maps.google.GeocodeGoogle;
import com.welromex.content.retrofit.GoogleMapsAPI;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fine-tunes a place on the map: starts on extras "lat"/"lng" (named "address"); a tap on the map
 * moves the point and shows the address found there; OK answers RESULT_OK with "new_lat" and
 * "new_lng".
 */
public class DigitalMapsActivity extends AppCompatActivity {

    private MapView mMapView;
    private TextView mAddressTextView;
    private Marker mMarker;
    /**
     * Starts at 0, 0 when the "lat" or "lng" extra is missing.
     */
    private LatLng mPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_digital_maps);
        NailSpaApplication app = NailSpaApplication.getInstance();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(app.getStringTranslated("address"));

        mPoint = new LatLng(getIntent().getDoubleExtra("lat", 0), getIntent().getDoubleExtra("lng", 0));
        mAddressTextView = findViewById(R.id.address_textView);
        // Until the first tap the label shows the caller's address text rather than a geocoded
        // one.
        mAddressTextView.setText(getIntent().getStringExtra("address"));
        Button okButton = findViewById(R.id.ok_button);
        okButton.setText(app.getStringTranslated("ok"));
        okButton.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra("new_lat", mPoint.latitude).putExtra("new_lng", mPoint.longitude));
            finish();
        });

        mMapView = findViewById(R.id.mapView);
        // The saved state goes to the MapView so it can restore itself; getMapAsync then calls
        // showMap once the map is ready.
        mMapView.onCreate(savedInstanceState);
        mMapView.getMapAsync(this::showMap);
    }

    private void showMap(GoogleMap map) {
        // The marker is created only here, after the map is ready, and the tap handler set below
        // reuses it.
        mMarker = map.addMarker(new MarkerOptions().position(mPoint));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(mPoint, 16));
        map.setOnMapClickListener(point -> {
            mPoint = point;
            mMarker.setPosition(point);
            showAddress();
        });
    }

    private void showAddress() {
        // Locale.US keeps a dot as the decimal separator whatever the device language, e.g.
        // "48.858400, 2.294500"; a comma decimal would mix with the comma between the two values.
        GoogleMapsAPI.getInstance().geocodeLatLng(String.format(Locale.US, "%f, %f", mPoint.latitude, mPoint.longitude))
                .enqueue(new Callback<GeocodeGoogle>() {
                    @Override
                    public void onResponse(@NonNull Call<GeocodeGoogle> call, @NonNull Response<GeocodeGoogle> response) {
                        // The label keeps its previous text when the request fails, has no
                        // address, or the screen is closing.
                        if (!isFinishing() && response.isSuccessful() && response.body() != null && response.body().getFullAddress() != null)
                            mAddressTextView.setText(response.body().getFullAddress());
                    }

                    @Override
                    public void onFailure(@NonNull Call<GeocodeGoogle> call, @NonNull Throwable t) {
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Start and resume reach the MapView after super, while pause, stop and destroy reach it
        // before super, mirroring the activity's own order.
        mMapView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        mMapView.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
