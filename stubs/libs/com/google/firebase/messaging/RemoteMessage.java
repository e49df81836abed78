// Stand-in for Firebase Cloud Messaging (firebase-messaging): its token and pushes need Google's servers, not to be had here.
package com.google.firebase.messaging;

import android.os.Bundle;

public class RemoteMessage {
    private final Bundle extras;

    /** A message as delivered in the MESSAGING_EVENT intent's extras (gcm.notification.* keys carry the notification). */
    public RemoteMessage(Bundle extras) {
        this.extras = extras != null ? extras : new Bundle();
    }

    public Notification getNotification() {
        return extras.containsKey("gcm.notification.title") || extras.containsKey("gcm.notification.body") ? new Notification(extras) : null;
    }

    public static class Notification {
        private final String body;

        Notification(Bundle extras) {
            body = extras.getString("gcm.notification.body");
        }

        public String getBody() {
            return body;
        }
    }
}
