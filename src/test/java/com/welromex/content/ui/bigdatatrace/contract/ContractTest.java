/*
 * Covers the farmer contract screens of the "bigdatatrace" tenant. openContracts signs in, starts
 * the hub, discards the for-result starts made at launch, and clicks the menu entry whose
 * GraphicalStuff code is "CONTRACT", building ContractActivity from the resulting intent. The
 * tests check that the listed contracts open and that the create form rejects a missing end date,
 * then save a new contract; that a nine-digit value is shown with comma grouping both in the list
 * and in the value dialog; and that a farmer without a cooperative is led through
 * UpdateCooperativeFragment, which updates the user row on the server.
 */
package com.welromex.content.ui.bigdatatrace.contract;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.welromex.content.object.GraphicalStuff;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.bigdatatrace.UpdateCooperativeFragment;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;
import com.welromex.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** The farmer's contracts, opened from the hub's menu of the bigdatatrace tenant. */
@RunWith(RobolectricTestRunner.class)
public class ContractTest extends ServerTest {
    /**
     * Every test enters through this helper, which returns the contracts screen for the given
     * account.
     */
    private ContractActivity openContracts(String email) throws Exception {
        useTenant("bigdatatrace");
        signedIn(email, "secret123");
        Main2Activity hub = startHub();
        while (shadowOf(hub).getNextStartedActivityForResult() != null) ; // what the start asked before
        ListView menu = hub.findViewById(R.id.menu_listView);
        // Menu items are matched by code, not by position; there is no break, so each item with
        // that code gets a click, using its index as both position and id.
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            if ("CONTRACT".equals(((GraphicalStuff) menu.getAdapter().getItem(i)).getCode()))
                menu.performItemClick(menu, i, i);
        Intent intent = shadowOf(hub).getNextStartedActivity();
        return Robolectric.buildActivity(ContractActivity.class, intent).setup().get();
    }

    /**
     * Reads the standard android.R.id.message view, so it only suits dialogs that use it.
     */
    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void farmerSeesContractsOpensOneAndSignsANewOne() throws Exception {
        ContractActivity contracts = openContracts("farmer@bigdatatrace.example");
        RecyclerView list = contracts.findViewById(R.id.contract_recyclerView);
        // This farmer has two contracts; the list shows the code with a leading "#", while the
        // detail screen shows it without one.
        await(() -> list.getChildCount() == 2);
        assertEquals("#HD20240001", ((TextView) list.getChildAt(0).findViewById(R.id.code_textView)).getText().toString());
        list.getChildAt(0).performClick();
        CreateContractActivity detail = Robolectric.buildActivity(CreateContractActivity.class, shadowOf(contracts).getNextStartedActivity()).setup().get();
        assertEquals("HD20240001", ((TextView) detail.findViewById(R.id.contract_code_textView)).getText().toString());
        assertEquals("Duc Trong Vegetable Cooperative", ((TextView) detail.findViewById(R.id.htx_textView)).getText().toString());

        // The fab opens an empty form whose code is generated; the wait holds until it starts with
        // "HD".
        contracts.findViewById(R.id.fab).performClick();
        CreateContractActivity create = Robolectric.buildActivity(CreateContractActivity.class, shadowOf(contracts).getNextStartedActivity()).setup().get();
        TextView code = create.findViewById(R.id.contract_code_textView);
        await(() -> code.getText().toString().startsWith("HD"));
        // Submitting with no end date must show a dialog with this exact message, and that dialog
        // is dismissed before going on.
        create.findViewById(R.id.submit_contract_button).performClick();
        assertEquals("Vui lòng chọn ngày kết thúc hợp động", message(ShadowDialog.getLatestDialog()));
        ShadowDialog.getLatestDialog().dismiss();
        await(() -> true); // the screen's buttons take one click at a time

        create.findViewById(R.id.end_textView).performClick();
        Calendar end = Calendar.getInstance();
        end.add(Calendar.YEAR, 1);
        // onDateSet is called directly with a null picker; the month comes from Calendar and is
        // 0-based, as DatePicker also uses.
        create.onDateSet(null, end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));
        // The privacy box must be ticked before the second submit.
        create.findViewById(R.id.privacy_checkBox).performClick();
        await(() -> true);
        create.findViewById(R.id.submit_contract_button).performClick();
        // Farmer 1 goes from two contracts to three once the new one is saved.
        await(() -> server.store.rows("contracts", c -> Store.num(c, "farmer_id") == 1).size() == 3);
        // The new row is found by the generated code still shown on the form.
        JsonObject added = server.store.row("contracts", c -> Store.str(c, "code").equals(code.getText().toString()));
        // Only the year is compared: the first four characters of end_date must equal the year a
        // year from now.
        assertEquals(end.get(Calendar.YEAR) + "", Store.str(added, "end_date").substring(0, 4));
        // A newly signed contract is saved with status 0.
        assertEquals(0, Store.num(added, "status"));
    }

    @Test
    public void aNineDigitValueIsShownAndEnteredToTheDong() throws Exception {
        // The value is stored as the string "123456789" in the bigdatatrace store before the
        // screen loads.
        server.store.use("bigdatatrace").row("contracts", c -> Store.str(c, "code").equals("HD20240001")).addProperty("contract_value", "123456789");
        ContractActivity contracts = openContracts("farmer@bigdatatrace.example");
        RecyclerView list = contracts.findViewById(R.id.contract_recyclerView);
        await(() -> list.getChildCount() == 2);
        // The list groups digits by thousands with commas, so 123456789 becomes "123,456,789",
        // after a fixed label and followed by " VND".
        assertEquals("Giá trị giám sát: 123,456,789 VND", ((TextView) list.getChildAt(0).findViewById(R.id.value_textView)).getText().toString());

        contracts.findViewById(R.id.fab).performClick();
        CreateContractActivity create = Robolectric.buildActivity(CreateContractActivity.class, shadowOf(contracts).getNextStartedActivity()).setup().get();
        // Clicking the value field opens a MaterialDialog with a text input; the digits entered
        // there come back with the same grouping and suffix.
        create.findViewById(R.id.value_textView).performClick();
        MaterialDialog value = (MaterialDialog) ShadowDialog.getLatestDialog();
        value.getInputEditText().setText("123456789");
        value.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("123,456,789 VND", ((TextView) create.findViewById(R.id.value_textView)).getText().toString());
    }

    @Test
    public void farmerWithoutCooperativeJoinsOneBeforeSigning() throws Exception {
        ContractActivity contracts = openContracts("newfarmer@bigdatatrace.example");
        // The status text is awaited because the empty list is only known once the server has
        // answered.
        await(() -> "Bạn chưa có hợp đồng nào!".equals(((TextView) contracts.findViewById(R.id.status_textView)).getText().toString()));
        contracts.findViewById(R.id.fab).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The picker is found through the platform getFragmentManager() under the tag
        // "set_cooperative", not through the support manager.
        await(() -> contracts.getFragmentManager().findFragmentByTag("set_cooperative") != null);
        Dialog dialog = ((UpdateCooperativeFragment) contracts.getFragmentManager().findFragmentByTag("set_cooperative")).getDialog();
        AutoCompleteTextView htx = dialog.findViewById(R.id.htx_editText);
        // The suggestions are loaded first; three cooperatives are offered.
        await(() -> htx.getAdapter() != null && htx.getAdapter().getCount() == 3);
        htx.setText("HTX02");
        dialog.findViewById(R.id.update_button).performClick();
        // User 2's row must get coop_code "HTX02" and, from it, that cooperative's name in
        // coop_name.
        await(() -> Store.str(server.store.byId("users", 2), "coop_code").equals("HTX02"));
        assertEquals("Don Duong Farmers Group", Store.str(server.store.byId("users", 2), "coop_name"));
    }
}
