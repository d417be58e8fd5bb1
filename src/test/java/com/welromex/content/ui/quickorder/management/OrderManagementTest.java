/*
 * Checks the two order pushes a shop manager gets, using MerchantTest's texts, assertShows and
 * answer. NEW_ORDER starts NewOrderDialogActivity from the application, which is why overlay
 * permission is granted first; accepting assigns the cart a shipper. ORDER_MANAGER posts
 * notification 111, whose intent opens the staff's order detail, where the status is changed and
 * the change confirmed. Both pushes concern cart 2.
 */
package com.welromex.content.ui.quickorder.management;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Spinner;

import com.google.firebase.messaging.RemoteMessage;
import com.welromex.content.firebase.MyFirebaseMessagingService;
import com.welromex.content.ui.MerchantTest;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.bigdatatrace.NewOrderDialogActivity;
import com.welromex.nailsandspa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

/** Incoming orders: the pushes NEW_ORDER (pop-up) and ORDER_MANAGER (the order for the staff). */
@RunWith(RobolectricTestRunner.class)
public class OrderManagementTest extends MerchantTest {
    /**
     * Title and body are fixed; only type and id vary between pushes.
     */
    private void push(String type, String id) {
        Bundle b = new Bundle();
        b.putString("gcm.notification.title", "Order");
        b.putString("gcm.notification.body", "Order #Q0002");
        b.putString("type", type);
        b.putString("id", id);
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(b));
    }

    @Test
    public void orderPushesOpenThePopUpAndTheOrder() throws Exception {
        signedIn("shopmanager@demospa.example", "secret123");
        Main2Activity hub = startHub();
        // Must be set before the push, since the pop-up is started directly on receipt.
        ShadowSettings.setCanDrawOverlays(true);
        push("NEW_ORDER", "2");
        // The pop-up is started from the application context, so it is read from the application's
        // shadow, not from the hub's.
        Intent popUp = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewOrderDialogActivity.class.getName(), popUp.getComponent().getClassName());
        NewOrderDialogActivity dialog = Robolectric.buildActivity(NewOrderDialogActivity.class, popUp).setup().get();
        await(() -> texts(dialog).stream().anyMatch(t -> t.contains("Q0002")));
        assertShows(texts(dialog), "5 Hai Ba Trung");
        dialog.findViewById(R.id.accept_button).performClick();
        await(dialog::isFinishing);
        // Accepting stores shipper 203 on cart 2.
        assertEquals(203, server.store.byId("carts", 2).get("shipper_id").getAsInt());

        push("ORDER_MANAGER", "2");
        NotificationManager nm = (NotificationManager) hub.getSystemService(Context.NOTIFICATION_SERVICE);
        // ORDER_MANAGER's notification is found by its id, 111.
        Intent open = shadowOf(shadowOf(nm).getNotification(111).contentIntent).getSavedIntent();
        OrderDetailManagementActivity order = Robolectric.buildActivity(OrderDetailManagementActivity.class, open).setup().get();
        Spinner status = order.findViewById(R.id.status_spinner);
        // The spinner's adapter being set shows that the order has loaded.
        await(() -> status.getAdapter() != null);
        assertShows(texts(order), "Anh Nguyen", "5 Hai Ba Trung");
        android.widget.ListView items = order.findViewById(R.id.products_listView);
        // The order has two products, and row 1 is the second one.
        assertEquals(2, items.getAdapter().getCount());
        assertShows(texts(items.getAdapter().getView(1, null, items)), "Foot spa");
        // taken by the manager's staff: processing; now on its way
        status.setSelection(2);
        // Spinner position 2 maps to status 2. The status is read right after answer confirms,
        // with no wait.
        order.findViewById(R.id.update_button).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, server.store.byId("carts", 2).get("status").getAsInt());
    }
}
