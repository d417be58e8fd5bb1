/*
 * Checks a tenant that shows every service in one searchable list on its services tab. Typing into
 * the floating search view filters that tab's adapter on the device. The application's shared
 * service list keeps all entries. A tap on a remaining group header still opens the details
 * screen.
 */
package com.welromex.content.ui.fragment;

import static com.welromex.nailsandspa.CatalogueViews.search;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ListView;

import com.welromex.content.object.Service;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.ServiceDetailsActivity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServicesSearchFragmentTest extends ServerTest {
    // a company listing all its services at once (service_showing_type 1: the restaurant's
    // menu) filters them on the device as the user searches
    @Test
    public void servicesListIsFilteredBySearch() throws Exception {
        useTenant("restaurant");
        Main2Activity hub = startHub();
        ((ViewGroup) hub.findViewById(R.id.tab_bar_view)).getChildAt(2).performClick();
        ServicesSearchFragment services = (ServicesSearchFragment) hub.getSupportFragmentManager().findFragmentByTag("SERVICES");
        ListView list = services.getView().findViewById(R.id.service_listView);
        assertEquals(5, list.getAdapter().getCount());

        // The search helper types the query into the floating search view as a user would.
        search(services.getView().findViewById(R.id.floating_search_view), "coffee");
        // Filtering keeps a matching service with its group header, so one match leaves two rows:
        // Drinks and then Iced coffee.
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals("Drinks", ((Service) list.getAdapter().getItem(0)).getName());
        assertEquals("Iced coffee", ((Service) list.getAdapter().getItem(1)).getName());
        // the tab's own list is filtered; the app's service list, which other screens read, stays whole
        assertEquals(5, NailSpaApplication.getInstance().getServices().size());
        // the header row tapped as a person does (the row's own click) opens the group's details
        await(() -> list.getChildCount() == 2);
        // The row is clicked only once it has been laid out, so getChildAt(0) is not null.
        list.getChildAt(0).performClick();
        assertEquals(ServiceDetailsActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }
}
