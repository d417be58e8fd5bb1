/*
 * Feeds hand-built RemoteMessages to MyFirebaseMessagingService and checks which activity the
 * posted notification's content intent would start. notified() reads the notification with id 111,
 * so every push checked here is expected under that one id. The second half follows a launcher
 * intent through PendingActivity and IntroductionActivity to the shop screen, building each next
 * activity from the intent the previous one started.
 */
package com.welromex.content.firebase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.welromex.content.ui.IntroductionActivity;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.ShopDetailsActivity;
import com.welromex.content.ui.bigdatatrace.NewOrderDialogActivity;
import com.welromex.content.ui.reservation.ChatViewActivity;
import com.welromex.content.ui.reservation.ListCRMActivity;
import com.welromex.nailsandspa.PendingActivity;
import com.welromex.nailsandspa.R;
import com.welromex.nailsandspa.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

/** A push opens the screen its type names; an unknown type opens the launcher with its start_class. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends ServerTest {
    /**
     * Application context, used to reach the NotificationManager the service posts to.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void pushesOpenTheScreenOfTheirType() throws Exception {
        // With id "0" a CRM push opens the conversation list; aSecondPushOpensItsOwnChat shows
        // that a non-zero id opens ChatViewActivity instead.
        assertEquals(ListCRMActivity.class.getName(), notified(push("CRM", "0")).getComponent().getClassName());

        Intent other = notified(push("PROMOTION", "1", "ShopDetailsActivity"));
        assertEquals(PendingActivity.class.getName(), other.getComponent().getClassName());
        assertEquals("ShopDetailsActivity", other.getStringExtra("start_class"));
        // The id travels as the string "1" in the push but must arrive as an int extra.
        assertEquals(1, other.getIntExtra("id", 0));

        // a new order for the shop shows its dialog at once, over other apps
        ShadowSettings.setCanDrawOverlays(true);
        // With overlay drawing allowed, the dialog is read from the started activities, not from a
        // notification.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(push("NEW_ORDER", "12"));
        Intent dialog = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewOrderDialogActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals(12, dialog.getIntExtra("id", 0));

        // the launcher of a push of another type goes on, after the start (the introduction and the
        // hub), to the screen its start_class names, with its id
        PendingActivity pending = Robolectric.buildActivity(PendingActivity.class, other).setup().get();
        Intent intro = nextScreen(pending);
        assertEquals(IntroductionActivity.class.getName(), intro.getComponent().getClassName());
        IntroductionActivity introduction = Robolectric.buildActivity(IntroductionActivity.class, intro).setup().get();
        introduction.findViewById(R.id.introduction_ok_button).performClick();
        // the latest screen started first
        Intent shop = nextScreen(introduction);
        assertEquals(ShopDetailsActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(Main2Activity.class.getName(), nextScreen(introduction).getComponent().getClassName());
        ShopDetailsActivity details = Robolectric.buildActivity(ShopDetailsActivity.class, shop).setup().get();
        // Waits until the shop's name is shown, which proves the id from the push reached the
        // details screen.
        await(() -> "Demo Nail Spa Le Loi".contentEquals(((TextView) details.findViewById(R.id.name_textView)).getText()));
    }

    @Test
    public void aSecondPushOpensItsOwnChat() {
        // two chat pushes arrive before the first is tapped; the latest notification
        // opens the second chat, not the first
        notified(push("CRM", "5"));
        Intent second = notified(push("CRM", "6"));
        assertEquals(ChatViewActivity.class.getName(), second.getComponent().getClassName());
        // Notification 111 now carries the second push's id, 6, so the later push replaced the
        // earlier one.
        assertEquals(6, second.getIntExtra("id_reservation", 0));
    }

    private static RemoteMessage push(String type, String id) {
        // An empty start_class for pushes whose type already names their screen.
        return push(type, id, "");
    }

    private static RemoteMessage push(String type, String id, String startClass) {
        Bundle data = new Bundle();
        data.putString("type", type);
        data.putString("id", id);
        data.putString("start_class", startClass);
        // The gcm.notification keys give the message a notification title and body, as a real push
        // would carry.
        data.putString("gcm.notification.title", "News");
        data.putString("gcm.notification.body", "Something for you");
        return new RemoteMessage(data);
    }

    /** The intent of the notification that the push posts. */
    private Intent notified(RemoteMessage message) {
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(message);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the PendingIntent of notification 111 and unwraps the Intent it would launch.
        return shadowOf(shadowOf(manager).getNotification(111).contentIntent).getSavedIntent();
    }
}
