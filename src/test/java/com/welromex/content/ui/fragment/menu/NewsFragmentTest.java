/*
 * Checks the NEWS menu page. On the default tenant the feed loads a further page when the list
 * reports its last row visible, and a video item starts VideoActivity with its title and link. On
 * the SMART_AGRI tenant the same page uses AgriNewsAdapter, whose rows show the post's text and
 * link and a play icon only on videos.
 */
package com.welromex.content.ui.fragment.menu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welromex.content.ui.HubMenu;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.common.VideoActivity;
import com.welromex.content.ui.martargi.AgriNewsAdapter;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest extends ServerTest {
    // NEWS shows the feed page by page as the list reaches its end, and a video item
    // plays in VideoActivity
    @Test
    public void newsFeedPagesAndPlaysAVideo() throws Exception {
        Main2Activity hub = startHub();
        HubMenu.open(hub, "NEWS");
        ListView list = hub.getSupportFragmentManager().findFragmentByTag("NEWS").getView().findViewById(R.id.new_feeds_listView);
        await(() -> list.getAdapter().getCount() >= 3);
        // the list shows its last row: the next page (the last item) is asked
        shadowOf(list).getOnScrollListener().onScroll(list, 0, list.getAdapter().getCount(), list.getAdapter().getCount());
        // The next page adds one item, so three become four.
        await(() -> list.getAdapter().getCount() == 4);

        // Item 1 is a video post, so the click starts VideoActivity instead of opening a link.
        list.performItemClick(list, 1, 1);
        Intent video = shadowOf(hub).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("How we do a gel manicure", video.getStringExtra("title"));
        assertEquals("http://127.0.0.1/video/gel.mp4", video.getStringExtra("link"));
    }

    // the SMART_AGRI market's NEWS shows its feed as agri news: the post's text and link,
    // a play button on a video only
    @Test
    public void smartAgriNewsShowsTheFeed() throws Exception {
        useTenant("SMART_AGRI");
        Main2Activity hub = startHub();
        HubMenu.open(hub, "NEWS");
        ListView list = hub.getSupportFragmentManager().findFragmentByTag("NEWS").getView().findViewById(R.id.new_feeds_listView);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals(AgriNewsAdapter.class, list.getAdapter().getClass());
        // Rows are built with getView and a null convertView, so each is freshly inflated and
        // checked without being laid out in the list.
        View photo = list.getAdapter().getView(0, null, list);
        View video = list.getAdapter().getView(1, null, list);
        assertEquals("The first lychee harvest of Luc Ngan is in the market today.", ((TextView) photo.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("http://127.0.0.1/news/lychee", ((TextView) photo.findViewById(R.id.tv_link)).getText().toString());
        assertEquals("Smart Agri Market", ((TextView) video.findViewById(R.id.tv_name)).getText().toString());
        // The first post is a photo, so its play icon is GONE; the second is a video and its icon
        // is VISIBLE.
        assertEquals(View.GONE, photo.findViewById(R.id.iv_play).getVisibility());
        assertEquals(View.VISIBLE, video.findViewById(R.id.iv_play).getVisibility());
    }
}
