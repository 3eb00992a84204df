package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for Firebase's FirebaseApp (firebase-common, not served by Maven Central): holds the
 * one default app of the process.
 */
public class FirebaseApp {

    private static FirebaseApp defaultApp;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (defaultApp == null) {
            defaultApp = new FirebaseApp(context.getApplicationContext());
        }
        return defaultApp;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
