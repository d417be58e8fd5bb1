/*
 * Checks the shop screens. The first test has a signed-in member go through the shops tab:
 * CategoriesShopFragment (tag "SHOPS") holds ShopsListMapsFragment under TAG_SHOP, which in turn
 * holds the list fragment under TAG_LIST. Clicking the "Le Loi" row starts ShopDetailsActivity.
 * Its photo and promotion pagers are checked, and its bookmark button must add a row to the
 * server's "likes" table and show a toast. The second test opens shop 1 directly, moves to the
 * last photo page, recreates the activity, and reads the restored ItemPagerYoutube fragment's
 * player by reflection.
 */
package com.welromex.content.ui;

import static com.welromex.nailsandspa.CatalogueViews.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.youtube.player.StandInYouTubePlayer;
import com.google.gson.JsonObject;
import com.welromex.content.ui.fragment.CategoriesShopFragment;
import com.welromex.content.ui.fragment.ShopsListMapsFragment;
import com.welromex.content.ui.shopdetails.ItemPagerYoutube;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ShopDetailsActivityTest extends ServerTest {
    // a shop of the list opens its details (photos and video, promotions, holidays) and a
    // signed-in member bookmarks it on the server
    @Test
    public void shopDetailsShowTheShopAndBookmarkIt() throws Exception {
        signedIn("member@demospa.example", "secret123");
        Main2Activity hub = startHub();
        ((ViewGroup) hub.findViewById(R.id.tab_bar_view)).getChildAt(1).performClick();
        CategoriesShopFragment tab = (CategoriesShopFragment) hub.getSupportFragmentManager().findFragmentByTag("SHOPS");
        RecyclerView categories = tab.getView().findViewById(R.id.shop_category_recyclerView);
        await(() -> categories.getChildCount() == 2);
        categories.getChildAt(0).performClick();
        // The shops fragment is added to the tab's child fragment manager after the category
        // click, so the wait requires it to be resumed and showing a known shop before its view is
        // used.
        await(() -> {
            Fragment shops = tab.getChildFragmentManager().findFragmentByTag(CategoriesShopFragment.TAG_SHOP);
            return shops != null && shops.isResumed() && shows(shops.getView(), "Demo Nail Spa Le Loi");
        });
        ShopsListMapsFragment shops = (ShopsListMapsFragment) tab.getChildFragmentManager().findFragmentByTag(CategoriesShopFragment.TAG_SHOP);
        RecyclerView list = shops.getChildFragmentManager().findFragmentByTag(ShopsListMapsFragment.TAG_LIST).getView().findViewById(R.id.shops_recyclerView);
        // The adapter can report two items before layout has created any row views, so both counts
        // are checked.
        await(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() > 0);
        View leLoi = null;
        // Row order isn't relied on, and the loop picks the row by its text; if no row shows "Le
        // Loi", leLoi stays null and the test fails at the click.
        for (int i = 0; i < list.getChildCount(); i++)
            if (shows(list.getChildAt(i), "Le Loi")) leLoi = list.getChildAt(i);
        leLoi.performClick();
        // The list fragment starts the activity through the hub, so the hub's shadow records the
        // intent.
        Intent intent = shadowOf(hub).getNextStartedActivity();
        assertEquals(ShopDetailsActivity.class.getName(), intent.getComponent().getClassName());

        ShopDetailsActivity details = Robolectric.buildActivity(ShopDetailsActivity.class, intent).setup().get();
        ViewPager photos = details.findViewById(R.id.photos_viewPager);
        ViewPager promotions = details.findViewById(R.id.promotions_viewPager);
        // The pagers fill in after loading, so the wait checks for the adapter first: three photo
        // pages and one promotion.
        await(() -> photos.getAdapter() != null && photos.getAdapter().getCount() == 3
                && promotions.getAdapter() != null && promotions.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, details.findViewById(R.id.holidays_button).getVisibility());
        assertTrue(shows(details.findViewById(android.R.id.content), "12 Le Loi"));

        details.findViewById(R.id.bookmark_button).performClick();
        // get(0) is taken as the new bookmark, so the check relies on this being the only row in
        // "likes".
        await(() -> !server.store.rows("likes", r -> true).isEmpty());
        JsonObject like = server.store.rows("likes", r -> true).get(0);
        assertEquals(1, like.get("shop_id").getAsInt());
        assertEquals(1, like.get("user_id").getAsInt());
        // Only that a toast appears with some text is checked, not its wording.
        await(() -> ShadowToast.getLatestToast() != null);
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    // the screen is built again (the phone turned) on the shop's video
    @Test
    public void theVideoPageBuiltAgainPlaysTheShopsVideo() throws Exception {
        // The activity is built straight from an "id" extra of 1, with no sign-in and no list.
        ActivityController<ShopDetailsActivity> screen = Robolectric.buildActivity(ShopDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopDetailsActivity.class).putExtra("id", 1)).setup();
        ViewPager photos = screen.get().findViewById(R.id.photos_viewPager);
        await(() -> photos.getAdapter() != null && photos.getAdapter().getCount() == 3);
        // Index 2 is the third and last photo page, the one expected to hold the video after the
        // rebuild.
        photos.setCurrentItem(2);
        // recreate() tears the activity down and builds it again, as a rotation does, so the video
        // fragment must come back from the saved fragment state.
        screen.recreate();
        // A one-element array lets the wait lambda hand back the fragment it found, since the
        // lambda can only capture effectively final locals.
        ItemPagerYoutube[] video = new ItemPagerYoutube[1];
        await(() -> (video[0] = (ItemPagerYoutube) screen.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ItemPagerYoutube && f.getView() != null).findFirst().orElse(null)) != null);
        // The player is read through reflection with setAccessible, because the test can't reach
        // the field directly; its video id must match the shop's.
        Field player = ItemPagerYoutube.class.getDeclaredField("youTubePlayer");
        player.setAccessible(true);
        assertEquals("dQw4w9WgXcQ", ((StandInYouTubePlayer) player.get(video[0])).getVideoId());
    }
}
