/*
 * Shows a map with a route from the device's first location fix to a shop's address, plus markers
 * for that shop's parking lots. onCreate asks for fine location through Nammu, reads the intent
 * extras and starts the MapView; onMapReady installs the info window, then starts location and the
 * shop detail request. A connected location client delivers one fix to onLocationChanged, which
 * asks the directions service for a route; the decoded polyline is drawn, its last point becomes
 * target, and the camera fits current and target. Parking lots are added as markers whenever their
 * request returns, and a tap on an info window opens external directions to target.
 */
package com.welromex.content.ui.saigontaste.contact;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.welromex.content.Utilities.DeviceUtil;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.ParkingLot;
import com.welromex.content.object.ShopDetailResponse;
import com.welromex.content.object.maps.google.DirectionGoogle;
import com.welromex.content.retrofit.GoogleMapsAPI;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ParkingLotsActivity extends AppCompatActivity implements
        OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener,
        GoogleMap.OnInfoWindowClickListener {

    /**
     * map stays null until onMapReady, and mGoogleApiClient stays null until
     * requestCurrentLocation runs with both the permission and the map available.
     */
    private MapView mapView;
    private GoogleMap map;
    private GoogleApiClient mGoogleApiClient;

    /**
     * address doubles as the route destination sent to the directions service, and a shopId of -1
     * means no shop_id extra was given.
     */
    private String name;
    private String address;
    private int shopId;

    /**
     * current is the first location fix; target is the last point of the decoded route and the
     * destination of the external maps link.
     */
    private LatLng current;
    private LatLng target;

    /**
     * MapView needs each activity lifecycle event forwarded to it; the pause, stop and destroy
     * forwards run before super.
     */
    @Override
    protected void onStart() {
        super.onStart();


        mapView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();




    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        mapView.onStop();
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

        mapView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void onLowMemory() {
        mapView.onLowMemory();
        super.onLowMemory();
    }

    @Override
    protected void onDestroy() {
        // Updates are removed only while the client is connected, and the client stays null if
        // location was never requested.
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected())
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            mGoogleApiClient.disconnect();
        }
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_lots);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            if (getIntent() != null) getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        }
        // A refusal closes the screen; a grant calls requestCurrentLocation, which does nothing
        // before the map is ready, so onMapReady calls it again.
        Nammu.askForPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, new PermissionCallback() {
            @Override
            public void permissionGranted() {
                requestCurrentLocation();
            }

            @Override
            public void permissionRefused() {
                finish();
            }
        });

        name = getIntent().getStringExtra("name");
        address = getIntent().getStringExtra("address");
        shopId = getIntent().getIntExtra("shop_id", -1);

        TextView tvAddress = findViewById(R.id.address_textView);
        tvAddress.setText(address);

        // The MapView must receive onCreate with the saved state before getMapAsync, which later
        // calls onMapReady.
        mapView = findViewById(R.id.mapView);
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding the results lets Nammu route them to the PermissionCallback registered in
        // onCreate.
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.getUiSettings().setMyLocationButtonEnabled(false);
        // Returning null from getInfoWindow keeps the default bubble frame and lets
        // getInfoContents fill it, so every marker, parking lots included, shows the shop name and
        // a blue arrow.
        map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                View v = LayoutInflater.from(ParkingLotsActivity.this).inflate(R.layout.view_parking_lots_info_window, null);

                TextView tvName = v.findViewById(R.id.name_textView);
                tvName.setText(name);

                ImageView ivNext = v.findViewById(R.id.next_imageView);
                ivNext.setColorFilter(Color.BLUE);

                return v;
            }
        });
        map.setOnInfoWindowClickListener(this);



        // Location needs both the map and the permission, and either may come second, so it is
        // requested here as well as on the grant.
        requestCurrentLocation();
        requestDetailsShop();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Asks for a high-accuracy fix every second, but onLocationChanged stops the updates after
        // the first fix.
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(1000);
        locationRequest.setFastestInterval(1000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY); //accuracy
        //register location updates
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, this);
    }

    @Override
    public void onConnectionSuspended(int i) {
        Toast.makeText(this, "Connection suspended", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Toast.makeText(this, "Connection failed", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Only the first fix is used: updates stop and the client disconnects before the
        // directions request, so later movement does not redraw the route.
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        mGoogleApiClient.disconnect();

        current = new LatLng(location.getLatitude(), location.getLongitude());

        requestDirection(current, address);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // No route destination known yet
        if (target == null) return;
        // Builds a maps directions URI from the device's own location to the route end and hands
        // it to whichever app handles ACTION_VIEW.
        String uri = String.format("http://maps.google.com/maps?f=d&hl=en&saddr=My+Location&daddr=%s,%s", target.latitude, target.longitude);
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
        startActivity(intent);
    }

    private void requestDetailsShop() {
        // Without a shop id no parking lots are fetched, but the route and the destination marker
        // still come from the address.
        if (shopId != -1)
            RetrofitAPI.getInstance(this).getDetailShop(shopId).enqueue(new Callback<ShopDetailResponse>() {
                @Override
                public void onResponse(Call<ShopDetailResponse> call, Response<ShopDetailResponse> response) {
                    // The response may arrive after the activity is destroyed and is dropped then,
                    // as is a body without success, data or a parking lot list.
                    if (!ParkingLotsActivity.this.isDestroyed() && response.body() != null) {
                        if (response.body().success && response.body().data != null && response.body().data.shop.parking_lots != null) {
                            for (ParkingLot parkingLot : response.body().data.shop.parking_lots) {
                                // Latitude and longitude arrive as strings. A value that does not
                                // parse skips that marker.
                                LatLng latLng;
                                try {
                                    latLng = new LatLng(Double.parseDouble(parkingLot.lat), Double.parseDouble(parkingLot.lng));
                                } catch (NumberFormatException | NullPointerException e) {
                                    continue;
                                }
                                addMarkerToMap(latLng, true);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<ShopDetailResponse> call, Throwable t) {
                    Toast.makeText(ParkingLotsActivity.this, "Cannot get detail of shop", Toast.LENGTH_SHORT).show();
                }
            });
    }

    @SuppressLint("MissingPermission")
    private void requestCurrentLocation() {
        // Either fine or coarse permission passes this check; without the map nothing happens, and
        // onMapReady calls again later.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (map != null) {
                map.setMyLocationEnabled(true);
                // A new client is built on each call, and its callbacks land in onConnected,
                // onConnectionSuspended or onConnectionFailed.
                mGoogleApiClient = new GoogleApiClient.Builder(this)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .addApi(LocationServices.API)
                        .build();
                mGoogleApiClient.connect();
            }
        }
    }

    private void addMarkerToMap(LatLng latLng, boolean isParkingLot) {
        // Parking lots get the parking icon, and the route end gets the current-location drawable.
        MarkerOptions markerOptions = new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(isParkingLot ? com.welromex.pikup.R.drawable.ic_parking_lot : com.welromex.pikup.R.drawable.ic_current_location));
        map.addMarker(markerOptions);
    }

    private void requestDirection(LatLng current, String destination) {
        // The origin is sent as "lat,lng" text, so a fix at 1.5, 2.25 becomes "1.5,2.25", while
        // the destination is the shop's address text.
        GoogleMapsAPI.getInstance()
                .getDirection(String.valueOf(current.latitude) + "," + String.valueOf(current.longitude),
                        destination, "false")
                .enqueue(new Callback<DirectionGoogle>() {
                    @Override
                    public void onResponse(Call<DirectionGoogle> call, Response<DirectionGoogle> response) {
                        // Only an OK status with at least one route is drawn; the first route's
                        // overview polyline is decoded, and target must be set before
                        // moveCameraToTarget, which needs it.
                        if (response.body() != null && response.body().status.equalsIgnoreCase("OK") && !response.body().routes.isEmpty()) {
                            //Decode PoliLine
                            String enCodeString = response.body().routes.get(0).overview_polyline.points;
                            List<LatLng> latLngs = decodePolyLines(enCodeString);

                            target = latLngs.get(latLngs.size() - 1);

                            addPolylineToMap(latLngs);
                            addMarkerToMap(target, false);
                            moveCameraToTarget();
                        }
                    }

                    @Override
                    public void onFailure(Call<DirectionGoogle> call, Throwable t) {
                        t.printStackTrace();
                    }
                });
    }

    private void addPolylineToMap(List<LatLng> latLngs) {
        // A 12-pixel blue line drawn geodesic, so long segments follow the earth's curvature.
        PolylineOptions polyLineOptions = new PolylineOptions().width(12).color(Color.BLUE).geodesic(true);
        polyLineOptions.addAll(latLngs);
        map.addPolyline(polyLineOptions);
    }

    private void moveCameraToTarget() {
        // Fits the device position and the route end on screen with 120 dp of padding, and returns
        // without moving when either point is missing.
        if (current != null && target != null) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(current);
            builder.include(target);
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(),
                    (int) DeviceUtil.convertDpToPixel(120, this)));
        } else return;
    }

    /**
     * Decodes the encoded polyline format, where each coordinate is a signed delta from the
     * previous point, packed into characters of five payload bits each.
     */
    private List<LatLng> decodePolyLines(final String poly) {
        int len = poly.length();
        int index = 0;
        List<LatLng> decoded = new ArrayList<LatLng>();
        int lat = 0;
        int lng = 0;

        while (index < len) {
            int b;
            int shift = 0;
            int result = 0;
            do {
                // Subtracting 63 gives a six-bit chunk whose 0x20 bit says more chunks follow; the
                // low five bits are stacked from least significant upward, so chunks 0x21 then
                // 0x01 give 1 + (1 << 5) = 33.
                b = poly.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // The low bit carries the sign: a result of 33 is odd, so dlat = ~16 = -17, while 34
            // gives +17.
            int dlat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lat += dlat;

            // Longitude uses the same scheme, so the string must hold latitude and longitude
            // chunks in pairs.
            shift = 0;
            result = 0;
            do {
                b = poly.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lng += dlng;

            // The running sums are in units of 1e-5 degrees, so a total of 1050000 becomes 10.5.
            LatLng p = new LatLng((((double) lat / 1E5)),
                    (((double) lng / 1E5)));
            decoded.add(p);
        }
        return decoded;
    }
}
