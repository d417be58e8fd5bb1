/*
 * Walks a signed-in member through the scanner opened from the side menu, feeding it decoded text
 * directly instead of a camera frame. Each kind of code leads to its own outcome, checked against
 * the fake server's store: a gift voucher, a used voucher, a referral code, a trace link and a
 * plain web link. Every dialog is dismissed with its positive button before the next scan, so each
 * wait sees only the dialog the new scan raised. The second test reads the history screen, which
 * lists this scan ahead of a row the store already held.
 */
package com.welromex.content.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.welromex.content.object.GraphicalStuff;
import com.welromex.content.object.ScanHistory;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.ScanHistoryActivity;
import com.welromex.content.ui.WebViewActivity;
import com.welromex.content.ui.bigdatatrace.TraceVerifiedActivity;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Scanning (menu BARCODE) as the scanner hands its decoded text over, and the scan history. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest extends ServerTest {

    /**
     * Finds the menu row whose code is BARCODE and clicks it; the loop does not stop at a match,
     * so every such row is clicked.
     */
    private QRCodeFragment openScanner(Main2Activity hub) throws Exception {
        ListView menu = hub.findViewById(R.id.menu_listView);
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            if ("BARCODE".equals(((GraphicalStuff) menu.getAdapter().getItem(i)).getCode()))
                menu.performItemClick(menu, i, i);
        // The fragment appears under the tag only after the menu click has been handled, so the
        // wait keeps the cast below from returning null.
        await(() -> hub.getSupportFragmentManager().findFragmentByTag("BARCODE") instanceof QRCodeFragment);
        return (QRCodeFragment) hub.getSupportFragmentManager().findFragmentByTag("BARCODE");
    }

    /**
     * Waits for a dialog that is both an AlertDialog and still showing, so a dialog just dismissed
     * with its button is not picked up again.
     */
    private static AlertDialog shownDialog() throws Exception {
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * An AlertDialog shows the text given as its message in the platform's android.R.id.message
     * view.
     */
    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Hands the fragment a ZXing Result as if the camera had decoded it: the text, no raw bytes,
     * no result points, and the QR_CODE format.
     */
    private static void scan(QRCodeFragment scanner, String text) {
        scanner.handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
    }

    @Test
    public void scannedVoucherTraceCodeAndUrl() throws Exception {
        signedIn("member@demospa.example", "secret123");
        Main2Activity hub = startHub();
        QRCodeFragment scanner = openScanner(hub);

        // a gift voucher: the server marks it used and the member holds its coupon
        JsonObject voucher = server.store.row("gift_vouchers", v -> v.get("qrcode").getAsString().equals("GIFT100;7Q4K"));
        scan(scanner, "GIFT100;7Q4K");
        AlertDialog dialog = shownDialog();
        // Status 1 is the used mark the server sets when it takes the voucher.
        assertEquals(1, voucher.get("status").getAsInt());
        assertNotNull(server.store.row("customer_coupons", c -> c.get("coupon_name").getAsString().equals("Spa gift voucher")));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // a voucher already used: the server's message
        scan(scanner, "GIFT050;9ZX2");
        dialog = shownDialog();
        assertEquals("This gift voucher has already been used", message(dialog));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // a referral code is for a new account: the signed-in member is told so
        scan(scanner, "12345678");
        dialog = shownDialog();
        assertEquals("Vui lòng nhập mã giới thiệu khi đăng ký!", message(dialog));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // a trace code opens its verification and is added to the history
        scan(scanner, "https://muarau.online/trace/T0002/V002");
        // The trace link goes straight to a screen with no dialog; the whole scanned text travels
        // in the product_code extra.
        Intent trace = nextScreen(hub);
        assertEquals(TraceVerifiedActivity.class.getName(), trace.getComponent().getClassName());
        assertEquals("https://muarau.online/trace/T0002/V002", trace.getStringExtra("product_code"));
        // The history row is written by a separate request, so this polls until a row ends with
        // the trace path.
        await(() -> server.store.row("scan_history", h -> h.get("url").getAsString().endsWith("T0002/V002")) != null);

        // another web address opens in the web view once confirmed
        scan(scanner, "https://example.org/product/42");
        // A web address that is not a trace link asks first; only the positive button starts
        // WebViewActivity with the text as its url extra.
        shownDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent web = nextScreen(hub);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.org/product/42", web.getStringExtra("url"));
    }

    @Test
    public void historyShowsTheScans() throws Exception {
        signedIn("member@demospa.example", "secret123");
        Main2Activity hub = startHub();
        QRCodeFragment scanner = openScanner(hub);
        scan(scanner, "https://muarau.online/trace/T0003/V003");
        // Two rows are expected: the one the store already held plus this scan.
        await(() -> server.store.rows("scan_history", h -> true).size() == 2);
        // Takes the trace screen's intent off the started-activity queue, so the next read returns
        // the one from the history button.
        nextScreen(hub);

        scanner.getView().findViewById(R.id.history_button).performClick();
        Intent intent = shadowOf(hub).getNextStartedActivity();
        assertEquals(ScanHistoryActivity.class.getName(), intent.getComponent().getClassName());
        // Builds the history screen from the exact intent the button started, with all its extras.
        ScanHistoryActivity history = Robolectric.buildActivity(ScanHistoryActivity.class, intent).setup().get();
        ListView list = history.findViewById(R.id.history_listView);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The scan just made sits at position 0 and shows its address as its name, while the older
        // row shows a product name.
        assertEquals("https://muarau.online/trace/T0003/V003", ((ScanHistory) list.getAdapter().getItem(0)).name);
        assertEquals("Organic lettuce", ((ScanHistory) list.getAdapter().getItem(1)).name);
    }
}
