/*
 * Checks the member's orders screen, QuickOrderActivity, for a signed-in member of the demo spa.
 * In the first test an ORDER push becomes a notification whose content intent opens the screen on
 * order 301; its details dialog then cancels the order on the server and the list row changes. The
 * second test opens the same order from the list, recreates the activity and expects the details
 * dialog back. Both rely on the server's single order for this member.
 */
package com.welromex.content.ui.quickorder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.welromex.content.firebase.MyFirebaseMessagingService;
import com.welromex.content.ui.popup.OrderDetailsFragment;
import com.welromex.content.ui.reservation.ReservationsTest;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** My orders, opened by the ORDER push: the order's details, then cancelling it. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest extends ServerTest {
    @Test
    public void orderPushOpensMyOrderWhichIsCancelled() throws Exception {
        signedIn("member@demospa.example", "secret123");
        startHub();
        Bundle push = new Bundle();
        push.putString("gcm.notification.title", "Demo Nail Spa");
        push.putString("gcm.notification.body", "Your order DH00001 is waiting for a shipper");
        push.putString("type", "ORDER");
        push.putString("id", "301");
        // The service is called directly with the push, and the notification it posts supplies the
        // intent asserted below.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(push));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The saved intent behind the first notification's PendingIntent is the one a tap would
        // open.
        Intent intent = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(QuickOrderActivity.class.getName(), intent.getComponent().getClassName());

        QuickOrderActivity orders = Robolectric.buildActivity(QuickOrderActivity.class, intent).setup().get();
        ListView list = orders.findViewById(R.id.orders_listView);
        // Opened from the push, the screen shows the order's details without a click: an
        // OrderDetailsFragment tagged order_details whose dialog exists.
        await(() -> list.getAdapter().getCount() == 1 && orders.getFragmentManager().findFragmentByTag("order_details") != null
                && ((OrderDetailsFragment) orders.getFragmentManager().findFragmentByTag("order_details")).getDialog() != null);
        Dialog details = ((OrderDetailsFragment) orders.getFragmentManager().findFragmentByTag("order_details")).getDialog();
        assertEquals("Waiting", ((TextView) details.findViewById(R.id.status_textView)).getText().toString());
        assertEquals("Order #DH00001", ((TextView) details.findViewById(R.id.title_textView)).getText().toString());

        details.findViewById(R.id.cancel_order_textView).performClick();
        // Cancelling asks for confirmation; the dialog comes from the reservations test's helper
        // and its positive button confirms.
        ReservationsTest.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Cart 301's status becomes 4 on the server once the cancel goes through.
        await(() -> server.store.byId("carts", 301).get("status").getAsInt() == 4);
        // getView builds a fresh row on each poll, so the text follows the adapter's current data
        // rather than a stale view.
        await(() -> ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.status_textView)).getText().toString().equals("Cancelled"));
        // the row's button opens the order (viewOrder), and says so
        assertEquals("Open", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.cancel_order_button)).getText().toString());
    }

    // an order opened from the list still shows its details once the device has turned
    @Test
    public void orderDetailsShowTheOrderAfterTheDeviceTurns() throws Exception {
        signedIn("member@demospa.example", "secret123");
        startHub();
        // Built without an intent, so no details open until the row is clicked.
        ActivityController<QuickOrderActivity> screen = Robolectric.buildActivity(QuickOrderActivity.class).setup();
        ListView list = screen.get().findViewById(R.id.orders_listView);
        await(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(list, 0, 0);
        await(() -> screen.get().getFragmentManager().findFragmentByTag("order_details") != null);
        screen.recreate();
        // After recreation the fragment is looked up on the new activity under the same tag, and
        // its dialog must show again with the same order.
        OrderDetailsFragment details = (OrderDetailsFragment) screen.get().getFragmentManager().findFragmentByTag("order_details");
        await(() -> details.getDialog() != null && details.getDialog().isShowing());
        assertEquals("Order #DH00001", ((TextView) details.getDialog().findViewById(R.id.title_textView)).getText().toString());
    }
}
