/*
 * Shows one order a shipper carries, taken whole from the launching intent, with its details,
 * product lines and a map. onCreate builds the detail text and the list from the cart, then asks
 * the MapView for its map. showRoute marks the pick-up and delivery points and, when both exist,
 * requests directions and draws the route. The lifecycle overrides pass each event on to the
 * MapView, which it needs in order to draw, and skip it when onCreate closed early for a missing
 * cart.
 */
package com.welromex.content.ui.bigdatatrace;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;
import com.welromex.content.Utilities.DeviceUtil;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.maps.google.DirectionGoogle;
import com.welromex.content.retrofit.GoogleMapsAPI;
import com.welromex.content.ui.fragment.OrderMapsFragment;
import com.welromex.content.ui.quickorder.CartData;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * An order the shipper carries (extra "cart_data", a CartData.Cart): where to pick it up and where
 * to bring it on a map with the route between them, the receiver with a call button, the time,
 * the amounts and the lines.
 */
public class OrderShipperDetailActivity extends AppCompatActivity {

    /**
     * Stays null when onCreate finishes early, which every lifecycle override checks.
     */
    private MapView mMapView;
    private CartData.Cart mCart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_shipper_detail);
        NailSpaApplication app = NailSpaApplication.getInstance();
        // Without the cart there is nothing to show, so the screen closes before any view is set
        // up.
        mCart = getIntent().getParcelableExtra("cart_data");
        if (mCart == null) {
            finish();
            return;
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        // The toolbar set just above makes the action bar non-null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(Utils.fromHtml(mCart.getName(false)));

        StringBuilder detail = new StringBuilder();
        // Missing text fields print as empty rather than as "null".
        detail.append(app.getStringTranslated("send_from")).append(": ").append(text(mCart.receive_address));
        detail.append("\n").append(app.getStringTranslated("send_to")).append(": ").append(text(mCart.delivery_address));
        detail.append("\n").append(app.getStringTranslated("receiver_name")).append(": ").append(text(mCart.receiver));
        detail.append("\n").append(app.getStringTranslated("receiving_time")).append(": ").append(text(mCart.delivery_time));
        // The fee line always shows, as a formatted number followed by the app's currency unit.
        detail.append("\n").append(String.format(Locale.getDefault(), "%s %s %s", app.getStringTranslated("fee_ship"),
                Utils.formatNumber(mCart.getFeeShip()), app.mCurrencyUnit));
        // The cash advance line appears only when it is nonzero.
        if (mCart.cash_advance != 0)
            detail.append("\n").append(app.getStringTranslated("enter_cash_advance")).append(": ")
                    .append(Utils.formatNumber(mCart.cash_advance)).append(" ").append(app.mCurrencyUnit);
        detail.append("\n").append(app.getStringTranslated("total")).append(": ").append(Utils.formatNumber(mCart.getAmount()))
                .append(" ").append(app.mCurrencyUnit);
        // The note line is left out when the description is null or empty.
        if (mCart.description != null && !mCart.description.isEmpty())
            detail.append("\n").append(app.getStringTranslated("order_note")).append(": ").append(mCart.description);
        ((TextView) findViewById(R.id.detail_textView)).setText(detail);

        Button callButton = findViewById(R.id.call_button);
        // With no phone the button is hidden, so a call is never made to an empty number.
        if (mCart.delivery_phone == null || mCart.delivery_phone.isEmpty()) {
            callButton.setVisibility(View.GONE);
        } else {
            // The translated text serves as the format pattern, with the phone number as its
            // argument.
            callButton.setText(String.format(Locale.getDefault(), app.getStringTranslated("make_call_to_x"), mCart.delivery_phone));
            callButton.setOnClickListener(v -> DeviceUtil.callPhone(this, mCart.delivery_phone));
        }
        ((ListView) findViewById(R.id.products_listView)).setAdapter(
                new OrderMapsFragment.ItemsAdapter(mCart.items == null ? new ArrayList<>() : mCart.items, this));

        // The map view must get onCreate with the saved state before getMapAsync; showRoute runs
        // once the map is ready.
        mMapView = findViewById(R.id.mapView);
        mMapView.onCreate(savedInstanceState);
        mMapView.getMapAsync(this::showRoute);
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    /**
     * Marks the pick-up and delivery points that are known and draws the route between them.
     */
    private void showRoute(GoogleMap map) {
        LatLng from = mCart.getReceiveLatLng();
        LatLng to = mCart.getLocation();
        if (from != null) map.addMarker(new MarkerOptions().position(from).title(mCart.receive_address));
        if (to != null) map.addMarker(new MarkerOptions().position(to).title(mCart.delivery_address));
        // Centers on the delivery point at zoom 14, on the pick-up point when only it is known,
        // and leaves the camera alone when neither is.
        LatLng center = to != null ? to : from;
        if (center != null) map.moveCamera(CameraUpdateFactory.newLatLngZoom(center, 14));
        // A route needs both ends; with one missing, only the markers are shown.
        if (from == null || to == null) return;
        // Locale.US keeps a dot as the decimal separator in the "lat,lng" text sent.
        GoogleMapsAPI.getInstance().getDirection(String.format(Locale.US, "%f,%f", from.latitude, from.longitude),
                String.format(Locale.US, "%f,%f", to.latitude, to.longitude), "false").enqueue(new Callback<DirectionGoogle>() {
            @Override
            public void onResponse(@NonNull Call<DirectionGoogle> call, @NonNull Response<DirectionGoogle> response) {
                // Draws nothing unless the screen is still open and the reply is OK with at least
                // one route; a failure leaves just the markers.
                if (!isFinishing() && response.isSuccessful() && response.body() != null && "OK".equalsIgnoreCase(response.body().status)
                        && response.body().routes != null && !response.body().routes.isEmpty()) {
                    // The overview polyline is an encoded string of points that PolyUtil decodes
                    // into the LatLng list drawn.
                    map.addPolyline(new PolylineOptions().addAll(PolyUtil.decode(response.body().routes.get(0).overview_polyline.points)));
                }
            }

            @Override
            public void onFailure(@NonNull Call<DirectionGoogle> call, @NonNull Throwable t) {
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mMapView != null) mMapView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapView != null) mMapView.onResume();
    }

    @Override
    protected void onPause() {
        // The map view is paused and stopped before the activity's own handling.
        if (mMapView != null) mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (mMapView != null) mMapView.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Frees the map view's resources; skipped when onCreate never created it.
        if (mMapView != null) mMapView.onDestroy();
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
