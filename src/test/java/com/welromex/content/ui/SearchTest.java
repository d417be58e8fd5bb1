/*
 * Exercises the hub's search dialog. Typing a keyword and firing the search action sends a query.
 * Its results fill the dialog's list, or a toast appears when nothing matches. Four keywords run
 * in turn through the same dialog, so each wait looks for the new result and not just any result.
 * The last result row then opens a shop page.
 */
package com.welromex.content.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends ServerTest {
    // the toolbar's search asks searchAllByKeyword; words that match nothing say so,
    // matching shops and services are listed and a shop opens its page
    @Test
    public void searchListsShopsAndServicesAndOpensAShop() throws Exception {
        Main2Activity hub = startHub();
        hub.findViewById(com.carousel.R.id.search_button).performClick();
        // The search button opens a plain Dialog, so its fields are looked up on the dialog and
        // not on the hub.
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText keyword = dialog.findViewById(R.id.search_all_editText);
        ListView results = dialog.findViewById(R.id.search_all_listView);

        // Clearing earlier toasts makes the wait below see only the toast this search raises.
        ShadowToast.reset();
        keyword.setText("haircut");
        // Calling onEditorAction with IME_ACTION_SEARCH runs the same listener that a keyboard's
        // search key would.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(0, results.getAdapter().getCount());

        keyword.setText("demo nail");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // This search returns two rows.
        await(() -> results.getAdapter().getCount() == 2);
        keyword.setText("gel");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> results.getAdapter().getCount() == 1);
        TextView name = results.getAdapter().getView(0, null, results).findViewById(R.id.tv_name);
        assertEquals("Gel manicure", name.getText().toString());

        keyword.setText("thao dien");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // the new results, not those of "gel" (one row as well)
        await(() -> results.getAdapter().getCount() == 1 && ((TextView) results.getAdapter().getView(0, null, results)
                .findViewById(R.id.tv_name)).getText().toString().toLowerCase().contains("thao dien"));
        results.performItemClick(results, 0, 0);
        Intent shop = shadowOf(hub).getNextStartedActivity();
        assertEquals(ShopDetailsActivity.class.getName(), shop.getComponent().getClassName());
        // The shop's id is passed as an int extra, 2 for the matched shop. The default of 0 would
        // show that the extra is missing.
        assertEquals(2, shop.getIntExtra("id", 0));
    }
}
