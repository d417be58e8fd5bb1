package com.welromex.content.ui.bigdatatrace;

import android.Manifest;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.welromex.content.Utilities.GPSTracker;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.bigdatatrace.object.Field;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.MultipartBody;
import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Measures a land (extra "land_id"): the farmer walks its border and adds his position as a point
 * at each corner; the outline is drawn on the map and sent as the land's drawing location.
 */
public class UpdateFieldActivity extends AppCompatActivity {
    @BindView(R.id.update_button) Button mUpdateButton;
    @BindView(R.id.add_point_button) Button mAddButton;
    @BindView(R.id.restart_button) Button mRestart;

    private MapView mMapView;
    private GoogleMap mGoogleMap;
    private int mLandId;
    private String mLocationId = "";
    private final List<LatLng> mPoints = new ArrayList<>();
    private final List<Marker> mMarkers = new ArrayList<>();
    private Polyline mOutline;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_field);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mLandId = getIntent().getIntExtra("land_id", 0);
        mMapView = findViewById(R.id.map);
        mMapView.onCreate(savedInstanceState);
        mMapView.getMapAsync(googleMap -> {
            mGoogleMap = googleMap;
            if (!Utils.setGoogleMapColor(mGoogleMap, this))
                mGoogleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
            loadField();
        });
        mUpdateButton.setEnabled(false);
    }

    @Override protected void onResume() { super.onResume(); mMapView.onResume(); }
    @Override protected void onPause() { mMapView.onPause(); super.onPause(); }
    @Override protected void onDestroy() { mMapView.onDestroy(); super.onDestroy(); }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void loadField() {
        RetrofitAPI.getInstance(this).drawingMapById(mLandId).enqueue(new Callback<Field.Response>() {
            @Override
            public void onResponse(@NonNull Call<Field.Response> call, @NonNull Response<Field.Response> response) {
                if (isFinishing() || !response.isSuccessful() || response.body() == null || response.body().field == null)
                    return;
                Field field = response.body().field;
                if (getSupportActionBar() != null)
                    getSupportActionBar().setTitle(field.name);
                if (field.locations != null && !field.locations.isEmpty()) {
                    mLocationId = field.locations.get(0).id;
                    for (LatLng point : field.locations.get(0).getLatLngs())
                        showPoint(point);
                    mUpdateButton.setEnabled(false);
                }
            }

            @Override
            public void onFailure(@NonNull Call<Field.Response> call, @NonNull Throwable t) {
            }
        });
    }

    public void addPoint() {
        Nammu.askForPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, new PermissionCallback() {
            @Override
            public void permissionGranted() {
                LatLng position = new GPSTracker(UpdateFieldActivity.this).getPosition();
                if (position == null) {
                    Toast.makeText(UpdateFieldActivity.this, "Không lấy được vị trí hiện tại, vui lòng thử lại!", Toast.LENGTH_SHORT).show();
                    return;
                }
                showPoint(position);
            }

            @Override
            public void permissionRefused() {
            }
        });
    }

    private void showPoint(LatLng point) {
        mPoints.add(point);
        mUpdateButton.setEnabled(mPoints.size() >= 3);
        if (mGoogleMap == null)
            return;
        mMarkers.add(mGoogleMap.addMarker(new MarkerOptions().position(point).title(String.valueOf(mPoints.size()))));
        if (mOutline != null)
            mOutline.remove();
        List<LatLng> closed = new ArrayList<>(mPoints);
        closed.add(mPoints.get(0));
        mOutline = mGoogleMap.addPolyline(new PolylineOptions().addAll(closed).color(Color.RED).width(4));
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(point, 18f));
    }

    public void restartPoints() {
        mPoints.clear();
        for (Marker marker : mMarkers)
            marker.remove();
        mMarkers.clear();
        if (mOutline != null)
            mOutline.remove();
        mOutline = null;
        mUpdateButton.setEnabled(false);
    }

    public void updatePoints() {
        if (mPoints.size() < 3)
            return;
        List<Field.Point> coords = new ArrayList<>();
        for (LatLng point : mPoints)
            coords.add(new Field.Point(String.format(Locale.US, "%f", point.latitude), String.format(Locale.US, "%f", point.longitude)));
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("land_id", String.valueOf(mLandId))
                .addFormDataPart("location_id", mLocationId == null ? "" : mLocationId)
                .addFormDataPart("coords", new Gson().toJson(coords))
                .build();
        mUpdateButton.setEnabled(false);
        RetrofitAPI.getInstance(this).editDrawingLocation(body).enqueue(new Callback<RetrofitAPI.Response>() {
            @Override
            public void onResponse(@NonNull Call<RetrofitAPI.Response> call, @NonNull Response<RetrofitAPI.Response> response) {
                if (response.isSuccessful() && response.body() != null && response.body().success) {
                    setResult(RESULT_OK);
                    Utils.showDialog(UpdateFieldActivity.this, NailSpaApplication.getInstance().getStringTranslated("successfully"),
                            response.body().message, (dialog, which) -> finish());
                } else {
                    updateError();
                }
            }

            @Override
            public void onFailure(@NonNull Call<RetrofitAPI.Response> call, @NonNull Throwable t) {
                updateError();
            }
        });
    }

    private void updateError() {
        mUpdateButton.setEnabled(true);
        Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                NailSpaApplication.getInstance().getStringTranslated("please_try_again"), null);
    }
}
