/*
 * Drives the shipper tenant's hub under Robolectric, with a shadowed GPS fix and the map's
 * GoogleMap. shipperHub signs the shipper in, enables GPS with a last known location, starts the
 * hub and waits for the map, order and history fragments the tests use. Order markers are told
 * apart from other markers by a non-empty snippet and being visible; markers with no snippet are
 * the drawn shippers. The tests check the stub server's rows: the shipper's online flag, order
 * denials, a cart's status and shipper, and a failed delivery's reason. Two further tests send the
 * app to the background or destroy it and check what follows.
 */
package com.welromex.content.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.popup.UpdateOrderStatusFragment;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The shipper app: orders near the shipper on the map, taken or refused; its history moves an order on. */
@RunWith(RobolectricTestRunner.class)
public class ShipperTest extends ServerTest {

    /**
     * The location is set on the shadow LocationManager before startHub, so a last known GPS fix,
     * stamped with the current time, already exists when the map starts.
     */
    private Main2Activity shipperHub() throws Exception {
        useTenant("shipper");
        signedIn("shipper@shipper.example", "secret123");
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(10.7757);
        here.setLongitude(106.7004);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Main2Activity hub = startHub();
        await(() -> hub.mOrderShipperFragment != null && hub.mOrderMapsFragment != null && hub.mOrderMapsFragment.getView() != null);
        return hub;
    }

    /**
     * Keeps only visible markers with a non-empty snippet; markers with a null snippet are left
     * out.
     */
    private static List<Marker> orderMarkers(GoogleMap map) {
        List<Marker> orders = new ArrayList<>();
        for (Marker marker : map.getMarkers())
            if (marker.getSnippet() != null && !marker.getSnippet().isEmpty() && marker.isVisible()) orders.add(marker);
        return orders;
    }

    /** A tap on a button of the order's sheet once a person sees it: shown and as wide as its text. */
    private static void tap(View button) throws InterruptedException {
        // The tap waits until the button is shown and laid out with a width.
        await(() -> button.isShown() && button.getWidth() > 0);
        button.performClick();
    }

    @Test
    public void shipperSeesOrdersNearByDeniesOneAndTakesAnother() throws Exception {
        // the shipper's map takes it online, leaving the map offline again
        Main2Activity hub = shipperHub();
        // Opening the map must set user 1's online flag to 1 on the server.
        await(() -> server.store.byId("users", 1).get("online").getAsInt() == 1);
        View maps = hub.mOrderMapsFragment.getView();
        // getMapAsync hands the map to a callback, so a one-element array carries it out of the
        // lambda and the test waits until it is set.
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) maps.findViewById(R.id.map)).getMapAsync(m -> map[0] = m);
        await(() -> map[0] != null);
        // the online shipper nearby is drawn first: its list's reply takes the order markers off the map
        await(() -> map[0].getMarkers().stream().anyMatch(m -> m.getSnippet() == null));

        // A tap on the map at the shipper's own fix asks for the orders, and exactly two order
        // markers must come back.
        map[0].clickMap(new LatLng(10.7757, 106.7004));
        await(() -> orderMarkers(map[0]).size() == 2);
        map[0].clickMarker(orderMarkers(map[0]).get(0));                  // the nearest pick-up: the opera house
        assertEquals("#GH00002", ((TextView) maps.findViewById(R.id.code_textView)).getText().toString());
        tap(maps.findViewById(R.id.cancel_button));                          // deny it
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> server.store.row("order_denials", d -> d.get("order_id").getAsInt() == 2 && d.get("user_id").getAsInt() == 1) != null);
        await(() -> orderMarkers(map[0]).size() == 1);

        // The one order marker left is order #GH00001.
        map[0].clickMarker(orderMarkers(map[0]).get(0));
        assertEquals("#GH00001", ((TextView) maps.findViewById(R.id.code_textView)).getText().toString());
        tap(maps.findViewById(R.id.receive_button));
        // Taking the order must set cart 1's status to 1 and its shipper_id to user 1.
        await(() -> server.store.byId("carts", 1).get("status").getAsInt() == 1);
        assertEquals(1, server.store.byId("carts", 1).get("shipper_id").getAsInt());
        // Once the order is taken, receive_fab carries an icon.
        assertNotNull(((FloatingActionButton) maps.findViewById(R.id.receive_fab)).getDrawable());
        maps.findViewById(R.id.receive_fab).performClick();                 // to the history
        // Leaving the map for the history must set the online flag back to 0.
        await(() -> server.store.byId("users", 1).get("online").getAsInt() == 0);
    }

    @Test
    public void ordersShowAgainWhenTheShipperComesBackToTheApp() throws Exception {
        Main2Activity hub = shipperHub();
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) hub.mOrderMapsFragment.getView().findViewById(R.id.map)).getMapAsync(m -> map[0] = m);
        // The test waits for the map and for at least one shipper marker, which has a null
        // snippet.
        await(() -> map[0] != null && map[0].getMarkers().stream().anyMatch(m -> m.getSnippet() == null));
        ActivityController<?> app = ReflectionHelpers.getField(shadowOf(hub), "controller");
        app.pause().stop();                                                  // to the background
        // A copy of the markers is taken before returning, so the wait below can require a shipper
        // marker drawn anew rather than one left over.
        List<Marker> before = new ArrayList<>(map[0].getMarkers());
        app.restart().resume();                                              // and back
        // the shippers are drawn again, taking the order markers off, before the tap asks for the orders
        await(() -> map[0].getMarkers().stream().anyMatch(m -> m.getSnippet() == null && !before.contains(m)));
        // After the return, the same tap at the fix must again bring back both order markers.
        map[0].clickMap(new LatLng(10.7757, 106.7004));
        await(() -> orderMarkers(map[0]).size() == 2);
    }

    // GPS is on without a fix yet when the shipper leaves the app: the map's 2 s retries end with it, no crash
    @Test
    public void leavingBeforeTheFirstFixEndsTheLookUp() throws Exception {
        useTenant("shipper");
        signedIn("shipper@shipper.example", "secret123");
        // GPS is enabled here but no last known location is set, so no fix exists when the hub
        // starts.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Main2Activity hub = startHub();
        await(() -> hub.mOrderMapsFragment != null && hub.mOrderMapsFragment.getView() != null);
        ActivityController<?> app = ReflectionHelpers.getField(shadowOf(hub), "controller");
        // The activity is paused, stopped and destroyed before any fix arrives.
        app.pause().stop().destroy();
        // Two seconds of main-looper time let any 2 s retry queued by the map run after destroy;
        // the test passes only if nothing throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void historyMovesAnOrderOnWithAReason() throws Exception {
        Main2Activity hub = shipperHub();
        // receive_fab moves to the history, and the test waits for its fragment and view.
        hub.mOrderMapsFragment.getView().findViewById(R.id.receive_fab).performClick();
        await(() -> hub.mOrderHistoryFragment != null && hub.mOrderHistoryFragment.getView() != null);
        RecyclerView orders = hub.mOrderHistoryFragment.getView().findViewById(R.id.order_recyclerView);
        // The test waits for exactly one order whose row at position 0 is bound.
        await(() -> orders.getAdapter() != null && orders.getAdapter().getItemCount() == 1
                && orders.findViewHolderForAdapterPosition(0) != null);
        View row = orders.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Shipping", ((TextView) row.findViewById(R.id.status_textView)).getText().toString());
        row.performClick();                                                // opens the order's steps
        // Tapping the row expands its steps, so the test waits until step position 3 has a view
        // holder before tapping it.
        await(() -> orders.findViewHolderForAdapterPosition(0) != null
                && ((RecyclerView) orders.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.status_recyclerView)).findViewHolderForAdapterPosition(3) != null);
        RecyclerView steps = orders.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.status_recyclerView);
        steps.findViewHolderForAdapterPosition(3).itemView.performClick();  // the next step

        // The update dialog is a framework fragment tagged "update", found through
        // getFragmentManager; the test waits until its Dialog exists.
        await(() -> hub.getFragmentManager().findFragmentByTag("update") != null
                && ((UpdateOrderStatusFragment) hub.getFragmentManager().findFragmentByTag("update")).getDialog() != null);
        android.app.Dialog dialog = ((UpdateOrderStatusFragment) hub.getFragmentManager().findFragmentByTag("update")).getDialog();
        ((RadioButton) dialog.findViewById(R.id.status_2_radioButton)).setChecked(true);   // delivery failed
        Spinner reasons = dialog.findViewById(R.id.reason_spinner);
        // The reasons fill the spinner later, so the test waits for at least two before selecting
        // the first.
        await(() -> reasons.getAdapter() != null && reasons.getAdapter().getCount() >= 2);
        reasons.setSelection(0);
        dialog.findViewById(R.id.update_button).performClick();
        // The update must store status 4 on cart 3, together with the text of the first reason.
        await(() -> server.store.byId("carts", 3).get("status").getAsInt() == 4);
        assertEquals("Nobody at the address", server.store.byId("carts", 3).get("reason").getAsString());
    }
}
