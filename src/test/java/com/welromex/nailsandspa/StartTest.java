package com.welromex.nailsandspa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import com.welromex.content.Utilities.Utils;
import com.welromex.content.db.DBHelper;
import com.welromex.content.ui.IntroductionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The launcher boots against the replacement server and goes on to the next screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends ServerTest {
    @Test
    public void firstRunLoadsTheTenantAndShowsTheIntroduction() throws Exception {
        PendingActivity activity = Robolectric.buildActivity(PendingActivity.class).setup().get();

        Intent next = nextScreen(activity);

        assertEquals(IntroductionActivity.class.getName(), next.getComponent().getClassName());
        NailSpaApplication app = NailSpaApplication.getInstance();
        assertEquals("Demo Nail Spa", app.getCompanyProfile().getCompanyName());
        assertTrue(new DBHelper(activity).getHTMLContent("about").contains("Demo Nail Spa"));
        // the menus and the app token arrive on their own, maybe after the next screen starts
        SharedPreferences preferences = Utils.getSharedPreferences(activity);
        await(() -> !app.getGraphicalStuffs().isEmpty() && !preferences.getString("customer_id", "").isEmpty());
    }

    @Test
    public void groupAppLetsThePersonChooseTheTenantApp() throws Exception {
        server.store.profile().addProperty("group_type", true);
        server.store.profile().addProperty("browser_able", 1);
        PendingActivity activity = Robolectric.buildActivity(PendingActivity.class).setup().get();

        await(() -> activity.getFragmentManager().findFragmentByTag("fm_choose_id") != null);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutTheServerTheStartSaysItCannotGetData() throws Exception {
        server.stop();
        PendingActivity activity = Robolectric.buildActivity(PendingActivity.class).setup().get();

        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertNull(shadowOf(activity).getNextStartedActivity());
        server.start(80);
    }
}
