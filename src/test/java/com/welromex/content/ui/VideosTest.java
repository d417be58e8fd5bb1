/*
 * Opens the hub menu's VIDEOS item and follows it to one video. The list screen loads categories
 * into a spinner and the chosen category's videos into a RecyclerView. A row starts
 * ReviewYoutubeActivity with the video's title, id and caption. On the player, the server's direct
 * ads appear as slides, and tapping one opens its link and raises its click count on the server.
 */
package com.welromex.content.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welromex.content.object.GraphicalStuff;
import com.welromex.content.ui.fragment.YoutubeFragment;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;
import com.welromex.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The company's videos by category, from the hub's menu; a video opens its player. */
@RunWith(RobolectricTestRunner.class)
public class VideosTest extends ServerTest {
    // the sponsors' slider under the player
    @Test
    public void categoriesListTheirVideosAndOneOpensThePlayerWithItsSponsors() throws Exception {
        Main2Activity hub = startHub();
        ListView menu = hub.findViewById(R.id.menu_listView);
        // Menu items are matched by code, so the VIDEOS entry is found wherever it sits in the
        // menu.
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            if ("VIDEOS".equals(((GraphicalStuff) menu.getAdapter().getItem(i)).getCode()))
                menu.performItemClick(menu, i, i);
        ListVideosActivity videos = Robolectric.buildActivity(ListVideosActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        Spinner categories = videos.findViewById(R.id.category_spinner);
        RecyclerView list = videos.findViewById(R.id.rv);
        // Waits for two categories in the spinner and for the first category's two videos to be
        // both in the adapter and laid out.
        await(() -> categories.getCount() == 2 && list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        assertEquals("Gel manicure step by step", ((TextView) list.getChildAt(0).findViewById(R.id.caption_textView)).getText().toString());

        // Selecting the second category reloads the list with that category's single video.
        categories.setSelection(1);
        await(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        Intent play = shadowOf(videos).getNextStartedActivity();
        ReviewYoutubeActivity player = Robolectric.buildActivity(ReviewYoutubeActivity.class, play).setup().get();
        assertEquals("A tour of District 1", player.getSupportActionBar().getTitle().toString());
        // The fragment keeps the id of the video it plays in a field, which is read directly here.
        assertEquals("9bZkp7q19f0", ((YoutubeFragment) player.getSupportFragmentManager().findFragmentById(R.id.video_view)).videoId);

        // the caption, the direct ads from the server (AdMob loads none here); a tapped ad is counted
        assertEquals("A tour of District 1", ((TextView) player.findViewById(R.id.caption_textView)).getText().toString());
        ViewGroup slides = player.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_viewpager);
        await(() -> slides.getChildCount() > 0);
        assertEquals(0, ((ViewGroup) player.findViewById(R.id.ad_mob_view)).getChildCount());
        // Clicking the first slide starts an ACTION_VIEW intent for that ad's link.
        slides.getChildAt(0).performClick();
        Intent ad = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, ad.getAction());
        // Exactly one ad has a single click, so the count rose once, for the ad that was tapped.
        await(() -> server.store.rows("direct_ads", a -> Store.num(a, "clicks") == 1).size() == 1);
        // The stored link uses a {host} placeholder, so the opened URL is mapped back to that form
        // before comparing.
        assertEquals(ad.getDataString().replace("127.0.0.1", "{host}"),
                Store.str(server.store.row("direct_ads", a -> Store.num(a, "clicks") == 1), "link"));
    }
}
