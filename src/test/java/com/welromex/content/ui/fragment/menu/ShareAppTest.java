package com.welromex.content.ui.fragment.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welromex.content.ui.HubMenu;
import com.welromex.content.ui.Main2Activity;
import com.welromex.nailsandspa.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareAppTest extends ServerTest {
    // job 23: SHAREAPP offers the company's name and store link to the apps that share text
    @Test
    public void shareAppOffersTheStoreLink() throws Exception {
        Main2Activity hub = startHub();
        HubMenu.open(hub, "SHAREAPP");
        Intent chooser = shadowOf(hub).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).equals("Demo Nail Spa http://127.0.0.1/apps/demospa"));
    }
}
