/*
 * Drives the customer's transport tab of the "shipper" tenant, where the pick-up and drop-off
 * addresses lead to a fee and then to CreateQuickOrderActivity. Each test starts through
 * transportTab. Lifecycle changes reach the hub through the ActivityController kept in its
 * shadow's "controller" field, read with ReflectionHelpers, so pause, stop, restart, resume and
 * destroy act on the very activity startHub built. The tests check the saved cart row, that a
 * typed pick-up survives a return to the screen, the directions "mode" sent to the stub server,
 * that location listeners are removed while the app is hidden and restored after, and that leaving
 * before a GPS fix throws nothing.
 */
package com.welromex.content.ui.bigdatatrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.quickorder.CreateQuickOrderActivity;
import com.welromex.content.ui.reservation.ReservationsTest;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;
import com.welromex.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Sending a parcel: pick-up and drop-off, the fee, then the delivery and payment steps. */
@RunWith(RobolectricTestRunner.class)
public class TransportTest extends ServerTest {
    @Test
    public void bookATransportWithItsFee() throws Exception {
        // Each address is committed by sending IME_ACTION_DONE to its field, as the keyboard's
        // Done key would.
        Main2Activity hub = transportTab();

        EditText from = hub.mTransportFragment.getView().findViewById(R.id.current_address);
        EditText to = hub.mTransportFragment.getView().findViewById(R.id.target_address);
        from.setText("Ben Thanh Market");
        from.onEditorAction(EditorInfo.IME_ACTION_DONE);
        to.setText("Tan Son Nhat Airport");
        to.onEditorAction(EditorInfo.IME_ACTION_DONE);
        TextView fee = hub.mTransportFragment.getView().findViewById(R.id.fee_ship_textView);
        // The fee text and the book-now button are awaited together; the fee is checked as the
        // exact string "50,000 VND".
        await(() -> fee.getText().toString().equals("50,000 VND") && hub.mTransportFragment.getView().findViewById(R.id.book_now_button).isShown());

        hub.mTransportFragment.getView().findViewById(R.id.book_now_button).performClick();
        Intent intent = shadowOf(hub).getNextStartedActivity();
        assertEquals(CreateQuickOrderActivity.class.getName(), intent.getComponent().getClassName());
        CreateQuickOrderActivity order = Robolectric.buildActivity(CreateQuickOrderActivity.class, intent).setup().get();
        // The order form shows the pick-up address in receive_address_textView, which matches the
        // saved row's receive_address below.
        await(() -> order.findViewById(R.id.receive_address_textView) != null
                && "Ben Thanh Market".equals(((TextView) order.findViewById(R.id.receive_address_textView)).getText().toString()));
        ((EditText) order.findViewById(R.id.phone_textView)).setText("0909333444");
        ((EditText) order.findViewById(R.id.description_textView)).setText("A box of mangoes");
        // next_button moves to the next step, where quote_me_button appears later; hence the wait.
        order.findViewById(R.id.next_button).performClick();
        await(() -> order.findViewById(R.id.quote_me_button) != null && order.findViewById(R.id.quote_me_button).isShown());
        order.findViewById(R.id.quote_me_button).performClick();

        // The cart is matched by its unique description, since "carts" may hold other rows; the
        // lookup runs once to wait and again to read the row.
        await(() -> server.store.row("carts", o -> o.has("description") && o.get("description").getAsString().equals("A box of mangoes")) != null);
        JsonObject saved = server.store.row("carts", o -> o.has("description") && o.get("description").getAsString().equals("A box of mangoes"));
        assertEquals("Tan Son Nhat Airport", saved.get("delivery_address").getAsString());
        assertEquals("Ben Thanh Market", saved.get("receive_address").getAsString());
        // fee_ship is stored as a number and compared as a float within 0.1, so 50000 matches the
        // "50,000 VND" shown earlier.
        assertEquals(50000, saved.get("fee_ship").getAsFloat(), 0.1);
        // A newly saved cart has status 0.
        assertEquals(0, saved.get("status").getAsInt());
        // Presses the positive button of the dialog that ReservationsTest.dialog() returns.
        ReservationsTest.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aTypedPickupOutlastsAReturnToTheScreen() throws Exception {
        Main2Activity hub = transportTab();
        EditText from = hub.mTransportFragment.getView().findViewById(R.id.current_address);
        // Focus is on the pick-up field when the text is typed, as it is for a real user.
        from.requestFocus();
        from.setText("Ben Thanh Market");
        from.onEditorAction(EditorInfo.IME_ACTION_DONE);

        // the device has a GPS fix elsewhere when the user comes back from the booking screen
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(10.8031);
        fix.setLongitude(106.7335);
        // The fix is planted in the shadow LocationManager before the hub comes back, so any
        // location lookup on resume finds coordinates other than the typed address.
        shadowOf(hub.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // The hub's own ActivityController is read from its shadow, so the lifecycle calls below
        // act on this hub, not on a new one.
        ActivityController<?> app = ReflectionHelpers.getField(shadowOf(hub), "controller");
        app.pause().stop();
        app.restart().resume();
        // Fifty rounds of idling the main looper with a 20 ms sleep give about one second (50 × 20
        // ms) for background work and its main-thread callbacks to run before the text is checked.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("Ben Thanh Market", from.getText().toString());
    }

    // the line from the pick-up to the drop-off is the way a shipper rides, not a bus line
    @Test
    public void theRouteIsDrawnForARide() throws Exception {
        Main2Activity hub = transportTab();
        List<String> modes = new ArrayList<>();
        // The stub server's private "routes" map is keyed by request path; the directions handler
        // is wrapped in place.
        Map<String, StubServer.Route> routes = ReflectionHelpers.getField(server, "routes");
        StubServer.Route directions = routes.get("maps/api/directions/json");
        // The wrapper records the "mode" query value and then delegates to the original handler,
        // so the responses stay the same.
        routes.put("maps/api/directions/json", q -> {
            modes.add(q.str("mode"));
            return directions.handle(q);
        });
        EditText from = hub.mTransportFragment.getView().findViewById(R.id.current_address);
        EditText to = hub.mTransportFragment.getView().findViewById(R.id.target_address);
        from.setText("Ben Thanh Market");
        from.onEditorAction(EditorInfo.IME_ACTION_DONE);
        to.setText("Tan Son Nhat Airport");
        to.onEditorAction(EditorInfo.IME_ACTION_DONE);
        await(() -> !modes.isEmpty());
        // Only the first directions request is checked, and its mode must be "driving".
        assertEquals("driving", modes.get(0));
    }

    // the phone stops following the user's location while she is away from the app, and again on her return
    @Test
    public void locationIsFollowedOnlyWhileTheAppIsShown() throws Exception {
        Main2Activity hub = transportTab();
        ShadowLocationManager location = shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class));
        // A copy is taken because the shadow's listener list changes as listeners are removed and
        // added.
        List<android.location.LocationListener> shown = new ArrayList<>(location.getLocationUpdateListeners());
        ActivityController<?> app = ReflectionHelpers.getField(shadowOf(hub), "controller");
        app.pause().stop();
        // After pause and stop, no location listener may remain registered.
        assertTrue(location.getLocationUpdateListeners().isEmpty());
        app.restart().resume();
        // This check stops containsAll from passing vacuously on an empty list.
        assertFalse(shown.isEmpty());
        assertTrue(location.getLocationUpdateListeners().containsAll(shown));
    }

    // GPS has no fix yet when the user leaves the app: the screen's 2 s retries end with it, no crash
    @Test
    public void leavingBeforeTheFirstFixEndsTheLookUp() throws Exception {
        Main2Activity hub = transportTab();
        ActivityController<?> app = ReflectionHelpers.getField(shadowOf(hub), "controller");
        // The hub is destroyed while still waiting for a first fix.
        app.pause().stop().destroy();
        // Advancing the main looper's clock by 2 seconds runs the pending retry after destroy; the
        // test passes if nothing throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The customer's hub on its transport tab. */
    private Main2Activity transportTab() throws InterruptedException {
        // The tenant is set before signing in and starting the hub.
        useTenant("shipper");
        signedIn("customer@shipper.example", "secret123");
        Main2Activity hub = startHub();
        ((ViewGroup) hub.findViewById(R.id.tab_bar_view)).getChildAt(1).performClick();
        // mTransportFragment and its view are only set after the tab click is handled, so both are
        // awaited before any test looks inside them.
        await(() -> hub.mTransportFragment != null && hub.mTransportFragment.getView() != null);
        return hub;
    }
}
