// Stand-in for Firebase Cloud Messaging (firebase-messaging): its token and pushes need Google's servers, not to be had here.
// Handles the two intents the real service receives: a message (com.google.firebase.MESSAGING_EVENT) and a new token.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "com.google.firebase.MESSAGING_EVENT".equals(intent.getAction())) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        } else if (intent != null && "com.google.firebase.messaging.NEW_TOKEN".equals(intent.getAction())) {
            onNewToken(intent.getStringExtra("token"));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage message) {}

    public void onNewToken(String token) {}
}
