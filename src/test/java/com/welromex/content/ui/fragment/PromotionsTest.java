/*
 * Checks, by fragment type, which gallery style the home page and the promotion screen use. Each
 * GalleryShowFragment keeps its style fragment under the child tag "0", so the test reaches that
 * fragment through the gallery's own child fragment manager. It checks the banner under tag "1"
 * and the large promotions under "PROMOTION" inside the start-up fragment, then the hub-level
 * gallery with the same tag after HubMenu opens the PROMOTION menu.
 */
package com.welromex.content.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welromex.content.ui.HubMenu;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.gallery.CarouselFragment;
import com.welromex.content.ui.gallery.CoverFlowFragment;
import com.welromex.content.ui.gallery.SliderFragment;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PromotionsTest extends ServerTest {
    // the home page's banner gallery as a slider and its large promotions as a carousel,
    // under the PROMOTION item's name; the PROMOTION menu shows all promotions as a cover flow
    @Test
    public void galleriesShowInTheServersStyles() throws Exception {
        Main2Activity hub = startHub();
        // Three child fragments means every home section has been added, so the tag lookups below
        // are not null.
        await(() -> hub.mStartUpFragment != null && hub.mStartUpFragment.getChildFragmentManager().getFragments().size() == 3);
        GalleryShowFragment banner = (GalleryShowFragment) hub.mStartUpFragment.getChildFragmentManager().findFragmentByTag("1");
        assertTrue(banner.getChildFragmentManager().findFragmentByTag("0") instanceof SliderFragment);
        GalleryShowFragment large = (GalleryShowFragment) hub.mStartUpFragment.getChildFragmentManager().findFragmentByTag("PROMOTION");
        assertTrue(large.getChildFragmentManager().findFragmentByTag("0") instanceof CarouselFragment);
        assertEquals("Promotions", ((TextView) large.getView().findViewById(R.id.header_textView)).getText().toString());
        // under the header the carousel is as tall as its tiles (in the home page's scroll view)
        RecyclerView tiles = large.getChildFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.recyclerView);
        await(() -> tiles.getChildCount() > 0);
        // A positive height with the tile's bottom inside the list means the first tile is laid
        // out whole, neither clipped nor collapsed.
        assertTrue(tiles.getChildAt(0).getHeight() > 0 && tiles.getChildAt(0).getBottom() <= tiles.getHeight());

        HubMenu.open(hub, "PROMOTION");
        // This lookup goes through the hub's fragment manager, so it finds the menu's gallery and
        // not the home page's child with the same tag.
        GalleryShowFragment all = (GalleryShowFragment) hub.getSupportFragmentManager().findFragmentByTag("PROMOTION");
        await(() -> all.getChildFragmentManager().findFragmentByTag("0") instanceof CoverFlowFragment);
    }
}
