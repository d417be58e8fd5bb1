/*
 * Walks a member through scan-and-buy in the shop tenant. Scanned codes are handed straight to the
 * screen's handleResult, the basket is saved as a local cart through DBHelper, and the cart
 * screen's last step is checked by decoding its QR image with ZXing. Native graphics mode is
 * needed so that the QR bitmap holds real pixels that can be decoded.
 */
package com.welromex.content.ui.scanbuy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.welromex.content.db.DBHelper;
import com.welromex.content.object.MyCart;
import com.welromex.content.ui.HubMenu;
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
    public void scannedItemsBecomeTheMembersCart() throws Exception {
        // a shop: its barcode menu scans what it sells
        useTenant("shopstyle");
        signedIn("member@shopstyle.example", "secret123");
        Main2Activity hub = startHub();
        HubMenu.open(hub, "BARCODE");
        Intent intent = shadowOf(hub).getNextStartedActivity();
        assertEquals(ScanBuyMainActivity.class.getName(), intent.getComponent().getClassName());
        ScanBuyMainActivity screen = Robolectric.buildActivity(ScanBuyMainActivity.class, intent).setup().get();

        // the scanner hands over an item's code twice, then a code of nothing sold here
        screen.handleResult(new Result("8930000000021", null, null, BarcodeFormat.EAN_13));
        // Each scan is followed by a wait on its visible effect. A known code shows the item's
        // name in a toast.
        await(() -> "Ruby red polish".equals(ShadowToast.getTextOfLatestToast()));
        screen.handleResult(new Result("8930000000021", null, null, BarcodeFormat.EAN_13));
        TextView selected = screen.findViewById(R.id.selected_textView);
        // Scanning the same code twice counts the one item twice rather than adding a second
        // entry.
        await(() -> selected.getText().toString().startsWith("2 "));
        screen.handleResult(new Result("8930000000999", null, null, BarcodeFormat.EAN_13));
        await(() -> "No item has this code".equals(ShadowToast.getTextOfLatestToast()));
        // 240,000 VND is the total after both scans of the one item; the unknown code added
        // nothing to it.
        assertEquals("240,000 VND", ((TextView) screen.findViewById(R.id.amount_textView)).getText().toString());
        screen.findViewById(R.id.header_view).performClick();
        // a click blocks further clicks until the main looper runs (ButterKnife's debouncing)
        shadowOf(Looper.getMainLooper()).idle();

        // pay: the basket becomes a cart and the cart opens
        screen.findViewById(R.id.payment_button).performClick();
        Intent cart = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyCartActivity.class.getName(), cart.getComponent().getClassName());
        // The basket is stored as one local cart whose first service is the scanned item, id 2,
        // with a count of 2.
        List<MyCart> carts = new DBHelper(screen).getAllMyCarts();
        assertEquals(1, carts.size());
        assertEquals(2, carts.get(0).getServices().get(0).getId());
        assertEquals(2, carts.get(0).getServices().get(0).getCountSelected());

        // the cart's last step shows the member's code for the cashier: customer id; points; coupons
        MyCartActivity myCart = Robolectric.buildActivity(MyCartActivity.class, cart).setup().get();
        ListView list = myCart.findViewById(R.id.my_cart_listView);
        await(() -> list.getAdapter().getCount() == 1);
        // The row view is built through the adapter, since the list need not be laid out yet.
        // Clicking it selects the cart for the following steps.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        myCart.findViewById(R.id.next_button).performClick();
        await(() -> myCart.findViewById(R.id.i_want_to_pay_editText) != null);
        myCart.findViewById(R.id.next_button).performClick();
        await(() -> myCart.findViewById(R.id.qr_code_imageView) != null);
        // The QR image's pixels are copied out as ARGB ints and decoded. In the order the comment
        // above gives, the fields hold the member's id, 0.0 points and an empty coupon field.
        Bitmap qr = ((BitmapDrawable) ((ImageView) myCart.findViewById(R.id.qr_code_imageView)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals("00000001;0.0;", code);
    }
}
