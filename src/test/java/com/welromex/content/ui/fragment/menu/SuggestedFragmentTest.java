/*
 * Checks that the SUGGESTED menu screen fills its list from the stub server. It opens the menu on
 * the hub, takes the list from the fragment tagged SUGGESTED, waits for the load to show two
 * entries and reads the second one's name.
 */
package com.welromex.content.ui.fragment.menu;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.welromex.content.ui.HubMenu;
import com.welromex.content.ui.Main2Activity;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SuggestedFragmentTest extends ServerTest {
    // the SUGGESTED menu lists the server's suggested apps
    @Test
    public void suggestedAppsComeFromTheServer() throws Exception {
        Main2Activity hub = startHub();
        HubMenu.open(hub, "SUGGESTED");
        ListView list = hub.getSupportFragmentManager().findFragmentByTag("SUGGESTED").getView().findViewById(R.id.suggested_apps_listView);
        // The list fills only after the server replies, so the count is polled rather than read at
        // once.
        await(() -> list.getAdapter().getCount() == 2);
        TextView name = list.getAdapter().getView(1, null, list).findViewById(R.id.name_textView);
        assertEquals("Demo Hair Studio", name.getText().toString());
    }
}
