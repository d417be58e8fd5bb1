/*
 * Base class for merchant screen tests, adding helpers to ServerTest. fromMenu signs in a staff
 * user, starts the hub and returns the intent a drawer item started, so a subclass can build the
 * screen from it. dialog and answer wait for the latest AlertDialog and press its buttons. texts
 * gathers the visible TextView strings from a view tree, so that assertShows can look for
 * substrings.
 */
package com.welromex.content.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.welromex.content.object.GraphicalStuff;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Merchant screens: signed in as one of the tenant's staff users, from the hub's menu. */
public abstract class MerchantTest extends ServerTest {
    /** Signs in as that user, starts the hub and taps the drawer item of the code; the screen it starts. */
    protected Intent fromMenu(String email, String code) throws Exception {
        signedIn(email, "secret123");
        Main2Activity hub = startHub();
        ListView menu = hub.findViewById(R.id.menu_listView);
        ListAdapter items = menu.getAdapter();
        for (int i = 0; i < items.getCount(); i++)
            if (code.equals(((GraphicalStuff) items.getItem(i)).getCode())) {
                menu.performItemClick(menu, i, i);
                // Returns at the first match, so only one item is clicked even if several share
                // the code.
                return shadowOf(hub).getNextStartedActivity();
            }
        throw new AssertionError("no menu item " + code);
    }

    /** The alert dialog showing last, once it shows. */
    protected static AlertDialog dialog() throws InterruptedException {
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps a button of the alert dialog showing and returns its message. */
    protected static String answer(int which) throws InterruptedException {
        AlertDialog d = dialog();
        TextView message = d.findViewById(android.R.id.message);
        // A dialog without a message view yields an empty string rather than failing.
        String text = message == null ? "" : message.getText().toString();
        d.getButton(which).performClick();
        // Idling the main looper lets the button's handler, and any dialog it closes or opens,
        // finish before the caller checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return text;
    }

    /** All texts shown under the view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Only each TextView's own visibility is checked, so the text of a visible view inside a
        // hidden parent is still collected. Buttons are TextViews, so their labels count too.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE)
            out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return out;
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    protected static List<String> texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    protected static void assertShows(List<String> texts, String... expected) {
        for (String e : expected)
            assertTrue(e + " not in " + texts, texts.stream().anyMatch(t -> t.contains(e)));
    }
}
