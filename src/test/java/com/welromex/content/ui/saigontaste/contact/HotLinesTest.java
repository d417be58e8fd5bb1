/*
 * Follows the saigontaste contact flow: the CONTACT menu entry opens the hotlines list, and from
 * the home a brand's shop opens its parking lots map. The parking screen is built from the intent
 * the hub started. A GPS fix is then simulated, and the map read from the activity's map field
 * must end with two markers and one polyline.
 */
package com.welromex.content.ui.saigontaste.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.welromex.content.object.GraphicalStuff;
import com.welromex.content.ui.Main2Activity;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The saigontaste hotlines: the company and its shops; a shop's parking lots and the route there. */
@RunWith(RobolectricTestRunner.class)
public class HotLinesTest extends ServerTest {
    @Test
    public void hotlinesListTheShopsAndAShopShowsItsParkingLotsAndRoute() throws Exception {
        useTenant("saigontaste");
        signedIn("guest@saigontaste.example", "secret123");
        Main2Activity hub = startHub();
        ListView menu = hub.findViewById(R.id.menu_listView);
        ListAdapter items = menu.getAdapter();
        // Finds the CONTACT entry's position so the click goes through the ListView as a user's
        // tap would.
        int contact = -1;
        for (int i = 0; i < items.getCount(); i++)
            if ("CONTACT".equals(((GraphicalStuff) items.getItem(i)).getCode())) contact = i;
        menu.performItemClick(menu, contact, contact);
        HotLinesActivity hotlines = Robolectric.buildActivity(HotLinesActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();

        RecyclerView list = hotlines.findViewById(R.id.recyclerView);
        // Three shops must be listed, and the header must show the company name.
        await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Saigon Taste", ((TextView) hotlines.findViewById(R.id.name_textView)).getText().toString());
        // the shops sorted by name, with their phones
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        // Holders exist only after measure and layout; row 0's phone is the one checked.
        assertEquals("0283900003", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.phone_textView)).getText().toString());
        // The hotlines screen is finished so that the hub's home is used next.
        hotlines.finish();

        // a shop's parking lots from the home: the brand Bean Coffee, its shop, parking
        RecyclerView brands = hub.getSupportFragmentManager().findFragmentByTag("STARTUP").getView().findViewById(R.id.brands_recyclerView);
        await(() -> brands.getAdapter().getItemCount() == 2);
        // Brand 0 is expanded and its first shop opened; that shop must pass shop_id 3 to the
        // parking screen.
        scrollToAndClick(brands, 0);
        RecyclerView shops = brands.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv);
        scrollToAndClick(shops, 0);
        View parkingButton = shops.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.parking_lot_button);
        // isShown confirms the parking button is visible on the opened shop row before it is
        // pressed.
        assertTrue(parkingButton.isShown());
        parkingButton.performClick();
        Intent parkingIntent = nextScreen(hub);
        assertEquals(3, parkingIntent.getIntExtra("shop_id", 0));
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(10.7769);
        here.setLongitude(106.7009);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The activity is set up before the fix is simulated, so any location listener it
        // registers during setup receives that location.
        ParkingLotsActivity parking = Robolectric.buildActivity(ParkingLotsActivity.class, parkingIntent).setup().get();
        shadowOf(locationManager).simulateLocation(here);
        // map is a private field, so it is read through ReflectionHelpers.
        GoogleMap map = ReflectionHelpers.getField(parking, "map");
        // the shop's parking lot and the route's end, in the order their replies come, and the route
        await(() -> map.getMarkers().size() == 2 && map.getPolylines().size() == 1);
        // Because marker order varies, the check looks for any marker within 1e-6 of latitude
        // 10.7735 rather than at a fixed index.
        assertTrue(map.getMarkers().stream().anyMatch(m -> Math.abs(m.getPosition().latitude - 10.7735) < 1e-6));
    }
}
