/*
 * Finds the first drawer item whose server code matches and clicks it, passing the position as the
 * id too. If no item matches, it throws an AssertionError naming the code, so a test stops at the
 * missing item rather than at a later missing intent.
 */
package com.welromex.content.ui;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.welromex.content.object.GraphicalStuff;
import com.welromex.nailsandspa.R;

/** Taps a server menu item of the hub's drawer, as a person does. */
public class HubMenu {
    public static void open(MainBaseActivity hub, String code) {
        ListView menu = hub.findViewById(R.id.menu_listView);
        ListAdapter items = menu.getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (code.equals(((GraphicalStuff) items.getItem(i)).getCode())) {
                menu.performItemClick(menu, i, i);
                return;
            }
        }
        throw new AssertionError("no menu item " + code);
    }
}
