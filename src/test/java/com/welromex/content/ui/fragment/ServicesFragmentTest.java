/*
 * Checks the home page's service list for a tenant with services of type 1. Taps on a group header
 * and on a service each start ServiceDetailsActivity. The details screen is then built from the
 * started intent and expected to show content fetched again from the server, not only what the
 * intent carried. Adding to cart finally writes a cart to the local database.
 */
package com.welromex.content.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.welromex.content.db.DBHelper;
import com.welromex.content.object.MyCart;
import com.welromex.content.object.Service;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.ServiceDetailsActivity;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServicesFragmentTest extends ServerTest {
    // the home page's services (service_type 1) list the server's services; one opens its
    // details, which the server's getDetailService refreshes
    @Test
    public void homeServicesOpenTheDetailsOfAService() throws Exception {
        Main2Activity hub = startHub();
        await(() -> hub.mStartUpFragment.getChildFragmentManager().findFragmentByTag("services") instanceof ServicesFragment);
        ServicesFragment services = (ServicesFragment) hub.mStartUpFragment.getChildFragmentManager().findFragmentByTag("services");
        ListView list = services.getView().findViewById(R.id.service_listView);
        // Five rows are the server's services together with their group headers, one of which is
        // Spa at position 3.
        assertEquals(5, list.getAdapter().getCount());
        // in the home page's scroll view the list is as tall as all its rows
        await(() -> list.getChildCount() > 0);
        assertEquals(5, list.getChildCount());
        // Stays -1 if no row is named Gel manicure; the loop keeps the last match.
        int gel = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if ("Gel manicure".equals(((Service) list.getAdapter().getItem(i)).getName())) gel = i;
        // a tap on the group header "Spa" (the row's own click, as a person taps) opens it too
        list.getChildAt(3).performClick();
        assertEquals("Spa", ((Service) list.getAdapter().getItem(3)).getName());
        // The header's Service goes into the intent as JSON under service_json, so its name
        // appears quoted in the extra.
        assertTrue(shadowOf(hub).getNextStartedActivity().getStringExtra("service_json").contains("\"Spa\""));
        list.getChildAt(gel).performClick();
        Intent intent = shadowOf(hub).getNextStartedActivity();
        assertEquals(ServiceDetailsActivity.class.getName(), intent.getComponent().getClassName());

        // The server's copy of service 3 is changed only after the intent was built, so finding
        // this text in the details proves the screen asked the server again.
        server.store.byId("services", 3).addProperty("content", "<p>Gel colour, now with a free top coat.</p>");
        ServiceDetailsActivity details = Robolectric.buildActivity(ServiceDetailsActivity.class, intent).setup().get();
        WebView content = details.findViewById(R.id.content_webView);
        // Polls until the web view's last loadDataWithBaseURL call holds the new content, because
        // the refresh arrives asynchronously.
        await(() -> shadowOf(content).getLastLoadDataWithBaseURL() != null && shadowOf(content).getLastLoadDataWithBaseURL().data.contains("free top coat"));
        assertEquals("Gel manicure", ((TextView) details.findViewById(R.id.name_textView)).getText().toString());
        // The price is shown with thousands separators, so 250000 reads as 250,000 inside the
        // formatted text.
        assertTrue(((TextView) details.findViewById(R.id.price_textView)).getText().toString().contains("250,000"));
        assertEquals("45 Minutes", ((TextView) details.findViewById(R.id.time_textView)).getText().toString());

        // the service goes in a cart of its own, which the hub's badge counts
        details.findViewById(R.id.add_to_cart_button).performClick();
        // A fresh DBHelper reads the same database the details screen wrote, so one cart holding
        // service id 3 confirms the add.
        List<MyCart> carts = new DBHelper(details).getAllMyCarts();
        assertEquals(1, carts.size());
        assertEquals(3, carts.get(0).getServices().get(0).getId());
    }
}
