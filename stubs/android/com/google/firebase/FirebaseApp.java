// Stand-in for Firebase common (com.google.firebase.FirebaseApp): holds the application Context for
// the stand-in Firebase classes. FirebaseInitProvider sets it when the app starts, as the real one
// does; the provider must be declared in the manifest.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            // This reads no FirebaseOptions and always creates the app, whereas the real
            // initializeApp loads options from resources and returns null when none are found.
            instance = new FirebaseApp(context.getApplicationContext());
        }
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process. "
                    + "Make sure to call FirebaseApp.initializeApp(Context) first.");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
