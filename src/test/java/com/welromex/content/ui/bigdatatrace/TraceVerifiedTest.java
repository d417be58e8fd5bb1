package com.welromex.content.ui.bigdatatrace;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.welromex.content.ui.Main2Activity;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;
import com.welromex.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The origin of a product whose trace stamp the scanner read (QRCodeFragment opens this screen). */
@RunWith(RobolectricTestRunner.class)
public class TraceVerifiedTest extends ServerTest {
    // job 88
    @Test
    public void scannedStampShowsProductFarmAndFarmingSteps() throws Exception {
        useTenant("bigdatatrace");
        Main2Activity hub = startHub();
        TraceVerifiedActivity trace = Robolectric.buildActivity(TraceVerifiedActivity.class, new Intent(hub, TraceVerifiedActivity.class)
                .putExtra("product_code", "https://muarau.online/TR0001/834512")).setup().get();
        await(() -> trace.findViewById(R.id.trace_code_textView) != null
                && "TR0001".equals(((TextView) trace.findViewById(R.id.trace_code_textView)).getText().toString()));
        assertEquals("Cherry tomato", ((TextView) trace.findViewById(R.id.name_textView)).getText().toString());
        assertEquals("834512", ((TextView) trace.findViewById(R.id.verify_code_textView)).getText().toString());
        JsonObject reg = server.store.row("traces", t -> true).getAsJsonObject("data").getAsJsonObject("BtProductRegistration");
        assertEquals(1, Store.num(reg, "num_trace"));

        ((ViewPager) trace.findViewById(R.id.trace_pager)).setCurrentItem(1);
        await(() -> trace.findViewById(R.id.farming_step_recyclerView) != null
                && ((RecyclerView) trace.findViewById(R.id.farming_step_recyclerView)).getAdapter() != null
                && ((RecyclerView) trace.findViewById(R.id.farming_step_recyclerView)).getAdapter().getItemCount() == 2);

        // a stamp the server doesn't know
        TraceVerifiedActivity unknown = Robolectric.buildActivity(TraceVerifiedActivity.class, new Intent(hub, TraceVerifiedActivity.class)
                .putExtra("product_code", "https://muarau.online/TR0001/000000")).setup().get();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Không tìm thấy thông tin truy xuất của sản phẩm này",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }
}
