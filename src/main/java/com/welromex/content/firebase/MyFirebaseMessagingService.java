/*
 * Turns incoming Firebase push messages into local notifications or in-app actions.
 * onMessageReceived reads the notification title and HTML body and maps the data payload's "type"
 * string to an integer code. It then switches on that code. Some codes refresh the activity
 * currently tracked by NailSpaApplication. Some send broadcasts or start an activity and return
 * without notifying. The rest choose a target Intent. The resulting Intent, possibly null, goes to
 * sendNotification, which wraps it in a PendingIntent and posts it on the "default" channel under
 * the fixed id 111.
 */
package com.welromex.content.firebase;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.carousel.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.Main2Activity;
import com.welromex.content.ui.WorkPlaceActivity;
import com.welromex.content.ui.bigdatatrace.NewOrderDialogActivity;
import com.welromex.content.ui.loyalty.ItemsActivity;
import com.welromex.content.ui.loyalty.LoyaltyActivity;
import com.welromex.content.ui.quickorder.QuickOrderActivity;
import com.welromex.content.ui.quickorder.management.OrderDetailManagementActivity;
import com.welromex.content.ui.reservation.CRMActivity;
import com.welromex.content.ui.reservation.ChatViewActivity;
import com.welromex.content.ui.reservation.ListCRMActivity;
import com.welromex.content.ui.reservation.ListReservationActivity;
import com.welromex.content.ui.reservation.management.ReservationDetailManagementActivity;
import com.welromex.nailsandspa.NailSpaApplication;
import com.welromex.nailsandspa.PendingActivity;

import java.io.IOException;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // This will be called when a new message is received.
        String title = null;
        String message = "";
        // Read inside a try because getNotification() may be null. Any failure here is ignored,
        // and a missing notification or body is then handled by the check below.
        try {
            title = remoteMessage.getNotification().getTitle();
            message = Utils.fromHtml(remoteMessage.getNotification().getBody()).toString();
        } catch (Exception e) {

        }

        // Data-only messages stop here even when their data payload is set, so none of the routing
        // below runs for them.
        if (remoteMessage == null || (remoteMessage.getNotification() == null) ||
                (remoteMessage.getNotification().getBody() == null)
        ) {
            return;
        }
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Log.d(TAG, "New Push Notification");
        // A missing or empty title falls back to the app name.
        if (title == null || title.isEmpty()) {
            title = getString(R.string.app_name);
        }
        // Stays null unless a case below sets it. A null target makes sendNotification build its
        // PendingIntent from an empty Intent.
        Intent intent = null;

        // The activity the application currently tracks, which may be null. It lets several cases
        // update a visible screen in place.
        Activity mCurrentActivity =
                NailSpaApplication.getInstance().getCurrentActivity();
        Map<String, String> data = remoteMessage.getData();
        // Without a data payload no routing happens, and the notification is posted with a null
        // target.
        if (data != null && !data.isEmpty()) {
            String type;
            // id stays 0 when the "id" key is missing, empty or not a valid integer. In the CRM
            // and reservation cases, 0 selects the list screen instead of a single chat.
            int id = 0;
            if (data.get("type") == null) {
                type = "";
            } else {
                type = data.get("type");
            }

            String textId = data.get("id");
            if (textId != null && !textId.isEmpty()) {
                try {
                    id = Integer.parseInt(textId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String className;
            // A missing start_class becomes an empty string. It is only forwarded as an extra to
            // QuickOrderActivity and PendingActivity.
            if (data.get("start_class") == null) {
                className = "";
            } else {
                className = data.get("start_class");
            }


            // Maps the payload type to an internal code. For example, "ORDER" gives 4, while any
            // unknown string, including the empty default, gives -1. Each pair of driver and user
            // cancel strings gets two codes, 11/12 and 13/14, that share one branch.
            int firebaseType;
            switch (type) {
                case "USER_SIGN_IN":
                    firebaseType = 2;
                    break;
                case "RESERVATION":
                    firebaseType = 3;
                    break;
                case "ORDER":
                    firebaseType = 4;
                    break;
                case "NEW_ORDER":
                    firebaseType = 5;
                    break;
                case "RESERVATION_MANAGER":
                    firebaseType = 6;
                    break;
                case "ORDER_MANAGER":
                    firebaseType = 7;
                    break;
                case "CRM":
                    firebaseType = 1;
                    break;
                case "ACCEPTED_TRIP":
                    firebaseType = 8;
                    break;
                case "TRIP":
                    firebaseType = 9;
                    break;
                case "CONFIRM_TRIP":
                    firebaseType = 10;
                    break;
                case "DRIVER_CANCEL_TRIP":
                    firebaseType = 11;
                    break;
                case "DRIVER_CANEL_TRIP":
                    firebaseType = 12;
                    break;
                case "USER_CANCEL_TRIP":
                    firebaseType = 13;
                    break;
                case "USER_CANEL_TRIP":
                    firebaseType = 14;
                    break;
                case "CANCEL_ACCEPTED":
                    firebaseType = 15;
                    break;
                case "REJECT_TRIP":
                    firebaseType = 16;
                    break;
                case "ARRIVAL":
                    firebaseType = 17;
                    break;
                case "TRIP_GET_IN":
                    firebaseType = 18;
                    break;
                case "TRIP_DONE":
                    firebaseType = 19;
                    break;
                case "DRIVER_CANCEL_BID_TRIP":
                    firebaseType = 20;
                    break;
                case "CHANGE_POINTS":
                    firebaseType = 0;
                    break;
                default:
                    firebaseType = -1;
                    break;
            }

            // Each case does one of three things: it returns early with no notification, breaks
            // with intent still null so the notification has no specific target, or sets intent as
            // the tap target.
            switch (firebaseType) {
                case 0:
                    // Runs only when the application holds a getUser_2 value, whose id keys the
                    // loyalty request.
                    if (NailSpaApplication.getInstance().getUser_2() != null) {

                        // Asynchronously fetches credit, debit and optional total_items, and
                        // stores them on that same user object once the response arrives.
                        RetrofitAPI.getInstance(this)
                                .getTotalLoyaltyByUser(APIs.getApplicationId(this), String.valueOf(NailSpaApplication.getInstance().getUser_2().getId()))
                                .enqueue(new Callback<ResponseBody>() {
                                    @Override
                                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                                        // An unsuccessful HTTP response, a false "success" flag or
                                        // a parse error leaves the stored values unchanged.
                                        if (response.isSuccessful()) {
                                            try {
                                                JSONObject jsonObject = new JSONObject(response.body().string());
                                                if (jsonObject.getBoolean("success")) {
                                                    JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                                                    float credit = (float) jsonObjectData.getDouble("credit");
                                                    float debit = (float) jsonObjectData.getDouble("debit");
                                                    NailSpaApplication.getInstance().getUser_2().setCredit(credit);
                                                    NailSpaApplication.getInstance().getUser_2().setDebit(debit);

                                                    // total_items is read from the top level of the
                                                    // response, not from "data". It is only applied when
                                                    // present and non-null.
                                                    if (!jsonObject.isNull("total_items")) {
                                                        int totalItems = jsonObject.getInt("total_items");
                                                        NailSpaApplication.getInstance().getUser_2().setTotalItems(totalItems);
                                                    }

                                                }
                                            } catch (JSONException | IOException e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    }

                                    // Network failures are dropped, leaving the stored point
                                    // values as they were.
                                    @Override
                                    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {

                                    }
                                });

                        // This refresh runs right after enqueueing, without waiting for the
                        // callback above to store new values.
                        if (mCurrentActivity != null) {
                            if (mCurrentActivity instanceof ItemsActivity) {
                                ItemsActivity itemsActivity = (ItemsActivity) mCurrentActivity;
                                itemsActivity.loadMyPoints(true);
                            } else if (mCurrentActivity instanceof LoyaltyActivity) {
                                LoyaltyActivity loyaltyActivity = (LoyaltyActivity) mCurrentActivity;
                                loyaltyActivity.loadMyPoints(true);
                            } else if (mCurrentActivity instanceof WorkPlaceActivity) {
                                WorkPlaceActivity workPlaceActivity = (WorkPlaceActivity) mCurrentActivity;
                                workPlaceActivity.reloadMyPoints();
                            } else if (mCurrentActivity instanceof Main2Activity) {
                                Main2Activity workPlaceActivity = (Main2Activity) mCurrentActivity;
                                // Main2Activity is only refreshed through its start-up fragment,
                                // and only if that fragment exists.
                                if (workPlaceActivity.mStartUpFragment != null) {
                                    workPlaceActivity.mStartUpFragment.loadMyPoints(true);
                                }
                            }
                        }

                    }
                    // Case 0 never sets intent, so a notification is still posted, with the
                    // empty-Intent fallback as its target.
                    break;

                case 1:
                    // If the open chat has the payload id, the message goes straight into it. The
                    // break then still posts a notification with a null target.
                    if (mCurrentActivity instanceof ChatViewActivity) {

                        ChatViewActivity chatViewActivity = (ChatViewActivity) mCurrentActivity;
                        if (id == chatViewActivity.getId()) {
                            chatViewActivity.receiveNewMessage(remoteMessage.getNotification().getBody());
                            break;
                        }
                    }

                    // id 0 opens the CRM list. Otherwise a visible CRM list is reloaded, and the
                    // tap opens the chat for that id under the "id_reservation" extra.
                    if (id == 0) {
                        intent = new Intent(this, ListCRMActivity.class);
                        intent.putExtra("id", id);
                    } else {

                        if (mCurrentActivity instanceof ListCRMActivity) {
                            ListCRMActivity listCRMActivity = (ListCRMActivity) mCurrentActivity;
                            listCRMActivity.reloadCRMList();
                        }

                        intent = new Intent(this, ChatViewActivity.class);
                        intent.putExtra("id_reservation", id);
                    }


                    break;
                case 2:
                    Intent broadcastIntent = new Intent();
                    broadcastIntent.setAction("PikupActivity.USER_SIGN_IN");
                    sendBroadcast(broadcastIntent);
                    return;
                case 3:

                    if (mCurrentActivity instanceof ChatViewActivity) {

                        ChatViewActivity chatViewActivity = (ChatViewActivity) mCurrentActivity;
                        if (id == chatViewActivity.getId()) {
                            chatViewActivity.receiveNewMessage(remoteMessage.getNotification().getBody());
                            return;
                        }
                    }

                    if (id == 0) {
                        intent = new Intent(this, ListReservationActivity.class);
                        intent.putExtra("id", id);
                    } else {

                        if (mCurrentActivity instanceof ListReservationActivity) {
                            ListReservationActivity listReservationActivity = (ListReservationActivity) mCurrentActivity;
                            listReservationActivity.reloadReservation();
                        }

                        intent = new Intent(this, ChatViewActivity.class);
                        intent.putExtra("id_reservation", id);
                    }
                    break;
                case 4:

                    // A visible QuickOrderActivity just reloads its list, and a notification
                    // without a target follows. Otherwise the tap opens QuickOrderActivity with id
                    // and start_class.
                    if (mCurrentActivity instanceof QuickOrderActivity) {
                        QuickOrderActivity quickOrderActivity = (QuickOrderActivity) mCurrentActivity;
                        quickOrderActivity.reloadOrderList();
                        break;
                    }

                    intent = new Intent(this, QuickOrderActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("start_class", className);
                    break;
                case 5:

                    // A new order opens NewOrderDialogActivity directly, and only when
                    // Utils.canDrawOverlays allows it. Either way, no notification is posted.
                    if (Utils.canDrawOverlays(this)) {
                        Intent intentNewOrderDialog = new Intent(this, NewOrderDialogActivity.class);
                        intentNewOrderDialog.putExtra("id", id);
                        // Starting an activity from a service context requires a new task, since a
                        // service has no task of its own.
                        intentNewOrderDialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intentNewOrderDialog);
                    }
                    return;
                case 6:
                    // Manager updates open the matching detail screen, keyed by the "content_id"
                    // extra.
                    intent = new Intent(this, ReservationDetailManagementActivity.class);
                    intent.putExtra("content_id", id);
                    break;
                case 7:
                    intent = new Intent(this, OrderDetailManagementActivity.class);
                    intent.putExtra("content_id", id);
                    break;
                case 8:
                    // Cases 8 to 14 rebroadcast the payload "id" as "trip_id" and return without a
                    // notification. A missing id returns silently, and a non-numeric id makes
                    // Integer.valueOf throw out of this method.
                    String content_accepted_trip = data.get("id");
                    if (content_accepted_trip == null)
                        return;
                    Intent brAcceptedTrip = new Intent();
                    brAcceptedTrip.setAction("PikupCustomerActivity.ACCEPTED_TRIP");
                    brAcceptedTrip.putExtra("trip_id", Integer.valueOf(content_accepted_trip));
                    sendBroadcast(brAcceptedTrip);
                    return;
                case 9:
                    String content_trip = data.get("id");
                    if (content_trip == null)
                        return;
                    Intent brTrip = new Intent();
                    brTrip.setAction("PikupCustomerActivity.TRIP");
                    brTrip.putExtra("trip_id", Integer.valueOf(content_trip));
                    sendBroadcast(brTrip);
                    return;
                case 10:
                    String content_confirm_trip = data.get("id");
                    if (content_confirm_trip == null)
                        return;
                    Intent brconfirmTrip = new Intent();
                    brconfirmTrip.setAction("PikupCustomerActivity.CONFIRM_TRIP");
                    brconfirmTrip.putExtra("trip_id", Integer.valueOf(content_confirm_trip));
                    sendBroadcast(brconfirmTrip);
                    return;
                case 11:
                case 12:
                    // Both driver cancel codes here, and both user cancel codes below, send the
                    // same CANCEL_TRIP action.
                    String driver_cancelTrip = data.get("id");
                    if (driver_cancelTrip == null)
                        return;
                    Intent brDriverCancelTrip = new Intent();
                    brDriverCancelTrip.setAction("PikupCustomerActivity.CANCEL_TRIP");
                    brDriverCancelTrip.putExtra("trip_id", Integer.valueOf(driver_cancelTrip));
                    sendBroadcast(brDriverCancelTrip);
                    return;
                case 13:
                case 14:
                    String user_cancelTrip = data.get("id");
                    if (user_cancelTrip == null)
                        return;
                    Intent brUserCancelTrip = new Intent();
                    brUserCancelTrip.setAction("PikupCustomerActivity.CANCEL_TRIP");
                    brUserCancelTrip.putExtra("trip_id", Integer.valueOf(user_cancelTrip));
                    sendBroadcast(brUserCancelTrip);
                    return;
                case 15:
                    // Requires a digits-only driver_id, then broadcasts it. The same broadcast
                    // Intent, which has only an action and no component, also becomes the
                    // notification target.
                    String driverId = data.get("driver_id");
                    if (driverId == null || !TextUtils.isDigitsOnly(driverId))
                        return;
                    Intent brCancelAcceptedTrip = new Intent();
                    brCancelAcceptedTrip.setAction("PikupCustomerActivity.CANCEL_ACCEPTED");
                    brCancelAcceptedTrip.putExtra("driver_id", Integer.valueOf(driverId));
                    sendBroadcast(brCancelAcceptedTrip);
                    intent = brCancelAcceptedTrip;
                    break;
                case 16:
                    // Cases 16 to 19 only check that "id" exists. They broadcast trip_id -1
                    // instead of its value and use the broadcast Intent as the notification
                    // target. Reject sends the CONFIRM_TRIP action.
                    String content_reject_trip = data.get("id");
                    if (content_reject_trip == null)
                        return;
                    Intent brrejectTrip = new Intent();
                    brrejectTrip.setAction("PikupCustomerActivity.CONFIRM_TRIP");
                    brrejectTrip.putExtra("trip_id", -1);
                    sendBroadcast(brrejectTrip);
                    intent = brrejectTrip;
                    break;
                case 17:
                    String content_arrival_trip = data.get("id");
                    if (content_arrival_trip == null)
                        return;

                    Intent brArrivalTrip = new Intent();
                    brArrivalTrip.setAction("PikupCustomerActivity.TRIP_ARRIVAL");
                    brArrivalTrip.putExtra("trip_id", -1);
                    sendBroadcast(brArrivalTrip);
                    intent = brArrivalTrip;
                    break;
                case 18:
                    String content_get_in_trip = data.get("id");
                    if (content_get_in_trip == null)
                        return;
                    Intent brTripGetIn = new Intent();
                    brTripGetIn.setAction("PikupCustomerActivity.TRIP_GET_IN");
                    brTripGetIn.putExtra("trip_id", -1);
                    sendBroadcast(brTripGetIn);
                    intent = brTripGetIn;
                    break;
                case 19:
                    String content_trip_done = data.get("id");
                    if (content_trip_done == null)
                        return;
                    Intent brtTripDone = new Intent();
                    brtTripDone.setAction("PikupCustomerActivity.TRIP_GET_OUT");
                    brtTripDone.putExtra("trip_id", -1);
                    sendBroadcast(brtTripDone);
                    intent = brtTripDone;
                    break;
                case 20:
                    // Reads "trip_id" from the payload rather than "id", and broadcasts its parsed
                    // value.
                    String content_trip_ignore = data.get("trip_id");
                    if (content_trip_ignore == null)
                        return;
                    Intent brtTripIgnore = new Intent();
                    brtTripIgnore.setAction("PikupCustomerActivity.IGNORE_TRIP");
                    brtTripIgnore.putExtra("trip_id", Integer.valueOf(content_trip_ignore));
                    sendBroadcast(brtTripIgnore);
                    intent = brtTripIgnore;
                    break;
                default:
                    // Unknown or missing types open PendingActivity, forwarding start_class and
                    // id.
                    intent = new Intent(this, PendingActivity.class);
                    intent.putExtra("start_class", className);
                    intent.putExtra("id", id);

                    break;
            }
        }

        // Reached when there is no data payload and by every case that breaks. intent may be null
        // here.
        sendNotification(title, message, intent, uri, true);
    }

    /**
     * Posts one notification whose tap runs the given target through PendingIntent.getActivity
     * with request code 0. With oneShot, which onMessageReceived always passes, the PendingIntent
     * fires once, and any earlier one with the same match is cancelled first.
     */
    private void sendNotification(String title, String message, Intent intent, Uri defaultSoundUri, boolean oneShot) {
        PendingIntent pendingIntent;
        // A null target still gets a PendingIntent, built from an empty Intent, so the
        // notification always has a content intent.
        if (intent == null) {
            pendingIntent = PendingIntent.getActivity(this, 0, new Intent(),
                    PendingIntent.FLAG_CANCEL_CURRENT);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0, intent,
                    oneShot ? (PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT) : PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // Channels only exist from Android O onward, and must be registered before posting on
        // them. Registering the same id again keeps the existing channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }

        // The builder's channel id "default" must match the id registered in
        // createNotificationChannel. BigTextStyle shows the full message when the notification is
        // expanded.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, "default")
                        .setSmallIcon(com.welromex.pikup.R.mipmap.ic_launcher)
                        .setContentTitle(title)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                        .setContentText(message).setAutoCancel(true).setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 111 means each new notification replaces the one still shown.
        notificationManager.notify(111, notificationBuilder.build());
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private NotificationChannel createNotificationChannel() {
        String channelId = "default";
        String name = getString(R.string.app_name);
        NotificationChannel notificationChannel = new NotificationChannel(
                channelId, name, NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.enableLights(true);
        notificationChannel.enableVibration(true);
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE))
                .createNotificationChannel(notificationChannel);
        return notificationChannel;

    }

}
