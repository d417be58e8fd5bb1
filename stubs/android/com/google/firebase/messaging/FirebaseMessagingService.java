// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging.FirebaseMessagingService): a
// started service; each Intent it gets (action "com.google.firebase.MESSAGING_EVENT") becomes a
// RemoteMessage from its extras and is handed to onMessageReceived on a worker thread, as the real
// service does. No push service sends such intents here; a test can start the service with one or
// call onMessageReceived itself.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent != null && intent.getExtras() != null ? intent.getExtras() : new Bundle();
        // Each intent gets its own thread, so messages may be handled concurrently, whereas the
        // real service handles them one at a time on a single worker thread.
        new Thread(() -> {
            try {
                onMessageReceived(new RemoteMessage(extras));
            } finally {
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
