/*
 * Orders a gift voucher through the saigontaste flow. The drawer entry coded GIFT opens the
 * voucher screen. There the pager's first category grid has its only product raised to a quantity
 * of two, and the purchase button opens the delivery form. The form is first sent empty to check
 * the required-field dialog. It is then filled, with date and time set through their picker
 * popups, and sent. The test ends by reading the resulting cart row on the server. pickerOk waits
 * for a named DialogFragment to create its dialog before pressing its OK button.
 */
package com.welromex.content.ui.saigontaste.newui.giftncoffee;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.welromex.content.object.GraphicalStuff;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.saigontaste.newui.booking.SaigonTastePurchaseActivity;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;
import com.welromex.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Gift and coffee vouchers: a category's products, a quantity, then the delivery form and the order. */
@RunWith(RobolectricTestRunner.class)
public class GiftCoffeeTest extends ServerTest {
    @Test
    public void aVoucherIsOrderedForDelivery() throws Exception {
        useTenant("saigontaste");
        signedIn("guest@saigontaste.example", "secret123");
        Main2Activity hub = startHub();
        ListView menu = hub.findViewById(R.id.menu_listView);
        ListAdapter items = menu.getAdapter();
        // Clicks every drawer item whose code is GIFT, passing the index as both position and id.
        for (int i = 0; i < items.getCount(); i++)
            if ("GIFT".equals(((GraphicalStuff) items.getItem(i)).getCode())) menu.performItemClick(menu, i, i);
        // The drawer click only records the intent; the activity is built from it.
        SaigonTasteGiftCoffeeActivity gifts = Robolectric.buildActivity(SaigonTasteGiftCoffeeActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();

        // the two categories as tabs; the first holds the pho voucher
        ViewPager pager = gifts.findViewById(R.id.viewPager);
        // The adapter is set only after the categories load, so both its presence and its count of
        // 2 are awaited.
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        await(() -> !gifts.getSupportFragmentManager().getFragments().isEmpty());
        Fragment first = gifts.getSupportFragmentManager().getFragments().get(0);
        GridView grid = first.getView().findViewById(R.id.id_gv_product);
        await(() -> grid.getAdapter().getCount() == 1);
        // A null convertView makes the adapter build a fresh row for item 0 on each call; each of
        // the two clicks goes to a listener bound to that same item and raises its quantity by
        // one.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.img_plus_id).performClick();
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.img_plus_id).performClick();
        gifts.findViewById(R.id.id_btn_purchase).performClick();
        SaigonTastePurchaseActivity purchase = Robolectric.buildActivity(SaigonTastePurchaseActivity.class,
                shadowOf(gifts).getNextStartedActivity()).setup().get();

        // every delivery field is needed
        purchase.findViewById(R.id.btn_buy_id).performClick();
        assertEquals(purchase.getString(R.string.required_msg),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ((EditText) purchase.findViewById(R.id.edt_address)).setText("45 Nguyen Hue, District 1");
        ((EditText) purchase.findViewById(R.id.edt_receiver_name)).setText("Lan Pham");
        ((EditText) purchase.findViewById(R.id.edt_phone)).setText("0909111222");
        ((EditText) purchase.findViewById(R.id.edt_order_note)).setText("A birthday gift");
        // the date and time come from their pickers: OK takes today and the current time
        purchase.findViewById(R.id.edt_delivery_date).performClick();
        // Each picker is shown under its own fragment tag, which pickerOk looks up.
        pickerOk(purchase, "DatePickerPopup");
        purchase.findViewById(R.id.edt_delivery_time).performClick();
        pickerOk(purchase, "TimePickerPopup");
        // The fields' texts after the pickers close are what the order's delivery time is built
        // from.
        String date = ((TextView) purchase.findViewById(R.id.edt_delivery_date)).getText().toString();
        String time = ((TextView) purchase.findViewById(R.id.edt_delivery_time)).getText().toString();
        purchase.findViewById(R.id.btn_buy_id).performClick();

        await(() -> !server.store.rows("carts", o -> Store.num(o, "user_id") == 1).isEmpty());
        JsonObject order = server.store.rows("carts", o -> Store.num(o, "user_id") == 1).get(0);
        assertEquals("Lan Pham", Store.str(order, "receiver"));
        // The server stores the delivery time as the date field's text and the time field's text
        // joined by one space.
        assertEquals(date + " " + time, Store.str(order, "delivery_time"));
        // The amount follows from the quantity of two set by the two plus taps.
        assertEquals(130000, Store.num(order, "amount"));
    }

    private static void pickerOk(SaigonTastePurchaseActivity purchase, String tag) throws InterruptedException {
        // findFragmentByTag gives null until the popup is added, so the instanceof check is false
        // until then; getDialog is null until the fragment has created its dialog.
        await(() -> purchase.getSupportFragmentManager().findFragmentByTag(tag) instanceof DialogFragment
                && ((DialogFragment) purchase.getSupportFragmentManager().findFragmentByTag(tag)).getDialog() != null);
        ((DialogFragment) purchase.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().findViewById(R.id.bt_ok_id).performClick();
    }
}
