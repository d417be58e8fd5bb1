/*
 * Checks the hub's shops tab: its two shop categories, the shops of the nail-salon category with
 * each shop's open or closed status, and that the shops screen is restored when the activity is
 * recreated. The status test moves the JVM's default time zone far from GMT+7, so the phone's date
 * differs from the shops' date, and puts the zone back in a finally block. Expected statuses are
 * worked out from the hours written in the test and turned into text through the application's
 * translated "open" and "closed" strings.
 */
package com.welromex.content.ui.fragment;

import static com.welromex.nailsandspa.CatalogueViews.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welromex.content.ui.Main2Activity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;

import java.time.DayOfWeek;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CategoriesShopFragmentTest extends ServerTest {
    // the SHOPS tab lists the server's shop categories; a category shows its shops, each
    // open or closed by its hours, on a phone whose date is not the shops' (GMT+7) now: twelve
    // hours behind UTC until 18:00 there, fourteen ahead after
    @Test
    public void shopsTabShowsCategoriesThenTheShopsOfOne() throws Exception {
        TimeZone phone = TimeZone.getDefault();
        int shopsHour = ZonedDateTime.now(ZoneOffset.ofHours(7)).getHour();
        // Example: at 10:00 in GMT+7 the phone is set to GMT-12, where it is 15:00 the day before;
        // at 20:00 in GMT+7 it is set to GMT+14, where it is 03:00 the next day.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(shopsHour < 18 ? -12 : 14)));
        try {
            shopsOpenOrClosedByTheirHours();
        } finally {
            // The phone's zone is restored even when an assertion fails, so tests that follow run
            // in the usual zone.
            TimeZone.setDefault(phone);
        }
    }

    private void shopsOpenOrClosedByTheirHours() throws Exception {
        // Tab index 1 is the shops tab, and its fragment is found by the SHOPS tag.
        Main2Activity hub = startHub();
        ((ViewGroup) hub.findViewById(R.id.tab_bar_view)).getChildAt(1).performClick();
        CategoriesShopFragment tab = (CategoriesShopFragment) hub.getSupportFragmentManager().findFragmentByTag("SHOPS");
        RecyclerView categories = tab.getView().findViewById(R.id.shop_category_recyclerView);
        // The test waits for exactly two categories from the server.
        await(() -> categories.getChildCount() == 2);
        assertTrue(shows(categories, "Nail salons") && shows(categories, "Lash bars"));

        // The salon row is found by its text, because the two categories may come back in either
        // order.
        View salons = shows(categories.getChildAt(0), "Nail salons") ? categories.getChildAt(0) : categories.getChildAt(1);
        salons.performClick();
        // The test waits until the child fragment tagged TAG_SHOP is resumed and shows the Le Loi
        // shop.
        await(() -> {
            Fragment shops = tab.getChildFragmentManager().findFragmentByTag(CategoriesShopFragment.TAG_SHOP);
            return shops != null && shops.isResumed() && shows(shops.getView(), "Demo Nail Spa Le Loi");
        });
        ShopsListMapsFragment shops = (ShopsListMapsFragment) tab.getChildFragmentManager().findFragmentByTag(CategoriesShopFragment.TAG_SHOP);
        // mShopList must hold both shops of the category.
        assertEquals(2, shops.mShopList.size());
        RecyclerView rows = shops.getView().findViewById(R.id.shops_recyclerView);
        // their status now, by their hours in the shops' time (GMT+7): Le Loi 9-21 (Sunday 10-18),
        // Thao Dien 9-20 (closed on Sunday)
        ZonedDateTime local = ZonedDateTime.now(ZoneOffset.ofHours(7));
        // Hour and minute are packed as hhmm, so 9:30 becomes 930 and the opening hours compare as
        // plain integers. Both bounds are inclusive, so 2100 still counts as open for Le Loi.
        int now = local.getHour() * 100 + local.getMinute();
        boolean sunday = local.getDayOfWeek() == DayOfWeek.SUNDAY;
        // Example: on a weekday at 2030 Le Loi is open (900 to 2100) and Thao Dien is closed
        // (after 2000); on a Sunday Thao Dien is closed at any hour.
        assertEquals(status(sunday ? now >= 1000 && now <= 1800 : now >= 900 && now <= 2100), status(rows, "Demo Nail Spa Le Loi"));
        assertEquals(status(!sunday && now >= 900 && now <= 2000), status(rows, "Demo Nail Spa Thao Dien"));
    }

    // the shops of a category stay on screen when the device turns
    @Test
    public void shopsOfACategoryStayShownWhenTheDeviceTurns() throws Exception {
        // Opens a category, recreates the activity, and checks that the restored SHOPS fragment
        // still holds ShopsListMapsFragment in root_view.
        Main2Activity hub = startHub();
        ((ViewGroup) hub.findViewById(R.id.tab_bar_view)).getChildAt(1).performClick();
        CategoriesShopFragment tab = (CategoriesShopFragment) hub.getSupportFragmentManager().findFragmentByTag("SHOPS");
        RecyclerView categories = tab.getView().findViewById(R.id.shop_category_recyclerView);
        await(() -> categories.getChildCount() == 2);
        categories.getChildAt(0).performClick();
        await(() -> {
            Fragment shops = tab.getChildFragmentManager().findFragmentByTag(CategoriesShopFragment.TAG_SHOP);
            return shops != null && shops.isResumed();
        });
        // The test did not build the hub itself, so the activity controller is read from the
        // shadow's "controller" field.
        ActivityController<Main2Activity> app = ReflectionHelpers.getField(shadowOf(hub), "controller");
        app.recreate();
        // Idling the main looper lets the recreated activity finish restoring its fragments before
        // they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        CategoriesShopFragment turned = (CategoriesShopFragment) app.get().getSupportFragmentManager().findFragmentByTag("SHOPS");
        assertTrue(turned.getChildFragmentManager().findFragmentById(R.id.root_view) instanceof ShopsListMapsFragment);
    }

    /**
     * Turns a computed open or closed state into the translated text that is compared with a row.
     */
    private static String status(boolean open) {
        return NailSpaApplication.getInstance().getStringTranslated(open ? "open" : "closed");
    }

    /**
     * Returns the status text of the first attached row that shows the shop, or throws an
     * AssertionError naming the shop when no row shows it.
     */
    private static String status(RecyclerView rows, String shop) {
        for (int i = 0; i < rows.getChildCount(); i++)
            if (shows(rows.getChildAt(i), shop))
                return ((TextView) rows.getChildAt(i).findViewById(R.id.status_textView)).getText().toString();
        throw new AssertionError("no row " + shop);
    }
}
