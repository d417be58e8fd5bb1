/*
 * Checks a tenant whose services are an HTML page, reached through the SERVICES tile on the second
 * page of its menu pager. The page's HTML is handed to the fragment's web view with
 * loadDataWithBaseURL, whose last call is read back through the Robolectric shadow.
 */
package com.welromex.content.ui.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.welromex.content.object.GraphicalStuff;
import com.welromex.content.ui.Main2Activity;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServicesWebFragmentTest extends ServerTest {
    // a company whose services are an HTML page (service_type 0) shows its page from the
    // services tile on the second page of its desktop menu
    @Test
    public void servicesTileShowsTheCompanysServicesPage() throws Exception {
        useTenant("desktopmenu");
        Main2Activity hub = startHub();
        ViewPager pager = hub.findViewById(R.id.menu_viewpager);
        pager.setCurrentItem(1);
        // The pager's child at index 1 is taken as the grid for page 1, which holds as long as the
        // pager keeps its pages in order.
        GridView tiles = (GridView) pager.getChildAt(1);
        // Clicks every tile whose code is SERVICES; there is no break after a match.
        for (int i = 0; i < tiles.getAdapter().getCount(); i++)
            if ("SERVICES".equals(((GraphicalStuff) tiles.getAdapter().getItem(i)).getCode()))
                tiles.performItemClick(tiles, i, i);
        ServicesWebFragment page = (ServicesWebFragment) hub.getSupportFragmentManager().findFragmentByTag("SERVICES");
        WebView webView = page.getView().findViewById(R.id.content_webView);
        // Reads the data of the last loadDataWithBaseURL call, so an earlier load of other HTML
        // would not count.
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("<li>Cakes</li>"));
    }
}
