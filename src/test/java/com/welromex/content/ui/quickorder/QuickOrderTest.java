/*
 * Walks the quick order wizard for a member, page by page: services, with one item added by the up
 * button, then the pay page, then address and phone, then the quote. Each page's views appear only
 * after the previous step's transition, so the test waits for them before clicking. The saved cart
 * is found in the store by its delivery address. The first test checks the refusal of an address
 * that cannot be resolved and the saved fields, fee included. The second checks the payment flags
 * after one payment choice replaces another.
 */
package com.welromex.content.ui.quickorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.reservation.ReservationsTest;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The quick order wizard: services, points and coupons, the delivery address and time, payment. */
@RunWith(RobolectricTestRunner.class)
public class QuickOrderTest extends ServerTest {
    @Test
    public void quickOrderIsDeliveredToAGeocodedAddress() throws Exception {
        // demospa delivers (is_delivery 1)
        signedIn("member@demospa.example", "secret123");
        Main2Activity hub = startHub();
        Intent intent = ReservationsTest.openMenu(hub, "QUICKORDER");
        // The QUICKORDER menu entry must open CreateQuickOrderActivity, which is then built from
        // that intent.
        assertEquals(CreateQuickOrderActivity.class.getName(), intent.getComponent().getClassName());
        CreateQuickOrderActivity order = Robolectric.buildActivity(CreateQuickOrderActivity.class, intent).setup().get();

        await(() -> order.findViewById(R.id.up_button) != null);
        order.findViewById(R.id.up_button).performClick();                 // one classic manicure
        order.findViewById(R.id.next_button).performClick();
        await(() -> order.findViewById(R.id.i_want_to_pay_editText) != null);
        // The pay page is left without typing an amount.
        order.findViewById(R.id.next_button).performClick();
        await(() -> order.findViewById(R.id.address_textView) != null && order.findViewById(R.id.address_textView).isShown());

        // an address the map doesn't know is refused
        ((EditText) order.findViewById(R.id.address_textView)).setText("Nowhere street");
        ((EditText) order.findViewById(R.id.phone_textView)).setText("0901234567");
        // The unknown address is refused with a dialog. Its positive button closes it before the
        // retry, which keeps the phone number and changes only the address.
        order.findViewById(R.id.next_button).performClick();
        assertEquals("Your address invalid", ReservationsTest.message(ReservationsTest.dialog()));
        ReservationsTest.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ((EditText) order.findViewById(R.id.address_textView)).setText("Thao Dien Park");
        order.findViewById(R.id.next_button).performClick();
        // quote_me_button showing means the new address was resolved.
        await(() -> order.findViewById(R.id.quote_me_button) != null && order.findViewById(R.id.quote_me_button).isShown());
        // nothing is loading and the fee's bargain and the code's input show only when asked for
        assertTrue(!order.findViewById(R.id.fee_ship_progressBar).isShown() && !order.findViewById(R.id.bargain_view).isShown() && !order.findViewById(R.id.discount_input_view).isShown());
        order.findViewById(R.id.quote_me_button).performClick();

        // The submission is asynchronous, so the test waits on the store. The predicate checks
        // has() first because carts without a delivery_address can be in the table.
        await(() -> server.store.row("carts", o -> o.has("delivery_address") && o.get("delivery_address").getAsString().equals("Thao Dien Park")) != null);
        JsonObject saved = server.store.row("carts", o -> o.has("delivery_address") && o.get("delivery_address").getAsString().equals("Thao Dien Park"));
        assertEquals("Thao Dien Park", saved.get("delivery_address").getAsString());
        assertEquals("0901234567", saved.get("delivery_phone").getAsString());
        // One item, id 2, amount 1: the single up click.
        assertEquals(2, saved.getAsJsonArray("items").get(0).getAsJsonObject().get("id").getAsInt());
        assertEquals(1, saved.getAsJsonArray("items").get(0).getAsJsonObject().get("amount").getAsInt());
        // from the nearest shop, Thao Dien, next to the address: the base fee
        assertEquals(15000, saved.get("fee_ship").getAsFloat(), 0.1);
        // A latitude above 10.8 shows that coordinates from the resolved address were stored.
        assertTrue(saved.get("delivery_map_latitude").getAsDouble() > 10.8);
        // Closes the confirmation dialog left open after the quote.
        ReservationsTest.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void accountPaymentChosenAfterTheCardIsNotAnOnlinePayment() throws Exception {
        // card first, then the payment by the company's account
        signedIn("member@demospa.example", "secret123");
        Main2Activity hub = startHub();
        // The same path as the first test, through the menu to the address page, without the
        // refused address.
        CreateQuickOrderActivity order = Robolectric.buildActivity(CreateQuickOrderActivity.class, ReservationsTest.openMenu(hub, "QUICKORDER")).setup().get();
        await(() -> order.findViewById(R.id.up_button) != null);
        order.findViewById(R.id.up_button).performClick();
        order.findViewById(R.id.next_button).performClick();
        await(() -> order.findViewById(R.id.i_want_to_pay_editText) != null);
        order.findViewById(R.id.next_button).performClick();
        await(() -> order.findViewById(R.id.address_textView) != null && order.findViewById(R.id.address_textView).isShown());
        ((EditText) order.findViewById(R.id.address_textView)).setText("Thao Dien Park");
        ((EditText) order.findViewById(R.id.phone_textView)).setText("0901234567");
        order.findViewById(R.id.next_button).performClick();
        await(() -> order.findViewById(R.id.quote_me_button) != null && order.findViewById(R.id.quote_me_button).isShown());

        // Card is chosen first and the account option second, so the later choice must replace the
        // earlier one.
        order.findViewById(R.id.credit_radioButton).performClick();
        order.findViewById(R.id.other_radioButton).performClick();
        order.findViewById(R.id.quote_me_button).performClick();

        await(() -> server.store.row("carts", o -> o.has("delivery_address") && o.get("delivery_address").getAsString().equals("Thao Dien Park")) != null);
        JsonObject saved = server.store.row("carts", o -> o.has("delivery_address") && o.get("delivery_address").getAsString().equals("Thao Dien Park"));
        // quotation_only is "1" and payment_type is "0", both stored as strings, so the order is
        // not sent as an online card payment.
        assertEquals("1", saved.get("quotation_only").getAsString());
        assertEquals("0", saved.get("payment_type").getAsString());
    }
}
