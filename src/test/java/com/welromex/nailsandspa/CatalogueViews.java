/*
 * Helpers for reading and driving screens in tests. texts and shows read the visible text below a
 * view, while search and pickMenuItem act on a FloatingSearchView as a user would.
 */
package com.welromex.nailsandspa;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;

import com.arlib.floatingsearchview.FloatingSearchView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** What a person reads on a screen: the texts of the shown TextViews under a view. */
public final class CatalogueViews {
    private CatalogueViews() {
    }

    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    /**
     * True when any collected text contains the given text as a substring, so a label that adds a
     * count or a unit still matches a shorter word.
     */
    public static boolean shows(View root, String text) {
        for (String t : texts(root))
            if (t.contains(text))
                return true;
        return false;
    }

    /** The user types text in the floating search bar and presses the keyboard's search key. */
    public static void search(FloatingSearchView search, String text) {
        // The query is typed into the bar's own EditText after the bar is focused. Only a key-up
        // of ENTER is dispatched, with no key-down before it.
        EditText input = search.findViewById(com.arlib.floatingsearchview.R.id.search_bar_text);
        search.setSearchFocused(true);
        input.setText(text);
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /** The user picks the item from the floating search bar's menu. */
    public static void pickMenuItem(FloatingSearchView search, int itemId) throws Exception {
        View menuView = search.findViewById(com.arlib.floatingsearchview.R.id.menu_view);
        // The menu builder is read by reflection from the private field mMenuBuilder of the menu
        // view; a menu view without that field makes getDeclaredField throw. performItemAction
        // with flags 0 then runs the item as a tap would.
        Field field = menuView.getClass().getDeclaredField("mMenuBuilder");
        field.setAccessible(true);
        MenuBuilder menu = (MenuBuilder) field.get(menuView);
        menu.performItemAction(menu.findItem(itemId), 0);
    }

    private static void collect(View v, List<String> out) {
        // A view that is not VISIBLE is skipped along with its whole subtree, so texts under a
        // hidden or gone parent are left out. Buttons and edit fields are TextViews, so their
        // texts are collected too.
        if (v == null || v.getVisibility() != View.VISIBLE)
            return;
        if (v instanceof TextView)
            out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), out);
    }
}
