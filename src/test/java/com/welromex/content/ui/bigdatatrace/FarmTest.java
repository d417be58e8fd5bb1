/*
 * Shared setup for the farm tests. openLands switches to the bigdatatrace tenant, signs the farmer
 * in, starts the hub and opens LANDS from its menu. It returns the lands screen once both lands
 * are listed. row waits until a list position is bound and then returns that row's view.
 */
package com.welromex.content.ui.bigdatatrace;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.welromex.content.object.GraphicalStuff;
import com.welromex.content.ui.Main2Activity;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;

import org.robolectric.Robolectric;

/** The bigdatatrace farmer, signed in, at the lands that the hub's LANDS menu opens. */
public abstract class FarmTest extends ServerTest {
    /**
     * Holds the hub built by openLands, and is set only by that call.
     */
    protected Main2Activity hub;

    protected LandListActivity openLands() throws InterruptedException {
        useTenant("bigdatatrace");
        signedIn("farmer@bigdatatrace.example", "secret123");
        hub = startHub();
        while (shadowOf(hub).getNextStartedActivityForResult() != null) ; // what the start asked before
        // Clears out the result intents started during start-up, so the next started activity read
        // after the LANDS click is the lands screen.
        ListView menu = hub.findViewById(R.id.menu_listView);
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            if ("LANDS".equals(((GraphicalStuff) menu.getAdapter().getItem(i)).getCode()))
                menu.performItemClick(menu, i, i);
        LandListActivity lands = Robolectric.buildActivity(LandListActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        RecyclerView list = lands.findViewById(R.id.lands_recyclerView);
        await(() -> list.getAdapter().getItemCount() == 2);
        return lands;
    }

    protected static View row(RecyclerView list, int position) throws InterruptedException {
        // RecyclerView binds a holder only after the row is laid out, so the helper polls before
        // reading it.
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
