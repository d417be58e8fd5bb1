package com.welromex.content.firebase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.welromex.content.ui.bigdatatrace.NewOrderDialogActivity;
import com.welromex.content.ui.reservation.ListCRMActivity;
import com.welromex.nailsandspa.PendingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

/** A push opens the screen its type names; an unknown type opens the launcher with its start_class. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void pushesOpenTheScreenOfTheirType() {
        // job 112
        assertEquals(ListCRMActivity.class.getName(), notified(push("CRM", "0")).getComponent().getClassName());

        Intent other = notified(push("PROMOTION", "7"));
        assertEquals(PendingActivity.class.getName(), other.getComponent().getClassName());
        assertEquals("PromotionActivity", other.getStringExtra("start_class"));
        assertEquals(7, other.getIntExtra("id", 0));

        // a new order for the shop shows its dialog at once, over other apps
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(push("NEW_ORDER", "12"));
        Intent dialog = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewOrderDialogActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals(12, dialog.getIntExtra("id", 0));
    }

    private static RemoteMessage push(String type, String id) {
        Bundle data = new Bundle();
        data.putString("type", type);
        data.putString("id", id);
        data.putString("start_class", "PromotionActivity");
        data.putString("gcm.notification.title", "News");
        data.putString("gcm.notification.body", "Something for you");
        return new RemoteMessage(data);
    }

    /** The intent of the notification that the push posts. */
    private Intent notified(RemoteMessage message) {
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(message);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(shadowOf(manager).getNotification(111).contentIntent).getSavedIntent();
    }
}
