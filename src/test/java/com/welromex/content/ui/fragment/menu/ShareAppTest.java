/*
 * Checks that the hub's share action passes the tenant's name and store link to Android's chooser.
 * One test opens the SHAREAPP menu entry directly. The other finds the share tile on the second
 * page of a paged desktop menu. Both read the activity the hub started through Robolectric's
 * shadow and unwrap the ACTION_SEND intent carried inside the chooser.
 */
package com.welromex.content.ui.fragment.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.welromex.content.ui.HubMenu;
import com.welromex.content.ui.Main2Activity;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareAppTest extends ServerTest {
    // SHAREAPP offers the company's name and store link to the apps that share text
    @Test
    public void shareAppOffersTheStoreLink() throws Exception {
        Main2Activity hub = startHub();
        HubMenu.open(hub, "SHAREAPP");
        // The share is launched as a chooser, so the send intent is never started itself but rides
        // in the chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(hub).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The expected text is the tenant's name, a space, then its store link, in one EXTRA_TEXT
        // string.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).equals("Demo Nail Spa http://127.0.0.1/apps/demospa"));
    }

    // the desktop menu's Tell a friend tile (second page) shares desktopmenu's link as well
    @Test
    public void desktopTileSharesTheStoreLink() throws Exception {
        useTenant("desktopmenu");
        Main2Activity hub = startHub();
        ViewPager pager = hub.findViewById(R.id.menu_viewpager);
        // Moving to the second page makes the pager build its pages, and the wait holds until both
        // GridView children exist.
        pager.setCurrentItem(1);
        await(() -> pager.getChildCount() == 2);
        // Every page's adapter is scanned, building each tile's view only to read its title, and
        // any tile titled Tell a friend is clicked.
        for (int p = 0; p < pager.getChildCount(); p++) {
            GridView page = (GridView) pager.getChildAt(p);
            for (int i = 0; i < page.getAdapter().getCount(); i++)
                if ("Tell a friend".equals(((TextView) page.getAdapter().getView(i, null, page).findViewById(R.id.title_textView)).getText().toString()))
                    page.performItemClick(page, i, i);
        }
        Intent send = shadowOf(hub).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Demo Garden Cafe http://127.0.0.1/apps/desktopmenu", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
