// Stand-in for Firebase Cloud Messaging (firebase-messaging): its token and pushes need Google's servers, not to be had here.
// The token is made once on this install and kept in SharedPreferences.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import java.util.UUID;

public class FirebaseMessaging {
    private final Context context;

    private FirebaseMessaging(Context context) {
        this.context = context;
    }

    /** Needs the default FirebaseApp, as the real one does. */
    public static FirebaseMessaging getInstance() {
        return new FirebaseMessaging(FirebaseApp.getInstance().getApplicationContext());
    }

    public Task<String> getToken() {
        SharedPreferences prefs = context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
        synchronized (FirebaseMessaging.class) {
            String token = prefs.getString("token", null);
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "") + ":APA91b" + UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("token", token).commit();
            }
            return Tasks.forResult(token);
        }
    }
}
