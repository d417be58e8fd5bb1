package com.welromex.content.ui.fragment.menu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.welromex.content.ui.HubMenu;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.common.VideoActivity;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest extends ServerTest {
    // job 25: NEWS shows the feed page by page as the list reaches its end, and a video item
    // plays in VideoActivity
    @Test
    public void newsFeedPagesAndPlaysAVideo() throws Exception {
        Main2Activity hub = startHub();
        HubMenu.open(hub, "NEWS");
        ListView list = hub.getSupportFragmentManager().findFragmentByTag("NEWS").getView().findViewById(R.id.new_feeds_listView);
        // the first page of three, then the last item as the list shows its end
        await(() -> list.getAdapter().getCount() == 4);

        list.performItemClick(list, 1, 1);
        Intent video = shadowOf(hub).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("How we do a gel manicure", video.getStringExtra("title"));
        assertEquals("http://127.0.0.1/video/gel.mp4", video.getStringExtra("link"));
    }
}
