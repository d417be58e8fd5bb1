package com.welromex.content.ui.scanbuy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.welromex.content.db.DBHelper;
import com.welromex.content.object.GraphicalStuff;
import com.welromex.content.object.MyCart;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.mycart.MyCartActivity;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanBuyTest extends ServerTest {
    @Test
    public void scannedItemsGoToTheCart() throws Exception { // job 50
        // a shop: the barcode menu scans what it sells
        server.store.profile().addProperty("type", "Mobile Shop Style 1");
        signedIn("member@demospa.example", "secret123");
        Main2Activity hub = startHub();
        ListView menu = hub.findViewById(R.id.menu_listView);
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            if ("BARCODE".equals(((GraphicalStuff) menu.getAdapter().getItem(i)).getCode()))
                menu.performItemClick(menu, i, i);
        Intent intent = shadowOf(hub).getNextStartedActivity();
        assertEquals(ScanBuyMainActivity.class.getName(), intent.getComponent().getClassName());
        ScanBuyMainActivity screen = Robolectric.buildActivity(ScanBuyMainActivity.class, intent).setup().get();

        // the scanner hands over an item's code twice, then a code of nothing sold here
        screen.handleResult(new Result("8930000000021", null, null, BarcodeFormat.EAN_13));
        await(() -> "Classic manicure".equals(ShadowToast.getTextOfLatestToast()));
        screen.handleResult(new Result("8930000000021", null, null, BarcodeFormat.EAN_13));
        TextView selected = screen.findViewById(R.id.selected_textView);
        await(() -> selected.getText().toString().startsWith("2 "));
        screen.handleResult(new Result("8930000000999", null, null, BarcodeFormat.EAN_13));
        await(() -> "No item has this code".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("300,000 VND", ((TextView) screen.findViewById(R.id.amount_textView)).getText().toString());
        screen.findViewById(R.id.header_view).performClick();
        // a click blocks further clicks until the main looper runs (ButterKnife's debouncing)
        shadowOf(Looper.getMainLooper()).idle();

        // pay: the basket becomes a cart and the cart opens
        screen.findViewById(R.id.payment_button).performClick();
        Intent cart = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyCartActivity.class.getName(), cart.getComponent().getClassName());
        List<MyCart> carts = new DBHelper(screen).getAllMyCarts();
        assertEquals(1, carts.size());
        assertEquals(2, carts.get(0).getServices().get(0).getId());
        assertEquals(2, carts.get(0).getServices().get(0).getCountSelected());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
