package com.welromex.nailsandspa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.db.DBHelper;
import com.welromex.content.ui.IntroductionActivity;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.loyalty.QRCodeActivity;
import com.welromex.stubserver.Store;
import com.welromex.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/** The launcher boots against the replacement server and goes on to the next screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends ServerTest {
    @Test
    public void firstRunLoadsTheTenantAndShowsTheIntroduction() throws Exception {
        // setup() runs the whole create, start, postCreate, resume and visible sequence, so the
        // launcher starts loading before the next line runs.
        PendingActivity activity = Robolectric.buildActivity(PendingActivity.class).setup().get();

        Intent next = nextScreen(activity);

        assertEquals(IntroductionActivity.class.getName(), next.getComponent().getClassName());
        // The profile is read from the application singleton, and the about page from the local
        // database, so both checks show the fetched data was stored and not just shown.
        NailSpaApplication app = NailSpaApplication.getInstance();
        assertEquals("Demo Nail Spa", app.getCompanyProfile().getCompanyName());
        assertTrue(new DBHelper(activity).getHTMLContent("about").contains("Demo Nail Spa"));
        // the menus and the app token arrive on their own, maybe after the next screen starts
        SharedPreferences preferences = Utils.getSharedPreferences(activity);
        // customer_id defaults to an empty string here, so a non-empty value means a device
        // registration has answered.
        await(() -> !app.getGraphicalStuffs().isEmpty() && !preferences.getString("customer_id", "").isEmpty());
    }

    @Test
    public void aChangedConfigurationReloadsWhatTheAppKept() throws Exception {
        nextScreen(Robolectric.buildActivity(PendingActivity.class).setup().get());
        // The row is changed in place, and the test relies on the server answering from these same
        // objects.
        JsonObject intro = server.store.byId("introductions", 1);
        intro.addProperty("slogan_1", "Hello again");
        intro.addProperty("modified", "2025-01-01 10:00:00");

        // A second start after editing only the introduction is expected to keep the old slogan,
        // so editing an introduction row alone does not make the app reload.
        PendingActivity second = Robolectric.buildActivity(PendingActivity.class).setup().get();
        nextScreen(second);
        assertEquals("Welcome", new DBHelper(second).getIntroduction(1).getSlogan1());

        // Only once the profile's modified value changes does the third start reload the
        // introductions, and last_config is expected to hold that profile value.
        server.store.profile().addProperty("modified", "2025-01-01 10:00:00");
        PendingActivity third = Robolectric.buildActivity(PendingActivity.class).setup().get();
        nextScreen(third);
        assertEquals("Hello again", new DBHelper(third).getIntroduction(1).getSlogan1());
        assertEquals("2025-01-01 10:00:00", Utils.getSharedPreferences(third).getString("last_config", ""));
    }

    @Test
    public void aChangedConfigurationDropsTheKeptMenus() throws Exception {
        nextScreen(Robolectric.buildActivity(PendingActivity.class).setup().get());
        SharedPreferences preferences = Utils.getSharedPreferences(RuntimeEnvironment.getApplication());
        await(() -> preferences.getString("stuff_json", "").contains("About us"));
        // The menu is renamed on the server after the first start has kept stuff_json with the old
        // name.
        server.store.row("graphical_stuff", m -> Store.str(m, "code").equals("ABOUT")).addProperty("menu_name", "About the salon");

        nextScreen(Robolectric.buildActivity(PendingActivity.class).setup().get());
        // Without a profile change the kept menus stay as they were, so the old name is still
        // there.
        assertTrue(preferences.getString("stuff_json", "").contains("About us"));

        server.store.profile().addProperty("modified", "2025-01-01 10:00:00");
        nextScreen(Robolectric.buildActivity(PendingActivity.class).setup().get());
        await(() -> preferences.getString("stuff_json", "").contains("About the salon"));
    }

    @Test
    public void anUpdatedAppThatLosesTheNetworkStartsFromTheKeptProfile() throws Exception {
        signedIn("member@demospa.example", "secret123");
        nextScreen(Robolectric.buildActivity(PendingActivity.class).setup().get());
        // what the sign-in screen keeps of the member
        Utils.getSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("lg_user_id", 1).putString("lg_full_name", "Linh Tran").apply();
        // The in-memory user is cleared, so the full name checked below can only come from the
        // preferences written just above.
        NailSpaApplication.getInstance().setUser(null);
        // These server-side changes must not appear, because with no network the start has to fall
        // back to what it kept earlier.
        server.store.profile().addProperty("company_name", "Renamed Spa");
        server.store.byId("users", 1).addProperty("password", "changed1");

        // a newer version starts: it loads the phrases again, and the network goes while they load
        Application app = RuntimeEnvironment.getApplication();
        // Raising versionCode makes this start count as a newer install, which reloads the
        // phrases.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        // Only create() runs here, so the network can be cut after loading has begun and before
        // the rest of the lifecycle runs.
        ActivityController<PendingActivity> launcher = Robolectric.buildActivity(PendingActivity.class).create();
        // A null active network makes ConnectivityManager report that the device is offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launcher.start().postCreate(null).resume().visible();

        assertEquals(IntroductionActivity.class.getName(), nextScreen(launcher.get()).getComponent().getClassName());
        // The kept name is expected, not the renamed one on the server.
        assertEquals("Demo Nail Spa", NailSpaApplication.getInstance().getCompanyProfile().getCompanyName());
        assertEquals("Linh Tran", NailSpaApplication.getInstance().getUser_2().getFullName());
    }

    @Test
    public void aSkinTheServerCannotGiveLeavesTheStartGoingOn() throws Exception {
        // The skin route is replaced with one that throws, to check that a failed skin request
        // does not stop the start.
        routes().put("getSkin", q -> {
            throw new IllegalStateException("no skin");
        });
        assertEquals(IntroductionActivity.class.getName(),
                nextScreen(Robolectric.buildActivity(PendingActivity.class).setup().get()).getComponent().getClassName());

        // the server goes while it is asked for the skin
        routes().put("getSkin", q -> {
            server.stop();
            return StubServer.ok();
        });
        // There is no assertion, so this passes as long as nextScreen returns without an error.
        nextScreen(Robolectric.buildActivity(PendingActivity.class).setup().get());
        // The server is started again so it is back for whatever runs after this test.
        server.start(80);
    }

    @SuppressWarnings("unchecked")
    private Map<String, StubServer.Route> routes() throws Exception {
        // routes is a private field of StubServer, so it is opened by reflection. The live map is
        // returned, so a put replaces the handler the server uses.
        Field routes = StubServer.class.getDeclaredField("routes");
        routes.setAccessible(true);
        return (Map<String, StubServer.Route>) routes.get(server);
    }

    /** Runs the launcher of a company whose start-up shows its video, until the data is loaded. */
    private PendingActivity startWithVideo() throws InterruptedException {
        // The store switches to the tenant whose introduction screen is set to play a video.
        useTenant("videointro");
        String video = "http://127.0.0.1/img/intro.mp4";
        // the player's stand-in reads the length a device reads from the file
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(video, new HashMap<>()), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        PendingActivity activity = Robolectric.buildActivity(PendingActivity.class).setup().get();
        // The skip control becoming visible is the sign that the video branch of the start has
        // run.
        await(() -> activity.findViewById(R.id.skip_view).getVisibility() == View.VISIBLE);
        VideoView player = activity.findViewById(R.id.intro_videoView);
        assertEquals(video, shadowOf(player).getVideoURIString());
        assertEquals(View.VISIBLE, player.getVisibility());
        TextView countDown = activity.findViewById(R.id.count_down_textView);
        // From 65000 ms the expected text is 01:05: 65 s gives 1 full minute and 5 seconds left
        // over.
        await(() -> "01:05".equals(countDown.getText().toString())); // the length is read off the main thread
        return activity;
    }

    @Test
    public void theIntroVideoPlaysToItsEndThenTheHubOpens() throws Exception {
        PendingActivity activity = startWithVideo();
        // The completion listener is called directly with a null player, standing for the video
        // reaching its end.
        shadowOf((VideoView) activity.findViewById(R.id.intro_videoView)).getOnCompletionListener().onCompletion(null);
        assertEquals(Main2Activity.class.getName(), nextScreen(activity).getComponent().getClassName());
    }

    @Test
    public void theIntroVideoIsSkipped() throws Exception {
        PendingActivity activity = startWithVideo();
        activity.findViewById(R.id.skip_view).performClick();
        assertEquals(Main2Activity.class.getName(), nextScreen(activity).getComponent().getClassName());
        // After a skip the countdown is hidden, not left frozen.
        assertEquals(View.GONE, activity.findViewById(R.id.count_down_textView).getVisibility());
    }

    // the server's intro video has no link: the start goes on as it does without a video
    @Test
    public void anIntroVideoWithoutALinkLeavesTheStartGoingOn() throws Exception {
        useTenant("videointro");
        // An empty link should make the start take the route used when there is no video, which
        // leads to the introduction screen.
        server.store.object("introduction_screen").addProperty("intro_screen_video_link", "");
        assertEquals(IntroductionActivity.class.getName(),
                nextScreen(Robolectric.buildActivity(PendingActivity.class).setup().get()).getComponent().getClassName());
    }

    @Test
    public void groupAppLetsThePersonBrowseTheMemberAppsAndStartOne() throws Exception {
        useTenant("groupdemo");
        // A signed-in name is kept first, so the test can check that choosing another app clears
        // it.
        Utils.getSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("lg_full_name", "Someone").apply();
        PendingActivity activity = Robolectric.buildActivity(PendingActivity.class).setup().get();
        // The chooser is a framework DialogFragment found by its tag once the group tenant has
        // loaded.
        await(() -> activity.getFragmentManager().findFragmentByTag("fm_choose_id") != null);
        Dialog dialog = ((DialogFragment) activity.getFragmentManager().findFragmentByTag("fm_choose_id")).getDialog();

        ((EditText) dialog.findViewById(R.id.input_editText)).setText("nail");
        dialog.findViewById(R.id.browse_button).performClick();
        ListView apps = dialog.findViewById(R.id.application_id_listView);
        await(() -> apps.getAdapter() != null && apps.getAdapter().getCount() == 1);
        // The item view is taken from the adapter so the click is made at position 0 with id 0.
        apps.performItemClick(apps.getAdapter().getView(0, null, apps), 0, 0);
        dialog.findViewById(R.id.start_button).performClick();

        assertEquals(IntroductionActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
        SharedPreferences preferences = Utils.getSharedPreferences(activity);
        assertEquals("demospa", preferences.getString("application_id", ""));
        // Changing to another app wipes the kept name, so the signed-in person is not carried
        // over.
        assertEquals("", preferences.getString("lg_full_name", ""));
        assertEquals("Demo Nail Spa", NailSpaApplication.getInstance().getCompanyProfile().getCompanyName());
    }

    @Test
    public void groupAppTakesAScannedApplicationId() throws Exception {
        useTenant("groupdemo");
        PendingActivity activity = Robolectric.buildActivity(PendingActivity.class).setup().get();
        await(() -> activity.getFragmentManager().findFragmentByTag("fm_choose_id") != null);
        Dialog dialog = ((DialogFragment) activity.getFragmentManager().findFragmentByTag("fm_choose_id")).getDialog();
        dialog.findViewById(R.id.scan_button).performClick();
        // Scanning starts an activity for a result, and that intent is kept to build the scanner.
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The same start is also taken off the plain started list, so the later nextScreen gets
        // the introduction and not the scanner.
        shadowOf(activity).getNextStartedActivity();
        QRCodeActivity scanner = Robolectric.buildActivity(QRCodeActivity.class, scan).setup().get();
        // The decoded QR text is the application id. The scanner sets its result, and
        // receiveResult passes it back to the launcher's onActivityResult.
        scanner.handleResult(new Result("demospa", null, null, BarcodeFormat.QR_CODE));
        shadowOf(activity).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());

        TextView name = dialog.findViewById(R.id.app_name_textView);
        // The app's name shows once the scanned id has been looked up on the server.
        await(() -> "Demo Nail Spa".equals(name.getText().toString()));
        dialog.findViewById(R.id.connect_button).performClick();
        assertEquals(IntroductionActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
        assertEquals("demospa", Utils.getSharedPreferences(activity).getString("application_id", ""));
    }

    @Test
    public void groupAppTakesATypedApplicationId() throws Exception {
        useTenant("groupinput");
        PendingActivity activity = Robolectric.buildActivity(PendingActivity.class).setup().get();
        await(() -> activity.getFragmentManager().findFragmentByTag("fm_input_id") != null);
        Dialog dialog = ((DialogFragment) activity.getFragmentManager().findFragmentByTag("fm_input_id")).getDialog();

        EditText appId = dialog.findViewById(R.id.app_id_editText);
        // An unknown id should leave the dialog open with an error on the field, and a known one
        // then goes through.
        appId.setText("nosuchapp");
        dialog.findViewById(R.id.connect_button).performClick();
        await(() -> appId.getError() != null);
        appId.setText("demospa");
        dialog.findViewById(R.id.connect_button).performClick();

        assertEquals(IntroductionActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
        assertEquals("demospa", Utils.getSharedPreferences(activity).getString("application_id", ""));
        // Connecting through the typed-id dialog marks the install as a group app.
        assertTrue(Utils.getSharedPreferences(activity).getBoolean("is_group_app", false));
    }

    @Test
    public void groupAppStartsItsOwnDemo() throws Exception {
        useTenant("groupinput");
        PendingActivity activity = Robolectric.buildActivity(PendingActivity.class).setup().get();
        await(() -> activity.getFragmentManager().findFragmentByTag("fm_input_id") != null);
        ((DialogFragment) activity.getFragmentManager().findFragmentByTag("fm_input_id")).getDialog().findViewById(R.id.demo_button).performClick();

        // The demo path is followed screen by screen: the introduction, its OK button, then the
        // hub.
        IntroductionActivity intro = Robolectric.buildActivity(IntroductionActivity.class, nextScreen(activity)).setup().get();
        intro.findViewById(R.id.introduction_ok_button).performClick();
        Main2Activity hub = Robolectric.buildActivity(Main2Activity.class, nextScreen(intro)).setup().get();
        // the hub wears the group app's skin
        assertEquals(Color.parseColor("#1565C0"), ((ColorDrawable) hub.findViewById(R.id.toolbar).getBackground()).getColor());
    }

    @Test
    public void withoutTheServerTheStartSaysItCannotGetData() throws Exception {
        // With the server stopped, the start is expected to show an alert and open no next screen.
        server.stop();
        PendingActivity activity = Robolectric.buildActivity(PendingActivity.class).setup().get();

        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The server is started again so later tests can reach it.
        server.start(80);
    }
}
