package com.welromex.content.ui.delivery;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.welromex.content.object.Shop;
import com.welromex.content.ui.fragment.ServicesFragment;
import com.welromex.content.ui.reservation.ReservationsTest;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Delivery from a restaurant: the screen the home's delivery button opens lists what the shop offers. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryServiceTest extends ServerTest {
    @Test
    public void deliveryListsTheServicesOfTheShop() throws Exception {
        // job 79
        startHub();
        ReservationsTest.shopsLoaded(this, server.store);
        Shop shop = NailSpaApplication.getInstance().getShops().get(1);
        // the intent HomeSaigonTasteFragment.onDeliveryClick builds
        Intent intent = new Intent(NailSpaApplication.getInstance(), ServiceActivity.class)
                .putExtra("title", shop.name).putExtra("description", shop.address).putExtra("content", shop);
        ServiceActivity activity = Robolectric.buildActivity(ServiceActivity.class, intent).setup().get();
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_view) instanceof ServicesFragment
                && activity.getSupportFragmentManager().findFragmentById(R.id.content_view).getView() != null);
        ListView services = activity.getSupportFragmentManager().findFragmentById(R.id.content_view).getView().findViewById(R.id.service_listView);
        // Manicure with its two services, Spa with the foot spa of this shop
        assertEquals(5, services.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_empty).getVisibility());
        assertEquals("Demo Nail Spa Thao Dien", activity.getSupportActionBar().getTitle().toString());
    }
}
