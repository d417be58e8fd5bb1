/*
 * Walks the gallery flow across several activities. The hub's GALLERY menu entry starts a gallery
 * list for a result, a pick in that list is returned to the hub, and the hub then starts the
 * screen for the picked gallery's style. Each activity is built on its own, so the pick helper
 * hands every result back to the hub through its shadow. The test picks positions 0, 1 and 2 from
 * the same list intent and checks that each opens a different screen class, which then loads its
 * content from the stub server.
 */
package com.welromex.content.ui.gallery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.welromex.content.object.GraphicalStuff;
import com.welromex.content.ui.Main2Activity;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The company's galleries from the hub's menu, each opened in the screen of its style. */
@RunWith(RobolectricTestRunner.class)
public class GalleriesTest extends ServerTest {
    /** Picks the gallery in the list and returns the screen the hub opens for it. */
    private static Intent pick(Main2Activity hub, ShadowActivity.IntentForResult list, int position) throws InterruptedException {
        // The list activity is built from the very intent the hub started, so it sees the same
        // extras the hub sent.
        GalleryActivity galleries = Robolectric.buildActivity(GalleryActivity.class, list.intent).setup().get();
        ListView items = galleries.findViewById(R.id.galleries_listView);
        // The three galleries come from the server, and the adapter can still be null right after
        // setup, hence both checks.
        await(() -> items.getAdapter() != null && items.getAdapter().getCount() == 3);
        items.performItemClick(items, position, position);
        // The list's result code and data are replayed into the hub as if it had returned, which
        // makes the hub start the style screen read on the next line.
        shadowOf(hub).receiveResult(list.intent, shadowOf(galleries).getResultCode(), shadowOf(galleries).getResultIntent());
        return shadowOf(hub).getNextStartedActivity();
    }

    /**
     * Each pick reuses the same list intent, so one list start serves all three styles.
     */
    @Test
    public void galleriesOpenInTheirStyles() throws Exception {
        Main2Activity hub = startHub();
        while (shadowOf(hub).getNextStartedActivityForResult() != null) ; // what the start asked before
        ListView menu = hub.findViewById(R.id.menu_listView);
        int gallery = -1;
        // The GALLERY entry is found by its code rather than by position, because the menu's order
        // comes from the tenant's data; with several matches the last one wins.
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            if ("GALLERY".equals(((GraphicalStuff) menu.getAdapter().getItem(i)).getCode()))
                gallery = i;
        menu.performItemClick(menu, gallery, gallery);
        // The click is handled asynchronously, so the test waits for the for-result start to
        // appear before taking it.
        await(() -> shadowOf(hub).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult list = shadowOf(hub).getNextStartedActivityForResult();
        assertEquals(GalleryActivity.class.getName(), list.intent.getComponent().getClassName());

        // "Tile": the multi-style screen
        Intent tile = pick(hub, list, 0);
        assertEquals(GalleryMultiStyleActivity.class.getName(), tile.getComponent().getClassName());
        GalleryMultiStyleActivity multi = Robolectric.buildActivity(GalleryMultiStyleActivity.class, tile).setup().get();
        // The multi-style screen fills its fragments after setup, so the fragment's type is
        // polled.
        await(() -> multi.getSupportFragmentManager().findFragmentByTag("11") instanceof SliderFragment);

        // "Rotary" and "Slider": their own screens, with the gallery's pictures
        Intent rotary = pick(hub, list, 1);
        assertEquals(RotaryActivity.class.getName(), rotary.getComponent().getClassName());
        RotaryActivity carousel = Robolectric.buildActivity(RotaryActivity.class, rotary).setup().get();
        RecyclerView pictures = carousel.findViewById(R.id.list_vertical);
        // The picked gallery holds two pictures, and the slider screen below must show the same
        // count for its gallery.
        await(() -> pictures.getAdapter() != null && pictures.getAdapter().getItemCount() == 2);
        Intent slider = pick(hub, list, 2);
        assertEquals(SliderActivity.class.getName(), slider.getComponent().getClassName());
        SliderActivity slides = Robolectric.buildActivity(SliderActivity.class, slider).setup().get();
        RecyclerView sliderList = slides.findViewById(R.id.pictures_listView);
        await(() -> sliderList.getAdapter() != null && sliderList.getAdapter().getItemCount() == 2);
    }
}
