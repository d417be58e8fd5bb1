/*
 * Checks that the STORE entry of the side menu opens the supplier list and that it shows the two
 * suppliers the server returns.
 */
package com.welromex.content.ui.fragment;

import static com.welromex.nailsandspa.CatalogueViews.shows;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.welromex.content.object.GraphicalStuff;
import com.welromex.content.ui.Main2Activity;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SupplierFragmentTest extends ServerTest {
    // the store menu lists the company's suppliers from the server
    @Test
    public void storeMenuListsTheSuppliers() throws Exception {
        Main2Activity hub = startHub();
        ListView menu = hub.findViewById(R.id.menu_listView);
        ListAdapter items = menu.getAdapter();
        // Stays -1 if no menu row has the code STORE; the loop keeps the last match.
        int store = -1;
        for (int i = 0; i < items.getCount(); i++)
            if ("STORE".equals(((GraphicalStuff) items.getItem(i)).getCode())) store = i;
        menu.performItemClick(menu, store, store);
        // The fragment is read right after the click, so the menu is expected to have committed it
        // by then.
        SupplierFragment suppliers = (SupplierFragment) hub.getSupportFragmentManager().findFragmentByTag("STORE");
        ListView list = suppliers.getView().findViewById(R.id.supplier_listView);
        // Waits for both rows to be laid out, since the name checks read drawn rows.
        await(() -> list.getChildCount() == 2);
        assertTrue(shows(list, "Saigon Polish Supply") && shows(list, "Nail Tools Co."));
    }
}
