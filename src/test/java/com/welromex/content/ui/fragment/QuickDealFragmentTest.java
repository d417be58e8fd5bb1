/*
 * Runs the demogold member's quick deals from a cold start and checks what a swipe on a deal row
 * does. quickDeals goes through the launch screens in order: PendingActivity, then
 * IntroductionActivity from its next-screen intent, then the hub after the introduction's OK
 * button. It returns the deal list once both rows exist. swipe replays a down, move and up
 * sequence on the first row. Each test then waits for the server's store to hold the new bill or
 * cart, and for the signed-in user's totals to follow it.
 */
package com.welromex.content.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welromex.content.object.Service;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.IntroductionActivity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.PendingActivity;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuickDealFragmentTest extends ServerTest {
    /** The quick deals of the demogold member's home page, once listed. */
    private ListView quickDeals() throws Exception {
        useTenant("demogold");
        signedIn("member@demogold.example", "secret123");
        PendingActivity pending = Robolectric.buildActivity(PendingActivity.class).setup().get();
        IntroductionActivity intro = Robolectric.buildActivity(IntroductionActivity.class, nextScreen(pending)).setup().get();
        // the stored log-in signs the member in while the introduction shows
        await(() -> NailSpaApplication.getInstance().getUser_2() != null);
        // the home page's screens read the menu and the services that the launcher loads
        await(() -> !NailSpaApplication.getInstance().getGraphicalStuffs().isEmpty() && !NailSpaApplication.getInstance().getServices().isEmpty());
        // OK is pressed only after both waits above, so the hub is built with the user, menu and
        // services already loaded.
        intro.findViewById(R.id.introduction_ok_button).performClick();
        Main2Activity hub = Robolectric.buildActivity(Main2Activity.class, nextScreen(intro)).setup().get();
        await(() -> hub.mStartUpFragment.getChildFragmentManager().findFragmentByTag("QUICKDEAL") instanceof QuickDealFragment);
        QuickDealFragment deals = (QuickDealFragment) hub.mStartUpFragment.getChildFragmentManager().findFragmentByTag("QUICKDEAL");
        ListView list = deals.getView().findViewById(R.id.service_listView);
        // A child count above 0 guarantees a laid-out row for swipe to read through getChildAt(0).
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2 && list.getChildCount() > 0);
        assertEquals("SJC gold bar 1 tael", ((Service) list.getAdapter().getItem(0)).getName());
        return list;
    }

    /** A finger drawn across the first row from x0 to x1. */
    private static void swipe(ListView list, float x0, float x1) {
        // Five pixels below the row's top keeps the touch inside the first row.
        float y = list.getChildAt(0).getTop() + 5;
        long t = SystemClock.uptimeMillis();
        // The three events share the down time t and are spaced 50 ms apart, and y never changes,
        // so the direction depends only on x0 and x1.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x1, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y, 0));
        // the list reports the row as clicked once the finger has lifted
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    // a member swipes a quick-deal item from right to left to sell one back; the server
    // keeps the sale and the member's points and items follow it
    @Test
    public void swipingAnItemLeftSellsItToTheShop() throws Exception {
        ListView list = quickDeals();
        // the member's card counts the items the member holds, the count a sale takes one from
        await(() -> NailSpaApplication.getInstance().getUser_2().getTotalItems() == 3);
        // Moving from x 300 to 100 is right to left, which is the sell gesture.
        swipe(list, 300, 100);

        await(() -> server.store.rows("bills", b -> true).size() == 1);
        JsonObject bill = server.store.rows("bills", b -> true).get(0);
        // An items value of -1 records the one item handed back, matching the count going from 3
        // to 2.
        assertEquals(-1, bill.get("items").getAsInt());
        assertEquals(8350000, bill.get("credit").getAsDouble(), 0.5);
        await(() -> NailSpaApplication.getInstance().getUser_2().getTotalItems() == 2);
    }

    // swiped from left to right, the item is bought with the member's points: the
    // server keeps the bill and the points spent, and the member's balance follows
    @Test
    public void swipingAnItemRightBuysItWithPoints() throws Exception {
        ListView list = quickDeals();
        // the home page loads the member's 10,000,000 points
        await(() -> NailSpaApplication.getInstance().getUser_2().getBalance() == 10000000f);
        // and the member's card above the deals shows them
        TextView card = ((View) list.getParent()).findViewById(R.id.my_points_textView);
        // The card shows the balance with thousands separators.
        await(() -> "10,000,000".equals(card.getText().toString()));
        // Moving from x 100 to 300 is left to right, which is the buy gesture.
        swipe(list, 100, 300);

        await(() -> server.store.rows("carts", c -> c.get("user_id").getAsInt() == 1).size() == 1);
        JsonObject bill = server.store.rows("carts", c -> c.get("user_id").getAsInt() == 1).get(0);
        assertEquals(8420000, bill.get("point_used").getAsDouble(), 0.5);
        assertEquals(2, bill.getAsJsonArray("items").get(0).getAsJsonObject().get("id").getAsInt());
        // 10,000,000 minus the 8,420,000 points used leaves 1,580,000; both values are below 2^24
        // and therefore exact as floats, which lets == compare them.
        await(() -> NailSpaApplication.getInstance().getUser_2().getBalance() == 1580000f);
        // Four is one more than the three items the member holds at the start of the sell test.
        assertEquals(4, NailSpaApplication.getInstance().getUser_2().getTotalItems());
    }
}
