// Stand-in for Firebase Instance ID (com.google.firebase.iid.FirebaseInstanceId): there is no push
// service to register with, so the token is a random one made on the device the first time it is
// asked for and kept in the app's SharedPreferences ("com.google.firebase.iid", key "token").
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

import java.security.SecureRandom;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;

    private final SharedPreferences preferences;

    private FirebaseInstanceId(Context context) {
        preferences = context.getSharedPreferences("com.google.firebase.iid", Context.MODE_PRIVATE);
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId(FirebaseApp.getInstance().getApplicationContext());
        }
        return instance;
    }

    public synchronized String getToken() {
        String token = preferences.getString("token", null);
        // The token is never null here, whereas the real getToken may return null while the token
        // is still being fetched from the server.
        if (token == null) {
            byte[] bytes = new byte[24];
            new SecureRandom().nextBytes(bytes);
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(String.format("%02x", b));
            }
            token = hex.toString();
            preferences.edit().putString("token", token).apply();
        }
        return token;
    }
}
