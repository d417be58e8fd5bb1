/*
 * Runs the hub under the saigontaste tenant. useTenant comes before signing in and starting the
 * hub, so the tenant's home and shops fragments are the ones shown. The first test walks from the
 * home's brands down to a shop's parking button, then switches to the shops tab. The second picks
 * a language and checks it both on the server and in the preferences.
 */
package com.welromex.content.ui.saigontaste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.slider.library.SliderLayout;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.saigontaste.contact.ParkingLotsActivity;
import com.welromex.content.ui.saigontaste.home.HomeSaigonTasteFragment;
import com.welromex.content.ui.saigontaste.newui.home.SaigonTasteDiscoverFragment;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;
import com.welromex.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The saigontaste app: the launcher preloads its lists and the hub shows its own screens. */
@RunWith(RobolectricTestRunner.class)
public class SaigonTasteHubTest extends ServerTest {
    @Test
    public void homeShowsBrandsAndMemberAndShopsTabShowsThePreloadedLists() throws Exception {
        useTenant("saigontaste");
        signedIn("guest@saigontaste.example", "secret123");
        Main2Activity hub = startHub();

        // STARTUP is the tag of the home tab's fragment; its class shows which tenant screen was
        // chosen.
        Fragment home = hub.getSupportFragmentManager().findFragmentByTag("STARTUP");
        assertEquals(HomeSaigonTasteFragment.class, home.getClass());
        RecyclerView brands = home.getView().findViewById(R.id.brands_recyclerView);
        // Two brands must be loaded before the member's name, the promotion view and the slider
        // are checked.
        await(() -> brands.getAdapter().getItemCount() == 2);
        assertEquals("Minh Nguyen", ((TextView) home.getView().findViewById(R.id.name_textView)).getText().toString());
        assertTrue(home.getView().findViewById(R.id.promotion_view).isShown());
        assertNotNull(((SliderLayout) home.getView().findViewById(R.id.pictures_sliderLayout)).getCurrentSlider());
        // a brand opens to its shops; a shop offers reserve, delivery and its parking lots
        layout(brands);
        // A brand row's nested list exists only after the clicked brand expands, so each click is
        // followed by a fresh layout before the next holder is read.
        brands.findViewHolderForAdapterPosition(1).itemView.performClick();
        layout(brands);
        RecyclerView shopsOfBrand = brands.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rv);
        layout(shopsOfBrand);
        shopsOfBrand.findViewHolderForAdapterPosition(0).itemView.performClick();
        layout(shopsOfBrand);
        shopsOfBrand.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.parking_lot_button).performClick();
        Intent parking = shadowOf(hub).getNextStartedActivity();
        assertEquals(ParkingLotsActivity.class.getName(), parking.getComponent().getClassName());
        // The first shop of brand 1 must send shop_id 1 to the parking screen; in the hotlines
        // test, brand 0's first shop gives 3.
        assertEquals(1, parking.getIntExtra("shop_id", 0));

        ((android.view.ViewGroup) hub.findViewById(R.id.tab_bar_view)).getChildAt(1).performClick();
        // Child 1 of the tab bar switches to the SHOPS fragment. Its recommended and popular lists
        // must already hold two shops each, with no wait.
        Fragment shops = hub.getSupportFragmentManager().findFragmentByTag("SHOPS");
        assertEquals(SaigonTasteDiscoverFragment.class, shops.getClass());
        assertEquals(2, ((RecyclerView) shops.getView().findViewById(R.id.recommended_recyclerView)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) shops.getView().findViewById(R.id.popular_recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void homeChangesTheMembersLanguageOnTheServer() throws Exception {
        useTenant("saigontaste");
        signedIn("guest@saigontaste.example", "secret123");
        Main2Activity hub = startHub();
        // The language icon opens an AlertDialog list. Position 1 must store app_language 2 on
        // user 1 and the same id in current_language_id, after the hub finishes.
        hub.getSupportFragmentManager().findFragmentByTag("STARTUP").getView().findViewById(R.id.language_imageView).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView languages = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        languages.performItemClick(languages, 1, 1);
        await(hub::isFinishing);
        assertEquals(2, Store.num(server.store.byId("users", 1), "app_language"));
        assertEquals(2, Utils.getSharedPreferences(hub).getInt("current_language_id", 0));
    }

    private static void layout(RecyclerView list) {
        // measure(0, 0) passes unspecified specs, and the 1000 by 3000 layout makes the
        // RecyclerView create and bind holders so findViewHolderForAdapterPosition can return
        // them.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
    }
}
