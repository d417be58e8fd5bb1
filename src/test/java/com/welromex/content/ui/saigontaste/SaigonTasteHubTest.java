package com.welromex.content.ui.saigontaste;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.saigontaste.home.HomeSaigonTasteFragment;
import com.welromex.content.ui.saigontaste.newui.home.SaigonTasteDiscoverFragment;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The saigontaste app: the launcher preloads its lists and the hub shows its own screens. */
@RunWith(RobolectricTestRunner.class)
public class SaigonTasteHubTest extends ServerTest {
    @Test
    public void homeShowsBrandsAndMemberAndShopsTabShowsThePreloadedLists() throws Exception {
        // jobs 96 and 113
        useTenant("saigontaste");
        signedIn("guest@saigontaste.example", "secret123");
        Main2Activity hub = startHub();

        Fragment home = hub.getSupportFragmentManager().findFragmentByTag("STARTUP");
        assertEquals(HomeSaigonTasteFragment.class, home.getClass());
        RecyclerView brands = home.getView().findViewById(R.id.brands_recyclerView);
        await(() -> brands.getAdapter().getItemCount() == 2);
        assertEquals("Minh Nguyen", ((TextView) home.getView().findViewById(R.id.name_textView)).getText().toString());

        ((android.view.ViewGroup) hub.findViewById(R.id.tab_bar_view)).getChildAt(1).performClick();
        Fragment shops = hub.getSupportFragmentManager().findFragmentByTag("SHOPS");
        assertEquals(SaigonTasteDiscoverFragment.class, shops.getClass());
        assertEquals(2, ((RecyclerView) shops.getView().findViewById(R.id.recommended_recyclerView)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) shops.getView().findViewById(R.id.popular_recyclerView)).getAdapter().getItemCount());
    }
}
