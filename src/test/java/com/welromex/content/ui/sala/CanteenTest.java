/*
 * Tests the restaurant tenant's canteen. The diner's ordering screen shows seven day rows, each
 * with its own dish list. A tap on a dish stores an order, which can then be cancelled or viewed
 * in detail. The check-in test has the diner order today's dish and then signs staff in on the
 * same store. Staff pass scanned codes straight to the check-in fragment and check the status
 * change, the recent list, the toast for a repeated scan and the dialog for a code without an
 * order. Its clock is shifted so the local hour is 8. awaitRows advances the main looper between
 * checks so that nested lists lay out.
 */
package com.welromex.content.ui.sala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.welromex.content.object.GraphicalStuff;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.sala.checkin.CanteenCheckinActivity;
import com.welromex.content.ui.sala.checkin.CanteenCheckinActivityFragment;
import com.welromex.content.ui.sala.orderfood.OrderFoodActivity;
import com.welromex.content.ui.sala.orderfood.OrderFoodDetailActivity;
import com.welromex.content.ui.sala.orderfood.object.OrderFoodDailyMenu;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.TextStyle;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** The restaurant tenant's canteen: daily-menu orders and the check-in of a customer's code. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CanteenTest extends ServerTest {

    /**
     * Clicks every drawer item with the given code and returns the intent it started.
     */
    private Intent openFromDrawer(Main2Activity hub, String code) {
        ListView menu = hub.findViewById(R.id.menu_listView);
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            if (code.equals(((GraphicalStuff) menu.getAdapter().getItem(i)).getCode()))
                menu.performItemClick(menu, i, i);
        return shadowOf(hub).getNextStartedActivity();
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void orderCancelAndDetailOfTomorrowsMeal() throws Exception {
        useTenant("restaurant");
        signedIn("diner@restaurant.example", "secret123");
        Main2Activity hub = startHub();
        Intent intent = openFromDrawer(hub, "ORDERFOOD");
        assertEquals(OrderFoodActivity.class.getName(), intent.getComponent().getClassName());
        OrderFoodActivity screen = Robolectric.buildActivity(OrderFoodActivity.class, intent).setup().get();
        RecyclerView days = screen.findViewById(R.id.recyclerView);
        // Seven rows are the days from today on, and a holder at position 1 means tomorrow's row
        // has been laid out.
        awaitRows(() -> days.getAdapter().getItemCount() == 7 && days.findViewHolderForAdapterPosition(1) != null);

        // tomorrow's row: its first dish is ordered
        View tomorrow = days.findViewHolderForAdapterPosition(1).itemView;
        RecyclerView dishes = tomorrow.findViewById(R.id.menu_recyclerView);
        // Tomorrow's row lists two dishes for that weekday.
        awaitRows(() -> dishes.getChildCount() == 2);
        dishes.getChildAt(0).performClick();
        List<JsonObject> orders = server.store.rows("daily_menu_orders", o -> true);
        await(() -> !server.store.rows("daily_menu_orders", o -> true).isEmpty());
        orders = server.store.rows("daily_menu_orders", o -> true);
        // The English full day name, such as Monday, is what the daily_menus onday column holds.
        String weekday = LocalDate.now().plusDays(1).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
        // The first menu row for tomorrow's weekday is the dish ordered by tapping the first
        // entry.
        JsonObject dish = server.store.row("daily_menus", m -> m.get("onday").getAsString().equals(weekday));
        assertEquals(1, orders.size());
        assertEquals(dish.get("id").getAsString(), orders.get(0).get("daily_menu_id").getAsString());
        assertEquals(LocalDate.now().plusDays(1).toString(), orders.get(0).get("ondate").getAsString());
        // A new order has status 0; the cancel below moves it to 2 and a check-in to 1.
        assertEquals(0, orders.get(0).get("status").getAsInt());

        // cancel the day's order after confirming, once its reply has brought the order's id
        List<OrderFoodDailyMenu.Menu> foods = ReflectionHelpers.getField(dishes.getAdapter(), "menus");
        // Cancelling needs the order id from the server, so the cancel is pressed only once it has
        // arrived.
        await(() -> foods.get(0).user_order.id != null);
        awaitRows(() -> tomorrow.findViewById(R.id.cancel_button).getVisibility() == View.VISIBLE);
        tomorrow.findViewById(R.id.cancel_button).performClick();
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> orders_status(0) == 2);

        // the dish's info button opens its detail
        dishes.getChildAt(1).findViewById(R.id.info_button).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderFoodDetailActivity.class.getName(), detail.getComponent().getClassName());
        OrderFoodDetailActivity detailScreen = Robolectric.buildActivity(OrderFoodDetailActivity.class, detail).setup().get();
        // The second menu row for the weekday belongs to the second dish, whose info button was
        // pressed.
        JsonObject second = server.store.rows("daily_menus", m -> m.get("onday").getAsString().equals(weekday)).get(1);
        assertEquals(second.get("name").getAsString(), ((TextView) detailScreen.findViewById(R.id.text_textView)).getText().toString());
    }

    private int orders_status(int i) {
        // Reads the stored rows afresh on each call, so it sees the status the server last wrote.
        return server.store.rows("daily_menu_orders", o -> true).get(i).get("status").getAsInt();
    }

    @Test
    public void checkInOfAScannedCustomerCode() throws Exception {
        useTenant("restaurant");
        // the phones' clock reads a morning, before today's orders close at 10 o'clock
        TimeZone zone = TimeZone.getDefault();
        // The offset is floorMod(20 - UTC hour, 24) - 12 hours, which always puts local time at 8
        // o'clock; at 15:00 UTC it is floorMod(5, 24) - 12 = -7, giving 08:00, and at 03:00 UTC it
        // is 17 - 12 = 5, again 08:00. The result lies between -12 and +11 hours.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(Math.floorMod(20 - LocalTime.now(ZoneOffset.UTC).getHour(), 24) - 12)));
        try {
            checkInOfTodaysOrder();
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private void checkInOfTodaysOrder() throws Exception {
        // the diner orders today's first dish on the ordering screen
        signedIn("diner@restaurant.example", "secret123");
        // The ordering screen is built from the drawer intent of a hub started for the diner.
        OrderFoodActivity orders = Robolectric.buildActivity(OrderFoodActivity.class, openFromDrawer(startHub(), "ORDERFOOD")).setup().get();
        RecyclerView days = orders.findViewById(R.id.recyclerView);
        // Position 0 is today's row, which can still take orders before the morning cut-off.
        awaitRows(() -> days.getAdapter().getItemCount() == 7 && days.findViewHolderForAdapterPosition(0) != null);
        RecyclerView todays = days.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.menu_recyclerView);
        awaitRows(() -> todays.getChildCount() == 2);
        todays.getChildAt(0).performClick();
        await(() -> !server.store.rows("daily_menu_orders", o -> true).isEmpty());
        JsonObject order = server.store.rows("daily_menu_orders", o -> true).get(0);
        String weekday = LocalDate.now().getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
        JsonObject dish = server.store.row("daily_menus", m -> m.get("onday").getAsString().equals(weekday));
        assertEquals(dish.get("id").getAsString(), order.get("daily_menu_id").getAsString());
        // Gives every media source empty media info, so that any sound the check-in screen plays
        // has something to load in Robolectric's player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());

        // Signing staff in next keeps the diner's order in the same server store.
        signedIn("staff@restaurant.example", "secret123");
        Main2Activity hub = startHub();
        Intent intent = openFromDrawer(hub, "CANTEENCHECKIN");
        assertEquals(CanteenCheckinActivity.class.getName(), intent.getComponent().getClassName());
        CanteenCheckinActivity screen = Robolectric.buildActivity(CanteenCheckinActivity.class, intent).setup().get();
        CanteenCheckinActivityFragment fragment = (CanteenCheckinActivityFragment)
                screen.getSupportFragmentManager().findFragmentById(R.id.canteen_checkin_fragment);

        // the scanner hands over the diner's code: the order is checked in and the diner listed
        fragment.handleResult(new Result("00000002", null, null, BarcodeFormat.QR_CODE));
        // A check-in moves the order's status from 0 to 1.
        await(() -> order.get("status").getAsInt() == 1);
        RecyclerView recent = screen.findViewById(R.id.recently_recyclerView);
        awaitRows(() -> recent.getChildCount() == 1);
        assertEquals("Hoa Nguyen", ((TextView) recent.getChildAt(0).findViewById(R.id.name_textView)).getText().toString());
        assertEquals(dish.get("name").getAsString(), ((TextView) recent.getChildAt(0).findViewById(R.id.description_textView)).getText().toString());

        // a second scan of the diner checked in today, a second later: the toast again, no second
        // row, the first check-in's time kept
        String checkedIn = order.get("modified").getAsString();
        // A one-second gap means a second check-in would write a different modified time, so an
        // unchanged one shows the first is kept.
        Thread.sleep(1000);
        // The count taken before the scan lets the wait below detect exactly one new toast.
        int toasts = ShadowToast.shownToastCount();
        fragment.handleResult(new Result("00000002", null, null, BarcodeFormat.QR_CODE));
        await(() -> ShadowToast.shownToastCount() == toasts + 1);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Hoa Nguyen "));
        assertEquals(1, recent.getAdapter().getItemCount());
        assertEquals(checkedIn, order.get("modified").getAsString());

        // the staff member's own code has no order today: the server's message shows
        fragment.handleResult(new Result("00000001", null, null, BarcodeFormat.QR_CODE));
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && latestDialog().isShowing());
        TextView message = latestDialog().findViewById(android.R.id.message);
        assertEquals("Minh Pham has no meal ordered for today", message.getText().toString());
        // Passes only while no order exists for user 1, the staff member.
        assertTrue(server.store.rows("daily_menu_orders", o -> o.get("user_id").getAsString().equals("1")).isEmpty());
    }

    /** As await, letting the clock run so that the lists lay out their rows. */
    private static void awaitRows(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds, each moving the main looper's clock 20 ms and sleeping 20 ms, so it
        // gives up after about six seconds.
        for (int i = 0; i < 300; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (done.getAsBoolean()) return;
            Thread.sleep(20);
        }
        // Reached only if the condition never held in any round.
        throw new AssertionError("timed out");
    }
}
