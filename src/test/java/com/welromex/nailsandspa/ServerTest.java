package com.welromex.nailsandspa;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.accountkit.AccountKit;
import com.google.firebase.provider.FirebaseInitProvider;
import com.squareup.picasso.PicassoProvider;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Service;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.IntroductionActivity;
import com.welromex.content.ui.Main2Activity;
import com.welromex.stubserver.StubServer;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Runs a test against the replacement server on 127.0.0.1:80, with the permissions the start asks
 * for granted and the manifest's providers started (Robolectric doesn't start them by itself).
 */
public abstract class ServerTest {
    protected final StubServer server = new StubServer();
    /** The running server: await reads under its store's lock, so it sees only answered requests. */
    private static StubServer running;

    @Before
    public void startServer() throws Exception {
        server.start(80);
        running = server;
        Schedulers.start();
        // ButterKnife's debounced clicks wait for a main-looper post that a test ending first never runs
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
        // FileProvider keeps the roots of the first test's app folders; each test has new ones
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // the Account Kit stand-in keeps the phone an earlier test verified
        AccountKit.setAccount(null);
        AccountKit.logOut();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(PicassoProvider.class);
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
    }

    @After
    public void stopServer() throws InterruptedException {
        // the last click's posts run now: ButterKnife re-enables clicks (for every later test) in one;
        // the server stops even when one of them fails, so the next test has its port
        try {
            // answers still on their way are handled in this test, not by the next test's app
            for (long end = System.currentTimeMillis() + 5_000; System.currentTimeMillis() < end && callsRunning() > 0; ) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            server.stop();
            // timers a screen left running (Rx intervals) end with the test, not in the next one
            Schedulers.shutdown();
        }
    }

    /** The app's server calls not yet answered and handed to the main looper. */
    private static int callsRunning() {
        Object api = ReflectionHelpers.getStaticField(RetrofitAPI.class, "me");
        if (api == null) return 0;
        Retrofit retrofit = ReflectionHelpers.getField(Proxy.getInvocationHandler(api), "this$0");
        return ((OkHttpClient) retrofit.callFactory()).dispatcher().runningCallsCount();
    }

    /** Picks the tenant as the tenant picker does: the preference application_id, before the launcher starts. */
    protected void useTenant(String appId) {
        Utils.getSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("application_id", appId).apply();
        server.store.use(appId);
    }

    /** An account that signed in before: the launcher signs it in again from the stored log-in. */
    protected void signedIn(String email, String password) {
        Utils.getSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("login_email", email).putString("login_password", password).apply();
    }

    /** Starts the launcher and goes on, through the introduction when it shows, to the hub. */
    protected Main2Activity startHub() throws InterruptedException {
        List<Service> unloaded = NailSpaApplication.getInstance().getServices();
        PendingActivity pending = Robolectric.buildActivity(PendingActivity.class).setup().get();
        Intent next = nextScreen(pending);
        if (IntroductionActivity.class.getName().equals(next.getComponent().getClassName())) {
            IntroductionActivity intro = Robolectric.buildActivity(IntroductionActivity.class, next).setup().get();
            intro.findViewById(R.id.introduction_ok_button).performClick();
            next = nextScreen(intro);
        }
        // the hub's screens read the menu and the services that the launcher loads
        await(() -> !NailSpaApplication.getInstance().getGraphicalStuffs().isEmpty()
                && NailSpaApplication.getInstance().getServices() != unloaded);
        return Robolectric.buildActivity(Main2Activity.class, next).setup().get();
    }

    /** Runs the main looper until done holds (the server answers on other threads). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (running.store) {
                if (done.getAsBoolean()) return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Taps a list's row as a user does: scrolls it into view (laid out as on a tall screen), then clicks it. */
    public static void scrollToAndClick(RecyclerView list, int position) throws InterruptedException {
        await(() -> {
            list.scrollToPosition(position);
            list.measure(0, 0);
            list.layout(0, 0, 1000, 3000);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
    }

    /** Runs the main looper until the activity starts another screen. */
    public static Intent nextScreen(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The screen the activity starts for a result, past those other screens asked for meanwhile. */
    public static Intent startedForResult(Activity activity, String screen) throws InterruptedException {
        Intent[] found = new Intent[1];
        await(() -> {
            ShadowActivity.IntentForResult next;
            while (found[0] == null && (next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
                String name = next.intent.getComponent() != null ? next.intent.getComponent().getClassName() : next.intent.getAction();
                if (screen.equals(name)) found[0] = next.intent;
            }
            return found[0] != null;
        });
        return found[0];
    }
}
