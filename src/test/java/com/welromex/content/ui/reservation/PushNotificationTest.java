/*
 * Sends a push to one chosen customer from the PUSHNOTIFICATION screen, opened as an admin through
 * MerchantTest.fromMenu, then checks the row stored in pushes. Unchecking "all customers" makes
 * the chosen customer the only target. The customer is found by filtering the autocomplete's
 * adapter and is picked by calling its item-click listener directly.
 */
package com.welromex.content.ui.reservation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.welromex.content.ui.MerchantTest;
import com.welromex.nailsandspa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A manager notifies chosen customers (menu PUSHNOTIFICATION). */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest extends MerchantTest {
    @Test
    public void managerNotifiesAChosenCustomer() throws Exception {
        PushNotificationActivity push = Robolectric.buildActivity(PushNotificationActivity.class,
                fromMenu("admin@demospa.example", "PUSHNOTIFICATION")).setup().get();
        ((EditText) push.findViewById(R.id.title_editText)).setText("Christmas");
        ((EditText) push.findViewById(R.id.message_editText)).setText("20% off gel nails this week");
        ((CheckBox) push.findViewById(R.id.all_customers_checkBox)).setChecked(false);
        AutoCompleteTextView customer = push.findViewById(R.id.customer_autoCompleteTextView);
        ((android.widget.Filterable) customer.getAdapter()).getFilter().filter("linh");
        // Filtering runs asynchronously, so the test waits for a single match.
        await(() -> customer.getAdapter().getCount() == 1);
        // This ListView exists only to hand the autocomplete's adapter to the listener as the
        // parent, as the real dropdown would, with position 0 for the one match.
        ListView dropDown = new ListView(push);
        dropDown.setAdapter(customer.getAdapter());
        customer.getOnItemClickListener().onItemClick(dropDown, null, 0, 0);
        assertShows(texts(push), "Linh Tran");
        push.findViewById(R.id.send_button).performClick();
        // Confirms the send dialog.
        answer(DialogInterface.BUTTON_POSITIVE);
        JsonObject sent = server.store.table("pushes").get(0).getAsJsonObject();
        assertEquals("20% off gel nails this week", sent.get("message").getAsString());
        // user_ids is serialised as a JSON array holding only user 1, the customer picked.
        assertEquals("[1]", sent.get("user_ids").toString());
    }
}
