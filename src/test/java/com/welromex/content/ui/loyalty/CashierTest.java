/*
 * Drives the cashier screen end to end under Robolectric: each test opens CashierActivity from the
 * CASHIER menu entry, looks up customer 00000001, then hands off to a child screen (the service
 * picker or the detail bill) whose result the test feeds back by hand with receiveResult. The
 * assertions check the cashier's visible totals and the rows the test server stored in
 * loyalty_transactions, customer_coupons and carts. The spa test uses the shown and tapRow helpers
 * to reach dialog fragments and list rows. The two gold-shop tests switch tenant first, because
 * that company's cashier offers a detail-bill button for typing the bill.
 */
package com.welromex.content.ui.loyalty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.welromex.content.ui.DetailBillActivity;
import com.welromex.content.ui.MerchantTest;
import com.welromex.nailsandspa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The cashier (menu CASHIER): a customer's spa bill with services, staff, points and a coupon; a gold shop's typed bill. */
@RunWith(RobolectricTestRunner.class)
public class CashierTest extends MerchantTest {
    /**
     * Returns the root view of the framework DialogFragment registered under tag, once the
     * fragment manager holds it. A fragment that builds its dialog in onCreateDialog has no view
     * of its own, so the dialog window's decor view is used instead; findViewById then still
     * reaches the dialog's widgets.
     */
    private static View shown(android.app.Activity activity, String tag) throws InterruptedException {
        await(() -> activity.getFragmentManager().findFragmentByTag(tag) != null);
        DialogFragment f = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        return f.getView() != null ? f.getView() : f.getDialog().getWindow().getDecorView();
    }

    /**
     * Clicks the row at an adapter position. The list is measured and laid out in a 480x2000 box
     * first, because a RecyclerView that has never had a layout pass has bound no view holders;
     * findViewHolderForAdapterPosition would then return null and the click would throw. A row
     * lying below 2000 pixels would likewise have no holder.
     */
    private static void tapRow(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * The spa flow: one service with one staff member is added, 100 points are applied, the coupon
     * from the loyalty code is used, and the test then checks the stored transaction, the coupon
     * status and the saved cart.
     */
    @Test
    public void cashierBillsServicesWithStaffPointsAndCoupon() throws Exception {
        CashierActivity cashier = Robolectric.buildActivity(CashierActivity.class,
                fromMenu("cashier@demospa.example", "CASHIER")).setup().get();
        // the customer's loyalty code: customer id; points; coupon ids
        ((EditText) cashier.findViewById(R.id.customer_id_editText)).setText("00000001;0;501");
        // The code typed above names customer 1 with coupon 501; the test waits for both the
        // services editor and the customer's name before going on.
        cashier.findViewById(R.id.find_customer_button).performClick();
        await(() -> cashier.findViewById(R.id.edit_services_imageView) != null);
        await(() -> texts(cashier).stream().anyMatch(t -> t.contains("Linh Tran")));

        cashier.findViewById(R.id.edit_services_imageView).performClick();
        // Robolectric records the picker's intent but does not run it. The picker is built from
        // that intent here, and its result is returned to the cashier further down.
        Intent pick = shadowOf(cashier).getNextStartedActivity();
        SelectServiceCashierActivity services = Robolectric.buildActivity(SelectServiceCashierActivity.class, pick).setup().get();
        // The staff list has to be loaded before a service is tapped, because the staff chooser
        // opened below reads from it.
        await(() -> !services.mShopStaffs.isEmpty());
        RecyclerView serviceList = services.findViewById(R.id.products_rv);
        await(() -> serviceList != null || services.findViewById(R.id.products_rv) != null);
        RecyclerView list = services.findViewById(R.id.products_rv);
        // Exactly two services are expected, so position 1 is the second row, the gel manicure.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        tapRow(list, 1); // Gel manicure
        // Tapping the service opens SelectStaffForServiceFragment. Its add view and then its
        // add-staff icon open a second dialog, tagged "dialog", in which the first staff member is
        // picked and confirmed.
        View options = shown(services, SelectStaffForServiceFragment.TAG);
        options.findViewById(R.id.add_view).performClick();
        options.findViewById(R.id.add_staff_imageView).performClick();
        View staff = shown(services, "dialog");
        tapRow(staff.findViewById(R.id.staff_recyclerView), 0);
        staff.findViewById(R.id.done_imageView).performClick();
        // Drains the tasks posted on the main looper, so work queued by the done button has run
        // before the add button is pressed.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        options.findViewById(R.id.add_button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The picker's own total has to show the gel manicure's price before the picker is closed.
        assertShows(texts(services), "250,000");
        services.findViewById(R.id.done_button).performClick();
        // Delivers the picker's result code and intent to the cashier, as onActivityResult would
        // on a device.
        shadowOf(cashier).receiveResult(pick, shadowOf(services).getResultCode(), shadowOf(services).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // the bill lists the picked service under its total
        assertEquals("250,000 VND", ((TextView) cashier.findViewById(R.id.total_textView)).getText().toString());
        assertTrue(cashier.findViewById(R.id.services_recyclerView).isShown());

        // The label opens the point entry. The looper is idled so the point field exists before
        // 100 is typed into it.
        cashier.findViewById(R.id.apply_point_label).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) cashier.findViewById(R.id.using_point_editText)).setText("100");
        cashier.findViewById(R.id.apply_point_button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        cashier.findViewById(R.id.process_button).performClick();
        // Presses the positive button of the confirmation; the returned text is the message
        // checked below.
        String message = answer(DialogInterface.BUTTON_POSITIVE);
        // 300 points, 100 used, 230,000 paid after the 20-point coupon and the points: 230 more
        List<JsonObject> points = server.store.rows("loyalty_transactions", r -> r.get("user_id").getAsInt() == 1);
        // The newest loyalty row for user 1 is the one this bill wrote. Its debit has to equal the
        // 100 points typed above.
        JsonObject bill = points.get(points.size() - 1);
        assertEquals(100, bill.get("debit").getAsInt());
        // Worked number: with the 230-point credit expected by the comment above, the message must
        // contain 300 - 100 + 230 = 430, the customer's new balance.
        assertTrue(message, message.contains(String.valueOf(300 - 100 + bill.get("credit").getAsInt())));
        // Coupon 501 came from the loyalty code "00000001;0;501". Status 1 shows it was used by
        // this bill.
        assertEquals(1, server.store.byId("customer_coupons", 501).get("status").getAsInt());
        // The saved cart for issuer 202 and user 1 has to carry service id 3 as its first item,
        // with exactly one entry in its staff list.
        JsonObject saved = server.store.row("carts", o -> o.has("issuer") && o.get("issuer").getAsInt() == 202 && o.get("user_id").getAsInt() == 1);
        JsonObject line = saved.getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals(3, line.get("id").getAsInt());
        assertEquals(1, line.getAsJsonObject("staff_list").size());
    }

    // the customer's open carts stay listed when the screen turns while the cashier chooses one
    @Test
    public void theCustomersOpenCartsStayListedWhenTheScreenTurns() throws Exception {
        // Looking up a customer with open carts shows the "cart_data" dialog. recreate() then
        // applies a configuration change, and the dialog found in the new activity must still list
        // the one cart.
        ActivityController<CashierActivity> controller = Robolectric.buildActivity(CashierActivity.class,
                fromMenu("cashier@demospa.example", "CASHIER")).setup();
        ((EditText) controller.get().findViewById(R.id.customer_id_editText)).setText("00000001");
        controller.get().findViewById(R.id.find_customer_button).performClick();
        shown(controller.get(), "cart_data");
        ListView carts = shown(controller.recreate().get(), "cart_data").findViewById(R.id.staff_listView);
        assertEquals(1, carts.getAdapter().getCount());
    }

    /**
     * Worked number: one ring at 8,300,000, minus 300,000 points typed as payment, leaves
     * 8,000,000 to pay. This is the amount saved on the cart, and the points become the
     * transaction's debit.
     */
    @Test
    public void goldShopCashierTypesTheBillFromTheDetailBill() throws Exception { // a company without structured services
        useTenant("demogold");
        CashierActivity cashier = Robolectric.buildActivity(CashierActivity.class,
                fromMenu("cashier@demogold.example", "CASHIER")).setup().get();
        ((EditText) cashier.findViewById(R.id.customer_id_editText)).setText("00000001");
        cashier.findViewById(R.id.find_customer_button).performClick();
        await(() -> cashier.findViewById(R.id.detail_bill_button) != null && cashier.findViewById(R.id.detail_bill_button).isShown());

        // the day's prices: one gold ring at its sell price
        cashier.findViewById(R.id.detail_bill_button).performClick();
        // Returns the intent the cashier started for DetailBillActivity, which is built from it on
        // the next line.
        Intent lines = startedForResult(cashier, DetailBillActivity.class.getName());
        DetailBillActivity detail = Robolectric.buildActivity(DetailBillActivity.class, lines).setup().get();
        ListView list = detail.findViewById(R.id.detail_bill_listView);
        // The bill has three rows; the test waits for all of them so that child 2 exists before
        // its up button is pressed.
        await(() -> list.getChildCount() == 3);
        list.getChildAt(2).findViewById(R.id.up_button).performClick();
        assertShows(texts(detail), "8,300,000");
        detail.findViewById(R.id.done_button).performClick();
        shadowOf(cashier).receiveResult(lines, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        // Once the detail bill's result is delivered, the cashier's original bill field shows the
        // typed total in grouped form.
        assertEquals("8,300,000", ((EditText) cashier.findViewById(R.id.original_bill_value_editText)).getText().toString());

        ((EditText) cashier.findViewById(R.id.i_want_to_pay_ediText)).setText("300000");
        // The amount to pay updates as soon as the payment field changes, without any button:
        // 8,300,000 - 300,000 = 8,000,000.
        assertEquals("8,000,000", ((TextView) cashier.findViewById(R.id.amount_to_pay_textView)).getText().toString());
        cashier.findViewById(R.id.process_button).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        List<JsonObject> points = server.store.rows("loyalty_transactions", r -> r.get("user_id").getAsInt() == 1);
        assertEquals(300000, points.get(points.size() - 1).get("debit").getAsInt());
        JsonObject saved = server.store.row("carts", o -> o.has("issuer") && o.get("issuer").getAsInt() == 202);
        assertEquals(3, saved.getAsJsonArray("items").get(0).getAsJsonObject().get("id").getAsInt());
        assertEquals(8000000, saved.get("amount").getAsInt());
    }

    /**
     * The points are typed before the detail bill opens. The cashier then goes through stop and
     * restart, as on a device, and has to keep them.
     */
    @Test
    public void goldShopCashierKeepsTheTypedPointsOverTheDetailBill() throws Exception { // back from the detail bill as on a device
        useTenant("demogold");
        ActivityController<CashierActivity> controller = Robolectric.buildActivity(CashierActivity.class,
                fromMenu("cashier@demogold.example", "CASHIER")).setup();
        CashierActivity cashier = controller.get();
        ((EditText) cashier.findViewById(R.id.customer_id_editText)).setText("00000001");
        cashier.findViewById(R.id.find_customer_button).performClick();
        await(() -> cashier.findViewById(R.id.detail_bill_button) != null && cashier.findViewById(R.id.detail_bill_button).isShown());
        ((EditText) cashier.findViewById(R.id.i_want_to_pay_ediText)).setText("300000");

        // the detail bill covers the cashier, which restarts (onStart) before its result arrives
        cashier.findViewById(R.id.detail_bill_button).performClick();
        Intent lines = startedForResult(cashier, DetailBillActivity.class.getName());
        // pause() and stop() put the cashier into the state it is in while the detail bill covers
        // it.
        controller.pause().stop();
        DetailBillActivity detail = Robolectric.buildActivity(DetailBillActivity.class, lines).setup().get();
        ListView list = detail.findViewById(R.id.detail_bill_listView);
        await(() -> list.getChildCount() == 3);
        list.getChildAt(2).findViewById(R.id.up_button).performClick();
        detail.findViewById(R.id.done_button).performClick();
        // restart() comes before receiveResult and resume() after it, matching a device, where
        // onStart runs before onActivityResult and onResume runs last.
        controller.restart();
        shadowOf(cashier).receiveResult(lines, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        // The typed "300000" comes back as "300,000", so the field is reformatted but not cleared
        // by the restart. The amount to pay is still 8,300,000 - 300,000.
        assertEquals("300,000", ((EditText) cashier.findViewById(R.id.i_want_to_pay_ediText)).getText().toString());
        assertEquals("8,000,000", ((TextView) cashier.findViewById(R.id.amount_to_pay_textView)).getText().toString());

        cashier.findViewById(R.id.process_button).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        List<JsonObject> points = server.store.rows("loyalty_transactions", r -> r.get("user_id").getAsInt() == 1);
        assertEquals(300000, points.get(points.size() - 1).get("debit").getAsInt());
    }
}
