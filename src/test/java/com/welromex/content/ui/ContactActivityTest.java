/*
 * Opens ContactActivity through the hub's menu as a signed-in member and checks both the field
 * errors and the row the stub server stores. The empty submit must leave no type "1" row, so the
 * later lookup finds exactly the row the filled form created; str reads a row field as text.
 */
package com.welromex.content.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static com.welromex.stubserver.Store.str;

@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest extends ServerTest {
    // Contact from the drawer; empty fields are named, a filled form reaches the server
    // as a message (type 1) and the form is emptied; a member who gives no phone sends none
    @Test
    public void contactMessageIsKeptByTheServer() throws Exception {
        signedIn("member@demospa.example", "secret123");
        Main2Activity hub = startHub();
        HubMenu.open(hub, "CONTACT");
        Intent intent = shadowOf(hub).getNextStartedActivity();
        ContactActivity contact = Robolectric.buildActivity(ContactActivity.class, intent).setup().get();
        EditText name = contact.findViewById(R.id.contact_activity_name_textView);
        EditText email = contact.findViewById(R.id.contact_activity_email_textView);
        EditText message = contact.findViewById(R.id.contact_activity_message_textView);

        contact.findViewById(R.id.contact_activity_send_button).performClick();
        assertNotNull(name.getError());
        assertNotNull(message.getError());
        // No type "1" row at all means the empty form never reached the server.
        assertEquals(0, server.store.rows("reservations", r -> str(r, "type").equals("1")).size());

        name.setText("Mai Nguyen");
        email.setText("mai@example.com");
        message.setText("Do you open on public holidays?");
        contact.findViewById(R.id.contact_activity_send_button).performClick();
        // The message field empties only after the send, so this wait covers the round trip.
        await(() -> message.getText().length() == 0);
        // Advancing the main looper's clock by two seconds runs any work posted with a delay, so
        // the label check sees the state after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));   // the button reads as before
        assertEquals("Submit", ((TextView) contact.findViewById(R.id.contact_activity_send_button)).getText().toString());
        JsonObject row = server.store.row("reservations", r -> str(r, "type").equals("1"));
        assertEquals("Mai Nguyen", str(row, "name"));
        assertEquals("mai@example.com", str(row, "email"));
        // No phone was typed, and the row stores an empty string rather than leaving the field
        // out.
        assertEquals("", str(row, "phone"));
        assertEquals("Do you open on public holidays?", str(row, "message"));
    }
}
