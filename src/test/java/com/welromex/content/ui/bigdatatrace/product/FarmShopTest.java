/*
 * Walks one shop-style tenant's catalogue from end to end through the real hub: the third tab's
 * category list, the first category's product grid, the first product's detail screen and its
 * buy-now button. Each screen is read only after await sees its views filled, because the lists
 * fill asynchronously. The detail activity is built by hand from the intent the hub recorded, and
 * the cart is checked only as a started intent.
 */
package com.welromex.content.ui.bigdatatrace.product;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.bigdatatrace.newui.cart.CartProductMainActivity;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The farm shop of a shop-style tenant: its products tab, a category's grid, a product, the cart. */
@RunWith(RobolectricTestRunner.class)
public class FarmShopTest extends ServerTest {
    @Test
    public void categoryShowsItsProductsAndOneGoesToTheCart() throws Exception {
        useTenant("bigdatatrace");
        Main2Activity hub = startHub();
        ViewGroup tabs = hub.findViewById(R.id.tab_bar_view);
        // Index 2 is the third tab, and the test then reads it through
        // hub.mPackageServicesFragment, which stays null until the tab has been created.
        tabs.getChildAt(2).performClick();
        await(() -> hub.mPackageServicesFragment != null && hub.mPackageServicesFragment.getView() != null
                && hub.mPackageServicesFragment.getView().findViewById(R.id.categories_recyclerView) != null);
        RecyclerView categories = hub.mPackageServicesFragment.getView().findViewById(R.id.categories_recyclerView);
        // Child counts are of laid-out rows, so waiting for 2 also guarantees that getChildAt(0)
        // below exists.
        await(() -> categories.getChildCount() == 2);
        assertEquals("Vegetables", ((TextView) categories.getChildAt(0).findViewById(R.id.name_textView)).getText().toString());
        categories.getChildAt(0).performClick();
        await(() -> hub.mPackageServicesFragment.getView().findViewById(R.id.recyclerView) != null
                && ((RecyclerView) hub.mPackageServicesFragment.getView().findViewById(R.id.recyclerView)).getChildCount() == 2);
        RecyclerView products = hub.mPackageServicesFragment.getView().findViewById(R.id.recyclerView);
        assertEquals("Butterhead lettuce", ((TextView) products.getChildAt(1).findViewById(R.id.name_textView)).getText().toString());
        products.getChildAt(0).performClick();
        // getNextStartedActivity takes the intent recorded by the product click off the hub's
        // queue, and that same intent feeds the detail activity, so its extras pick the product.
        ProductDetailBigDatatraceActivity detail = Robolectric.buildActivity(ProductDetailBigDatatraceActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        assertEquals("Cherry tomato", ((TextView) detail.findViewById(R.id.name_textView)).getText().toString());
        detail.findViewById(R.id.buy_now_button).performClick();
        // Buy now starts the cart for a result, so its intent is in the for-result queue and not
        // in the one read with getNextStartedActivity.
        Intent cart = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(CartProductMainActivity.class.getName(), cart.getComponent().getClassName());
    }
}
