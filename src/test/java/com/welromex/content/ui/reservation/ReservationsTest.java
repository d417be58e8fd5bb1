/*
 * Drives the reservation screens through Robolectric against the stub server that ServerTest
 * supplies, and reads and seeds that server's store tables directly. Each test signs in, starts
 * the hub and loads the shops table into the application. It then opens a screen by its drawer
 * menu code through openMenu and builds the activity from the intent that comes back. The static
 * helpers wait for views, dialogs and recycler rows to be bound before they click, because lists
 * fill asynchronously. The wizard helpers act on whichever step fragment sits in the content
 * container, and the assertions compare what the screens show with the rows the server stored.
 */
package com.welromex.content.ui.reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.welromex.content.firebase.MyFirebaseMessagingService;
import com.welromex.content.object.GraphicalStuff;
import com.welromex.content.object.Shop;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.reservation.steps.Step2Fragment;
import com.welromex.content.Utilities.Utils;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The member's bookings: book step by step, see them, cancel one, talk to the shop. */
@RunWith(RobolectricTestRunner.class)
public class ReservationsTest extends ServerTest {

    /** Opens a drawer menu item of the hub by its code and returns the screen it starts. */
    public static Intent openMenu(Main2Activity hub, String code) {
        // The drawer list's adapter holds GraphicalStuff entries, and each entry's code is
        // compared with the requested one, so code must not be null.
        ListView menu = hub.findViewById(R.id.menu_listView);
        ListAdapter items = menu.getAdapter();
        for (int i = 0; i < items.getCount(); i++)
            if (code.equals(((GraphicalStuff) items.getItem(i)).getCode())) {
                // Clicking the matching position makes the hub start a screen. The shadow records
                // that intent instead of launching it, and getNextStartedActivity hands it back so
                // the caller can build the activity itself.
                menu.performItemClick(menu, i, i);
                return shadowOf(hub).getNextStartedActivity();
            }
        // No entry carries the code, so the test fails here instead of returning null to a caller
        // that would dereference it.
        throw new AssertionError(code + " not in the menu");
    }

    /** The shops the start loads into the application (the shops area's boot step). */
    public static void shopsLoaded(ServerTest test, com.welromex.stubserver.Store store) {
        // Gson parses the store's shops table as a JSON list of Shop. The anonymous TypeToken
        // keeps the generic element type despite erasure, and the list is put into the application
        // singleton.
        List<Shop> shops = new Gson().fromJson(store.table("shops"), new TypeToken<List<Shop>>() { }.getType());
        NailSpaApplication.getInstance().setShops(shops);
    }

    /**
     * Only a showing AppCompat AlertDialog is accepted, so a dialog of another kind, or one
     * already dismissed, is not returned.
     */
    public static AlertDialog dialog() throws InterruptedException {
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static String message(AlertDialog dialog) {
        // android.R.id.message is the text view in which AlertDialog shows its message body.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static void clickRow(RecyclerView list, int position) throws InterruptedException {
        // A row can be clicked only once the adapter exists, holds more than position items and
        // has a view holder bound at that zero-based position, which means the row is laid out.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position
                && list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void bookStepByStepTakenSlotIsRefused() throws Exception {
        // The shops are filled before the menu opens because the booking wizard lists its shops
        // from the application.
        signedIn("member@demospa.example", "secret123");
        Main2Activity hub = startHub();
        shopsLoaded(this, server.store);
        Intent intent = openMenu(hub, "APPOINTMENT");
        // The APPOINTMENT menu code must lead to the booking wizard.
        assertEquals(CreateReservationActivity.class.getName(), intent.getComponent().getClassName());
        CreateReservationActivity create = Robolectric.buildActivity(CreateReservationActivity.class, intent).setup().get();

        clickRow(create.findViewById(R.id.shops_recyclerView), 0);           // Demo Nail Spa Le Loi
        create.findViewById(R.id.next_button).performClick();
        // Next moves on to the services step, and its fragment must be resumed before its view can
        // be searched.
        await(() -> create.mStep1Fragment != null && create.mStep1Fragment.isResumed());
        RecyclerView services = create.mStep1Fragment.getView().findViewById(R.id.services_recyclerView);
        // The picked shop lists three services, and the row at position 1 is the one booked.
        await(() -> services.getAdapter() != null && services.getAdapter().getItemCount() == 3);
        clickRowChild(services, 1, R.id.up_button);                          // one classic manicure
        // Each service row has a technician button and a consultant button, and pickStaff takes
        // the first name offered in each picker.
        pickStaff(create, services, R.id.technician_button);                // Mai Nguyen
        pickStaff(create, services, R.id.consultant_button);                // Hoa Le
        create.mStep1Fragment.getView().findViewById(R.id.next_button).performClick();
        // From here on, each step's list is looked up on the activity once it is shown, and
        // currentNext presses the Next button of the step in the container.
        RecyclerView dates = await(create, R.id.datetime_recyclerView);
        clickRow(dates, 0);
        currentNext(create);
        RecyclerView rooms = await(create, R.id.rooms_recyclerView);
        clickRow(rooms, 0);                                                  // Room Lotus
        currentNext(create);
        // The last step has the done button and a note field, and the note text later identifies
        // the stored booking.
        await(() -> create.findViewById(R.id.done_button) != null && create.findViewById(R.id.done_button).isShown());
        ((EditText) create.findViewById(R.id.note_editText)).setText("Short nails please");

        // another customer holds Room Lotus at that time
        String date = Utils.formatDateString(create.getDateTime().date, "yyyy-MM-dd");
        // This seeds a conflicting booking on the same date in sales place 301. Its 07:30 to 09:00
        // span covers the 08:00 to 08:30 slot the wizard picked (the stored times asserted below),
        // so the first submit must be refused.
        JsonObject other = new JsonObject();
        other.addProperty("parent_id", 0);
        other.addProperty("type", 3);
        other.addProperty("reserve_date", date);
        other.addProperty("from_time", "07:30:00");
        other.addProperty("to_time", "09:00:00");
        other.addProperty("shop_id", "1");
        other.addProperty("sales_places_id", 301);
        other.addProperty("reservation_status", 1);
        server.store.insert("reservations", other);
        create.findViewById(R.id.done_button).performClick();
        AlertDialog refused = dialog();
        // The message itself is the failure text, so an unexpected dialog reports what it said.
        assertTrue(message(refused), message(refused).startsWith("This time is already booked"));
        // Dismissing the refusal keeps the wizard on its last step with every choice intact, so
        // done can be pressed again.
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        other.addProperty("reservation_status", 0);                          // that booking was cancelled
        create.findViewById(R.id.done_button).performClick();
        // The new row is found by its note. Store returns an empty string for a missing or null
        // message, so rows without a note never match and never throw.
        await(() -> server.store.row("reservations", r -> "Short nails please".equals(Store(r, "message"))) != null);
        JsonObject booked = server.store.row("reservations", r -> "Short nails please".equals(Store(r, "message")));
        // The stored booking carries the picked date in yyyy-MM-dd form, the half-hour slot from
        // 08:00 to 08:30, place 301, and service id 2 as its first service.
        assertEquals(date, booked.get("reserve_date").getAsString());
        assertEquals("08:00:00", booked.get("from_time").getAsString());
        assertEquals("08:30:00", booked.get("to_time").getAsString());
        assertEquals(301, booked.get("sales_places_id").getAsInt());
        assertEquals(2, booked.getAsJsonArray("services").get(0).getAsJsonObject().get("id").getAsInt());
        // Booking also stores a notice whose message_id equals the new reservation's id, and this
        // wait covers that second write.
        await(() -> server.store.row("reservation_notices", n -> n.get("message_id").getAsInt() == booked.get("id").getAsInt()) != null);
        // A success dialog follows, and confirming it finishes the wizard.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(create::isFinishing);

        // the new booking shows in My reservations beside the earlier one
        ListReservationActivity list = Robolectric.buildActivity(ListReservationActivity.class, openMenu(hub, "RESERVATION")).setup().get();
        // The RESERVATION menu code opens the list of the member's bookings.
        ListView rows = list.findViewById(R.id.reservation_listView);
        // There are two rows: the booking already in the store and the new one at position 1.
        await(() -> rows.getAdapter().getCount() == 2);
        // getView builds the row straight from the adapter, so its text can be read without
        // waiting for the list's layout.
        TextView line = (TextView) rows.getAdapter().getView(1, null, rows).findViewById(android.R.id.text1);
        // The row text is the date as dd-MM-yyyy, two spaces, then start and end time without
        // seconds joined by a dash.
        assertEquals(Utils.formatDateString(create.getDateTime().date, "dd-MM-yyyy") + "  08:00 - 08:30", line.getText().toString());

        // its detail names the staff picked in the wizard
        rows.performItemClick(rows, 1, 1);
        // Clicking a row starts the detail screen, and the recorded intent is built into the
        // activity just as the menu's intents are.
        ViewReservationActivity view = Robolectric.buildActivity(ViewReservationActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // The detail fills its services list asynchronously, so the first row's holder is awaited
        // before its staff line is read.
        await(() -> view.findViewById(R.id.services_recyclerView) != null
                && ((RecyclerView) view.findViewById(R.id.services_recyclerView)).findViewHolderForAdapterPosition(0) != null);
        View service = ((RecyclerView) view.findViewById(R.id.services_recyclerView)).findViewHolderForAdapterPosition(0).itemView;
        // The staff line names the technician and the consultant separated by a bar, the two names
        // that pickStaff chose.
        assertEquals("Technician: Mai Nguyen | Consultant: Hoa Le", ((TextView) service.findViewById(R.id.staff_textView)).getText().toString());
    }

    // the network drops while the rooms load and the member goes back to the dates meanwhile:
    // the rooms' failure leaves the wizard on the dates
    @Test
    public void roomsFailingAfterGoingBackAStepLeaveTheWizardWhereItIs() throws Exception {
        signedIn("member@demospa.example", "secret123");
        Main2Activity hub = startHub();
        shopsLoaded(this, server.store);
        CreateReservationActivity create = Robolectric.buildActivity(CreateReservationActivity.class, openMenu(hub, "APPOINTMENT")).setup().get();
        clickRow(create.findViewById(R.id.shops_recyclerView), 0);
        create.findViewById(R.id.next_button).performClick();
        await(() -> create.mStep1Fragment != null && create.mStep1Fragment.isResumed());
        RecyclerView services = create.mStep1Fragment.getView().findViewById(R.id.services_recyclerView);
        await(() -> services.getAdapter() != null && services.getAdapter().getItemCount() == 3);
        // Only a service is picked on this path, and no staff is chosen.
        clickRowChild(services, 1, R.id.up_button);
        create.mStep1Fragment.getView().findViewById(R.id.next_button).performClick();
        clickRow(await(create, R.id.datetime_recyclerView), 0);
        // Stopping the server before Next makes the rooms request fail.
        server.stop();                                                       // the network drops
        currentNext(create);                                                 // to the rooms
        // Running the pending transaction now makes step return the rooms step, not the dates
        // step, when its loading view is captured.
        create.getSupportFragmentManager().executePendingTransactions();
        // The progress view is kept from the rooms step so its visibility can still be watched
        // after that step leaves the container.
        View loading = step(create).getView().findViewById(R.id.loading_progress);
        create.onBackPressed();                                              // back before they fail
        // The progress hides once the failed rooms request has been handled.
        await(() -> loading.getVisibility() == View.GONE);
        // Anything the failure posted to the main looper runs before the current step is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The step returned to by going back must still be current, because the failure must not
        // move the wizard.
        assertTrue(step(create) instanceof Step2Fragment);
    }

    @Test
    public void myReservationsViewCancelAndChat() throws Exception {
        signedIn("member@demospa.example", "secret123");
        Main2Activity hub = startHub();
        shopsLoaded(this, server.store);
        Intent intent = openMenu(hub, "RESERVATION");
        assertEquals(ListReservationActivity.class.getName(), intent.getComponent().getClassName());
        ListReservationActivity list = Robolectric.buildActivity(ListReservationActivity.class, intent).setup().get();
        ListView rows = list.findViewById(R.id.reservation_listView);
        // The store holds one booking for this member, and text2 of its row shows the shop name,
        // two spaces and the status word.
        await(() -> rows.getAdapter().getCount() == 1);
        TextView line = (TextView) rows.getAdapter().getView(0, null, rows).findViewById(android.R.id.text2);
        assertEquals("Demo Nail Spa Le Loi  Waiting", line.getText().toString());

        // the shop writes: the push opens the conversation
        Bundle push = new Bundle();
        // RemoteMessage reads the gcm.notification keys as the notification part, while type and
        // id travel as data.
        push.putString("gcm.notification.title", "Demo Nail Spa");
        push.putString("gcm.notification.body", "Yes, see you at 10:30");
        push.putString("type", "RESERVATION");
        push.putString("id", "301");
        // The message is handed straight to the service's onMessageReceived, the same entry point
        // Firebase calls on receipt.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(push));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow of the notification's PendingIntent gives back the intent it would start.
        Intent opened = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(ChatViewActivity.class.getName(), opened.getComponent().getClassName());
        // The string id 301 from the data reaches the chat screen as an int extra, and 0 is the
        // default when the extra is absent.
        assertEquals(301, opened.getIntExtra("id_reservation", 0));

        // the booking, then its conversation with the shop
        rows.performItemClick(rows, 0, 0);
        ViewReservationActivity view = Robolectric.buildActivity(ViewReservationActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // The detail loads its reservation before filling the views, so both the field and the
        // shop name view are awaited.
        await(() -> view.mReservation != null && view.findViewById(R.id.shop_name_textView) != null);
        assertEquals("Demo Nail Spa Le Loi", ((TextView) view.findViewById(R.id.shop_name_textView)).getText().toString());
        // The menu item with id 1 on the detail screen opens the conversation.
        shadowOf(view).clickMenuItem(1);
        ChatViewActivity chat = Robolectric.buildActivity(ChatViewActivity.class, shadowOf(view).getNextStartedActivity()).setup().get();
        RecyclerView messages = chat.findViewById(R.id.message_recyclerView);
        // The thread already holds two messages, and sending one adds a third.
        await(() -> messages.getAdapter().getItemCount() == 2);
        ((EditText) chat.findViewById(R.id.text_message_editText)).setText("Can I come at 10:30?");
        chat.findViewById(R.id.send_message_imageView).performClick();
        await(() -> messages.getAdapter().getItemCount() == 3);
        JsonObject thread = server.store.byId("reservations", 301);
        // The sent text is stored as element 1 of the reservation's reply array, after the
        // existing reply.
        assertEquals("Can I come at 10:30?", thread.getAsJsonArray("reply").get(1).getAsJsonObject().get("message").getAsString());
        // The thread's is_read value must end up as 1.
        await(() -> thread.get("is_read").getAsInt() == 1);

        // cancel it from the list
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        // The long-click listener is called directly with a null view, so it acts on position 0
        // alone, and its confirmation dialog is accepted.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming sets the reservation's status to 0 on the server, after which the list row
        // ends with Cancelled.
        await(() -> server.store.byId("reservations", 301).get("reservation_status").getAsInt() == 0);
        await(() -> ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(android.R.id.text2)).getText().toString().endsWith("Cancelled"));
    }

    static String Store(JsonObject row, String key) {
        // Missing keys and JSON nulls both give an empty string, because getAsString on a JsonNull
        // throws.
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString() : "";
    }

    /** Opens the row's staff picker, takes its first name and closes it with Done. */
    private static void pickStaff(CreateReservationActivity create, RecyclerView services, int button) throws InterruptedException {
        // The staff list loads separately, and while it is empty the picker would have no row 0 to
        // take.
        await(() -> !create.mStaffs.isEmpty());
        clickRowChild(services, 1, button);
        // The one-element array lets the lambda store the fragment it finds, because captured
        // locals must be effectively final.
        android.app.Fragment[] picker = new android.app.Fragment[1];
        // The picker is a framework fragment tagged choose_staff, so the framework fragment
        // manager is searched, not the support one.
        await(() -> (picker[0] = create.getFragmentManager().findFragmentByTag("choose_staff")) != null && picker[0].getView() != null);
        scrollToAndClick(picker[0].getView().findViewById(R.id.staff_recyclerView), 0);
        picker[0].getView().findViewById(R.id.done_imageView).performClick();
        // Waiting for its removal stops the next pickStaff call from finding this picker under the
        // same tag.
        await(() -> create.getFragmentManager().findFragmentByTag("choose_staff") == null);
    }

    private static void clickRowChild(RecyclerView list, int position, int id) throws InterruptedException {
        // Only the view holder is awaited here, so the caller must already know the adapter holds
        // that row.
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
    }

    /** The list of the step now shown, once it is there. */
    private static RecyclerView await(CreateReservationActivity create, int id) throws InterruptedException {
        // isShown also requires every ancestor to be visible, so a list belonging to a hidden step
        // is not returned.
        await(() -> create.findViewById(id) != null && create.findViewById(id).isShown());
        return create.findViewById(id);
    }

    /** The next button of the step now shown. */
    private static void currentNext(CreateReservationActivity create) {
        // getView is null until the step is attached, so callers first wait for that step's list.
        step(create).getView().findViewById(R.id.next_button).performClick();
    }

    private static androidx.fragment.app.Fragment step(CreateReservationActivity create) {
        // The wizard's steps are support fragments in a container whose id comes from another
        // module's R class.
        return create.getSupportFragmentManager().findFragmentById(com.welromex.pikup.R.id.content_view);
    }
}
