/*
 * Drives the saigontaste home page as a signed-in guest down to a shop's delivery screen: the
 * brand list inside the "STARTUP" fragment, the shop list nested inside a brand's row, then that
 * shop's delivery button. The service screen is built from the intent the hub recorded. Its
 * ServicesFragment is awaited in content_view before the test checks its list, its empty-state
 * view and the action bar title.
 */
package com.welromex.content.ui.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.welromex.content.object.Service;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.fragment.ServicesFragment;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Delivery from a restaurant: a shop's delivery button on the saigontaste home lists what the shop offers. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryServiceTest extends ServerTest {
    @Test
    public void deliveryListsTheServicesOfTheShop() throws Exception {
        useTenant("saigontaste");
        signedIn("guest@saigontaste.example", "secret123");
        Main2Activity hub = startHub();
        // home: the brand Pho House, its first shop, delivery
        RecyclerView brands = hub.getSupportFragmentManager().findFragmentByTag("STARTUP").getView().findViewById(R.id.brands_recyclerView);
        await(() -> brands.getAdapter().getItemCount() == 2);
        scrollToAndClick(brands, 1);
        // findViewHolderForAdapterPosition returns null for a position with no bound row, so
        // scrollToAndClick first brings the brand into view; rv is the shop list nested inside
        // that brand's row.
        RecyclerView shops = brands.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rv);
        scrollToAndClick(shops, 0);
        View delivery = shops.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delivery_button);
        // isShown is false when the button or any of its parents is hidden, so this checks that
        // the shop actually offers delivery.
        assertTrue(delivery.isShown());
        delivery.performClick();

        ServiceActivity activity = Robolectric.buildActivity(ServiceActivity.class, nextScreen(hub)).setup().get();
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_view) instanceof ServicesFragment
                && activity.getSupportFragmentManager().findFragmentById(R.id.content_view).getView() != null);
        ListView services = activity.getSupportFragmentManager().findFragmentById(R.id.content_view).getView().findViewById(R.id.service_listView);
        // the gift vouchers with the one of this shop; the coffee group has none here
        assertEquals(2, services.getAdapter().getCount());
        assertEquals("Beef pho voucher", ((Service) services.getAdapter().getItem(1)).getName());
        // With two services in the list, the empty-state text has to stay GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_empty).getVisibility());
        assertEquals("Pho House Nguyen Hue", activity.getSupportActionBar().getTitle().toString());
    }
}
