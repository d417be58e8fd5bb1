/*
 * Walks from the admin's CRM menu entry through ListCRMActivity and CRMBusinessActivity into one
 * conversation's ChatViewActivity, then sends a reply and checks the stub server's reservation
 * row. Each screen is built from the intent the previous one started.
 */
package com.welromex.content.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.welromex.content.ui.reservation.ChatViewActivity;
import com.welromex.content.ui.reservation.ListCRMActivity;
import com.welromex.nailsandspa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The company's CRM (menu CRM as an admin): the customers' conversations and a reply. */
@RunWith(RobolectricTestRunner.class)
public class CRMTest extends MerchantTest {
    @Test
    public void adminReadsAndAnswersACustomer() throws Exception {
        ListCRMActivity crm = Robolectric.buildActivity(ListCRMActivity.class, fromMenu("admin@demospa.example", "CRM")).setup().get();
        // ListCRMActivity is expected to start CRMBusinessActivity at once for an admin, so its
        // first started intent is used.
        CRMBusinessActivity business = Robolectric.buildActivity(CRMBusinessActivity.class,
                shadowOf(crm).getNextStartedActivity()).setup().get();
        ListView conversations = business.findViewById(R.id.crm_listView);
        // Linh's question and the shop's earlier message to her, newest first
        await(() -> conversations.getAdapter().getCount() == 2);
        // Clicks the row built for position 0, the newest conversation.
        conversations.performItemClick(conversations.getAdapter().getView(0, null, conversations), 0, 0);
        Intent open = shadowOf(business).getNextStartedActivity();
        ChatViewActivity chat = Robolectric.buildActivity(ChatViewActivity.class, open).setup().get();
        RecyclerView messages = chat.findViewById(R.id.message_recyclerView);
        await(() -> messages.getAdapter().getItemCount() == 1);
        // The awaits and asserts below read this same object, so they expect the store to change
        // it in place; opening the chat is what sets is_read to 1.
        JsonObject thread = server.store.byId("reservations", 10);
        await(() -> thread.get("is_read").getAsInt() == 1);

        ((EditText) chat.findViewById(R.id.text_message_editText)).setText("Yes, from 10:00 to 18:00");
        chat.findViewById(R.id.send_message_imageView).performClick();
        // The sent reply shows as the second message once the server has taken it.
        await(() -> messages.getAdapter().getItemCount() == 2);
        assertEquals("Yes, from 10:00 to 18:00", thread.getAsJsonArray("reply").get(0).getAsJsonObject().get("message").getAsString());
        assertEquals(201, thread.getAsJsonArray("reply").get(0).getAsJsonObject().get("owner").getAsInt());
    }
}
