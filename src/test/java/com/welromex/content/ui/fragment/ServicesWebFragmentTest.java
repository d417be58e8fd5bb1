package com.welromex.content.ui.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.welromex.content.ui.Main2Activity;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServicesWebFragmentTest extends ServerTest {
    // job 34: a company whose services are an HTML page (service_type 0) shows its page
    @Test
    public void servicesTabShowsTheCompanysServicesPage() throws Exception {
        server.store.profile().addProperty("service_type", 0);
        server.store.profile().addProperty("services", "<ul><li>Manicure</li><li>Pedicure</li><li>Paraffin hands</li></ul>");
        Main2Activity hub = startHub();
        ((ViewGroup) hub.findViewById(R.id.tab_bar_view)).getChildAt(2).performClick();
        ServicesWebFragment page = (ServicesWebFragment) hub.getSupportFragmentManager().findFragmentByTag("SERVICES");
        WebView webView = page.getView().findViewById(R.id.content_webView);
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("Paraffin hands"));
    }
}
