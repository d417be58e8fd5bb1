/*
 * Checks the hub's services tab: its category list, the services of the Manicure category, a
 * server-side search within them, and that a tapped category still opens after the app goes to the
 * background or the activity is recreated. openCategories and openCategory are public so other
 * tests can use them. The first taps tab index 2 and waits for the categories; the second taps a
 * category by its text and waits for the resumed services fragment tagged TAG_SERVICES. The
 * lifecycle tests reach the hub's ActivityController through the shadow's "controller" field and
 * drive it directly.
 */
package com.welromex.content.ui.fragment;

import static com.welromex.nailsandspa.CatalogueViews.search;
import static com.welromex.nailsandspa.CatalogueViews.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.welromex.content.ui.Main2Activity;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PackageServicesFragmentTest extends ServerTest {
    // the services tab lists the service categories and the shops' own services; a
    // category shows its services from the server
    @Test
    public void servicesTabShowsCategoriesThenTheServicesOfOne() throws Exception {
        Main2Activity hub = startHub();
        PackageServicesFragment tab = openCategories(hub);
        RecyclerView categories = tab.getView().findViewById(R.id.package_recyclerView);
        assertTrue(shows(categories, "Spa") && shows(categories, "Demo Nail Spa Thao Dien") && shows(categories, "Foot spa"));

        RecyclerView services = openCategory(tab, categories, "Manicure");
        // The Manicure category must list exactly two services, Classic manicure among them.
        await(() -> services.getAdapter().getItemCount() == 2 && shows(services, "Classic manicure"));
    }

    // the services of a category are searched on the server, page by page
    @Test
    public void servicesOfACategoryAreSearchedOnTheServer() throws Exception {
        Main2Activity hub = startHub();
        PackageServicesFragment tab = openCategories(hub);
        RecyclerView services = openCategory(tab, tab.getView().findViewById(R.id.package_recyclerView), "Manicure");
        await(() -> services.getAdapter().getItemCount() == 2);
        // The paging fragment holds both the loaded list and the total count.
        ServicesSearchPagingFragment paging = (ServicesSearchPagingFragment) tab.getChildFragmentManager().findFragmentByTag(PackageServicesFragment.TAG_SERVICES);
        search(paging.getView().findViewById(R.id.floating_search_view), "gel");
        // Searching "gel" must narrow both the fragment's list and the adapter to the one gel
        // service.
        await(() -> paging.mServiceList.size() == 1 && services.getAdapter().getItemCount() == 1 && shows(services, "Gel manicure"));
        assertTrue(shows(services, "Gel manicure"));
        // mTotalItem is the total for the search, 1 here.
        assertEquals(1, paging.mTotalItem);
    }

    // a category tapped just before the user leaves the app is open when they come back
    @Test
    public void categoryTappedJustBeforeLeavingTheAppIsOpenOnReturn() throws Exception {
        Main2Activity hub = startHub();
        PackageServicesFragment tab = openCategories(hub);
        ActivityController<?> app = ReflectionHelpers.getField(shadowOf(hub), "controller");
        // The tap is made while the activity is resumed, just before it is paused and stopped.
        tapCategory(tab.getView().findViewById(R.id.package_recyclerView), "Manicure");
        app.pause().stop();                                                 // its services come meanwhile
        // The test waits for the services fragment while the activity is stopped; once resumed, it
        // must show the services.
        await(() -> tab.getChildFragmentManager().findFragmentByTag(PackageServicesFragment.TAG_SERVICES) != null);
        app.restart().resume();
        RecyclerView services = services(tab);
        await(() -> shows(services, "Classic manicure"));
    }

    // a category tapped just before the device turns opens on the turned screen when tapped again
    @Test
    public void categoryTappedJustBeforeTheDeviceTurnsOpensAfterTheTurn() throws Exception {
        Main2Activity hub = startHub();
        PackageServicesFragment tab = openCategories(hub);
        ActivityController<Main2Activity> app = ReflectionHelpers.getField(shadowOf(hub), "controller");
        // The tap, the recreate and half a second of main-looper time all happen inside the block
        // that holds server.store's lock.
        synchronized (server.store) {                                       // its services come after the turn
            tapCategory(tab.getView().findViewById(R.id.package_recyclerView), "Manicure");
            app.recreate();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        // openCategories runs on the recreated activity from app.get(), not on the old hub, and
        // the same category is tapped again there.
        PackageServicesFragment turned = openCategories(app.get());
        RecyclerView services = openCategory(turned, turned.getView().findViewById(R.id.package_recyclerView), "Manicure");
        await(() -> shows(services, "Classic manicure"));
    }

    // the services of a category stay on screen when the device turns
    @Test
    public void servicesOfACategoryStayShownWhenTheDeviceTurns() throws Exception {
        Main2Activity hub = startHub();
        PackageServicesFragment tab = openCategories(hub);
        RecyclerView services = openCategory(tab, tab.getView().findViewById(R.id.package_recyclerView), "Manicure");
        await(() -> shows(services, "Classic manicure"));
        ActivityController<Main2Activity> app = ReflectionHelpers.getField(shadowOf(hub), "controller");
        app.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is looked up by the SERVICES tag on the new activity, and its root_view
        // must still hold the services paging fragment.
        PackageServicesFragment turned = (PackageServicesFragment) app.get().getSupportFragmentManager().findFragmentByTag("SERVICES");
        assertTrue(turned.getChildFragmentManager().findFragmentById(R.id.root_view) instanceof ServicesSearchPagingFragment);
    }

    /**
     * Taps tab index 2 and waits until the SERVICES fragment's package list shows both Manicure
     * and Foot spa, then returns that fragment.
     */
    public static PackageServicesFragment openCategories(Main2Activity hub) throws InterruptedException {
        ((ViewGroup) hub.findViewById(R.id.tab_bar_view)).getChildAt(2).performClick();
        PackageServicesFragment tab = (PackageServicesFragment) hub.getSupportFragmentManager().findFragmentByTag("SERVICES");
        await(() -> {
            RecyclerView categories = tab.getView().findViewById(R.id.package_recyclerView);
            return categories != null && shows(categories, "Manicure") && shows(categories, "Foot spa");
        });
        return tab;
    }

    /**
     * Taps the named category and returns the services list once its fragment is resumed.
     */
    public static RecyclerView openCategory(PackageServicesFragment tab, RecyclerView categories, String name) throws InterruptedException {
        tapCategory(categories, name);
        return services(tab);
    }

    /**
     * Taps every row where shows finds the name but does not find the name followed by a space,
     * not only the first such row.
     */
    private static void tapCategory(RecyclerView categories, String name) {
        for (int i = 0; i < categories.getChildCount(); i++)
            if (shows(categories.getChildAt(i), name) && !shows(categories.getChildAt(i), name + " "))
                categories.getChildAt(i).performClick();
    }

    /** The services screen of the tab, once it shows. */
    private static RecyclerView services(PackageServicesFragment tab) throws InterruptedException {
        // Waits until the child fragment tagged TAG_SERVICES exists and is resumed, so its view is
        // built before services_recyclerView is read.
        await(() -> {
            Fragment services = tab.getChildFragmentManager().findFragmentByTag(PackageServicesFragment.TAG_SERVICES);
            return services != null && services.isResumed();
        });
        View view = tab.getChildFragmentManager().findFragmentByTag(PackageServicesFragment.TAG_SERVICES).getView();
        return view.findViewById(R.id.services_recyclerView);
    }
}
