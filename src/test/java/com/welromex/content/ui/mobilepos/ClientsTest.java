/*
 * Exercises the client pages reached from POSActivity's clients button: the letter-grouped list,
 * rotation, reloading after a failed load, the client detail (call, SMS, delete, edit, photos,
 * scheduling), creating a client with validation, importing phone contacts and exporting to a
 * spreadsheet. openClients sets the shared pos and list fields that row and openClient read, so
 * the tests that use those helpers call it first. Each test takes the next started intent from a
 * shadow and builds the child activity from it. The nested Contacts provider answers the contacts
 * queries of the import test with two fixed contacts.
 */
package com.welromex.content.ui.mobilepos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.welromex.content.ui.MerchantTest;
import com.welromex.content.ui.gallery.PhotoDetailActivity;
import com.welromex.nailsandspa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import jxl.Workbook;

/** The merchant's clients, from the hub's mobile POS (menu POS) and its clients button. */
@RunWith(RobolectricTestRunner.class)
public class ClientsTest extends MerchantTest {
    /**
     * Set by openClients, and by the reload test directly; row and openClient read them.
     */
    private POSActivity pos;
    private RecyclerView list;

    /**
     * Checks that the POS menu entry resolves to POSActivity, opens the clients page and waits for
     * a non-empty list. It then lays the list out in 480x4000 so that every row gets a bound view
     * holder for row and openClient.
     */
    private void openClients() throws Exception {
        Intent intent = fromMenu("admin@demospa.example", "POS");
        assertEquals(POSActivity.class.getName(), intent.getComponent().getClassName());
        pos = Robolectric.buildActivity(POSActivity.class, intent).setup().get();
        pos.findViewById(R.id.pos_clients_button).performClick();
        // The list is looked up again on each check, because the clients fragment's view only
        // exists after the button's work has run.
        await(() -> (list = pos.findViewById(R.id.clients_recyclerView)) != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
    }

    /**
     * Returns the adapter position of the first row whose texts include name, whether it is a
     * letter header or a client row. A position with no bound holder is skipped. If nothing
     * matches, an AssertionError fails the test and reports the missing name.
     */
    private int row(String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && texts(holder.itemView).contains(name)) return i;
        }
        throw new AssertionError(name + " not listed");
    }

    /**
     * Clicks the client's row and builds ClientDetailActivity from the intent the click started.
     */
    private ClientDetailActivity openClient(String name) throws Exception {
        list.findViewHolderForAdapterPosition(row(name)).itemView.performClick();
        Intent intent = shadowOf(pos).getNextStartedActivity();
        return Robolectric.buildActivity(ClientDetailActivity.class, intent).setup().get();
    }

    @Test
    public void clientListIsGroupedByLetter() throws Exception {
        openClients();
        // Worked number: three letter headers (A, B, L) plus four clients (Anh Nguyen, Bao Pham,
        // Binh Le, Linh Tran) make 7 rows.
        assertEquals(7, list.getAdapter().getItemCount());
        // the letters in alphabetical order, each over its clients
        assertEquals(0, row("A"));
        assertTrue(row("Anh Nguyen") < row("B") && row("B") < row("Bao Pham") && row("Binh Le") < row("L") && row("L") < row("Linh Tran"));
        // Bao Pham and Binh Le sit next to each other, so no second B header comes between them.
        assertEquals(row("Bao Pham") + 1, row("Binh Le"));
    }

    // the client list, turned with the device, keeps its add, import and export items and its title
    @Test
    public void clientListKeepsItsMenuAndTitleWhenTheDeviceTurns() throws Exception {
        openClients();
        // Reads the ActivityController that the shadow holds in its private field named
        // controller, so the activity already on screen is the one recreated.
        ActivityController<POSActivity> app = ReflectionHelpers.getField(shadowOf(pos), "controller");
        app.recreate();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        POSActivity turned = app.get();
        // Menu item id 1 is the add item that the add-client tests click, and after recreation the
        // title still equals the clients button's text.
        assertNotNull(((androidx.appcompat.widget.Toolbar) turned.findViewById(R.id.toolbar)).getMenu().findItem(1));
        assertEquals(((android.widget.Button) turned.findViewById(R.id.pos_clients_button)).getText().toString(), turned.getTitle().toString());
    }

    @Test
    public void aTapOnTheErrorLoadsTheListAgain() throws Exception {
        pos = Robolectric.buildActivity(POSActivity.class, fromMenu("admin@demospa.example", "POS")).setup().get();
        // With the server stopped, the first load fails. The test waits until ClientsFragment sits
        // in pos_container and the progress bar is gone, meaning the failed load has finished.
        server.stop();
        pos.findViewById(R.id.pos_clients_button).performClick();
        await(() -> pos.getSupportFragmentManager().findFragmentById(R.id.pos_container) instanceof ClientsFragment
                && pos.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        // The server is back before the status view is tapped, so the retried load fills all 7
        // rows.
        server.start(80);
        pos.findViewById(R.id.status_view).performClick();
        list = pos.findViewById(R.id.clients_recyclerView);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 7);
    }

    @Test
    public void clientDetailCallsShowsAndDeletes() throws Exception {
        // CALL_PHONE is granted up front, so tapping the phone view can start its tel: intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        openClients();
        ClientDetailActivity detail = openClient("Anh Nguyen");
        ListView carts = detail.findViewById(R.id.transactions_listView);
        ListView appointments = detail.findViewById(R.id.appointment_listView);
        // Each list is checked only after both adapters are set; each has to hold exactly one
        // entry for Anh Nguyen.
        await(() -> carts.getAdapter() != null && appointments.getAdapter() != null);
        assertEquals(1, carts.getAdapter().getCount());
        assertEquals(1, appointments.getAdapter().getCount());
        assertShows(texts(detail), "0902000002", "anh@mail.example", "0282000002");

        detail.findViewById(R.id.phone_view).performClick();
        assertEquals("tel:0902000002", shadowOf(detail).getNextStartedActivity().getDataString());
        // The looper is idled after each started intent, so its posted work runs before the next
        // tap.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        detail.findViewById(R.id.message_view).performClick();
        assertTrue(shadowOf(detail).getNextStartedActivity().toUri(0).contains("smsto:0902000002"));
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // The delete needs two positive answers: the first confirms, and the second dialog's text
        // has to name the client. Afterwards the detail finishes and tenant_users row 2 is gone.
        detail.findViewById(R.id.delete_view).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertShows(java.util.List.of(answer(DialogInterface.BUTTON_POSITIVE)), "Anh Nguyen");
        assertTrue(detail.isFinishing());
        assertNull(server.store.byId("tenant_users", 2));
    }

    @Test
    public void addClientAndEditIt() throws Exception {
        openClients();
        // Menu item 1 opens the create form. Name and phone are enough to save, and the phone is
        // stored in the tel field.
        shadowOf(pos).clickMenuItem(1);
        CreateTenantUserActivity create = Robolectric.buildActivity(CreateTenantUserActivity.class,
                shadowOf(pos).getNextStartedActivity()).setup().get();
        ((android.widget.EditText) create.findViewById(R.id.tenant_full_name_editText)).setText("Chi Do");
        ((android.widget.EditText) create.findViewById(R.id.tenant_phone_editText)).setText("0905000005");
        create.findViewById(R.id.tenant_save_button).performClick();
        await(create::isFinishing);
        JsonObject added = server.store.row("tenant_users", t -> "Chi Do".equals(t.get("fullname").getAsString()));
        assertEquals("0905000005", added.get("tel").getAsString());

        ClientDetailActivity detail = openClient("Bao Pham");
        ((androidx.appcompat.widget.Toolbar) detail.findViewById(R.id.client_toolbar)).getMenu().performIdentifierAction(R.id.action_edit, 0);
        CreateTenantUserActivity edit = Robolectric.buildActivity(CreateTenantUserActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        assertShows(texts(edit), "0903000003");
        ((android.widget.EditText) edit.findViewById(R.id.tenant_email_editText)).setText("bao@mail.example");
        edit.findViewById(R.id.tenant_save_button).performClick();
        await(edit::isFinishing);
        assertEquals("bao@mail.example", server.store.byId("tenant_users", 3).get("email").getAsString());
    }

    @Test
    public void clientWithoutNameIsRefused() throws Exception {
        openClients();
        shadowOf(pos).clickMenuItem(1);
        CreateTenantUserActivity create = Robolectric.buildActivity(CreateTenantUserActivity.class,
                shadowOf(pos).getNextStartedActivity()).setup().get();
        ((android.widget.EditText) create.findViewById(R.id.tenant_phone_editText)).setText("0905000005");
        create.findViewById(R.id.tenant_save_button).performClick();
        // A phone without a name is refused with this message, and tenant_users keeps its 4 rows,
        // the four clients that are listed.
        assertEquals("Please enter name and phone", answer(DialogInterface.BUTTON_POSITIVE));
        assertEquals(4, server.store.table("tenant_users").size());
    }

    @Test
    public void clientPhotosAddAndDelete() throws Exception {
        openClients();
        ClientDetailActivity detail = openClient("Anh Nguyen");
        detail.findViewById(R.id.photos_view).performClick();
        ClientPhotosActivity photos = Robolectric.buildActivity(ClientPhotosActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // The client starts with one photo in the grid.
        RecyclerView grid = photos.findViewById(R.id.client_photos_recyclerView);
        await(() -> grid.getAdapter().getItemCount() == 1);

        // Writes an 8x8 PNG into the cache directory, so the result handed to the chooser points
        // at a real, decodable file.
        File picked = new File(photos.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        photos.findViewById(R.id.client_photos_add_button).performClick();
        Intent chooser = shadowOf(photos).getNextStartedActivity();
        // Returns that file's URI as a successful pick. The grid then grows to 2, and the server
        // holds 2 user_pictures rows for user_id 1002.
        shadowOf(photos).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        await(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals(2, server.store.rows("user_pictures", p -> p.get("user_id").getAsInt() == 1002).size());

        // The grid gets a layout pass so position 0 has a view holder to click.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent view = shadowOf(photos).getNextStartedActivity();
        // If a plain click starts nothing, a touch down and up 50 ms apart, 2 pixels inside the
        // first picture, are dispatched so a touch-based listener sees a tap.
        if (view == null) { // RecyclerItemClickListener answers touches: tap the first picture
            android.view.View first = grid.getChildAt(0);
            long t = android.os.SystemClock.uptimeMillis();
            grid.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, first.getLeft() + 2, first.getTop() + 2, 0));
            grid.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, first.getLeft() + 2, first.getTop() + 2, 0));
            shadowOf(android.os.Looper.getMainLooper()).idle();
            view = shadowOf(photos).getNextStartedActivity();
        }
        PhotoDetailActivity photo = Robolectric.buildActivity(PhotoDetailActivity.class, view).setup().get();
        // The action_save menu item, once confirmed, finishes the detail and leaves one picture
        // row for user_id 1002, down from 2.
        shadowOf(photo).clickMenuItem(R.id.action_save);
        answer(DialogInterface.BUTTON_POSITIVE);
        await(photo::isFinishing);
        assertEquals(1, server.store.rows("user_pictures", p -> p.get("user_id").getAsInt() == 1002).size());
    }

    /** The phone's address book: two contacts, one without a number. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // A phone-number query gets a cursor with a NUMBER column. It has two rows only when
            // the first selection argument is "1", the id of Dung Ho, and no rows otherwise.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                if ("1".equals(args[0])) {
                    phones.addRow(new Object[]{"0906000006"});
                    phones.addRow(new Object[]{"0286000006"});
                }
                return phones;
            }
            // Any other query gets both contacts: Dung Ho with HAS_PHONE_NUMBER 1 and No Number
            // with 0.
            MatrixCursor contacts = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
            contacts.addRow(new Object[]{"1", "Dung Ho", 1});
            contacts.addRow(new Object[]{"2", "No Number", 0});
            return contacts;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void importPhoneContactsAsClients() throws Exception {
        // The provider is registered under ContactsContract.AUTHORITY so the importer's contacts
        // queries reach Contacts, and READ_CONTACTS is granted so it may query.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        openClients();
        shadowOf(pos).clickMenuItem(2);
        ImportContactsActivity importer = Robolectric.buildActivity(ImportContactsActivity.class,
                shadowOf(pos).getNextStartedActivity()).setup().get();
        ListView contacts = importer.findViewById(R.id.import_contacts_listView);
        await(() -> contacts.getAdapter() != null);
        // The importer lists one contact, the one with a phone number. After row 0 is picked and
        // imported, its first number becomes tel and its second becomes additional_phones.
        assertEquals(1, contacts.getAdapter().getCount());
        contacts.performItemClick(contacts.getAdapter().getView(0, null, contacts), 0, 0);
        importer.findViewById(R.id.import_contacts_button).performClick();
        await(() -> server.store.row("tenant_users", t -> "Dung Ho".equals(t.get("fullname").getAsString())) != null);
        JsonObject client = server.store.row("tenant_users", t -> "Dung Ho".equals(t.get("fullname").getAsString()));
        assertEquals("0906000006", client.get("tel").getAsString());
        assertEquals("0286000006", client.get("additional_phones").getAsString());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(importer.isFinishing());
    }

    @Test
    public void exportClientListToSpreadsheet() throws Exception {
        openClients();
        // Menu item 3 exports. The positive answer returns the written file's path, and the file
        // must be named clients.xls.
        shadowOf(pos).clickMenuItem(3);
        File file = new File(answer(DialogInterface.BUTTON_POSITIVE));
        assertEquals("clients.xls", file.getName());
        Workbook book = Workbook.getWorkbook(file);
        // Five rows are expected. getCell takes column then row, both zero-based, so column 2 of
        // Binh Le's row has to hold 0904000004.
        assertEquals(5, book.getSheet(0).getRows());
        assertNotNull(book.getSheet(0).findCell("Bao Pham"));
        assertEquals("0904000004", book.getSheet(0).getCell(2, book.getSheet(0).findCell("Binh Le").getRow()).getContents());
    }

    @Test
    public void scheduleAppointmentForClient() throws Exception {
        openClients();
        ClientDetailActivity detail = openClient("Binh Le");
        // The shops are loaded before the schedule screen opens, because the appointment needs a
        // shop.
        await(() -> !com.welromex.nailsandspa.NailSpaApplication.getInstance().getShops().isEmpty());   // the appointment's shop
        ((androidx.appcompat.widget.Toolbar) detail.findViewById(R.id.client_toolbar)).getMenu().performIdentifierAction(R.id.action_schedule, 0);
        ScheduleAppointmentActivity schedule = Robolectric.buildActivity(ScheduleAppointmentActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        await(() -> com.welromex.nailsandspa.NailSpaApplication.getInstance().mStaffs != null);
        schedule.findViewById(R.id.appointment_services_button).performClick();
        await(() -> schedule.getFragmentManager().findFragmentByTag("services") != null);
        android.app.Dialog services = ((android.app.DialogFragment) schedule.getFragmentManager().findFragmentByTag("services")).getDialog();
        ListView serviceList = services.findViewById(R.id.staff_listView);
        ((android.widget.CheckBox) serviceList.getAdapter().getView(0, null, serviceList).findViewById(R.id.checkBox)).setChecked(true);
        services.findViewById(R.id.ok_textView).performClick();
        schedule.findViewById(R.id.appointment_staff_button).performClick();
        await(() -> schedule.getFragmentManager().findFragmentByTag(com.welromex.content.ui.popup.StaffDialogFragment.TAG) != null);
        android.app.Dialog staff = ((android.app.DialogFragment) schedule.getFragmentManager()
                .findFragmentByTag(com.welromex.content.ui.popup.StaffDialogFragment.TAG)).getDialog();
        ListView staffList = staff.findViewById(R.id.staff_listView);
        staffList.performItemClick(staffList.getAdapter().getView(1, null, staffList), 1, 1);
        schedule.findViewById(R.id.appointment_save_button).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        // The reservation for tenant user 4 must carry the id of staff row 1 and user_id 1004, and
        // the schedule screen finishes after the confirmation.
        JsonObject booked = server.store.row("reservations", r -> r.has("tenant_user_id") && r.get("tenant_user_id").getAsInt() == 4);
        assertEquals(((com.welromex.content.object.Staff) staffList.getAdapter().getItem(1)).getId(), booked.get("staff_id").getAsInt());
        assertEquals(1004, booked.get("user_id").getAsInt());
        assertTrue(schedule.isFinishing());
    }
}
