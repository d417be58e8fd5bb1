package com.welromex.nailsandspa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.db.DBHelper;
import com.welromex.content.ui.IntroductionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
    public void aChangedConfigurationReloadsWhatTheAppKept() throws Exception { // job 1
        nextScreen(Robolectric.buildActivity(PendingActivity.class).setup().get());
        JsonObject intro = server.store.byId("introductions", 1);
        intro.addProperty("slogan_1", "Hello again");
        intro.addProperty("modified", "2025-01-01 10:00:00");

        PendingActivity second = Robolectric.buildActivity(PendingActivity.class).setup().get();
        nextScreen(second);
        assertEquals("Welcome", new DBHelper(second).getIntroduction(1).getSlogan1());

        server.store.profile().addProperty("modified", "2025-01-01 10:00:00");
        PendingActivity third = Robolectric.buildActivity(PendingActivity.class).setup().get();
        nextScreen(third);
        assertEquals("Hello again", new DBHelper(third).getIntroduction(1).getSlogan1());
        assertEquals("2025-01-01 10:00:00", Utils.getSharedPreferences(third).getString("last_config", ""));
    }

    @Test
    public void groupAppLetsThePersonBrowseTheMemberAppsAndStartOne() throws Exception { // job 3
        useTenant("groupdemo");
        Utils.getSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("lg_full_name", "Someone").apply();
        PendingActivity activity = Robolectric.buildActivity(PendingActivity.class).setup().get();
        await(() -> activity.getFragmentManager().findFragmentByTag("fm_choose_id") != null);
        Dialog dialog = ((DialogFragment) activity.getFragmentManager().findFragmentByTag("fm_choose_id")).getDialog();

        ((EditText) dialog.findViewById(R.id.input_editText)).setText("nail");
        dialog.findViewById(R.id.browse_button).performClick();
        ListView apps = dialog.findViewById(R.id.application_id_listView);
        await(() -> apps.getAdapter() != null && apps.getAdapter().getCount() == 1);
        apps.performItemClick(apps.getAdapter().getView(0, null, apps), 0, 0);
        dialog.findViewById(R.id.start_button).performClick();

        assertEquals(IntroductionActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
        SharedPreferences preferences = Utils.getSharedPreferences(activity);
        assertEquals("demospa", preferences.getString("application_id", ""));
        assertEquals("", preferences.getString("lg_full_name", ""));
        assertEquals("Demo Nail Spa", NailSpaApplication.getInstance().getCompanyProfile().getCompanyName());
    }

    @Test
    public void groupAppTakesATypedApplicationId() throws Exception { // job 3
        useTenant("groupdemo");
        server.store.profile().addProperty("browser_able", 0);
        PendingActivity activity = Robolectric.buildActivity(PendingActivity.class).setup().get();
        await(() -> activity.getFragmentManager().findFragmentByTag("fm_input_id") != null);
        Dialog dialog = ((DialogFragment) activity.getFragmentManager().findFragmentByTag("fm_input_id")).getDialog();

        EditText appId = dialog.findViewById(R.id.app_id_editText);
        appId.setText("nosuchapp");
        dialog.findViewById(R.id.connect_button).performClick();
        await(() -> appId.getError() != null);
        appId.setText("demospa");
        dialog.findViewById(R.id.connect_button).performClick();

        assertEquals(IntroductionActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
        assertEquals("demospa", Utils.getSharedPreferences(activity).getString("application_id", ""));
        assertTrue(Utils.getSharedPreferences(activity).getBoolean("is_group_app", false));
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
