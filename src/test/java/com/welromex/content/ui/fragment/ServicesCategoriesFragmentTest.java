/*
 * Checks a services tab that shows categories as a tree: groups at the top, whose click inserts
 * their sub-categories into the same list, and leaves that open ProductsActivity. The tenant's tab
 * label must differ in colour from the tab bar so it stays readable. The list sits inside the
 * fragment's services_listView container and is reached as its first child.
 */
package com.welromex.content.ui.fragment;

import static com.welromex.nailsandspa.CatalogueViews.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.ProductsActivity;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServicesCategoriesFragmentTest extends ServerTest {
    // the services tab of a company showing the category tree (service_showing_type 2):
    // a group opens its sub-categories, a leaf opens its products
    @Test
    public void categoryTreeExpandsAndALeafOpensItsProducts() throws Exception {
        useTenant("shopstyle");
        Main2Activity hub = startHub();
        // The tab bar's background must be a plain ColorDrawable for the colour comparison below;
        // any other drawable would make the cast throw.
        ViewGroup tabs = hub.findViewById(R.id.tab_bar_view);
        // the tab's label reads on the tab bar (each tenant's skin)
        TextView label = tabs.getChildAt(1).findViewById(R.id.tab_name_textView);
        assertNotEquals(((ColorDrawable) tabs.getBackground()).getColor(), label.getCurrentTextColor());
        tabs.getChildAt(1).performClick();
        // The fragment is read straight after the click, so the tab switch is expected to have
        // been committed by then.
        ServicesCategoriesFragment tree = (ServicesCategoriesFragment) hub.getSupportFragmentManager().findFragmentByTag("SERVICES");
        ListView list = (ListView) ((ViewGroup) tree.getView().findViewById(R.id.services_listView)).getChildAt(0);
        // Both the adapter count and the laid-out child count must reach 2, because the view
        // checks below read drawn rows.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2 && list.getChildCount() == 2);
        assertEquals(true, shows(list, "Chăm sóc móng") && shows(list, "Dưỡng da tay"));

        // Expanding the first group inserts its two sub-categories, so the list grows from 2 to 4
        // rows.
        list.performItemClick(list.getChildAt(0), 0, 0);
        await(() -> list.getAdapter().getCount() == 4 && list.getChildCount() == 4 && shows(list, "Dụng cụ"));
        // Row 1 is now the group's first sub-category, a leaf, so its click starts
        // ProductsActivity instead of expanding.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent intent = shadowOf(hub).getNextStartedActivity();
        assertEquals(ProductsActivity.class.getName(), intent.getComponent().getClassName());
        // The category id comes from the server's data; 0 is the default the extra falls back to
        // if it is missing.
        assertEquals(2, intent.getIntExtra("category_id", 0));
        assertEquals("Sơn móng", intent.getStringExtra("title"));
    }
}
