/*
 * Checks the hub's frame for two tenants. For a signed-in member it checks the tab bar's place and
 * the shops tab label. It forces a layout and checks that the logo loads, then reads the drawer
 * name. It writes two carts to the local database and pauses and resumes the hub to check the cart
 * badge, then taps the avatar. For the menu_type 1 tenant it checks the paged tile grid that
 * replaces the tabs. It then checks that a tile opens its fragment and that back shows the grid
 * again.
 */
package com.welromex.content.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.welromex.content.db.DBHelper;
import com.welromex.content.object.MyCart;
import com.welromex.content.object.Service;
import com.welromex.content.ui.fragment.menu.WebContentFragment;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The hub's frame: tabs, drawer, logo, avatar and cart badge, and the desktop menu of a menu_type 1 tenant. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest extends ServerTest {
    // a signed-in member's hub: bottom tabs, the logo, the name in the drawer, the avatar
    // opens the profile and the cart badge counts the kept carts
    @Test
    public void tabsDrawerLogoAvatarAndCartBadge() throws Exception {
        signedIn("member@demospa.example", "secret123");
        Main2Activity hub = startHub();
        ViewGroup tabs = hub.findViewById(R.id.tab_bar_view);
        ViewGroup parent = (ViewGroup) tabs.getParent();
        assertEquals(tabs, parent.getChildAt(parent.getChildCount() - 1)); // tab_position 1: at the bottom
        assertEquals("Shops", ((TextView) tabs.getChildAt(1).findViewById(R.id.tab_name_textView)).getText().toString());
        // Picasso fits the logo to its view once the window is laid out and about to draw
        View decor = hub.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        // Dispatching pre-draw by hand fires the listeners that wait for the sized, about-to-draw
        // window.
        decor.getViewTreeObserver().dispatchOnPreDraw();
        ImageView logo = hub.findViewById(R.id.logo_imageView);
        // Picasso hands over its finished loads in batches, 200 ms apart on the (test's) clock
        await(() -> {
            // Each poll moves the clock 250 ms, past one 200 ms batch interval, so every check can
            // see a newly delivered batch.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return logo.getDrawable() != null;
        });

        assertEquals("Linh Tran", ((TextView) hub.findViewById(R.id.nav_user_name_textView)).getText().toString());
        assertEquals(View.VISIBLE, hub.findViewById(R.id.cart_view_2).getVisibility());
        // No badge is shown while the local cart table is empty.
        assertEquals(View.GONE, hub.findViewById(R.id.cart_badge_view).getVisibility());
        DBHelper db = new DBHelper(hub);
        // Ids 2 and 3 give two separate carts, each holding one service with a count of one.
        for (int id = 2; id <= 3; id++) { // two services put in the cart, as ServiceDetailsActivity does
            Service service = new Service();
            service.setId(id);
            service.setCountSelected(1);
            MyCart cart = new MyCart();
            cart.setDateTime("2024-09-20 10:00:00");
            cart.getServices().add(service);
            db.insertMyCart(cart);
        }
        // back from another screen
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(hub);
        // The badge is checked only after onResume runs again, which is where the hub reflects the
        // newly written carts.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(hub);
        assertEquals(View.VISIBLE, hub.findViewById(R.id.cart_badge_view).getVisibility());
        // The two inserted carts give the badge text 2.
        assertEquals("2", ((TextView) hub.findViewById(R.id.cart_badge_textView)).getText().toString());

        hub.findViewById(R.id.avatar_roundedImageView).performClick();
        assertEquals(ProfileActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    // a tenant with menu_type 1 shows pages of menu tiles; a tile opens its screen
    @Test
    public void desktopMenuPagesOpenTheirScreens() throws Exception {
        // useTenant comes before startHub, so the hub is built from that tenant's data.
        useTenant("desktopmenu");
        Main2Activity hub = startHub();
        assertEquals(View.VISIBLE, hub.findViewById(R.id.id_layout_desktop_menu).getVisibility());
        assertEquals(View.GONE, hub.findViewById(R.id.tab_bar_view).getVisibility());
        ViewPager pager = hub.findViewById(R.id.menu_viewpager);
        assertEquals(2, pager.getAdapter().getCount()); // 11 tiles, 9 a page
        GridView first = (GridView) pager.getChildAt(0);
        assertNotNull(first);
        // The first page is full with nine tiles, and the remaining two sit on the second page.
        assertEquals(9, first.getAdapter().getCount());
        int about = -1;
        // Each tile's view is built through getView with no recycled view, so titles can be read
        // without the grid laying out its children.
        for (int i = 0; i < first.getAdapter().getCount(); i++)
            if ("About us".equals(((TextView) first.getAdapter().getView(i, null, first).findViewById(R.id.title_textView)).getText().toString()))
                about = i;
        assertTrue(about >= 0);
        first.performItemClick(first, about, about);
        // The tile opens a WebContentFragment tagged ABOUT inside the hub rather than a new
        // screen, and the tile grid hides while it shows.
        assertTrue(hub.getSupportFragmentManager().findFragmentByTag("ABOUT") instanceof WebContentFragment);
        assertEquals(View.GONE, hub.findViewById(R.id.id_layout_desktop_menu).getVisibility());
        hub.onBackPressed();
        // Back restores the grid, which is awaited rather than checked at once.
        await(() -> hub.findViewById(R.id.id_layout_desktop_menu).getVisibility() == View.VISIBLE);
    }
}
