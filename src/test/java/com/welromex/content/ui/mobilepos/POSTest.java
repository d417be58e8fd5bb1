/*
 * Drives the mobile POS through Robolectric as a cashier, from choosing services to creating the
 * order, and checks both the amounts on screen and the rows the test server stores. toTheBill
 * walks the first two steps (services, then customer) and returns the controller on the bill step,
 * which the tests reuse. scan plays the voucher scanner's round trip with the POS paused and
 * stopped in between, as a device would. The static helpers lay RecyclerViews out by hand and idle
 * the main looper, because no view is drawn in these tests and view holders exist only after a
 * layout pass.
 */
package com.welromex.content.ui.mobilepos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.welromex.content.ui.MerchantTest;
import com.welromex.content.ui.loyalty.QRCodeActivity;
import com.welromex.nailsandspa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The mobile POS (menu POS) as a cashier: services, customer, other fee and voucher, pay. */
@RunWith(RobolectricTestRunner.class)
public class POSTest extends MerchantTest {
    /**
     * Measures at exactly 480 pixels wide and at most 3000 high, then lays out at that size, so
     * the RecyclerView binds its visible rows; without this, findViewHolderForAdapterPosition
     * finds no holder and returns null.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 3000);
        return list;
    }

    /**
     * Gives the row of the index-th service in the first category. The categories list is laid out
     * first, then the nested child list inside its first row, because each level binds its rows
     * only when it is laid out.
     */
    private static View service(POSActivity pos, int index) {
        RecyclerView categories = laidOut(pos.findViewById(R.id.products_recyclerView));
        RecyclerView children = categories.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.child_recyclerView);
        return laidOut(children).findViewHolderForAdapterPosition(index).itemView;
    }

    /**
     * The looper is idled before the tap so queued adapter updates and dialogs settle, and again
     * after it so the step change the tap posts has run before the caller reads the screen.
     */
    private static void next(POSActivity pos) {
        shadowOf(Looper.getMainLooper()).idle();
        pos.findViewById(R.id.next_imageView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From the drawer to the bill: a Gel manicure (the Classic one is out of stock) for customer 00000001. */
    private ActivityController<POSActivity> toTheBill() throws Exception {
        ActivityController<POSActivity> controller = Robolectric.buildActivity(POSActivity.class, fromMenu("cashier@demospa.example", "POS")).setup();
        POSActivity pos = controller.get();
        await(() -> pos.findViewById(R.id.products_recyclerView) != null
                && ((RecyclerView) pos.findViewById(R.id.products_recyclerView)).getAdapter() != null
                && ((RecyclerView) pos.findViewById(R.id.products_recyclerView)).getAdapter().getItemCount() > 0);
        service(pos, 0).findViewById(R.id.up_button).performClick(); // Classic manicure: none in stock
        next(pos);
        // The out-of-stock alert stops the step change; its message is compared with what answer
        // returns, and the positive button is the one pressed.
        assertEquals("Classic manicure is out of stock", answer(DialogInterface.BUTTON_POSITIVE));
        // Takes the Classic manicure back off, so the Gel manicure added next is the only
        // selection and the second next goes through.
        service(pos, 0).findViewById(R.id.down_button).performClick();
        service(pos, 1).findViewById(R.id.up_button).performClick(); // Gel manicure
        next(pos);

        // Step two looks the customer up by id; waiting for the name on screen makes sure the
        // lookup has come back before moving on.
        await(() -> pos.findViewById(R.id.customer_id_button) != null);
        pos.findViewById(R.id.customer_id_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) pos.findViewById(R.id.customer_id_ediText)).setText("00000001");
        pos.findViewById(R.id.find_customer_button).performClick();
        await(() -> texts(pos).contains("Linh Tran"));
        next(pos);
        // The customer button disappearing and the other-fee view showing together mark the bill
        // step, so callers never act on a half-built screen.
        await(() -> pos.findViewById(R.id.customer_id_button) == null);
        await(() -> pos.findViewById(R.id.other_fee_view).isShown());
        return controller;
    }

    /** Opens the voucher scanner, gives it the code (or leaves it with Back when null) and comes back as on a device. */
    private static void scan(ActivityController<POSActivity> controller, String code) throws Exception {
        POSActivity pos = controller.get();
        pos.findViewById(R.id.scan_coupon_button).performClick();
        Intent scan = startedForResult(pos, QRCodeActivity.class.getName());
        // The POS is paused and stopped while the scanner is in front, then restarted, given the
        // result and resumed, which is the order Android follows: onActivityResult arrives after
        // onRestart and before onResume.
        controller.pause().stop();
        QRCodeActivity scanner = Robolectric.buildActivity(QRCodeActivity.class, scan).setup().get();
        // With no code the scanner is left through Back, so the POS receives whatever result the
        // scanner sets on Back and has to redraw the bill from it.
        if (code == null) {
            scanner.getOnBackPressedDispatcher().onBackPressed();
        } else {
            ((EditText) scanner.findViewById(R.id.code_editText)).setText(code);
            scanner.findViewById(R.id.ok_button).performClick();
        }
        controller.restart();
        // The result code and data are read off the scanner's shadow, so the POS gets exactly what
        // the scanner set.
        shadowOf(pos).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String amountToPay(POSActivity pos) {
        return ((TextView) pos.findViewById(R.id.amount_to_pay_textView)).getText().toString();
    }

    @Test
    public void cashierSellsAtThePOS() throws Exception {
        ActivityController<POSActivity> controller = toTheBill();
        POSActivity pos = controller.get();
        // the bill: the open-priced other fee at its price, and a gift voucher scanned off
        scan(controller, "GIFT50K");
        // The voucher view showing means the scan was accepted; 230,000 VND is 50,000 under the
        // 280,000 VND the same bill costs with nothing taken off in the coupon test.
        await(() -> pos.findViewById(R.id.voucher_view).isShown());
        assertEquals("230,000 VND", amountToPay(pos));
        // the scanner once more, left with Back: the POS draws its bill again, voucher and fee in it
        scan(controller, null);
        // Coming back with no code must leave the amount unchanged, which shows the redrawn bill
        // still holds both the voucher and the fee.
        assertEquals("230,000 VND", amountToPay(pos));
        // 100 of her points off: the fee stays counted once, on the screen and in the bill
        pos.findViewById(R.id.apply_point_label).performClick();             // "Apply"
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) pos.findViewById(R.id.using_point_editText)).setText("100");
        assertTrue(pos.findViewById(R.id.apply_point_button).isShown());
        pos.findViewById(R.id.apply_point_button).performClick();            // "OK"
        // 230,000 less 100 points gives 229,900, so each point takes 1 VND off here; a fee counted
        // twice would not land on this amount.
        assertEquals("229,900 VND", amountToPay(pos));
        // On the last step the arrow is hidden and the text button creates the order instead.
        assertFalse(pos.findViewById(R.id.next_imageView).isShown());
        pos.findViewById(R.id.next_textView).performClick();                // "Create order"

        answer(DialogInterface.BUTTON_POSITIVE);
        // The first voucher row being marked consumed by 202 shows the order reached the server;
        // the bill is then found as the prepay cart with issuer 202.
        await(() -> server.store.byId("vouchers", 1).get("consumed_by").getAsInt() == 202);
        JsonObject bill = server.store.row("carts", o -> o.has("is_prepay") && o.get("issuer").getAsInt() == 202);
        // The bill is for user 1, at the same 229,900 shown on screen, with item 3 first and item
        // 9 second at 30,000.
        assertEquals(1, bill.get("user_id").getAsInt());
        assertEquals(229900, bill.get("amount").getAsInt());
        assertEquals(3, bill.getAsJsonArray("items").get(0).getAsJsonObject().get("id").getAsInt());
        assertEquals(9, bill.getAsJsonArray("items").get(1).getAsJsonObject().get("id").getAsInt());
        assertEquals(30000, bill.getAsJsonArray("items").get(1).getAsJsonObject().get("price").getAsInt());
        List<JsonObject> points = server.store.rows("loyalty_transactions", r -> r.get("user_id").getAsInt() == 1);
        // The customer's latest loyalty transaction is described as "B" followed by the bill's id,
        // tying the points spent to this bill.
        assertEquals("B" + bill.get("id").getAsInt(), points.get(points.size() - 1).get("description").getAsString());
    }

    @Test
    public void aCouponLeftOffByTheScannersReturnIsLeftOffTheBill() throws Exception {
        ActivityController<POSActivity> controller = toTheBill();
        POSActivity pos = controller.get();
        ListView coupons = pos.findViewById(R.id.coupons_listView);
        await(() -> coupons.getChildCount() > 0);
        // The current adapter is kept so the wait below can tell a refetch apart: after the scan a
        // different adapter instance must be set.
        ListAdapter before = coupons.getAdapter();
        coupons.getChildAt(0).findViewById(R.id.use_switchButton).performClick(); // the Birthday gift (50)
        // 279,950 is 280,000 less the coupon's 50.
        assertEquals("279,950 VND", amountToPay(pos));
        // a wrong code: the POS comes back, fetches the coupons again (switched off) and the bill follows them
        scan(controller, "SPRING-99");
        assertEquals("Voucher not found", answer(DialogInterface.BUTTON_POSITIVE));
        // Waiting for the new adapter and its rows keeps the check off the old rows, whose switch
        // would still be on.
        await(() -> coupons.getAdapter() != before && coupons.getChildCount() > 0);
        assertFalse(((CompoundButton) coupons.getChildAt(0).findViewById(R.id.use_switchButton)).isChecked());
        // With the coupon switched off the bill goes back to 280,000, and the created bill carries
        // that amount and no coupon ids.
        assertEquals("280,000 VND", amountToPay(pos));
        pos.findViewById(R.id.next_textView).performClick();                // "Create order"
        answer(DialogInterface.BUTTON_POSITIVE);
        // The created bill is waited for before it is read, since the order reaches the server
        // asynchronously.
        await(() -> server.store.row("carts", o -> o.has("is_prepay") && o.get("issuer").getAsInt() == 202) != null);
        JsonObject bill = server.store.row("carts", o -> o.has("is_prepay") && o.get("issuer").getAsInt() == 202);
        assertEquals(280000, bill.get("amount").getAsInt());
        assertEquals("", bill.get("coupon_ids").getAsString());
    }

    @Test
    public void theSelectedOnlyViewOfAReopenedFirstStepKeepsTheSelection() throws Exception {
        POSActivity pos = Robolectric.buildActivity(POSActivity.class, fromMenu("cashier@demospa.example", "POS")).setup().get();
        await(() -> pos.findViewById(R.id.products_recyclerView) != null
                && ((RecyclerView) pos.findViewById(R.id.products_recyclerView)).getAdapter() != null);
        // This test skips the out-of-stock detour; in the full list the Gel manicure is the second
        // row.
        service(pos, 1).findViewById(R.id.up_button).performClick(); // Gel manicure
        next(pos);
        await(() -> pos.findViewById(R.id.customer_id_button) != null);
        // back to step 1, which loads the services again; its total ("1 item") shows the selected only, then all
        pos.findViewById(R.id.back_imageView).performClick();
        await(() -> pos.findViewById(R.id.products_recyclerView) != null
                && ((RecyclerView) pos.findViewById(R.id.products_recyclerView)).getAdapter() != null);
        // The first tap on the total filters the list to the selected services: one row, with the
        // Gel manicure at position 0.
        pos.findViewById(R.id.total_selected_textView).performClick();
        assertEquals(1, laidOut(pos.findViewById(R.id.products_recyclerView)).getAdapter().getItemCount());
        assertShows(texts(service(pos, 0)), "Gel manicure");
        // The looper is idled so the filtered list settles before the second tap brings every
        // service back.
        shadowOf(Looper.getMainLooper()).idle();
        pos.findViewById(R.id.total_selected_textView).performClick();
        assertEquals(2, laidOut(pos.findViewById(R.id.products_recyclerView)).getAdapter().getItemCount());
        // In the full list the Gel manicure is back at position 1 and its count still reads 1, so
        // reloading step one kept the selection.
        TextView count = service(pos, 1).findViewById(R.id.items_textView);                // Gel manicure's count
        assertTrue(count.isShown());
        assertEquals("1", count.getText().toString());
    }
}
