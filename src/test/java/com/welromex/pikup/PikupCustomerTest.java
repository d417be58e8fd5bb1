/*
 * Tests the rider's screen of the pickup tenant, reached from the launcher with a stored log-in.
 * The rider creates a trip with a price offer, takes a driver's bid and is carried to the rating
 * screen, cancels, or meets a failed lookup, a rebuilt screen and a refused cancel. Driver-side
 * actions are played by inserting rows into the server's store and by feeding push messages
 * straight to the app's messaging service. The tests then wait on the trip row, which the server
 * updates in place, and on the rider's views. Map markers are told apart by the simple class name
 * of their tags.
 */
package com.welromex.pikup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.welromex.content.firebase.MyFirebaseMessagingService;
import com.welromex.nailsandspa.PendingActivity;
import com.welromex.nailsandspa.ServerTest;
import com.welromex.pikup.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;


/** The rider's screen of the 123pickup app, from the launcher with a stored log-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PikupCustomerTest extends ServerTest {

    /**
     * Asks the first MapView under root for its map and idles the main looper so the callback
     * runs; the result is null if the callback has not run by then.
     */
    public static GoogleMap map(View root) {
        GoogleMap[] map = new GoogleMap[1];
        first(root, MapView.class).getMapAsync(m -> map[0] = m);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return map[0];
    }

    /**
     * Depth-first search that checks v before its children; it returns null when nothing in the
     * tree is of the given type.
     */
    public static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = first(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    /**
     * Delivers a GPS fix, stamped with the current time, through the shadow LocationManager to
     * whatever the app registered for locations.
     */
    public static void at(Context c, double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) c.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
    }

    private Activity startRider() throws Exception {
        return riderScreen().get();
    }

    @SuppressWarnings("unchecked")
    private ActivityController<Activity> riderScreen() throws Exception {
        useTenant("123pickup");
        signedIn("rider@123pickup.example", "secret123");
        PendingActivity pending = Robolectric.buildActivity(PendingActivity.class).setup().get();
        Intent next = nextScreen(pending);
        // the pikup module (Kotlin) is compiled apart: its classes are named
        assertEquals("com.welromex.pikup.view.main.customer.PikupCustomerActivity", next.getComponent().getClassName());
        // the skin and the menus arrive on their own
        await(() -> com.welromex.content.Utilities.Utils.getSharedPreferences(pending).contains("GRAPHICAL_STUFFS"));
        // Keeps the controller rather than the activity, so a test can recreate the screen later.
        ActivityController<Activity> rider = Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup();
        // The rider's position has to be fed after setup, once the screen has registered for
        // location updates.
        at(rider.get(), 10.7766, 106.7031);
        return rider;
    }

    /** The ready driver near the rider is on the map, which it gives. */
    private static GoogleMap driverShown(Activity rider) throws Exception {
        GoogleMap map = map(rider.getWindow().getDecorView());
        // A marker tagged with a DriverNearest object is the nearest ready driver.
        await(() -> map.getMarkers().stream().anyMatch(m -> m.getTag() != null && m.getTag().getClass().getSimpleName().equals("DriverNearest")));
        return map;
    }

    /** The rider opens the trip's form and types "Ben Thanh" as the destination. */
    private static AutoCompleteTextView typeDestination(Activity rider) throws Exception {
        driverShown(rider);
        // the pickup is the address of where the rider stands
        await(() -> ((android.widget.TextView) rider.findViewById(R.id.tv_address)).getText().toString().contains("Lam Son"));

        rider.findViewById(R.id.b_pickup).performClick();
        // The trip form appears only after the pickup button is tapped.
        await(() -> rider.findViewById(R.id.et_to) != null);
        AutoCompleteTextView to = rider.findViewById(R.id.et_to);
        to.setText("Ben Thanh");
        // Suggestions come from the server after typing, so the adapter fills later.
        await(() -> to.getAdapter().getCount() > 0);
        return to;
    }

    /** The user taps the first suggestion of the drop-down list. */
    private static void tapFirstSuggestion(Activity rider, AutoCompleteTextView to) {
        // The listener expects the AdapterView that was clicked, so a throwaway ListView over the
        // same adapter stands in for the drop-down and position 0 is its first suggestion.
        android.widget.ListView dropDown = new android.widget.ListView(rider);
        dropDown.setAdapter(to.getAdapter());
        to.getOnItemClickListener().onItemClick(dropDown, null, 0, 0);
    }

    /** The rider asks for a trip from where they stand to Ben Thanh Market, offering 35000. */
    private JsonObject createTrip(Activity rider) throws Exception {
        AutoCompleteTextView to = typeDestination(rider);
        tapFirstSuggestion(rider, to);
        // The field changes to the place's full name only once the tapped suggestion's lookup
        // comes back.
        await(() -> to.getText().toString().contains("Ben Thanh Market"));
        rider.findViewById(R.id.b_ok).performClick();
        // OK opens a dialog asking for the offered price; its first EditText takes the amount.
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        first(offer.getWindow().getDecorView(), EditText.class).setText("35000");
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The new trip is found by the expected_price of 35000 the rider typed; the test waits
        // until exactly one such row exists.
        await(() -> server.store.rows("trips", t -> t.get("expected_price").getAsDouble() == 35000).size() == 1);
        // Later tests read status and driver_id from this object and wait for them to change, so
        // it is the row the server updates.
        JsonObject trip = server.store.rows("trips", t -> t.get("expected_price").getAsDouble() == 35000).get(0);
        // the rider waits for the drivers' bids
        await(() -> rider.findViewById(R.id.b_cancel).isShown());
        return trip;
    }

    /**
     * Builds the data of a push message, with title and body both set to the type plus one key,
     * and delivers it straight to onMessageReceived.
     */
    private static void push(String type, String key, String value) {
        Bundle data = new Bundle();
        data.putString("gcm.notification.title", type);
        data.putString("gcm.notification.body", type);
        data.putString("type", type);
        data.putString(key, value);
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
    }

    @Test
    public void riderPicksPickupAndDestinationSeesDriversAndCreatesATripWithAnOffer() throws Exception {
        Activity rider = startRider();
        // the drawer's header names the company
        View header = ((com.google.android.material.navigation.NavigationView) rider.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("123 Pickup", ((android.widget.TextView) header.findViewById(R.id.tv_app_name)).getText().toString());
        JsonObject trip = createTrip(rider);
        // The trip belongs to user 1, the stored log-in, and starts at status 0.
        assertEquals(1, trip.get("user_id").getAsInt());
        assertEquals(0, trip.get("status").getAsInt());
        // Both addresses are saved on the trip as the rider saw them.
        assertTrue(trip.get("org_address").getAsString().contains("Lam Son"));
        assertTrue(trip.get("dest_address").getAsString().contains("Ben Thanh"));
    }

    @Test
    public void riderTakesADriversBidIsCarriedAndRatesTheTrip() throws Exception {
        Activity rider = startRider();
        JsonObject trip = createTrip(rider);
        // driver 3 bids 40000 from its phone; the push tells the rider
        JsonObject bid = new JsonObject();
        bid.addProperty("trip_id", trip.get("id").getAsInt());
        bid.addProperty("driver_id", 3);
        bid.addProperty("user_id", 1);
        bid.addProperty("latitude", 10.7752);
        bid.addProperty("longitude", 106.7008);
        bid.addProperty("orther_price", 40000);
        bid.addProperty("is_accepted", "0");
        // A bid from driver 3 at 40000, not yet accepted, placed in the store as if sent from the
        // driver's phone.
        server.store.insert("accepted_trips", bid);
        push("ACCEPTED_TRIP", "id", trip.get("id").getAsString());
        GoogleMap map = map(rider.getWindow().getDecorView());
        // Bids show on the map as markers tagged with an AcceptedDriver object.
        await(() -> map.getMarkers().stream().anyMatch(m -> m.getTag() != null && m.getTag().getClass().getSimpleName().equals("AcceptedDriver")));
        Marker offer = map.getMarkers().stream().filter(m -> m.getTag() != null && m.getTag().getClass().getSimpleName().equals("AcceptedDriver")).findFirst().get();
        map.clickMarker(offer);
        // Waits for the driver's detail dialog, recognised by its confirm button.
        await(() -> rider.getWindow() != null && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.b_confirm) != null);
        android.app.Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("Cuong Pham", ((android.widget.TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        detail.findViewById(R.id.b_confirm).performClick();
        // Confirming the bid sets the trip's status to 1 and assigns driver 3.
        await(() -> trip.get("status").getAsInt() == 1);
        assertEquals(3, trip.get("driver_id").getAsInt());
        await(() -> rider.findViewById(R.id.b_detail).isShown());

        // the trip's detail lists the driver's products: one opens its detail
        rider.findViewById(R.id.b_detail).performClick();
        // Waits for a dialog other than the driver's detail, whose product list holds one item.
        await(() -> ShadowDialog.getLatestDialog() != detail && ShadowDialog.getLatestDialog().findViewById(R.id.rv) != null
                && ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv)).getAdapter().getItemCount() == 1);
        android.app.Dialog tripDetail = ShadowDialog.getLatestDialog();
        RecyclerView products = tripDetail.findViewById(R.id.rv);
        // Lays the list out at 480×2000 px until its single row has a child view that can be
        // clicked.
        await(() -> {
            products.measure(0, 0);
            products.layout(0, 0, 480, 2000);
            return products.getChildCount() == 1;
        });
        products.getChildAt(0).performClick();
        Intent product = nextScreen(rider);
        assertEquals("com.welromex.content.ui.menu.mystore.StoreItemDetailActivity", product.getComponent().getClassName());
        // The product's title travels as an extra and the detail screen shows it.
        assertEquals("Umbrella", product.getStringExtra("title"));
        @SuppressWarnings("unchecked")
        Activity umbrella = Robolectric.buildActivity((Class<Activity>) Class.forName(product.getComponent().getClassName()), product).setup().get();
        assertEquals("Umbrella", ((android.widget.TextView) umbrella.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Folding umbrella", ((android.widget.TextView) umbrella.findViewById(R.id.tv_description)).getText().toString().trim());
        tripDetail.dismiss();

        // the driver arrives, the rider gets in, the driver ends the trip
        push("ARRIVAL", "id", trip.get("id").getAsString());
        push("TRIP_GET_IN", "id", trip.get("id").getAsString());
        // The trip is marked done in the store before the push arrives, so the rider finds status
        // 2 when it reloads the trip.
        trip.addProperty("status", 2);
        push("TRIP_DONE", "id", trip.get("id").getAsString());
        Intent rating = nextScreen(rider);
        assertEquals("com.welromex.pikup.view.userrating.UserRatingActivity", rating.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Activity rate = Robolectric.buildActivity((Class<Activity>) Class.forName(rating.getComponent().getClassName()), rating).setup().get();
        assertEquals("Cuong Pham", ((android.widget.TextView) rate.findViewById(R.id.tv_name)).getText().toString());
    }

    // the rider cancels the trip while waiting
    @Test
    public void riderCancelsTheTrip() throws Exception {
        Activity rider = startRider();
        JsonObject trip = createTrip(rider);
        rider.findViewById(R.id.b_cancel).performClick();
        // The rider's cancel sets status 3 and records who cancelled it as user.
        await(() -> trip.get("status").getAsInt() == 3);
        assertEquals("user", trip.get("cancelled_user").getAsString());
        // After cancelling, the screen is back to showing the pickup button.
        await(() -> rider.findViewById(R.id.b_pickup).isShown());
    }

    // the connection drops before the tapped suggestion's place arrives
    @Test
    public void aFailedPlaceLookupLeavesTheDestinationAsTyped() throws Exception {
        Activity rider = startRider();
        AutoCompleteTextView to = typeDestination(rider);
        // Stopped after the suggestions have loaded, so only the place lookup for the tapped
        // suggestion fails.
        server.stop();
        // an error that nothing handles ends the app's process there
        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
        // Catches any error thrown from a looper task so the test can assert on it instead of
        // dying; the handler is put back in the finally block.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            tapFirstSuggestion(rider, to);
            long tapped = System.currentTimeMillis();
            // the refused lookup comes back at once
            await(() -> crash[0] != null || System.currentTimeMillis() > tapped + 1000);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(before);
        }
        assertEquals(null, crash[0]);
        // The typed text stays because the failed lookup never replaces it.
        assertEquals("Ben Thanh", to.getText().toString());
    }

    // the screen is built again (the phone turned) while a driver's detail is open
    @Test
    public void riderTurnsThePhoneWithADriversDetailOpen() throws Exception {
        ActivityController<Activity> screen = riderScreen();
        GoogleMap map = driverShown(screen.get());
        // Tapping the nearest driver's marker opens its detail, which carries a pickup button.
        map.clickMarker(map.getMarkers().stream().filter(m -> m.getTag() != null && m.getTag().getClass().getSimpleName().equals("DriverNearest")).findFirst().get());
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.b_pickup) != null);
        // Recreate builds a new activity instance while the dialog is open; the location is fed
        // again because the new instance registers afresh.
        screen.recreate();
        at(screen.get(), 10.7766, 106.7031);
        driverShown(screen.get());
    }

    // the server refuses the cancel, as the trip ended meanwhile
    @Test
    public void aRefusedCancelKeepsTheTrip() throws Exception {
        Activity rider = startRider();
        JsonObject trip = createTrip(rider);
        // Marking the trip as ended in the store makes the server refuse the cancel.
        trip.addProperty("status", 2);
        // Tapped twice to show that a second refused attempt also leaves the trip in place.
        for (int tap = 0; tap < 2; tap++) {
            rider.findViewById(R.id.b_cancel).performClick();
            android.app.Dialog waiting = ShadowDialog.getLatestDialog();
            // Each tap shows a waiting dialog; it closes when the server's refusal comes back.
            await(() -> !waiting.isShowing());
        }
        assertEquals(2, trip.get("status").getAsInt());
        // The cancel button stays shown because the trip was not cancelled.
        assertTrue(rider.findViewById(R.id.b_cancel).isShown());
    }
}
