/*
 * Covers the same farm catalogue as a chain of lookups: the tab fragment by its "SERVICES" tag,
 * the product list as a child fragment under TAG_SERVICES, and rows matched by the text they show
 * instead of by their position. The product's started intent is first checked to name the detail
 * activity, and only then is that activity built from it. The test ends in the application's
 * shared productsCart rather than on another screen, so the add-to-cart click is judged by the
 * data it leaves behind.
 */
package com.welromex.content.ui.bigdatatrace.product;

import static com.welromex.nailsandspa.CatalogueViews.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.fragment.PackageServicesFragment;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductCategoryFragmentTest extends ServerTest {
    // a shop-style company's catalogue (the farm's, in its third tab) lists product
    // categories, a category its products, and a product's details put it in the cart
    @Test
    public void productCatalogueOpensAProductAndPutsItInTheCart() throws Exception {
        useTenant("bigdatatrace");
        Main2Activity hub = startHub();
        ((ViewGroup) hub.findViewById(R.id.tab_bar_view)).getChildAt(2).performClick();
        PackageServicesFragment tab = (PackageServicesFragment) hub.getSupportFragmentManager().findFragmentByTag("SERVICES");
        RecyclerView categories = tab.getView().findViewById(R.id.categories_recyclerView);
        // Both category rows must be laid out before the assertion below can see their text.
        await(() -> categories.getChildCount() == 2);
        assertTrue(shows(categories, "Vegetables") && shows(categories, "Rice"));

        categories.getChildAt(0).performClick();
        await(() -> {
            Fragment products = tab.getChildFragmentManager().findFragmentByTag(PackageServicesFragment.TAG_SERVICES);
            // The adapter's item count is awaited here instead of the child count, so the data has
            // arrived even if fewer rows are laid out.
            return products != null && products.getView() != null
                    && ((RecyclerView) products.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 2;
        });
        RecyclerView products = tab.getChildFragmentManager().findFragmentByTag(PackageServicesFragment.TAG_SERVICES).getView().findViewById(R.id.recyclerView);
        assertTrue(shows(products, "Cherry tomato") && shows(products, "Butterhead lettuce"));

        // Starts from the first row and is replaced by the row showing the tomato, so the click
        // does not depend on the order the list uses.
        View tomato = products.getChildAt(0);
        for (int i = 0; i < products.getChildCount(); i++)
            if (shows(products.getChildAt(i), "Cherry tomato")) tomato = products.getChildAt(i);
        tomato.performClick();
        Intent intent = shadowOf(hub).getNextStartedActivity();
        assertEquals(ProductDetailBigDatatraceActivity.class.getName(), intent.getComponent().getClassName());
        ProductDetailBigDatatraceActivity detail = Robolectric.buildActivity(ProductDetailBigDatatraceActivity.class, intent).setup().get();
        assertTrue(shows(detail.findViewById(android.R.id.content), "Cherry tomato"));
        detail.findViewById(R.id.add_to_cart_imageButton).performClick();
        // the button's debouncer takes clicks again once the main looper runs
        shadowOf(Looper.getMainLooper()).idle();
        // A single entry with id "1" shows that the one click added the product exactly once.
        assertEquals(1, NailSpaApplication.getInstance().productsCart.size());
        assertEquals("1", NailSpaApplication.getInstance().productsCart.get(0).getId());
    }
}
