/*
 * Checks the price board a tenant gets when its services are of type 2, found as a child fragment
 * of the hub's start-up fragment. The board first shows the latest update of its date. Choosing an
 * earlier update in the times spinner, or another date through onDateSet, reloads the list. A date
 * the server has no prices for brings up a refusal dialog and leaves the shown date as it was.
 */
package com.welromex.content.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.welromex.content.object.Service;
import com.welromex.content.ui.Main2Activity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ServicesBuySellFragmentTest extends ServerTest {
    // a price board (service_type 2) shows the buy and sell prices of the day's last
    // update; an earlier update ("times") or another date shows that update's prices
    @Test
    public void priceBoardShowsPricesByTimesAndDate() throws Exception {
        useTenant("demogold");
        Main2Activity hub = startHub();
        // The board lives in the start-up fragment's child manager under the tag services, so the
        // support manager of the hub would not find it.
        await(() -> hub.mStartUpFragment.getChildFragmentManager().findFragmentByTag("services") instanceof ServicesBuySellFragment);
        ServicesBuySellFragment board = (ServicesBuySellFragment) hub.mStartUpFragment.getChildFragmentManager().findFragmentByTag("services");
        ListView list = board.getView().findViewById(R.id.service_listView);
        Spinner times = board.getView().findViewById(R.id.times_spinner);
        assertEquals("01/12/2026", ((TextView) board.getView().findViewById(R.id.date_textView)).getText().toString());
        // Two entries in the spinner mean two updates were posted for the board's first date; the
        // list opens on the last of them.
        assertEquals(2, times.getAdapter().getCount());
        // Row 0 is the group header, so the first real prices are at row 1; the 0.5 tolerance
        // allows for float rounding of values in the millions.
        assertEquals(8420000f, sell(list, 1), 0.5f);

        // Picking position 1 reloads the list asynchronously, so the next line polls instead of
        // reading at once.
        times.setSelection(1);
        await(() -> sell(list, 1) == 8400000f);
        assertEquals(8320000f, ((Service) list.getAdapter().getItem(1)).getBuy(), 0.5f);
        // the update's time, read from the first row (the group); the group row shows no prices
        assertEquals("09:00", ((TextView) board.getView().findViewById(R.id.apply_from_textView)).getText().toString());
        // Three laid-out rows are one group header and its two price rows; only rows that have
        // been laid out can be checked for visibility.
        await(() -> list.getChildCount() == 3);
        assertFalse(list.getChildAt(0).findViewById(R.id.sell_textView).isShown());
        assertTrue(list.getChildAt(1).findViewById(R.id.sell_textView).isShown());

        // onDateSet follows the DatePickerDialog listener, so its month is zero-based: 10 shows as
        // month 11 in the date text. The picker view is unused here, so null is passed.
        board.onDateSet(null, 2026, 10, 30);
        await(() -> sell(list, 1) == 8380000f);
        assertEquals("30/11/2026", ((TextView) board.getView().findViewById(R.id.date_textView)).getText().toString());
        // The new date has a single update, so the spinner is rebuilt with one entry.
        assertEquals(1, times.getAdapter().getCount());
    }

    // a date without prices gets the server's refusal, and the board says so
    @Test
    public void aDateWithoutPricesIsReported() throws Exception {
        useTenant("demogold");
        Main2Activity hub = startHub();
        await(() -> hub.mStartUpFragment.getChildFragmentManager().findFragmentByTag("services") instanceof ServicesBuySellFragment);
        ServicesBuySellFragment board = (ServicesBuySellFragment) hub.mStartUpFragment.getChildFragmentManager().findFragmentByTag("services");
        // Month 0 asks for a date the server has no prices for.
        board.onDateSet(null, 2026, 0, 1);
        // The dialog can be showing before its message view exists, so the wait also needs that
        // view before reading it.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The expected text comes from the app's own translation table, so this holds in any
        // language.
        assertEquals(NailSpaApplication.getInstance().getStringTranslated("data_do_not_exist"), message.getText().toString());
        // After the refusal the date text still shows the board's first date.
        assertEquals("01/12/2026", ((TextView) board.getView().findViewById(R.id.date_textView)).getText().toString());
    }

    /**
     * Reads the price from the adapter's Service object, not from a drawn row, so it works whether
     * or not the row is laid out.
     */
    private static float sell(ListView list, int position) {
        return ((Service) list.getAdapter().getItem(position)).getSell();
    }
}
