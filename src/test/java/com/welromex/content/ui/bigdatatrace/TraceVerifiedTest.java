/*
 * Scans trace stamps and checks what the trace screen shows: the home tab's scanner first, then
 * the drawer's scanner. Each scan result is given to the QRCodeFragment by hand, and the trace
 * activity is built from the intent the hub then started. The stub store is checked for the scan's
 * effect on the registration. A known trace code with a wrong verify code ends in an error dialog
 * instead of product details.
 */
package com.welromex.content.ui.bigdatatrace;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.welromex.content.ui.HubMenu;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.fragment.QRCodeFragment;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;
import com.welromex.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The origin of a product whose trace stamp the scanner read: the home's scanner, or the drawer's "Trace a product". */
@RunWith(RobolectricTestRunner.class)
public class TraceVerifiedTest extends ServerTest {
    @Test
    public void scannedStampShowsProductFarmAndFarmingSteps() throws Exception {
        useTenant("bigdatatrace");
        Main2Activity hub = startHub();
        // The home scanner is a child fragment of the start-up fragment and is added after the hub
        // starts, so its tag is awaited.
        await(() -> hub.mStartUpFragment.getChildFragmentManager().findFragmentByTag("QRSCAN") instanceof QRCodeFragment);
        QRCodeFragment home = (QRCodeFragment) hub.mStartUpFragment.getChildFragmentManager().findFragmentByTag("QRSCAN");
        // The result is built by hand with a null raw byte array and points, standing in for a
        // camera decode.
        home.handleResult(new Result("https://muarau.online/TR0001/834512", null, null, BarcodeFormat.QR_CODE));
        TraceVerifiedActivity trace = Robolectric.buildActivity(TraceVerifiedActivity.class, nextScreen(hub)).setup().get();
        // The trace code is filled in once the server answers, so that text is awaited before any
        // other field is read.
        await(() -> trace.findViewById(R.id.trace_code_textView) != null
                && "TR0001".equals(((TextView) trace.findViewById(R.id.trace_code_textView)).getText().toString()));
        assertEquals("Cherry tomato", ((TextView) trace.findViewById(R.id.name_textView)).getText().toString());
        assertEquals("834512", ((TextView) trace.findViewById(R.id.verify_code_textView)).getText().toString());
        // The price view's id comes from another module's R class, not the app's own.
        assertEquals("40,500 VND", ((TextView) trace.findViewById(com.welromex.pikup.R.id.price_textView)).getText().toString());
        assertEquals("45,000 VND", ((TextView) trace.findViewById(R.id.price_origin_textView)).getText().toString());
        JsonObject reg = server.store.row("product_registrations", r -> Store.str(r, "code_trace").equals("TR0001"));
        // After this single scan the registration's num_trace reads 1.
        assertEquals(1, Store.num(reg, "num_trace"));

        // the farming steps' tab
        ((ViewGroup) ((ViewGroup) trace.findViewById(R.id.sliding_tabs)).getChildAt(0)).getChildAt(1).performClick();
        // The tab's list is built lazily, so the wait checks the view, its adapter and a count of
        // two steps in turn.
        await(() -> trace.findViewById(R.id.farming_step_recyclerView) != null
                && ((RecyclerView) trace.findViewById(R.id.farming_step_recyclerView)).getAdapter() != null
                && ((RecyclerView) trace.findViewById(R.id.farming_step_recyclerView)).getAdapter().getItemCount() == 2);

        // the drawer's "Trace a product" scans the stamp of the farmer's cabbage registration, then one the server doesn't know
        HubMenu.open(hub, "BARCODE");
        // The drawer's scanner is a top-level fragment tagged BARCODE, apart from the home tab's
        // QRSCAN.
        await(() -> hub.getSupportFragmentManager().findFragmentByTag("BARCODE") instanceof QRCodeFragment);
        QRCodeFragment drawer = (QRCodeFragment) hub.getSupportFragmentManager().findFragmentByTag("BARCODE");
        drawer.handleResult(new Result("https://muarau.online/TR0002/271828", null, null, BarcodeFormat.QR_CODE));
        TraceVerifiedActivity cabbage = Robolectric.buildActivity(TraceVerifiedActivity.class, nextScreen(hub)).setup().get();
        await(() -> cabbage.findViewById(R.id.name_textView) != null
                && "Cabbage".equals(((TextView) cabbage.findViewById(R.id.name_textView)).getText().toString()));
        assertEquals("Nguyen Van Nam", ((TextView) cabbage.findViewById(R.id.farmer_name_textView)).getText().toString());
        // Same trace code as the first scan with a different verify code; the server finds no
        // match.
        drawer.handleResult(new Result("https://muarau.online/TR0001/000000", null, null, BarcodeFormat.QR_CODE));
        // The activity is built only so it runs its lookup; the failure shows up as the newest
        // dialog, not on the screen's views.
        Robolectric.buildActivity(TraceVerifiedActivity.class, nextScreen(hub)).setup();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Không tìm thấy thông tin truy xuất của sản phẩm này",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }
}
