/*
 * Books restaurant tables as the saigontaste member through two screens and checks each stored
 * reservation row. Date and time are chosen with the material date and time pickers, which are
 * framework DialogFragments found by tag, and guest counts with a MaterialDialog list. Each
 * booking is found in the store by its note, and the confirmation AlertDialog is read through the
 * ReservationsTest helpers. The second test picks the date again, cancels the time picker, and
 * checks that the time sent is still the first one shown.
 */
package com.welromex.content.ui.saigontaste.newui.booking;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.reservation.ReservationsTest;
import com.welromex.content.ui.reservation.restaurant.ReservationRestaurantActivity;
import com.welromex.content.ui.saigontaste.newui.shop.ShopDetailActivity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;
import com.welromex.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The saigontaste member books a table: from a shop of a brand on the home, and from a shop's page. */
@RunWith(RobolectricTestRunner.class)
public class SaigonTasteBookingTest extends ServerTest {

    @Test
    public void reserveFromTheHomeAndBookFromTheShopPage() throws Exception {
        useTenant("saigontaste");
        signedIn("guest@saigontaste.example", "secret123");
        Main2Activity hub = startHub();

        // home: the brand Pho House, its first shop, reserve
        RecyclerView brands = hub.getSupportFragmentManager().findFragmentByTag("STARTUP").getView().findViewById(R.id.brands_recyclerView);
        await(() -> brands.getAdapter().getItemCount() == 2);
        // Brand 1 is expanded and its first shop opened before that shop row's reserve button is
        // reached; nextScreen gives the intent the hub started.
        scrollToAndClick(brands, 1);
        RecyclerView shops = brands.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rv);
        scrollToAndClick(shops, 0);
        shops.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.reserve_button).performClick();
        ReservationRestaurantActivity form = Robolectric.buildActivity(ReservationRestaurantActivity.class, nextScreen(hub)).setup().get();
        // Tapping the date field opens the date picker. OK on it then opens the time picker, which
        // pickDateAndTime also confirms.
        form.findViewById(R.id.date_view).performClick();
        pickDateAndTime(form);
        // The adults field opens a MaterialDialog, and pick selects an index in it. The stored
        // adults value is the index plus one, as the asserts show: 2 here for index 1, and 4 later
        // for index 3.
        form.findViewById(R.id.adults_view).performClick();
        pick(1);                                                              // 2 adults
        ((EditText) form.findViewById(R.id.note_editText)).setText("Window table");
        form.findViewById(R.id.reserve_button).performClick();
        // The row is found by its note. It must carry shop_id 1 and the member's own phone, since
        // no phone is typed on this form.
        JsonObject reserved = booking("Window table");
        assertEquals("1", Store.str(reserved, "shop_id"));
        assertEquals("2", Store.str(reserved, "adults"));
        assertEquals("0907654321", Store.str(reserved, "phone"));
        // The confirmation must carry the translated reservation_created_to_confirm text, and its
        // OK must finish the form.
        AlertDialog done = ReservationsTest.dialog();
        assertEquals(NailSpaApplication.getInstance().getStringTranslated("reservation_created_to_confirm"), ReservationsTest.message(done));
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(form::isFinishing);

        // shops tab: a recommended shop's page, book
        ((ViewGroup) hub.findViewById(R.id.tab_bar_view)).getChildAt(1).performClick();
        // On the shops tab, recommended row 1 opens a shop page. The shop id in that page's intent
        // is what the booking must store, as a string.
        Fragment discover = hub.getSupportFragmentManager().findFragmentByTag("SHOPS");
        scrollToAndClick(discover.getView().findViewById(R.id.recommended_recyclerView), 1);
        Intent page = nextScreen(hub);
        ShopDetailActivity detail = Robolectric.buildActivity(ShopDetailActivity.class, page).setup().get();
        detail.findViewById(R.id.book_button).performClick();
        SaigonTasteBookingActivity booking = Robolectric.buildActivity(SaigonTasteBookingActivity.class, nextScreen(detail)).setup().get();
        // This form opens its pickers when a field takes focus, so focus is requested instead of a
        // click.
        booking.findViewById(R.id.et_date).requestFocus();
        pickDateAndTime(booking);
        booking.findViewById(R.id.et_adult).requestFocus();
        pick(3);                                                              // 4 adults
        ((EditText) booking.findViewById(R.id.et_name)).setText("Lan Tran");
        ((EditText) booking.findViewById(R.id.et_phone)).setText("0901112223");
        ((EditText) booking.findViewById(R.id.et_note)).setText("Birthday dinner");
        // Unlike the first form, name, phone and note are typed here, and the booking must save
        // the name and 4 adults.
        booking.findViewById(R.id.b_book).performClick();
        JsonObject booked = booking("Birthday dinner");
        assertEquals(String.valueOf(page.getIntExtra(ShopDetailActivity.SHOP_ID, 0)), Store.str(booked, "shop_id"));
        assertEquals("4", Store.str(booked, "adults"));
        assertEquals("Lan Tran", Store.str(booked, "name"));
        AlertDialog success = ReservationsTest.dialog();
        // Success on this screen uses the msg_order_success text, not the first form's text.
        assertEquals(NailSpaApplication.getInstance().getStringTranslated("msg_order_success"), ReservationsTest.message(success));
    }

    @Test
    public void aDateChosenAgainKeepsTheTimeShown() throws Exception {
        // the date is picked again and the time picker it opens is cancelled
        useTenant("saigontaste");
        signedIn("guest@saigontaste.example", "secret123");
        Main2Activity hub = startHub();
        ((ViewGroup) hub.findViewById(R.id.tab_bar_view)).getChildAt(1).performClick();
        scrollToAndClick(hub.getSupportFragmentManager().findFragmentByTag("SHOPS").getView().findViewById(R.id.recommended_recyclerView), 1);
        ShopDetailActivity detail = Robolectric.buildActivity(ShopDetailActivity.class, nextScreen(hub)).setup().get();
        detail.findViewById(R.id.book_button).performClick();
        SaigonTasteBookingActivity booking = Robolectric.buildActivity(SaigonTasteBookingActivity.class, nextScreen(detail)).setup().get();
        booking.findViewById(R.id.et_date).requestFocus();
        pickDateAndTime(booking);
        booking.findViewById(R.id.et_adult).requestFocus();
        pick(1);                                                              // 2 adults
        // The time shown after the first pick is kept to compare with the stored from_time.
        String shown = ((EditText) booking.findViewById(R.id.et_time)).getText().toString();

        // Picking the date again opens the time picker once more; cancelling it must leave the
        // earlier time in et_time.
        booking.findViewById(R.id.et_date).requestFocus();
        pickDate(booking, com.wdullaer.materialdatetimepicker.R.id.cancel);
        ((EditText) booking.findViewById(R.id.et_name)).setText("Lan Tran");
        ((EditText) booking.findViewById(R.id.et_phone)).setText("0901112223");
        ((EditText) booking.findViewById(R.id.et_note)).setText("Anniversary");
        booking.findViewById(R.id.b_book).performClick();
        // The stored from_time is the shown time with seconds added, so a shown 19:30 must be
        // stored as 19:30:00.
        assertEquals(shown + ":00", Store.str(booking("Anniversary"), "from_time"));
    }

    private JsonObject booking(String note) throws InterruptedException {
        // The row is looked up again after await because the condition only answers yes or no.
        await(() -> server.store.row("reservations", r -> note.equals(Store.str(r, "message"))) != null);
        return server.store.row("reservations", r -> note.equals(Store.str(r, "message")));
    }

    /** OK on the date picker (today), then on the time picker it opens. */
    private static void pickDateAndTime(Activity form) throws InterruptedException {
        pickDate(form, com.wdullaer.materialdatetimepicker.R.id.ok);
    }

    /** OK on the date picker (today), then the given button of the time picker it opens. */
    private static void pickDate(Activity form, int timeButton) throws InterruptedException {
        // The tags are handled in order because the time picker appears only after OK on the date
        // picker. The date picker always gets OK, and the time picker gets timeButton.
        for (String tag : new String[]{"DatePickerDialog", "TimePickerDialog"}) {
            // Each picker is a framework DialogFragment on getFragmentManager, and its dialog must
            // exist before its button is looked up.
            await(() -> form.getFragmentManager().findFragmentByTag(tag) != null
                    && ((DialogFragment) form.getFragmentManager().findFragmentByTag(tag)).getDialog() != null);
            ((DialogFragment) form.getFragmentManager().findFragmentByTag(tag)).getDialog()
                    .findViewById(tag.startsWith("Date") ? com.wdullaer.materialdatetimepicker.R.id.ok : timeButton).performClick();
        }
    }

    private static void pick(int index) throws InterruptedException {
        // Only a showing MaterialDialog is accepted, so an earlier AlertDialog that is still the
        // latest dialog does not match.
        await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // setSelectedIndex marks the choice, and the positive action button confirms it.
        dialog.setSelectedIndex(index);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }
}
