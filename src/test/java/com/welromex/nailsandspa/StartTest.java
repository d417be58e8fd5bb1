package com.welromex.nailsandspa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import com.welromex.content.Utilities.Utils;
import com.welromex.content.ui.IntroductionActivity;
import com.welromex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher boots against the replacement server and goes on to the next screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final StubServer server = new StubServer();

    @Before
    public void startServer() throws Exception {
        server.start(80);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until done holds (the server answers on other threads). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Runs the main looper until the activity starts another screen. */
    public static Intent nextScreen(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void firstRunLoadsTheTenantAndShowsTheIntroduction() throws Exception {
        PendingActivity activity = Robolectric.buildActivity(PendingActivity.class).setup().get();

        Intent next = nextScreen(activity);

        assertEquals(IntroductionActivity.class.getName(), next.getComponent().getClassName());
        NailSpaApplication app = NailSpaApplication.getInstance();
        assertEquals("Demo Nail Spa", app.getCompanyProfile().getCompanyName());
        assertFalse(app.getGraphicalStuffs().isEmpty());
        SharedPreferences preferences = Utils.getSharedPreferences(activity);
        assertNotNull(preferences.getString("stuff_json", null));
        await(() -> !preferences.getString("customer_id", "").isEmpty());
    }
}
