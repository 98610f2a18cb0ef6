// Stand-in for Firebase Cloud Messaging's service, a push service that no registry serves here:
// only the members the app uses. The push service (or a test) hands each message to
// onMessageReceived; nothing here talks to Firebase.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    /** Called with each data message that the push service delivers. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
