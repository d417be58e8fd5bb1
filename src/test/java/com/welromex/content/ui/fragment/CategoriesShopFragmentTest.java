package com.welromex.content.ui.fragment;

import static com.welromex.nailsandspa.CatalogueViews.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welromex.content.ui.Main2Activity;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoriesShopFragmentTest extends ServerTest {
    // job 28: the SHOPS tab lists the server's shop categories; a category shows its shops
    @Test
    public void shopsTabShowsCategoriesThenTheShopsOfOne() throws Exception {
        Main2Activity hub = startHub();
        ((ViewGroup) hub.findViewById(R.id.tab_bar_view)).getChildAt(1).performClick();
        CategoriesShopFragment tab = (CategoriesShopFragment) hub.getSupportFragmentManager().findFragmentByTag("SHOPS");
        RecyclerView categories = tab.getView().findViewById(R.id.shop_category_recyclerView);
        await(() -> categories.getChildCount() == 2);
        assertTrue(shows(categories, "Nail salons") && shows(categories, "Lash bars"));

        categories.getChildAt(1).performClick();
        await(() -> {
            Fragment shops = tab.getChildFragmentManager().findFragmentByTag(CategoriesShopFragment.TAG_SHOP);
            return shops != null && shops.isResumed() && shows(shops.getView(), "Demo Lash Corner");
        });
        ShopsListMapsFragment shops = (ShopsListMapsFragment) tab.getChildFragmentManager().findFragmentByTag(CategoriesShopFragment.TAG_SHOP);
        assertEquals(1, shops.mShopList.size());
        assertEquals("Demo Lash Corner", shops.mShopList.get(0).getName());
    }
}
