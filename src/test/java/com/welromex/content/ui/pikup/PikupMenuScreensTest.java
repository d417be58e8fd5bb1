/*
 * Runs the pickup tenant's drawer screens end to end under Robolectric against the test server.
 * Each test signs in a rider or a driver, lets PendingActivity pick the first screen, then taps
 * drawer items and builds the activity each started intent names. The helpers share one pattern:
 * start waits until the skin and menus are cached, and riderMenuItem and tapRow force a layout on
 * a RecyclerView so its rows exist as children before they are searched or clicked. Assertions
 * check what the screens show and the rows the server's store holds afterwards, so the tests
 * depend on its seeded counts: two store categories, one favourite address and two driver
 * products.
 */
package com.welromex.content.ui.pikup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.gson.JsonObject;
import com.welromex.content.ui.pikup.addressbookmark.PikupAddressBookmarkActivity;
import com.welromex.content.ui.pikup.driver.PikupDriverActivity;
import com.welromex.content.ui.pikup.sell.PikupEditProductActivity;
import com.welromex.content.ui.pikup.sell.PikupSellActivity;
import com.welromex.content.ui.pikup.shop.PikupStoreActivity;
import com.welromex.content.object.GraphicalStuff;
import com.welromex.content.ui.ProfileActivity;
import com.welromex.content.ui.menu.mystore.StoreItemDetailActivity;
import com.welromex.nailsandspa.PendingActivity;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;
import com.welromex.pikup.PikupCustomerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;


/** The 123pickup screens opened from the drawers: the store, favourite addresses, the driver's products. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PikupMenuScreensTest extends ServerTest {

    /** The screen the launcher opens for that account. */
    @SuppressWarnings("unchecked")
    private Activity start(String email) throws Exception {
        // Tenant and stored sign-in are set before the launcher is built, so it starts as that
        // account.
        useTenant("123pickup");
        signedIn(email, "secret123");
        PendingActivity pending = Robolectric.buildActivity(PendingActivity.class).setup().get();
        // The wait below uses the launcher's own preferences, so it must run after this activity
        // exists.
        Intent next = nextScreen(pending);
        // the skin and the menus arrive on their own
        await(() -> !com.welromex.nailsandspa.NailSpaApplication.getInstance().getGraphicalStuffs().isEmpty()
                && com.welromex.content.Utilities.Utils.getSharedPreferences(pending).contains("GRAPHICAL_STUFFS"));
        // The next screen's class is known only from the intent's component at run time, so it is
        // loaded by name and built with that same intent so its extras arrive; this unchecked cast
        // is what the annotation covers.
        return Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
    }

    /** Taps the rider's drawer item of that title (the pikup module's menu) and gives the screen it opens. */
    private Intent riderMenu(Activity rider, String title) throws Exception {
        // Clicking a title the drawer lacks would fail here on null; riderMenuItem is called
        // directly where absence is expected.
        riderMenuItem(rider, title).performClick();
        return nextScreen(rider);
    }

    /** The rider's drawer item of that title, or null when the drawer doesn't offer it. */
    private static View riderMenuItem(Activity rider, String title) throws Exception {
        RecyclerView menu = rider.findViewById(com.welromex.pikup.R.id.rv_left_menu);
        // Each poll measures and lays out the drawer in a fixed 480 by 2000 box so its adapter
        // binds rows; only rows that fit become children, so the search below sees those alone.
        await(() -> {
            menu.measure(0, 0);
            menu.layout(0, 0, 480, 2000);
            return menu.getChildCount() > 0;
        });
        for (int i = 0; i < menu.getChildCount(); i++) {
            // Only each row's first TextView is compared, and it must match the title exactly,
            // letter case included.
            if (PikupCustomerTest.first(menu.getChildAt(i), TextView.class).getText().toString().equals(title)) {
                return menu.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Lays the list out on every poll until the row at index is a bound child, so index 0 needs at
     * least one row; a row beyond the 2000-pixel box would never appear.
     */
    private static void tapRow(RecyclerView rv, int index) throws InterruptedException {
        await(() -> {
            rv.measure(0, 0);
            rv.layout(0, 0, 480, 2000);
            return rv.getChildCount() > index;
        });
        rv.getChildAt(index).performClick();
    }

    /**
     * The row must already be a bound child, which is why callers run tapRow on the same index
     * first.
     */
    private static String rowText(RecyclerView rv, int index) {
        return PikupCustomerTest.first(rv.getChildAt(index), TextView.class).getText().toString();
    }

    @Test
    public void riderBrowsesTheStoreAndADriversProductsToTheirDetail() throws Exception {
        Activity rider = start("rider@123pickup.example");
        Intent storeIntent = riderMenu(rider, "Store");
        assertEquals(PikupStoreActivity.class.getName(), storeIntent.getComponent().getClassName());
        PikupStoreActivity store = Robolectric.buildActivity(PikupStoreActivity.class, storeIntent).setup().get();
        RecyclerView categories = store.findViewById(R.id.rv);
        // The store opens on its two categories, shown in the same rv that later holds the
        // products.
        await(() -> categories.getAdapter().getItemCount() == 2);
        tapRow(categories, 0);
        assertEquals("Drinks", rowText(categories, 0));
        categories.getChildAt(0).performClick();
        // Opening a category puts a new RecyclerView under the same id, so the wait looks the id
        // up again and requires a different instance with one product.
        await(() -> {
            RecyclerView rv = store.findViewById(R.id.rv);
            return rv != categories && rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1;
        });
        RecyclerView products = store.findViewById(R.id.rv);
        tapRow(products, 0);
        // The product row starts the detail screen from the store, and the title extra carries the
        // product's name.
        Intent detail = shadowOf(store).getNextStartedActivity();
        assertEquals(StoreItemDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Iced coffee", detail.getStringExtra("title"));

        // a driver's products: the rider shows the product layer and taps the ready driver nearby
        PikupCustomerTest.at(rider, 10.7766, 106.7031);
        // The map is reached through the window's view tree; the nearby-driver markers are
        // recognised by the simple class name of their tag.
        GoogleMap map = PikupCustomerTest.map(rider.getWindow().getDecorView());
        await(() -> map.getMarkers().stream().anyMatch(m -> m.getTag() != null && m.getTag().getClass().getSimpleName().equals("DriverNearest")));
        rider.findViewById(R.id.b_layer).performClick();
        // The layer button shows a PopupWindow; the child at index 1 of its content is the layer
        // that is clicked next.
        PopupWindow layers = shadowOf(rider.getApplication()).getLatestPopupWindow();
        ((ViewGroup) layers.getContentView()).getChildAt(1).performClick();
        // The same tag filter picks the first nearby driver; clicking it opens a store screen, not
        // the general store.
        map.clickMarker(map.getMarkers().stream().filter(m -> m.getTag() != null && m.getTag().getClass().getSimpleName().equals("DriverNearest")).findFirst().get());
        Intent driverStore = nextScreen(rider);
        assertEquals(PikupStoreActivity.class.getName(), driverStore.getComponent().getClassName());
        PikupStoreActivity shop = Robolectric.buildActivity(PikupStoreActivity.class, driverStore).setup().get();
        // That driver's products show in a dialog over the store, so the wait polls the latest
        // dialog until its list holds one product.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rv) != null
                && ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv)).getAdapter().getItemCount() == 1);
        android.app.Dialog driverProducts = ShadowDialog.getLatestDialog();
        assertEquals("Cuong Pham", ((TextView) driverProducts.findViewById(R.id.tv_model)).getText().toString());
        tapRow(driverProducts.findViewById(R.id.rv), 0);
        // The product click starts the detail screen from the driver's store activity, not from
        // the rider's screen.
        Intent umbrella = shadowOf(shop).getNextStartedActivity();
        assertEquals(StoreItemDetailActivity.class.getName(), umbrella.getComponent().getClassName());
        assertEquals("Umbrella", umbrella.getStringExtra("title"));
    }

    // the rider's drawer opens the rider's previous trips (one is the new trip's pickup and
    // destination) and, from its header, the user's profile; it offers no item the rider's screen has
    // no place for (the driver's products)
    @Test
    public void riderOpensPreviousTripsAndProfileFromTheDrawer() throws Exception {
        Activity rider = start("rider@123pickup.example");
        // A null here shows the rider's drawer has no driver-products item.
        assertNull(riderMenuItem(rider, "My products"));
        // Trip history swaps the fragment in layout_content instead of starting an activity, so
        // the fragment manager is polled rather than started intents.
        riderMenuItem(rider, "Trip history").performClick();
        androidx.fragment.app.FragmentManager fragments = ((androidx.appcompat.app.AppCompatActivity) rider).getSupportFragmentManager();
        await(() -> {
            androidx.fragment.app.Fragment content = fragments.findFragmentById(R.id.layout_content);
            return content != null && content.getView() != null && content.getView().isShown()
                    && ((RecyclerView) content.getView().findViewById(R.id.rv)).getAdapter().getItemCount() == 1;
        });
        // Looked up again after the wait, since the fragment in layout_content is what the wait
        // confirmed.
        RecyclerView trips = fragments.findFragmentById(R.id.layout_content).getView().findViewById(R.id.rv);
        tapRow(trips, 0);
        assertTrue(rowText(trips, 0).contains("Saigon Opera House"));
        // Clicking the past trip replaces the list with the booking form; its from and to fields
        // must come filled from that trip.
        trips.getChildAt(0).performClick();
        await(() -> fragments.findFragmentById(R.id.layout_content).getView() != null
                && fragments.findFragmentById(R.id.layout_content).getView().findViewById(R.id.et_to) != null);
        View form = fragments.findFragmentById(R.id.layout_content).getView();
        assertTrue(((TextView) form.findViewById(R.id.et_from)).getText().toString().contains("Saigon Opera House"));
        assertTrue(((TextView) form.findViewById(R.id.et_to)).getText().toString().contains("Ben Thanh Market"));

        // The header that opens the profile is inside the NavigationView's first header view, not
        // in the drawer's list.
        View header = ((com.google.android.material.navigation.NavigationView) rider.findViewById(com.welromex.pikup.R.id.nav_view))
                .getHeaderView(0).findViewById(com.welromex.pikup.R.id.v_header);
        header.performClick();
        Intent profile = nextScreen(rider);
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        ProfileActivity screen = Robolectric.buildActivity(ProfileActivity.class, profile).setup().get();
        // Passes only when the profile's content shows the signed-in user's name.
        assertTrue(com.welromex.nailsandspa.CatalogueViews.shows(screen.findViewById(android.R.id.content), "An Nguyen"));
    }

    @Test
    public void riderSavesAndRemovesAFavouriteAddress() throws Exception {
        Activity rider = start("rider@123pickup.example");
        Intent intent = riderMenu(rider, "Favourite addresses");
        PikupAddressBookmarkActivity bookmarks = Robolectric.buildActivity(PikupAddressBookmarkActivity.class, intent).setup().get();
        ListView list = bookmarks.findViewById(R.id.lv);
        // The screen starts with the one bookmark already stored for this rider.
        await(() -> list.getAdapter().getCount() == 1);

        ((EditText) bookmarks.findViewById(R.id.et_name)).setText("Office");
        ((EditText) bookmarks.findViewById(R.id.et_address)).setText("Saigon Opera House");
        // Adding grows the list to two; the new row is then read back from the server's
        // address_bookmarks table.
        bookmarks.findViewById(R.id.b_add).performClick();
        await(() -> list.getAdapter().getCount() == 2);
        JsonObject saved = server.store.row("address_bookmarks", b -> b.get("name").getAsString().equals("Office"));
        // user_id 1 is the signed-in rider, and the saved latitude must be 10.7766 within 1e-6, so
        // the typed address is stored with coordinates, not as text alone.
        assertEquals(1, saved.get("user_id").getAsInt());
        assertEquals(10.7766, saved.get("latitude").getAsDouble(), 1e-6);

        // Clicking row 0 asks in an AlertDialog; its positive button deletes the older bookmark,
        // after which no "Home" row remains on the server.
        list.performItemClick(list, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> list.getAdapter().getCount() == 1);
        assertTrue(server.store.rows("address_bookmarks", b -> b.get("name").getAsString().equals("Home")).isEmpty());
    }

    // a bookmark needs its name and address
    @Test
    public void anEmptyBookmarkIsRefused() throws Exception {
        Activity rider = start("rider@123pickup.example");
        PikupAddressBookmarkActivity bookmarks = Robolectric.buildActivity(PikupAddressBookmarkActivity.class, riderMenu(rider, "Favourite addresses")).setup().get();
        // Add is pressed with both fields empty: no row is sent, and the toast matches the
        // translated please_enter_name_and_address text.
        bookmarks.findViewById(R.id.b_add).performClick();
        assertEquals(com.welromex.nailsandspa.NailSpaApplication.getInstance().getStringTranslated("please_enter_name_and_address"),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** The driver's drawer item MYSTORE: the screen of its products. */
    private Intent myStore() throws Exception {
        // The driver account's launcher leads to PikupDriverActivity; any other screen would fail
        // this cast.
        PikupDriverActivity driver = (PikupDriverActivity) start("driver@123pickup.example");
        ListView menu = driver.findViewById(R.id.menu_listView);
        // The drawer's items are GraphicalStuff entries, and the last one with code MYSTORE wins;
        // its index serves as both position and id.
        int mine = -1;
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            if ("MYSTORE".equals(((GraphicalStuff) menu.getAdapter().getItem(i)).getCode())) mine = i;
        menu.performItemClick(menu, mine, mine);
        // Asserting PikupSellActivity here gives both tests that use this helper the product-list
        // screen.
        Intent sellIntent = shadowOf(driver).getNextStartedActivity();
        assertEquals(PikupSellActivity.class.getName(), sellIntent.getComponent().getClassName());
        return sellIntent;
    }

    @Test
    public void driverAddsEditsAndRemovesItsProducts() throws Exception {
        Intent sellIntent = myStore();
        org.robolectric.android.controller.ActivityController<PikupSellActivity> sellScreen = Robolectric.buildActivity(PikupSellActivity.class, sellIntent).setup();
        PikupSellActivity sell = sellScreen.get();
        RecyclerView rv = sell.findViewById(R.id.rv);
        // The driver starts with two products.
        await(() -> rv.getAdapter().getItemCount() == 2);

        // a new product
        sell.findViewById(R.id.b_add).performClick();
        // b_add starts the edit screen with no product, so saving creates a row.
        PikupEditProductActivity add = Robolectric.buildActivity(PikupEditProductActivity.class, shadowOf(sell).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.et_name)).setText("Wet tissues");
        ((EditText) add.findViewById(R.id.et_price)).setText("15000");
        add.findViewById(R.id.b_save).performClick();
        await(add::isFinishing);
        JsonObject added = server.store.row("pikup_products", p -> p.get("name").getAsString().equals("Wet tissues"));
        // user_id 2 is the driver, and the typed price 15000 is stored as a number.
        assertEquals(2, added.get("user_id").getAsInt());
        assertEquals(15000, added.get("price").getAsInt());

        // back on the list, it shows the new one; the first one gets a new price, the second goes
        sellScreen.pause().stop().restart().start().resume();
        await(() -> rv.getAdapter().getItemCount() == 3);
        tapRow(rv, 0);
        String first = rowText(rv, 0);
        PikupEditProductActivity edit = Robolectric.buildActivity(PikupEditProductActivity.class, shadowOf(sell).getNextStartedActivity()).setup().get();
        EditText price = edit.findViewById(R.id.et_price);
        price.setText("12000");
        edit.findViewById(R.id.b_save).performClick();
        await(edit::isFinishing);
        // The edited row keeps its name with the new price, and the table still counts four rows,
        // so editing changed a row in place instead of adding one.
        assertEquals(12000, server.store.row("pikup_products", p -> p.get("name").getAsString().equals(first)).get("price").getAsInt());
        assertEquals(4, server.store.rows("pikup_products", p -> true).size());

        // The second row is opened and deleted through b_delete and its confirmation dialog,
        // leaving no row of that name.
        tapRow(rv, 1);
        String second = rowText(rv, 1);
        PikupEditProductActivity remove = Robolectric.buildActivity(PikupEditProductActivity.class, shadowOf(sell).getNextStartedActivity()).setup().get();
        remove.findViewById(R.id.b_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(remove::isFinishing);
        assertTrue(server.store.rows("pikup_products", p -> p.get("name").getAsString().equals(second)).isEmpty());
    }

    // a product the driver renames keeps its place in the list (its ordinal)
    @Test
    public void aRenamedProductKeepsItsPlace() throws Exception {
        PikupSellActivity sell = Robolectric.buildActivity(PikupSellActivity.class, myStore()).setup().get();
        RecyclerView rv = sell.findViewById(R.id.rv);
        await(() -> rv.getAdapter().getItemCount() == 2);
        tapRow(rv, 1); // the phone charger, ordinal 2
        PikupEditProductActivity edit = Robolectric.buildActivity(PikupEditProductActivity.class, shadowOf(sell).getNextStartedActivity()).setup().get();
        // The edit form shows the product's stored ordinal, 2, before the name changes.
        assertEquals("2", ((EditText) edit.findViewById(R.id.et_ordinal)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_name)).setText("Car charger");
        edit.findViewById(R.id.b_save).performClick();
        await(edit::isFinishing);
        // After renaming, the stored ordinal is still 2, so saving sent the ordinal back
        // unchanged.
        assertEquals(2, server.store.row("pikup_products", p -> p.get("name").getAsString().equals("Car charger")).get("ordinal").getAsInt());
    }
}
