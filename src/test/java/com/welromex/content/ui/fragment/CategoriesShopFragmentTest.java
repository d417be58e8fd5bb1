package com.welromex.content.ui.fragment;

import static com.welromex.nailsandspa.CatalogueViews.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welromex.content.ui.Main2Activity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;

import java.time.DayOfWeek;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoriesShopFragmentTest extends ServerTest {
    // job 28: the SHOPS tab lists the server's shop categories; a category shows its shops, each
    // open or closed by its hours
    @Test
    public void shopsTabShowsCategoriesThenTheShopsOfOne() throws Exception {
        Main2Activity hub = startHub();
        ((ViewGroup) hub.findViewById(R.id.tab_bar_view)).getChildAt(1).performClick();
        CategoriesShopFragment tab = (CategoriesShopFragment) hub.getSupportFragmentManager().findFragmentByTag("SHOPS");
        RecyclerView categories = tab.getView().findViewById(R.id.shop_category_recyclerView);
        await(() -> categories.getChildCount() == 2);
        assertTrue(shows(categories, "Nail salons") && shows(categories, "Lash bars"));

        View salons = shows(categories.getChildAt(0), "Nail salons") ? categories.getChildAt(0) : categories.getChildAt(1);
        salons.performClick();
        await(() -> {
            Fragment shops = tab.getChildFragmentManager().findFragmentByTag(CategoriesShopFragment.TAG_SHOP);
            return shops != null && shops.isResumed() && shows(shops.getView(), "Demo Nail Spa Le Loi");
        });
        ShopsListMapsFragment shops = (ShopsListMapsFragment) tab.getChildFragmentManager().findFragmentByTag(CategoriesShopFragment.TAG_SHOP);
        assertEquals(2, shops.mShopList.size());
        RecyclerView rows = shops.getView().findViewById(R.id.shops_recyclerView);
        View leLoi = rows.getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++)
            if (shows(rows.getChildAt(i), "Demo Nail Spa Le Loi")) leLoi = rows.getChildAt(i);
        // its status now: its hours, kept in the shop's time (GMT+7), in the device's time zone
        ZonedDateTime local = ZonedDateTime.now(ZoneOffset.ofHours(7));
        int now = local.getHour() * 100 + local.getMinute();
        boolean open = local.getDayOfWeek() == DayOfWeek.SUNDAY ? now >= 1000 && now <= 1800 : now >= 900 && now <= 2100;
        assertEquals(NailSpaApplication.getInstance().getStringTranslated(open ? "open" : "closed"),
                ((TextView) leLoi.findViewById(R.id.status_textView)).getText().toString());
    }
}
