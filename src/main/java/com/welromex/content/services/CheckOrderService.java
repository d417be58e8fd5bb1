/*
 * A broadcast receiver that looks up one order when its alarm fires and posts a notification with
 * the order's status. onReceive checks the order id, calls goAsync so it can wait for the network
 * call, and finishes that pending result on every path. showNotification sets up the channel and a
 * tap action that opens QuickOrderActivity for that order.
 */
package com.welromex.content.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.quickorder.CartData;
import com.welromex.content.ui.quickorder.QuickOrderActivity;
import com.welromex.nailsandspa.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fired by the alarm OrderStep4Activity sets after an order is placed (extra "id" = order id):
 * reads the order's status (getOrderById) and tells the user in a notification that opens the
 * order list. It is a receiver because the alarm sends a broadcast.
 */
public class CheckOrderService extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int orderId = intent.getIntExtra("id", 0);
        // A missing extra reads as 0, so a broadcast without an order id stops here before any
        // network call is made.
        if (orderId <= 0) return;
        // goAsync keeps the receiver alive past onReceive; every callback path must call
        // result.finish(), or the broadcast is never marked done.
        PendingResult result = goAsync();
        RetrofitAPI.getInstance(context).getOrderById(orderId).enqueue(new Callback<CartData.Cart.Response>() {
            @Override
            public void onResponse(@NonNull Call<CartData.Cart.Response> call, @NonNull Response<CartData.Cart.Response> response) {
                // Any failed, empty or unsuccessful reply posts nothing but still reaches finish
                // below.
                if (response.isSuccessful() && response.body() != null && response.body().success && response.body().data != null) {
                    CartData.Cart cart = response.body().data;
                    // A null status becomes "", so the notification shows just the title.
                    String status = cart.status_string == null || cart.status_string.isEmpty() ? "" : cart.status_string;
                    showNotification(context, cart.getName(false), status, orderId);
                }
                result.finish();
            }

            @Override
            public void onFailure(@NonNull Call<CartData.Cart.Response> call, @NonNull Throwable t) {
                result.finish();
            }
        });
    }

    /**
     * The order id serves as both the notification id and the PendingIntent request code, so a new
     * status for one order replaces its earlier notification, while different orders stay
     * separate.
     */
    private static void showNotification(Context context, String title, String message, int orderId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android O; creating one that already exists does not add a
            // second, so calling this on every notification is harmless.
            manager.createNotificationChannel(new NotificationChannel("default", context.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = new Intent(context, QuickOrderActivity.class).putExtra("id", orderId);
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing intent with the same request
        // code; FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, orderId, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager.notify(orderId, new NotificationCompat.Builder(context, "default")
                .setSmallIcon(com.welromex.pikup.R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build());
    }
}
