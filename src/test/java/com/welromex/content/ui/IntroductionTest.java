/*
 * Reopens the introduction from the hub's REINTRODUCTION drawer item and walks its pager. The OK
 * button stays hidden until the last of the two pages is current. Tapping it starts the hub again.
 */
package com.welromex.content.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.welromex.content.object.GraphicalStuff;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The hub's REINTRODUCTION item shows the introduction pages again, then goes back to the hub. */
@RunWith(RobolectricTestRunner.class)
public class IntroductionTest extends ServerTest {
    @Test
    public void hubShowsTheIntroductionAgain() throws Exception {
        Main2Activity hub = startHub();
        ListView menu = hub.findViewById(R.id.menu_listView);
        // Stays -1 if no item has the code, and the last match wins.
        int item = -1;
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            if ("REINTRODUCTION".equals(((GraphicalStuff) menu.getAdapter().getItem(i)).getCode())) item = i;
        menu.performItemClick(menu, item, item);
        Intent intent = shadowOf(hub).getNextStartedActivity();
        assertEquals(IntroductionActivity.class.getName(), intent.getComponent().getClassName());

        IntroductionActivity intro = Robolectric.buildActivity(IntroductionActivity.class, intent).setup().get();
        ViewPager pager = intro.findViewById(R.id.introduction_viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.GONE, intro.findViewById(R.id.introduction_ok_button).getVisibility());
        // A positive height shows that the pager was laid out, not merely inflated.
        assertTrue(pager.getHeight() > 0);
        // Making the last page current is what turns the OK button visible.
        pager.setCurrentItem(1);
        View ok = intro.findViewById(R.id.introduction_ok_button);
        assertEquals(View.VISIBLE, ok.getVisibility());
        ok.performClick();
        // nextScreen reads the intent the introduction started on the tap.
        assertEquals(Main2Activity.class.getName(), nextScreen(intro).getComponent().getClassName());
    }
}
