/*
 * Opens the ABOUT, TERMS and HELP menu entries one after another on the same hub. For each one it
 * checks that the WebContentFragment loaded HTML holding that page's text, read back from the
 * WebView shadow's last loadDataWithBaseURL call. The closing title check runs after HELP, the
 * last page opened, so the hub's title shows that entry's heading.
 */
package com.welromex.content.ui.fragment.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.welromex.content.ui.HubMenu;
import com.welromex.content.ui.Main2Activity;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebContentTest extends ServerTest {
    // About, Terms and How-it-works show the company's pages stored at the start
    @Test
    public void aboutTermsAndHelpShowTheStoredPages() throws Exception {
        Main2Activity hub = startHub();
        String[][] pages = {{"ABOUT", "Nails, hands and feet care in District 1 since 2010."},
                {"TERMS", "Bookings can be changed up to two hours before the appointment."},
                {"HELP", "Pick a service, a time and a technician"}};
        for (String[] page : pages) {
            HubMenu.open(hub, page[0]);
            WebContentFragment fragment = (WebContentFragment) hub.getSupportFragmentManager().findFragmentByTag(page[0]);
            WebView web = fragment.getView().findViewById(R.id.content_webView);
            String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
            // The loaded HTML is the failure message, so a mismatch prints what the WebView
            // actually received.
            assertTrue(html, html.contains(page[1]));
        }
        assertEquals("How it works", ((android.widget.TextView) hub.findViewById(R.id.main_title_textView)).getText().toString());
    }
}
