// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (firebase-messaging), whose real
// getToken() needs Google Play services and a project's Google config. getToken() gives this
// install's registration token (made once per process) as a completed Task.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    /**
     * Random per process; the real token is issued by FCM and survives restarts.
     */
    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
