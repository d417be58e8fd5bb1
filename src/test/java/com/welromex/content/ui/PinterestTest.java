/*
 * Opens the Pinterest boards from the hub's drawer and checks the two boards the test server
 * provides. Tapping the first board gives the intent carrying its feed address. The pins screen is
 * built from that intent, and the second pin's title and description are read.
 */
package com.welromex.content.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welromex.content.object.GraphicalStuff;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The company's Pinterest boards from the hub's menu, and a board's pins from its RSS feed. */
@RunWith(RobolectricTestRunner.class)
public class PinterestTest extends ServerTest {
    @Test
    public void boardsShowTheirPinsAndABoardOpensItsFeed() throws Exception {
        Main2Activity hub = startHub();
        ListView menu = hub.findViewById(R.id.menu_listView);
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            if ("PINTEREST".equals(((GraphicalStuff) menu.getAdapter().getItem(i)).getCode()))
                menu.performItemClick(menu, i, i);
        PinterestBoardsActivity boards = Robolectric.buildActivity(PinterestBoardsActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        RecyclerView list = boards.findViewById(R.id.rv);
        // The child count above zero waits until rows are laid out, so the first child can be
        // read.
        await(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() > 0);
        assertEquals("Nail art", ((TextView) list.getChildAt(0).findViewById(R.id.name_textView)).getText().toString());

        // A click on the row itself starts the feed screen.
        list.getChildAt(0).performClick();
        Intent boardIntent = shadowOf(boards).getNextStartedActivity();
        // The board's feed address travels in the url extra.
        assertEquals("https://www.pinterest.com/demospa/nail-art.rss", boardIntent.getStringExtra("url"));
        PinterestActivity pins = Robolectric.buildActivity(PinterestActivity.class, boardIntent).setup().get();
        RecyclerView pinList = pins.findViewById(R.id.rv);
        await(() -> pinList.getAdapter().getItemCount() == 2);
        // Scrolls so that the second row gets a view holder; findViewHolderForAdapterPosition
        // gives null for a position that is not laid out, hence the await.
        pinList.scrollToPosition(1);
        await(() -> pinList.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Gold foil", ((TextView) pinList.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.name_textView)).getText().toString());
        assertEquals("Foil flakes on nude gel.", ((TextView) pinList.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.description_textView)).getText().toString());
    }
}
