package com.welromex.content.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welromex.content.object.GraphicalStuff;
import com.welromex.content.ui.fragment.CategoriesShopFragment;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.PendingActivity;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** From the launcher, through the introduction, to the hub built from the server's menus and tabs. */
@RunWith(RobolectricTestRunner.class)
public class HubTest extends ServerTest {
    @Test
    public void hubShowsMenuTabsAndHomeAndOpensWhatTheyName() throws Exception {
        PendingActivity pending = Robolectric.buildActivity(PendingActivity.class).setup().get();
        IntroductionActivity intro = Robolectric.buildActivity(IntroductionActivity.class, nextScreen(pending)).setup().get();
        intro.findViewById(R.id.introduction_ok_button).performClick();
        Intent hubIntent = nextScreen(intro);
        assertEquals(Main2Activity.class.getName(), hubIntent.getComponent().getClassName());
        await(() -> !NailSpaApplication.getInstance().getGraphicalStuffs().isEmpty());
        Main2Activity hub = Robolectric.buildActivity(Main2Activity.class, hubIntent).setup().get();

        ViewGroup tabs = hub.findViewById(R.id.tab_bar_view);
        assertEquals(3, tabs.getChildCount());
        // the home page is built from the server's start-up screen: gallery, promotions and services
        await(() -> hub.mStartUpFragment != null && hub.mStartUpFragment.isVisible()
                && hub.mStartUpFragment.getChildFragmentManager().getFragments().size() == 3);

        tabs.getChildAt(1).performClick();
        await(() -> hub.getSupportFragmentManager().findFragmentByTag("SHOPS") instanceof CategoriesShopFragment
                && !hub.mStartUpFragment.isVisible());

        ListView menu = hub.findViewById(R.id.menu_listView);
        ListAdapter items = menu.getAdapter();
        int contact = -1;
        for (int i = 0; i < items.getCount(); i++)
            if ("CONTACT".equals(((GraphicalStuff) items.getItem(i)).getCode())) contact = i;
        assertTrue(contact >= 0);
        menu.performItemClick(menu, contact, contact);
        assertEquals(ContactActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedInHomeKeepsItsSectionsAndShowsThePoints() throws Exception {
        signedIn("member@demospa.example", "secret123");
        Main2Activity hub = startHub();
        await(() -> hub.mStartUpFragment != null && hub.mStartUpFragment.isVisible()
                && hub.mStartUpFragment.getChildFragmentManager().getFragments().size() == 3);
        TextView points = hub.findViewById(R.id.my_points_textView);
        await(() -> points.getText().toString().equals("120"));
    }
}
