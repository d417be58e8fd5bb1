/*
 * Checks that a shop manager can confirm a waiting reservation. The list is built from the menu
 * intent and the detail from a row click. The detail's result is then handed back to the list so
 * the row rebinds with the new status.
 */
package com.welromex.content.ui.reservation.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welromex.content.ui.MerchantTest;
import com.welromex.nailsandspa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A manager's reservations of the shop, from the hub's RESERVATION menu. */
@RunWith(RobolectricTestRunner.class)
public class ReservationManagementTest extends MerchantTest {
    @Test
    public void managerConfirmsAWaitingReservation() throws Exception {
        Intent intent = fromMenu("shopmanager@demospa.example", "RESERVATION");
        ReservationListManagementActivity list = Robolectric.buildActivity(ReservationListManagementActivity.class, intent).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv);
        // With no item animator, a changed row is rebound in its own holder, so the holder at the
        // same position shows the new status.
        rv.setItemAnimator(null);
        // the shop's two bookings made by the staff and one a member made in the app
        await(() -> rv.getAdapter().getItemCount() == 3);
        // Measuring with zero specs and laying out at 480 by 2000 gives the RecyclerView bounds,
        // so holders exist for all three rows.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 2000);
        // Scans from the first row until a row's texts contain the wanted date; the rest of the
        // test uses that position.
        int row = 0;
        while (texts(rv.findViewHolderForAdapterPosition(row).itemView).stream().noneMatch(t -> t.contains("2026-12-20")))
            row++;
        // the row's phrase from the tenant's pack takes the guests and the name
        assertShows(texts(rv.findViewHolderForAdapterPosition(row).itemView), "Adults: 1, children: 0, by Mister Anh Nguyen");
        rv.findViewHolderForAdapterPosition(row).itemView.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        ReservationDetailManagementActivity detail = Robolectric.buildActivity(ReservationDetailManagementActivity.class, open).setup().get();
        assertShows(texts(detail), "Anh Nguyen", "0902000002", "Pastel colours please", "Waiting");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_action).getVisibility());
        detail.findViewById(R.id.b_confirm).performClick();
        await(detail::isFinishing);
        // Confirming must store status 1 on reservation 1 and finish the detail screen.
        assertEquals(1, server.store.byId("reservations", 1).get("reservation_status").getAsInt());

        // receiveResult passes the detail's result intent to the list as a RESULT_OK reply to the
        // open intent. Idling the main looper runs the work that reply posts, and a fresh layout
        // binds the updated row.
        shadowOf(list).receiveResult(open, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 2000);
        assertShows(texts(rv.findViewHolderForAdapterPosition(row).itemView), "Confirmed");
    }
}
