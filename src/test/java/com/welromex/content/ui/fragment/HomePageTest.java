/*
 * Checks the hub's home page for a signed-in member: which child fragments the start-up screen
 * holds, and whether the loyalty member card is shown. Both tests sign in before startHub and wait
 * until the start-up fragment is visible. The second test first sets is_loyalty to 0 in the stub
 * server's profile, so the card must be gone.
 */
package com.welromex.content.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welromex.content.ui.Main2Activity;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest extends ServerTest {
    // signed in, the home page shows the start-up screen's after-logged-on sections
    // (members' gallery, video) and the services, with the member card, customer id and points
    @Test
    public void signedInHomeShowsLoggedOnSectionsAndMemberCard() throws Exception {
        signedIn("member@demospa.example", "secret123");
        Main2Activity hub = startHub();
        await(() -> hub.mStartUpFragment != null && hub.mStartUpFragment.isVisible());
        StartUpFragment home = hub.mStartUpFragment;
        // The sections are checked only after the video fragment tagged salonTour01 has appeared.
        await(() -> home.getChildFragmentManager().findFragmentByTag("salonTour01") instanceof YoutubeFragment);
        Fragment gallery = home.getChildFragmentManager().findFragmentByTag("2"); // object_id_after_logged_on
        assertTrue(gallery instanceof GalleryShowFragment);
        assertTrue(home.getChildFragmentManager().findFragmentByTag("services") != null);
        // No PROMOTION section may be present for the signed-in member.
        assertTrue(home.getChildFragmentManager().findFragmentByTag("PROMOTION") == null);

        View view = home.getView();
        // The card shows the member's name and the eight-digit customer id.
        assertEquals(View.VISIBLE, view.findViewById(R.id.loyalty_view).getVisibility());
        assertEquals("Demo Member", ((TextView) view.findViewById(R.id.membership_card_label)).getText().toString());
        assertEquals("00000001", ((TextView) view.findViewById(R.id.customer_id_textView)).getText().toString());
        // 1500 points earned, 300 spent
        await(() -> "300".equals(((TextView) view.findViewById(R.id.my_points_textView)).getText().toString()));
    }

    // a signed-in member of a company without loyalty sees no member card on the home page
    @Test
    public void signedInHomeOfACompanyWithoutLoyaltyHasNoMemberCard() throws Exception {
        // The profile is changed before sign-in and startHub, so the app reads is_loyalty 0 from
        // the start.
        server.store.profile().addProperty("is_loyalty", 0);
        signedIn("member@demospa.example", "secret123");
        Main2Activity hub = startHub();
        await(() -> hub.mStartUpFragment != null && hub.mStartUpFragment.isVisible());
        assertEquals(View.GONE, hub.mStartUpFragment.getView().findViewById(R.id.loyalty_view).getVisibility());
    }
}
