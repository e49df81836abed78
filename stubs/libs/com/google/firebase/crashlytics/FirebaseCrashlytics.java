// Stand-in for Firebase Crashlytics (firebase-crashlytics): the real one needs the Crashlytics build tooling's
// build id and Google's report servers, neither to be had here. Keeps the collection switch the app sets.
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private boolean collectionEnabled;

    private FirebaseCrashlytics() {}

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }
}
