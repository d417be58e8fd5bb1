/*
 * Registers a product on the first land and asks for stamps on the second, checking each result in
 * the stub server's store. Each screen is opened for result from the land list, rebuilt with
 * Robolectric from the captured intent, and driven by taps. Every server effect is awaited on the
 * store's tables before it is asserted. The trace code read from the new registration links the
 * register step to the home scanner's trace check. The list opener, row lookup, waits and hub are
 * inherited.
 */
package com.welromex.content.ui.bigdatatrace;

import static org.junit.Assert.assertEquals;

import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.welromex.content.ui.fragment.QRCodeFragment;
import com.welromex.nailsandspa.R;
import com.welromex.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A land registered for traceability, and stamps asked for the harvest of another. */
@RunWith(RobolectricTestRunner.class)
public class HarvestTest extends FarmTest {


    /** Picks the item of the autocomplete's list as a tap on its drop-down does. */
    private static void pick(AutoCompleteTextView field, int position) {
        // onItemClick takes an AdapterView as its parent, so a throwaway ListView sharing the
        // field's adapter stands in for the drop-down; the position is passed again as the id.
        ListView dropDown = new ListView(field.getContext());
        dropDown.setAdapter(field.getAdapter());
        field.getOnItemClickListener().onItemClick(dropDown, null, position, position);
    }

    @Test
    public void farmerRegistersALandAndAsksForStampsOfAHarvest() throws Exception {
        // The same list is reused for both lands, since each child screen is built apart from it
        // and never replaces it.
        LandListActivity lands = openLands();
        RecyclerView list = lands.findViewById(R.id.lands_recyclerView);

        // register the greenhouse's tomatoes
        row(list, 0).performClick();
        // The tap expands the row; the register action is only tapped once the holder at position
        // 0 shows it.
        await(() -> list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.register_view).isShown());
        row(list, 0).findViewById(R.id.register_view).performClick();
        RegisterAccessActivity register = Robolectric.buildActivity(RegisterAccessActivity.class,
                startedForResult(lands, RegisterAccessActivity.class.getName())).setup().get();
        AutoCompleteTextView product = register.findViewById(R.id.product_autoComplete);
        AutoCompleteTextView procedure = register.findViewById(R.id.procedure_autoComplete);
        // The field is only filled once the product adapter holds both choices, so pick never
        // reads a missing or half-loaded adapter.
        await(() -> product.getAdapter() != null && product.getAdapter().getCount() == 2);
        pick(product, 0);
        // Picking the product fills the procedure field on its own; its text is the sign that the
        // dependent lookup returned.
        await(() -> "QT01 | VietGAP tomato".equals(procedure.getText().toString()));
        register.findViewById(R.id.save_button).performClick();
        // Three rows means the save landed in the store next to the rows already there; the row
        // checks below need it.
        await(() -> server.store.table("product_registrations").size() == 3);
        JsonObject reg = server.store.row("product_registrations", r -> Store.num(r, "land_id") == 1);
        assertEquals("1000", Store.str(reg, "planting_quantity"));
        assertEquals("Cherry tomato", Store.str(reg, "product_name"));
        String code = Store.str(reg, "code_trace");
        // The trace code must be unique across registrations, since the scan below finds the
        // registration by this code alone.
        assertEquals(1, server.store.rows("product_registrations", r -> Store.str(r, "code_trace").equals(code)).size());

        // its stamp, scanned on the home, traces the new registration
        QRCodeFragment home = (QRCodeFragment) hub.mStartUpFragment.getChildFragmentManager().findFragmentByTag("QRSCAN");
        // The scanned text is built from the new row's trace and verify codes, so the trace screen
        // can only match this registration.
        home.handleResult(new Result("https://muarau.online/" + code + "/" + Store.str(reg, "code_verify"), null, null, BarcodeFormat.QR_CODE));
        // nextScreen takes the intent the hub started after the scan, and the trace screen is
        // built from it.
        TraceVerifiedActivity trace = Robolectric.buildActivity(TraceVerifiedActivity.class, nextScreen(hub)).setup().get();
        await(() -> trace.findViewById(R.id.trace_code_textView) != null
                && code.equals(((TextView) trace.findViewById(R.id.trace_code_textView)).getText().toString()));
        assertEquals("Cherry tomato", ((TextView) trace.findViewById(R.id.name_textView)).getText().toString());

        // stamps for 100 kg of the cabbage harvest
        row(list, 1).performClick();
        // The stamp action shows only on the expanded second row, the cabbage land.
        await(() -> list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.stamp_view).isShown());
        row(list, 1).findViewById(R.id.stamp_view).performClick();
        RegistryStampActivity stamps = Robolectric.buildActivity(RegistryStampActivity.class,
                startedForResult(lands, RegistryStampActivity.class.getName())).setup().get();
        // The product field is filled from the land's registration before anything is typed.
        assertEquals("BC02 | Cabbage", ((TextView) stamps.findViewById(R.id.products_editText)).getText().toString());
        stamps.findViewById(R.id.save_button).performClick();
        EditText quantity = stamps.findViewById(R.id.quantity_harvest_editText);
        // Saving with an empty quantity sets this error on the field instead of sending a request.
        assertEquals("Nhập sản lượng dự định thu hoạch", quantity.getError().toString());
        quantity.setText("100");
        // One await pass lets the new quantity be taken up before the second save tap.
        await(() -> true);
        stamps.findViewById(R.id.save_button).performClick();
        await(() -> server.store.table("stamps").size() == 1);
        // Land id 2 is the cabbage row; its total_tem is read from the store after the stamp row
        // exists.
        assertEquals(140, Store.num(server.store.byId("lands", 2), "total_tem"));
    }
}
