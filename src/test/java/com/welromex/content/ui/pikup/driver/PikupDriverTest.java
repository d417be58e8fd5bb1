/*
 * Runs the driver side of the pickup tenant under Robolectric against the test server. startDriver
 * launches the signed-in driver through PendingActivity and places it on the map, push hands a
 * message to the messaging service as a server push would, and openTrip stores a waiting trip. The
 * trip tests then follow that trip on the module's DriverActivity, which is matched by class name.
 * The tests treat the objects the store returns as the stored rows themselves: they edit the trip
 * to confirm it and wait on its fields for the server's updates. The last test counts the driver's
 * rows in gps_points.
 */
package com.welromex.content.ui.pikup.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.welromex.content.firebase.MyFirebaseMessagingService;
import com.welromex.nailsandspa.PendingActivity;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;
import com.welromex.pikup.PikupCustomerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/** The driver's screen of the 123pickup app, from the launcher with a stored log-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PikupDriverTest extends ServerTest {

    private PikupDriverActivity startDriver() throws Exception {
        useTenant("123pickup");
        signedIn("driver@123pickup.example", "secret123");
        PendingActivity pending = Robolectric.buildActivity(PendingActivity.class).setup().get();
        Intent next = nextScreen(pending);
        // The driver account must route to PikupDriverActivity; the tests cast and click views
        // that only this screen has.
        assertEquals(PikupDriverActivity.class.getName(), next.getComponent().getClassName());
        PikupDriverActivity driver = Robolectric.buildActivity(PikupDriverActivity.class, next).setup().get();
        // A fixed device position is set before any test turns the driver online.
        PikupCustomerTest.at(driver, 10.7760, 106.7020);
        return driver;
    }

    private static void push(String type, String id) {
        // Title and body go under the gcm.notification keys and type and id as data, so the
        // service sees a notified message with a type and target; it is called directly on a
        // service built by Robolectric.
        Bundle data = new Bundle();
        data.putString("gcm.notification.title", type);
        data.putString("gcm.notification.body", type);
        data.putString("type", type);
        data.putString("id", id);
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
    }

    private JsonObject openTrip() {
        // A waiting trip (status 0) from rider 1 with an expected price of 30000, which the bid
        // field later shows; insert returns the row with its id.
        JsonObject trip = new JsonObject();
        trip.addProperty("app_id", "123pickup");
        trip.addProperty("user_id", 1);
        trip.addProperty("org_address", "Saigon Opera House, 7 Lam Son Square, District 1");
        trip.addProperty("org_latitude", 10.7766);
        trip.addProperty("org_longitude", 106.7031);
        trip.addProperty("dest_address", "Ben Thanh Market, Le Loi, District 1");
        trip.addProperty("dest_latitude", 10.7725);
        trip.addProperty("dest_longitude", 106.698);
        trip.addProperty("expected_price", 30000);
        trip.addProperty("status", 0);
        trip.addProperty("created", "2026-01-01 08:00:00");
        return server.store.insert("trips", trip);
    }

    // the trip is spoken from a Google-Translate clip kept in the cache
    @Test
    public void driverGoesOnlineHearsATripBidsATypedPriceContactsTheRiderAndCarriesThem() throws Exception {
        // Every media source reports a 100 ms length with no preparation delay, so the spoken
        // announcement can play in the test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        PikupDriverActivity driver = startDriver();
        // User 2 is the driver and starts offline; the switch flips its stored is_ready to "1".
        JsonObject me = server.store.byId("users", 2);
        assertEquals("0", me.get("is_ready").getAsString());
        driver.findViewById(R.id.readySwitch).performClick();
        await(() -> me.get("is_ready").getAsString().equals("1"));

        // the trip is offered on the module's driver screen
        JsonObject trip = openTrip();
        // The TRIP push carries the trip's id; module() then waits for the DriverActivity intent
        // it causes.
        push("TRIP", trip.get("id").getAsString());
        Intent offered = module(driver);
        // The screen's class is loaded by name through the test class loader and built with the
        // intent that started it, so the trip extras arrive.
        Activity bidding = Robolectric.buildActivity(Activity.class.getClassLoader().loadClass(offered.getComponent().getClassName())
                .asSubclass(Activity.class), offered).setup().get();
        await(() -> bidding.findViewById(R.id.et_from) != null
                && ((TextView) bidding.findViewById(R.id.et_from)).getText().toString().contains("Opera"));
        // the announcement is fetched from translate.google.com and kept in the cache
        await(() -> clip(driver.getCacheDir()) != null);
        // The cached clip's content, read as UTF-8, must contain the pickup address, so the text
        // sent for speech includes it.
        assertTrue(new String(Files.readAllBytes(clip(driver.getCacheDir()).toPath()), StandardCharsets.UTF_8).contains("Saigon Opera House"));

        // the driver types a counter-offer: it is the bid the server holds
        EditText offer = bidding.findViewById(R.id.et_offer);
        // The offer field starts at the trip's expected price of 30000 before the driver overrides
        // it.
        assertEquals("30000", offer.getText().toString());
        offer.setText("35000");
        bidding.findViewById(R.id.b_accept).performClick();
        PikupCustomerTest.at(driver, 10.7761, 106.7021);
        await(() -> !server.store.rows("accepted_trips", a -> a.get("trip_id").getAsInt() == trip.get("id").getAsInt()).isEmpty());
        // The bid row is the first accepted_trips row for this trip; its orther_price field, named
        // as stored, holds the typed 35000.
        JsonObject bid = server.store.rows("accepted_trips", a -> a.get("trip_id").getAsInt() == trip.get("id").getAsInt()).get(0);
        assertEquals(2, bid.get("driver_id").getAsInt());
        assertEquals(35000, bid.get("orther_price").getAsDouble(), 0);
        // the bid waits for the rider's decision
        await(() -> bidding.findViewById(R.id.tv_price) != null
                && ((TextView) bidding.findViewById(R.id.tv_price)).getText().toString().contains("35,000"));

        // the rider takes this driver: the driver sees the rider's contact
        trip.addProperty("status", 1);
        // The trip row itself is changed to status 1 with driver 2, standing for the rider's
        // choice, before the CONFIRM_TRIP push.
        trip.addProperty("driver_id", 2);
        push("CONFIRM_TRIP", trip.get("id").getAsString());
        // Confirmation closes the bidding screen and shows the rider's phone on the main driver
        // screen.
        await(() -> bidding.isFinishing() && driver.findViewById(R.id.tv_phone) != null
                && ((TextView) driver.findViewById(R.id.tv_phone)).getText().toString().equals("0901000001"));

        // the contact taken, the module's driver screen steps the trip on: arrival, rider in, done
        driver.findViewById(R.id.b_dismiss).performClick();
        // Dismissing the contact starts DriverActivity again, this time on the trip's steps.
        Intent next = module(driver);
        Activity steps = Robolectric.buildActivity(Activity.class.getClassLoader().loadClass(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        await(() -> steps.findViewById(R.id.b_update_state) != null && steps.findViewById(R.id.b_update_state).isEnabled());
        assertTrue(((TextView) steps.findViewById(R.id.tv_name)).getText().toString().contains(server.store.byId("users", 1).get("fullname").getAsString()));
        // Each click must advance the server's state to the next of ARRIVAL, GET_IN and DONE
        // before the button is pressed again; after DONE the trip's status is 2.
        for (String state : new String[]{"ARRIVAL", "GET_IN", "DONE"}) {
            await(() -> steps.findViewById(R.id.b_update_state).isEnabled());
            steps.findViewById(R.id.b_update_state).performClick();
            await(() -> trip.has("state") && trip.get("state").getAsString().equals(state));
        }
        assertEquals(2, trip.get("status").getAsInt());
        await(steps::isFinishing);
    }

    // a rotation recreates the module's driver screen: the offer, the bid and the trip's steps come back
    @Test
    public void theModulesDriverPanelsComeBackAfterARotation() throws Exception {
        PikupDriverActivity driver = startDriver();
        JsonObject trip = openTrip();
        Class<? extends Activity> screen = Activity.class.getClassLoader()
                .loadClass("com.welromex.pikup.view.main.driver.DriverActivity").asSubclass(Activity.class);
        // Each panel row gives the extra that chooses the panel (offer, bid, or an empty key for
        // the steps), the view to read and text it must contain.
        Object[][] panels = {{"offer", R.id.et_from, "Opera"}, {"bid", R.id.tv_original, "Opera"}, {"", R.id.tv_address, "Ben Thanh"}};
        for (Object[] panel : panels) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, new Intent()
                    .putExtra("trip_id", trip.get("id").getAsInt()).putExtra((String) panel[0], true)).setup();
            // Round 0 checks the panel and recreates the activity; round 1 checks again on the new
            // instance, which controller.get() returns.
            for (int round = 0; round < 2; round++) {
                await(() -> controller.get().findViewById((int) panel[1]) != null && ((TextView) controller.get()
                        .findViewById((int) panel[1])).getText().toString().contains((String) panel[2]));
                if (round == 0) controller.recreate();
            }
        }
    }

    /** The next screen the driver's screen opens of the pikup module (compiled apart, so named). */
    private static Intent module(Activity driver) throws InterruptedException {
        // The one-slot array lets the lambda keep the intent; each poll takes the next started
        // intent, so intents for other classes are used up and skipped.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(driver).getNextStartedActivity()) != null && next[0].getComponent() != null
                && next[0].getComponent().getClassName().equals("com.welromex.pikup.view.main.driver.DriverActivity"));
        return next[0];
    }

    private static File clip(File cache) {
        // Only a file whose name starts with speak-trip.mp3 counts, and a zero-length one is
        // treated as absent so the wait covers a clip still being written.
        File[] files = cache.listFiles((dir, name) -> name.startsWith("speak-trip.mp3"));
        return files == null || files.length == 0 || files[0].length() == 0 ? null : files[0];
    }

    // positions go every gps_frequency seconds (15 on 123pickup) while the driver is online,
    // and on a location-provider change; going offline sends one, then none
    @Test
    public void onlineDriverSendsItsPositionEveryGpsFrequencyAndNoneOffline() throws Exception {
        PikupDriverActivity driver = startDriver();
        driver.findViewById(R.id.readySwitch).performClick();
        // Going online posts one point at once.
        await(() -> points() == 1);
        PikupCustomerTest.at(driver, 10.7800, 106.7100);
        // A location-provider change posts a second point, and the stored last_latitude follows
        // the new position, 10.78.
        driver.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION).setPackage(driver.getPackageName()));
        await(() -> points() == 2);
        JsonObject me = server.store.byId("users", 2);
        assertEquals(10.78, me.get("last_latitude").getAsDouble(), 1e-6);
        // Advancing the main looper by 15 seconds, the tenant's gps frequency, brings a third
        // point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        await(() -> points() == 3);

        driver.findViewById(R.id.readySwitch).performClick();
        // Going offline sets is_ready to "0" and posts a fourth and last point.
        await(() -> me.get("is_ready").getAsString().equals("0") && points() == 4);
        // A provider change, 30 more seconds of looper time, a short real wait for background work
        // and a final idle must still leave the count at four.
        driver.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION).setPackage(driver.getPackageName()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, points());
    }

    /**
     * Counts only the driver's points (user 2) in gps_points.
     */
    private int points() {
        return server.store.rows("gps_points", p -> p.get("user_id").getAsInt() == 2).size();
    }
}
