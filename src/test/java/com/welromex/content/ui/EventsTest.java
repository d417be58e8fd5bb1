/*
 * Signs in as a manager, opens EventsActivity through the hub's menu list, creates an event, adds
 * a part to the first event and deletes that event, checking the stub server's events and
 * event_parts tables after each step. Screens started for a result are driven by hand: the test
 * builds the started activity from its intent and later feeds RESULT_OK back with receiveResult,
 * after which the list shows the new count.
 */
package com.welromex.content.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.welromex.content.object.GraphicalStuff;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;
import com.welromex.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** A manager's events from the hub's menu: create one, add a part to it, delete another. */
@RunWith(RobolectricTestRunner.class)
public class EventsTest extends ServerTest {
    /**
     * Confirms the latest dialog; used both for the part form and for the delete question.
     */
    private static void clickPositive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void managerCreatesAnEventAddsAPartAndDeletesAnEvent() throws Exception {
        signedIn("manager@demospa.example", "secret123");
        Main2Activity hub = startHub();
        while (shadowOf(hub).getNextStartedActivityForResult() != null) ; // what the start asked before
        ListView menu = hub.findViewById(R.id.menu_listView);
        // Rows are matched by getCode(), not by position, so a change in menu order does not break
        // the test.
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            if ("EVENTS".equals(((GraphicalStuff) menu.getAdapter().getItem(i)).getCode()))
                menu.performItemClick(menu, i, i);
        EventsActivity events = Robolectric.buildActivity(EventsActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        ListView list = events.findViewById(R.id.lv);
        // The child count waits for the row to be laid out, since getChildAt(0) is used later.
        await(() -> list.getAdapter().getCount() == 1 && list.getChildCount() == 1);

        // a new event: its name is asked for first
        events.findViewById(R.id.b_add).performClick();
        ShadowActivity.IntentForResult add = shadowOf(events).getNextStartedActivityForResult();
        CreateEventActivity create = Robolectric.buildActivity(CreateEventActivity.class, add.intent).setup().get();
        // Both spinners must hold their two entries before the form is used, or setSelection(1)
        // below would have nothing to pick.
        await(() -> ((Spinner) create.findViewById(R.id.area_spinner)).getCount() == 2
                && ((Spinner) create.findViewById(R.id.object_spinner)).getCount() == 2);
        create.findViewById(R.id.create_button).performClick();
        assertEquals("Please fill name", ((EditText) create.findViewById(R.id.name_editText)).getError().toString());
        await(() -> true);
        ((EditText) create.findViewById(R.id.name_editText)).setText("Summer pedicure day");
        ((EditText) create.findViewById(R.id.description_editText)).setText("Free foot soak for members.");
        ((Spinner) create.findViewById(R.id.area_spinner)).setSelection(1);
        create.findViewById(R.id.create_button).performClick();
        await(() -> server.store.table("events").size() == 2);
        // The new event is id 2, and choosing the second area entry is expected to store area_id
        // 2.
        assertEquals(2, Store.num(server.store.byId("events", 2), "area_id"));
        // Reporting success to the list screen makes it show both events.
        shadowOf(events).receiveResult(add.intent, Activity.RESULT_OK, new Intent());
        await(() -> list.getAdapter().getCount() == 2);

        // a part of the first event
        list.performItemClick(list.getChildAt(0), 0, 0);
        PartOfEventListActivity parts = Robolectric.buildActivity(PartOfEventListActivity.class, shadowOf(events).getNextStartedActivity()).setup().get();
        ListView partList = parts.findViewById(R.id.lv);
        await(() -> partList.getAdapter().getCount() == 1);
        parts.findViewById(R.id.b_add).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.name_editText)).setText("Colour contest");
        clickPositive();
        // The new part must appear both on the server and in the list, two of each.
        await(() -> server.store.table("event_parts").size() == 2 && partList.getAdapter().getCount() == 2);

        // the first event goes, with its parts
        await(() -> list.getChildCount() == 2);
        list.getChildAt(0).findViewById(R.id.delete_button).performClick();
        clickPositive();
        await(() -> server.store.table("events").size() == 1 && list.getAdapter().getCount() == 1);
        // The event_parts table is empty afterwards, so both parts of the first event went with
        // it.
        assertEquals(0, server.store.table("event_parts").size());
        // The remaining row is the event created above.
        assertEquals("Summer pedicure day", ((TextView) list.getChildAt(0).findViewById(R.id.name_textView)).getText().toString());
    }
}
