/*
 * Lets the user choose a shop from the "shop_list" extra, either from a plain list or from markers
 * on a Google map, and returns it to the caller through choose. The MapView is created in onCreate
 * and then receives every lifecycle step the activity gets, as a hosted MapView expects. The map
 * arrives asynchronously, so showShops runs after onCreate has already filled the list.
 */
package com.welromex.content.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Shop;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the shop an order is sent from: the shops of extra "shop_list" on a map and in a list; a
 * tapped row or marker info window answers RESULT_OK with the shop in "shop_selected".
 */
public class NavigatorActivity extends AppCompatActivity {

    private MapView mMapView;
    private List<Shop> mShops;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigator);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(NailSpaApplication.getInstance().getStringTranslated("send_from"));

        // A missing extra becomes an empty list, so the adapter and map code never see null.
        mShops = getIntent().getParcelableArrayListExtra("shop_list");
        if (mShops == null) mShops = new ArrayList<>();
        ListView listView = findViewById(R.id.shops_listView);
        // ArrayAdapter with simple_list_item_1 shows each Shop through its toString.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mShops));
        listView.setOnItemClickListener((parent, view, position, id) -> choose(mShops.get(position)));

        mMapView = findViewById(R.id.mapView);
        // The saved state is forwarded to the MapView here. The lifecycle overrides below forward
        // the rest, sending pause, stop and destroy before super.
        mMapView.onCreate(savedInstanceState);
        mMapView.getMapAsync(this::showShops);
    }

    /**
     * Adds a marker for each shop that has coordinates and tags it with the Shop, so the
     * info-window tap can return it. Shops without coordinates appear in the list only. The camera
     * centres at zoom 13 on the first shop, and only when that shop has coordinates, even if later
     * ones do.
     */
    private void showShops(GoogleMap map) {
        for (Shop shop : mShops) {
            if (shop.getLatLng() == null) continue;
            Marker marker = map.addMarker(new MarkerOptions().position(shop.getLatLng()).title(shop.getName()).snippet(shop.getAddress()));
            marker.setTag(shop);
        }
        if (!mShops.isEmpty() && mShops.get(0).getLatLng() != null)
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(mShops.get(0).getLatLng(), 13));
        map.setOnInfoWindowClickListener(marker -> choose((Shop) marker.getTag()));
    }

    /**
     * Hands the Shop back as extra "shop_selected" with RESULT_OK and closes. Leaving by the Up
     * button sets no result.
     */
    private void choose(Shop shop) {
        setResult(RESULT_OK, new Intent().putExtra("shop_selected", shop));
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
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
