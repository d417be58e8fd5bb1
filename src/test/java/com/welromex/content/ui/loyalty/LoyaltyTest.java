/*
 * Exercises the member-facing loyalty screens of three tenants through the hub's drawer or tab
 * bar, against the shared test server. The demospa tests read points and coupons, then change the
 * server's store directly and fire a Firebase push or a coupon request to check that the open
 * screen refreshes. The saigontaste test checks that the points history is grouped by day with
 * section headers, and the demogold test checks the list of held items.
 */
package com.welromex.content.ui.loyalty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.welromex.content.firebase.MyFirebaseMessagingService;
import com.welromex.content.object.Coupon;
import com.welromex.content.object.GraphicalStuff;
import com.welromex.content.ui.Main2Activity;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The member's points, coupons and the gift finder (demospa), points history (saigontaste) and items (demogold). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoyaltyTest extends ServerTest {

    /**
     * Signs in the demospa member and returns the hub activity ready for drawer taps.
     */
    private Main2Activity startSignedIn() throws Exception {
        signedIn("member@demospa.example", "secret123");
        return startHub();
    }

    /**
     * Clicks every drawer entry whose code matches, then returns the next activity the hub
     * started; if no entry matches, Robolectric has no started activity and null comes back.
     */
    private Intent openFromDrawer(Main2Activity hub, String code) {
        ListView menu = hub.findViewById(R.id.menu_listView);
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            if (code.equals(((GraphicalStuff) menu.getAdapter().getItem(i)).getCode()))
                menu.performItemClick(menu, i, i);
        return shadowOf(hub).getNextStartedActivity();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns -1 while the coupon list has no adapter, so a wait can tell a screen still loading
     * from one holding zero coupons.
     */
    private static int coupons(LoyaltyActivity screen) {
        ListView list = screen.findViewById(R.id.my_coupons_listView);
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    @Test
    public void pointsAndCouponsRefreshOnAPush() throws Exception {
        Main2Activity hub = startSignedIn();
        Intent intent = openFromDrawer(hub, "LOYALTY");
        assertEquals(LoyaltyActivity.class.getName(), intent.getComponent().getClassName());
        LoyaltyActivity screen = Robolectric.buildActivity(LoyaltyActivity.class, intent).setup().get();
        // the merchant's coupon for this member (the cashier's) is the second
        await(() -> text(screen, R.id.total_pay_point_textView).equals("300") && coupons(screen) == 2);
        ListView list = screen.findViewById(R.id.my_coupons_listView);
        assertEquals("Birthday gift", ((Coupon) list.getAdapter().getItem(0)).getName());

        // the cashier adds points; the push CHANGE_POINTS makes the open screen ask again
        JsonObject visit = new JsonObject();
        // A new credit row for user 1 raises the balance from 300 to 350 once the screen asks
        // again.
        visit.addProperty("user_id", 1);
        visit.addProperty("transaction_date", "2024-05-10 12:00:00");
        visit.addProperty("credit", 50);
        server.store.insert("loyalty_transactions", visit);
        Bundle push = new Bundle();
        push.putString("type", "CHANGE_POINTS");
        push.putString("gcm.notification.body", "You earned 50 points");
        // The push is built as a RemoteMessage from a Bundle and handed straight to the messaging
        // service, as Firebase would deliver it.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(push));
        // The loyalty container fragment must be attached and the total read again; 350 shows that
        // the push caused a fresh request.
        await(() -> screen.getSupportFragmentManager().findFragmentById(R.id.loyalty_container) != null
                && text(screen, R.id.total_pay_point_textView).equals("350"));
    }

    @Test
    public void pointsHistoryByDay() throws Exception {
        useTenant("saigontaste");
        signedIn("guest@saigontaste.example", "secret123");
        Main2Activity hub = startHub();
        // the member's own tab opens the points history
        ((ViewGroup) hub.findViewById(R.id.tab_bar_view)).getChildAt(4).performClick();
        View profile = hub.getSupportFragmentManager().findFragmentByTag("PROFILE").getView();
        profile.findViewById(R.id.b_history_points).performClick();
        Intent intent = shadowOf(hub).getNextStartedActivity();
        assertEquals(DetailPointsActivity.class.getName(), intent.getComponent().getClassName());
        DetailPointsActivity screen = Robolectric.buildActivity(DetailPointsActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.loyalty_listView);
        // Four entries in the history list include the day headers as well as the point rows.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        // newest first, each day a pinned header above its rows
        assertEquals(DetailPointsActivity.SECTION, list.getAdapter().getItemViewType(0));
        assertEquals(DetailPointsActivity.ITEM, list.getAdapter().getItemViewType(1));
        assertEquals("Coffee at Bean Coffee Le Loi", ((com.welromex.content.object.Loyalty) list.getAdapter().getItem(1)).getDescription());
    }

    @Test
    public void myItems() throws Exception {
        // a company of buy/sell prices, whose member holds items
        useTenant("demogold");
        signedIn("member@demogold.example", "secret123");
        Main2Activity hub = startHub();
        Intent intent = openFromDrawer(hub, "ITEMS");
        assertEquals(ItemsActivity.class.getName(), intent.getComponent().getClassName());
        ItemsActivity screen = Robolectric.buildActivity(ItemsActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.items_listView);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Each adapter item is a plain string of the item's name and how many of it the member
        // holds.
        assertEquals("SJC gold bar 1 tael: 2", list.getAdapter().getItem(0));
        assertEquals("Gold ring 9999: 1", list.getAdapter().getItem(1));
    }

    @Test
    public void giftFinderReceivesACoupon() throws Exception {
        Main2Activity hub = startSignedIn();
        Intent intent = openFromDrawer(hub, "COUPONFINDER");
        assertEquals(CouponFinderActivity.class.getName(), intent.getComponent().getClassName());
        CouponFinderActivity finder = Robolectric.buildActivity(CouponFinderActivity.class, intent).setup().get();
        ListView list = finder.findViewById(R.id.coupons_listView);
        // Two coupons are on offer; tapping the first requests it for the member.
        await(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(list, 0, 0);
        // The member's coupon rows grow to two once the request is stored, and the success dialog
        // is dismissed before the second tap.
        await(() -> server.store.rows("customer_coupons", c -> c.get("user_id").getAsInt() == 1).size() == 2);
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // the same coupon a second time: the server's reason shows
        list.performItemClick(list, 0, 0);
        await(() -> ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("You have already received this coupon", message.getText().toString());

        // the received coupon is among the member's coupons
        LoyaltyActivity loyalty = Robolectric.buildActivity(LoyaltyActivity.class, openFromDrawer(hub, "LOYALTY")).setup().get();
        // A fresh loyalty screen now lists three coupons, the received one last at position 2.
        await(() -> coupons(loyalty) == 3);
        ListView mine = loyalty.findViewById(R.id.my_coupons_listView);
        assertEquals("Le Loi opening week", ((Coupon) mine.getAdapter().getItem(2)).getName());
        assertTrue(RuntimeEnvironment.getApplication() != null);
    }
}
