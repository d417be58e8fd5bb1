/*
 * Covers the member's card and the staff workplace. A signed-in member taps the card on the home
 * page. The card screen shows the padded customer id, QR and barcode images and one card from the
 * server. An admin opens WORKPLACE, whose expected tiles are the application's items with the
 * LOYALTY, CASHIER, CASHIERTREE and CART codes. Each tile is tapped with synthetic touch events to
 * check the screen it starts. The class runs in Robolectric's native graphics mode, so the code
 * images are real bitmaps.
 */
package com.welromex.content.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welromex.content.object.GraphicalStuff;
import com.welromex.content.ui.loyalty.CashierActivity;
import com.welromex.content.ui.loyalty.LoyaltyActivity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The member's card from the home page, and the staff's workplace tiles. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MembershipTest extends ServerTest {

    @Test
    public void membershipCardWithCodesAndCards() throws Exception {
        signedIn("member@demospa.example", "secret123");
        Main2Activity hub = startHub();
        // getView is checked before use, because the fragment exists before its view does.
        await(() -> hub.mStartUpFragment != null && hub.mStartUpFragment.getView() != null
                && hub.mStartUpFragment.getView().findViewById(R.id.membership_card_view).isShown());
        hub.mStartUpFragment.getView().findViewById(R.id.membership_card_view).performClick();
        Intent intent = shadowOf(hub).getNextStartedActivity();
        assertEquals(MemberShipCardActivity.class.getName(), intent.getComponent().getClassName());
        MemberShipCardActivity card = Robolectric.buildActivity(MemberShipCardActivity.class, intent).setup().get();
        // The id is shown zero-padded to eight digits.
        assertEquals("00000001", ((TextView) card.findViewById(R.id.customer_id_textView)).getText().toString());
        assertNotNull(((ImageView) card.findViewById(R.id.qr_code_imageView)).getDrawable());
        assertNotNull(((ImageView) card.findViewById(R.id.barcode_imageView)).getDrawable());
        ListView cards = card.findViewById(R.id.cards_listView);
        await(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 1);
        // Only the first line of the item's toString is compared, so any lines after it do not
        // matter.
        assertEquals("Gold member #GM-0001", cards.getAdapter().getItem(0).toString().split("\n")[0]);
    }

    /**
     * Sends a down and an up event at the child's centre, in the list's own coordinates, so the
     * RecyclerView's touch handling decides the click instead of a direct performClick on the row.
     */
    private static void tap(RecyclerView list, View child) {
        long now = SystemClock.uptimeMillis();
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up follows the down by 50 ms, a short press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void workplaceTilesForALoyaltyAdmin() throws Exception {
        // the salon's admin: the cashier tiles come with the menus, as does the cart
        signedIn("admin@demospa.example", "secret123");
        Main2Activity hub = startHub();
        ListView menu = hub.findViewById(R.id.menu_listView);
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            if ("WORKPLACE".equals(((GraphicalStuff) menu.getAdapter().getItem(i)).getCode()))
                menu.performItemClick(menu, i, i);
        Intent intent = shadowOf(hub).getNextStartedActivity();
        assertEquals(WorkPlaceActivity.class.getName(), intent.getComponent().getClassName());
        WorkPlaceActivity workplace = Robolectric.buildActivity(WorkPlaceActivity.class, intent).setup().get();
        RecyclerView tiles = workplace.findViewById(R.id.recyclerView);
        // LOYALTY and CART always, the cashier codes for the admin, no ITEMS in a company without items
        List<String> shown = new ArrayList<>();
        // The expected tiles are derived from what the server sent, in the application's order.
        // The index of a code in shown is then taken as the position of its tile.
        for (GraphicalStuff item : NailSpaApplication.getInstance().getGraphicalStuffs())
            if (Arrays.asList("LOYALTY", "CASHIER", "CASHIERTREE", "CART").contains(item.getCode()))
                shown.add(item.getCode());
        // Both the adapter count and the laid-out children must match, because the taps below need
        // child views with real positions.
        awaitRows(() -> tiles.getAdapter() != null && tiles.getAdapter().getItemCount() == shown.size()
                && tiles.getChildCount() == shown.size());
        tap(tiles, tiles.getChildAt(shown.indexOf("LOYALTY")));
        assertEquals(LoyaltyActivity.class.getName(), shadowOf(workplace).getNextStartedActivity().getComponent().getClassName());
        tap(tiles, tiles.getChildAt(shown.indexOf("CASHIER")));
        assertEquals(CashierActivity.class.getName(), shadowOf(workplace).getNextStartedActivity().getComponent().getClassName());
        tap(tiles, tiles.getChildAt(shown.indexOf("CART")));
        // The cart screen is named by a string, not by a class reference.
        assertEquals("com.welromex.content.ui.mycart.MyCartActivity", shadowOf(workplace).getNextStartedActivity().getComponent().getClassName());
    }

    /** As await, letting the clock run so that the lists lay out their rows. */
    private static void awaitRows(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Unlike await, each try advances the main looper by 20 ms and then sleeps 20 ms of real
        // time. 300 tries take at least about six seconds of real time before the AssertionError.
        for (int i = 0; i < 300; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (done.getAsBoolean()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
