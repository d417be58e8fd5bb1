/*
 * A member of the default tenant opens the PUSHNOTIFICATION screen from the hub menu. The test
 * waits for its three rows, lays the list out and finds one notification row by its title.
 * Clicking that row starts ChatViewActivity. Building that activity from the intent makes the
 * server mark reservation 501 as read.
 */
package com.welromex.content.ui.saigontaste.newui.notification;

import static com.welromex.stubserver.Store.num;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welromex.content.ui.HubMenu;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.reservation.ChatViewActivity;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyNotificationsTest extends ServerTest {
    // a member's PUSHNOTIFICATION lists the notifications sent to them, newest first;
    // opening an unread one shows it and marks it read on the server
    @Test
    public void notificationsListAndOpeningMarksRead() throws Exception {
        // No tenant is chosen, so the member belongs to the tenant ServerTest uses by default.
        signedIn("member@demospa.example", "secret123");
        Main2Activity hub = startHub();
        HubMenu.open(hub, "PUSHNOTIFICATION");
        RecyclerView list = hub.getSupportFragmentManager().findFragmentByTag("PUSHNOTIFICATION").getView().findViewById(R.id.rv);
        // the shop's two notifications and the member's conversation with the shop
        await(() -> list.getAdapter().getItemCount() == 3);
        // Laying the list out creates its row children, which the loop below searches; without it
        // getChildCount is 0.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Stays null if no row carries the title, and then the click below throws.
        android.view.View gelWeek = null;
        for (int i = 0; i < list.getChildCount(); i++)
            if ("Gel week starts Monday".equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString()))
                gelWeek = list.getChildAt(i);
        gelWeek.performClick();
        Intent intent = shadowOf(hub).getNextStartedActivity();
        assertEquals(ChatViewActivity.class.getName(), intent.getComponent().getClassName());
        // Building the chat screen from the intent is what reads the notification and reports it
        // as read.
        ChatViewActivity chat = Robolectric.buildActivity(ChatViewActivity.class, intent).setup().get();
        // The clicked notification is stored as reservation 501, whose is_read flag turns from 0
        // to 1.
        await(() -> num(server.store.byId("reservations", 501), "is_read") == 1);
    }
}
