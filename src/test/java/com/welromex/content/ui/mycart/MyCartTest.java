/*
 * Walks a signed-in member from the Services tab's Manicure category to a service's detail screen,
 * adds it to the cart, opens the cart from the hub's badge and pays part of it with points until a
 * QR code is drawn. Each screen is built by Robolectric from the intent the one before it started,
 * since in the test no activity is launched on its own; awaits cover the data that arrives from
 * the test server.
 */
package com.welromex.content.ui.mycart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.welromex.content.ui.fragment.PackageServicesFragmentTest.openCategories;
import static com.welromex.content.ui.fragment.PackageServicesFragmentTest.openCategory;
import static com.welromex.nailsandspa.CatalogueViews.shows;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.ServiceDetailsActivity;
import com.welromex.content.ui.fragment.PackageServicesFragment;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A service put in the cart; the hub's cart opens it, points pay part of it, the QR code shows the bill. */
@RunWith(RobolectricTestRunner.class)
public class MyCartTest extends ServerTest {
    @Test
    public void cartFromTheBadgePaysWithPointsAndShowsTheQrCode() throws Exception {
        signedIn("member@demospa.example", "secret123");
        Main2Activity hub = startHub();
        // the Services tab: the manicures are sold online
        PackageServicesFragment tab = openCategories(hub);
        RecyclerView services = openCategory(tab, tab.getView().findViewById(R.id.package_recyclerView), "Manicure");
        // The category holds two services; the loop taps the content view of whichever row shows
        // the Gel manicure, so the test does not rest on their order.
        await(() -> services.getChildCount() == 2);
        for (int i = 0; i < services.getChildCount(); i++)
            if (shows(services.getChildAt(i), "Gel manicure")) services.getChildAt(i).findViewById(R.id.content_view).performClick();
        ServiceDetailsActivity detail = Robolectric.buildActivity(ServiceDetailsActivity.class, nextScreen(hub)).setup().get();
        assertTrue(detail.findViewById(R.id.add_to_cart_button).isShown());
        detail.findViewById(R.id.add_to_cart_button).performClick();

        // The hub's cart view must start MyCartActivity; its intent is checked and the cart is
        // built from it.
        hub.findViewById(R.id.cart_view_2).performClick();
        Intent intent = shadowOf(hub).getNextStartedActivity();
        assertEquals(MyCartActivity.class.getName(), intent.getComponent().getClassName());
        MyCartActivity cart = Robolectric.buildActivity(MyCartActivity.class, intent).setup().get();
        ListView carts = cart.findViewById(R.id.my_cart_listView);
        await(() -> carts.getAdapter().getCount() == 1);
        assertEquals("Gel manicure", ((TextView) carts.getAdapter().getView(0, null, carts).findViewById(R.id.services_textView)).getText().toString());
        // The one cart row is clicked to pick it before next moves to the points step.
        carts.performItemClick(carts.getAdapter().getView(0, null, carts), 0, 0);
        cart.findViewById(R.id.next_button).performClick();

        // The points field appearing marks the points step, and it must exist before the amount is
        // typed.
        await(() -> cart.findViewById(R.id.i_want_to_pay_editText) != null);
        EditText points = cart.findViewById(R.id.i_want_to_pay_editText);
        points.setText("50");
        cart.findViewById(R.id.next_button).performClick();
        await(() -> cart.findViewById(R.id.qr_code_imageView) != null);
        // 250,000 less 50 points at 1,000 each
        assertEquals("200,000 VND", ((TextView) cart.findViewById(R.id.amount_to_pay_textView)).getText().toString());
        // A bitmap behind the image shows the QR code was really drawn, not just that its view
        // exists.
        assertNotNull(((BitmapDrawable) ((ImageView) cart.findViewById(R.id.qr_code_imageView)).getDrawable()).getBitmap());
    }
}
