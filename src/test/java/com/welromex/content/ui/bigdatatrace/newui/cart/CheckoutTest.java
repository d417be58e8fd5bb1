/*
 * Drives the bigdatatrace tenant's checkout end to end under Robolectric, then checks what the
 * stub server stored or what the app showed. Helpers do the shared steps in a fixed order:
 * vegetableBoughtNow opens the products tab, optionally adds some rows to the cart, buys the first
 * vegetable now and returns the cart activity. addressConfirmed takes that cart, fills the
 * address, picks the province, district and ward from server lists, and returns the confirmation
 * activity. The three tests cover a saved order followed by its alarm-driven status notification,
 * a lost connection that leaves the cart intact, and a single shipping fee for two products of one
 * supplier.
 */
package com.welromex.content.ui.bigdatatrace.newui.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.bigdatatrace.newui.cart.orderStep.OrderStep4Activity;
import com.welromex.content.ui.bigdatatrace.product.ProductDetailBigDatatraceActivity;
import com.welromex.content.ui.quickorder.QuickOrderActivity;
import com.welromex.content.ui.reservation.ReservationsTest;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The agri shop's checkout: cart, delivery address, confirmation and e-mail; then the order's acceptance is checked. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest extends ServerTest {
    /**
     * Follows one order from a refused empty address through the stored carts row, the order
     * e-mail and the closing dialog. It then changes the stored order's status and fires the
     * scheduled alarm by hand to check the notification that follows.
     */
    @Test
    public void checkoutSavesTheOrderAndLaterReportsItsAcceptance() throws Exception {
        // the bigdatatrace tenant's profile is in its start.json
        assumeTrue(new File("stubs/server/tenants/bigdatatrace/start.json").exists());
        // The tenant and the sign-in are both set before startHub, so the hub starts as this user
        // of this tenant.
        useTenant("bigdatatrace");
        signedIn("farmer@bigdatatrace.example", "secret123");
        Main2Activity hub = startHub();
        // The application context is used later for the alarm and notification services and to
        // send the alarm's broadcast.
        Context app = RuntimeEnvironment.getApplication();
        CartProductMainActivity cart = vegetableBoughtNow(hub);

        EditText address = cart.findViewById(R.id.address_editText);
        // Next is tapped while the address is still empty, so the field must show the "Is
        // required" error. addressConfirmed is called only after this check.
        cart.findViewById(R.id.next_button).performClick();
        assertEquals("Is required", address.getError().toString());
        OrderStep4Activity confirm = addressConfirmed(cart);
        RecyclerView rows = confirm.findViewById(R.id.recyclerView);
        // The first confirmation row is the supplier's shipping-fee row, with the fee written with
        // a thousands comma.
        assertEquals("Da Lat Fresh Mart - Fee ship 10,000 VND", ((TextView) rows.getChildAt(0).findViewById(R.id.textView)).getText().toString());
        confirm.findViewById(R.id.done_button).performClick();

        // The test waits until the carts table holds exactly one row, so get(0) below is this
        // order.
        await(() -> server.store.table("carts").size() == 1);
        JsonObject order = server.store.table("carts").get(0).getAsJsonObject();
        // The stored address parts must be the text typed and the three names picked in
        // addressConfirmed.
        assertEquals("Thao Dien Park, Xuan Thuy", order.get("receive_address").getAsString());
        assertEquals("Ho Chi Minh City", order.get("receive_province").getAsString());
        assertEquals("Thu Duc City", order.get("receive_district").getAsString());
        assertEquals("Thao Dien", order.get("receive_ward").getAsString());
        // Buy now with no other rows added puts one product in the cart, with amount 1.
        assertEquals(1, order.getAsJsonArray("items").get(0).getAsJsonObject().get("amount").getAsInt());
        // An order_emails row must be stored for this order's id before the dialog is dismissed.
        await(() -> server.store.row("order_emails", m -> m.get("order_id").getAsInt() == order.get("id").getAsInt()) != null);
        // Closes the dialog shown after the order with its positive button; dialog() is
        // ReservationsTest's helper.
        ReservationsTest.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // fifteen minutes later the alarm asks for the order: a shipper has taken it meanwhile
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The follow-up check on the order is scheduled with the AlarmManager, so the test waits
        // until the shadow records at least one alarm.
        await(() -> !shadowOf(alarms).getScheduledAlarms().isEmpty());
        // The status is set before the alarm fires, so the check that follows sees status 1 with
        // the text "Processing".
        order.addProperty("status", 1);                                    // a shipper took it
        order.addProperty("status_string", "Processing");
        // The test does not wait fifteen minutes: it broadcasts the saved intent of the first
        // scheduled alarm's PendingIntent directly.
        app.sendBroadcast(shadowOf(shadowOf(alarms).getScheduledAlarms().get(0).operation).getSavedIntent());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        // The notification's text is the order's status_string.
        assertEquals("Processing", shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText().toString());
        // The notification's content intent must open QuickOrderActivity with the order's id in
        // the "id" extra. Because the default is 0, a missing extra fails the check.
        Intent open = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(QuickOrderActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(order.get("id").getAsInt(), open.getIntExtra("id", 0));
    }

    /**
     * After a failed order the cart must be kept: Done with the server stopped shows "Please try
     * again", and the application-wide productsCart still holds the one vegetable.
     */
    @Test
    public void anOrderThatCannotReachTheServerKeepsTheCart() throws Exception {
        // the server is gone when the order is confirmed
        useTenant("bigdatatrace");
        signedIn("farmer@bigdatatrace.example", "secret123");
        Main2Activity hub = startHub();
        // The address is confirmed while the server is still up, because the province, district
        // and ward lists come from it.
        OrderStep4Activity confirm = addressConfirmed(vegetableBoughtNow(hub));

        server.stop(); // the connection is lost (the test's end stops it again, which does no harm)
        confirm.findViewById(R.id.done_button).performClick();
        // message reads the text of the latest dialog returned by ReservationsTest.dialog().
        assertEquals("Please try again", ReservationsTest.message(ReservationsTest.dialog()));
        assertEquals(1, NailSpaApplication.getInstance().productsCart.size());
    }

    // the lettuce and the tomato of one farm shop: the cart and the confirmation charge its shipping fee once
    @Test
    public void twoProductsOfOneSupplierPayOneShippingFee() throws Exception {
        useTenant("bigdatatrace");
        signedIn("farmer@bigdatatrace.example", "secret123");
        // The extra argument 1 makes vegetableBoughtNow add row 1's product first and then buy row
        // 0 now, so the cart holds two products of one supplier.
        CartProductMainActivity cart = vegetableBoughtNow(startHub(), 1);
        // 30,000 + 45,000 and one fee of 10,000
        assertEquals("Total: 85,000 VND", ((TextView) cart.findViewById(R.id.total_textView)).getText().toString());
        OrderStep4Activity confirm = addressConfirmed(cart);
        assertEquals(3, ((RecyclerView) confirm.findViewById(R.id.recyclerView)).getAdapter().getItemCount()); // the fee row, both products
        confirm.findViewById(R.id.done_button).performClick();
        await(() -> server.store.table("carts").size() == 1);
        // The stored amount is the same 85,000 as the cart's total, compared as a double with zero
        // tolerance.
        assertEquals(85000, server.store.table("carts").get(0).getAsJsonObject().get("amount").getAsDouble(), 0);
    }

    /** The products tab: the first vegetable, bought now (after the vegetables of those rows went into the cart); its cart. */
    private static CartProductMainActivity vegetableBoughtNow(Main2Activity hub, int... added) throws InterruptedException {
        ((ViewGroup) hub.findViewById(R.id.tab_bar_view)).getChildAt(2).performClick();
        // Tab index 2 is the products tab. The test waits until its fragment and view exist and
        // the categories list has exactly two rows before tapping the first row.
        await(() -> hub.mPackageServicesFragment != null && hub.mPackageServicesFragment.getView() != null
                && hub.mPackageServicesFragment.getView().findViewById(R.id.categories_recyclerView) != null
                && ((RecyclerView) hub.mPackageServicesFragment.getView().findViewById(R.id.categories_recyclerView)).getChildCount() == 2);
        ((RecyclerView) hub.mPackageServicesFragment.getView().findViewById(R.id.categories_recyclerView)).getChildAt(0).performClick();
        // After the category tap, the test waits for exactly two product rows, so every index in
        // added must be 0 or 1.
        await(() -> hub.mPackageServicesFragment.getView().findViewById(R.id.recyclerView) != null
                && ((RecyclerView) hub.mPackageServicesFragment.getView().findViewById(R.id.recyclerView)).getChildCount() == 2);
        // Each index in added opens that row's detail screen and taps add to cart. With no indexes
        // the loop does nothing, and only the bought-now product reaches the cart.
        for (int row : added) {
            ((RecyclerView) hub.mPackageServicesFragment.getView().findViewById(R.id.recyclerView)).getChildAt(row).performClick();
            // Robolectric records started intents instead of launching activities, so the detail
            // activity is built from the intent that nextScreen returns for the hub.
            Robolectric.buildActivity(ProductDetailBigDatatraceActivity.class, nextScreen(hub)).setup().get()
                    .findViewById(R.id.add_to_cart_imageButton).performClick();
        }
        ((RecyclerView) hub.mPackageServicesFragment.getView().findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // Row 0 is always the product that is bought now, whether or not it was also added in the
        // loop.
        ProductDetailBigDatatraceActivity detail = Robolectric.buildActivity(ProductDetailBigDatatraceActivity.class, nextScreen(hub)).setup().get();
        // Buy now starts the cart for a result; that recorded intent builds the cart activity that
        // is returned.
        detail.findViewById(R.id.buy_now_button).performClick();
        return Robolectric.buildActivity(CartProductMainActivity.class,
                shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
    }

    /** The delivery address typed and picked from the server's lists; the confirmation screen, with its rows. */
    private static OrderStep4Activity addressConfirmed(CartProductMainActivity cart) throws InterruptedException {
        ((EditText) cart.findViewById(R.id.address_editText)).setText("Thao Dien Park, Xuan Thuy");
        // The three lists are picked in the order province, district, ward, and each pick waits
        // for its list to arrive from the server.
        pick(cart.findViewById(R.id.province_editText), "Ho Chi Minh City");
        pick(cart.findViewById(R.id.district_editText), "Thu Duc City");
        pick(cart.findViewById(R.id.ward_editText), "Thao Dien");
        // Next starts the confirmation screen for a result, and the test builds the activity from
        // that recorded intent.
        cart.findViewById(R.id.next_button).performClick();
        OrderStep4Activity confirm = Robolectric.buildActivity(OrderStep4Activity.class,
                shadowOf(cart).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView rows = confirm.findViewById(R.id.recyclerView);
        // The confirmation rows load after setup, so the helper waits for at least one row before
        // returning.
        await(() -> rows.getChildCount() > 0);
        return confirm;
    }

    /** Taps the field until its list has come from the server, then picks the named entry. */
    private static void pick(EditText field, String name) throws InterruptedException {
        // The latest dialog before any tap is kept so that a newly opened list can be told apart
        // from a dialog already shown.
        Dialog before = ShadowDialog.getLatestDialog();
        await(() -> {
            // A tap is made only while no new dialog has appeared. A tap made before the list came
            // from the server is therefore repeated, and tapping stops once a new dialog is
            // showing.
            if (ShadowDialog.getLatestDialog() == before) field.performClick();
            return ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing();
        });
        // The new dialog is an AlertDialog whose ListView holds the entry names.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Every entry whose text equals name is clicked. If none matches, the field stays
        // unchanged and the assertion below fails.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i).toString().equals(name)) list.performItemClick(null, i, i);
        // Clicking an entry must copy its name into the field.
        assertEquals(name, field.getText().toString());
    }
}
