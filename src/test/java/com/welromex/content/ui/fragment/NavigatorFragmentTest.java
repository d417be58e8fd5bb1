/*
 * Opens the navigator from the hub's side menu and checks its map. The menu position is found by
 * the item's code, the fragment by its "NAVIGATOR" tag, and the map is obtained through
 * getMapAsync. Once the shop markers and service-area polygons appear, one shop's marker is
 * clicked and its info window tapped, which must start the shop's details screen with that shop's
 * id.
 */
package com.welromex.content.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.welromex.content.object.GraphicalStuff;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.ShopDetailsActivity;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigatorFragmentTest extends ServerTest {
    // the navigator map shows the shops as markers and the server's service areas; a
    // marker's info window opens the shop
    @Test
    public void navigatorShowsShopsAndAreasAndOpensAShop() throws Exception {
        Main2Activity hub = startHub();
        ListView menu = hub.findViewById(R.id.menu_listView);
        ListAdapter items = menu.getAdapter();
        // The last item with the code wins; if no item has it, -1 remains and the click below
        // cannot open the navigator.
        int navigator = -1;
        for (int i = 0; i < items.getCount(); i++)
            if ("NAVIGATOR".equals(((GraphicalStuff) items.getItem(i)).getCode())) navigator = i;
        menu.performItemClick(menu, navigator, navigator);
        NavigatorFragment fragment = (NavigatorFragment) hub.getSupportFragmentManager().findFragmentByTag("NAVIGATOR");
        // A one-element array holds the map because the callback lambda can capture only
        // effectively final locals.
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) fragment.getView().findViewById(R.id.map)).getMapAsync(m -> map[0] = m);
        await(() -> map[0] != null && map[0].getMarkers().size() == 3 && map[0].getPolygons().size() == 2);

        Marker thaoDien = null;
        for (Marker marker : map[0].getMarkers())
            if ("Demo Nail Spa Thao Dien".equals(marker.getTitle())) thaoDien = marker;
        map[0].clickMarker(thaoDien);
        assertTrue(thaoDien.isInfoWindowShown());
        map[0].clickInfoWindow(thaoDien);
        Intent intent = shadowOf(hub).getNextStartedActivity();
        assertEquals(ShopDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // getIntExtra falls back to 0, so a missing id extra fails this check instead of passing
        // it.
        assertEquals(2, intent.getIntExtra("id", 0));
    }
}
