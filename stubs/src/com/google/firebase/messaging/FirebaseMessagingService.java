// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (firebase-messaging), which
// needs Google Play services and a project's Google config. Only the member the app calls: a
// Service whose onMessageReceived receives a message.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /**
     * Nothing in this stub delivers messages here, unlike the real service.
     */
    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
