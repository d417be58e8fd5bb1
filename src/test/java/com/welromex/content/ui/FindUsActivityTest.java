/*
 * Drives the shop finder end to end against the server that ServerTest supplies. The hub's drawer
 * item starts the finder, and its ShopsListMapsFragment loads the shops. A typed query then
 * narrows the list, and the search view's menu switches between list and map, saving the choice in
 * the app's shared preferences. Robolectric only records the intent a screen starts, so the finder
 * is built from that recorded intent. The checks read the fragment's fields, its child fragment
 * manager and the preferences.
 */
package com.welromex.content.ui;

import static com.welromex.nailsandspa.CatalogueViews.pickMenuItem;
import static com.welromex.nailsandspa.CatalogueViews.search;
import static com.welromex.nailsandspa.CatalogueViews.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.GraphicalStuff;
import com.welromex.content.ui.fragment.NavigatorFragment;
import com.welromex.content.ui.fragment.ShopsListMapsFragment;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FindUsActivityTest extends ServerTest {
    // "Find us" lists all shops, searches them on the server and switches to the map,
    // which the next visit opens first (SHOW_START_TYPE)
    @Test
    public void findUsListsSearchesAndRemembersTheMap() throws Exception {
        Main2Activity hub = startHub();
        ListView menu = hub.findViewById(R.id.menu_listView);
        ListAdapter items = menu.getAdapter();
        // The last matching index wins, and -1 means no item carried the code.
        int findUs = -1;
        for (int i = 0; i < items.getCount(); i++)
            if ("FINDUS".equals(((GraphicalStuff) items.getItem(i)).getCode())) findUs = i;
        menu.performItemClick(menu, findUs, findUs);
        Intent intent = shadowOf(hub).getNextStartedActivity();
        assertEquals(FindUsActivity.class.getName(), intent.getComponent().getClassName());

        FindUsActivity findUs1 = Robolectric.buildActivity(FindUsActivity.class, intent).setup().get();
        ShopsListMapsFragment shops = findUs1.mShopsListMapsFragment;
        // Both the fragment's list and the adapter are awaited, because the data and the shown
        // rows fill at different moments.
        await(() -> shops.mShopList.size() == 3 && recycler(shops).getAdapter().getItemCount() == 3);
        assertEquals(ShopsListMapsFragment.TAG_LIST, shops.mCurrentShowStyle);

        FloatingSearchView search = shops.getView().findViewById(R.id.floating_search_view);
        search(search, "thao dien");
        // The child count also waits for the RecyclerView to lay out the single row, so that shows
        // can read its text.
        await(() -> shops.mShopList.size() == 1 && recycler(shops).getAdapter().getItemCount() == 1 && recycler(shops).getChildCount() == 1);
        assertTrue(shows(recycler(shops), "Demo Nail Spa Thao Dien"));

        pickMenuItem(search, R.id.action_maps);
        assertEquals(ShopsListMapsFragment.TAG_MAPS, shops.mCurrentShowStyle);
        assertTrue(shops.getChildFragmentManager().findFragmentByTag(ShopsListMapsFragment.TAG_MAPS) instanceof NavigatorFragment);
        // Choosing the map stores 1 under SHOW_START_TYPE, and choosing the list again stores 0.
        assertEquals(1, Utils.getSharedPreferences(findUs1).getInt(ShopsListMapsFragment.SHOW_START_TYPE, -1));
        pickMenuItem(search, R.id.action_list);
        assertEquals(0, Utils.getSharedPreferences(findUs1).getInt(ShopsListMapsFragment.SHOW_START_TYPE, -1));
    }

    /**
     * Looks the list child fragment up anew on every call rather than caching it, so each await
     * reads the current view of whatever fragment holds TAG_LIST.
     */
    private static RecyclerView recycler(ShopsListMapsFragment shops) {
        return shops.getChildFragmentManager().findFragmentByTag(ShopsListMapsFragment.TAG_LIST).getView().findViewById(R.id.shops_recyclerView);
    }
}
