package com.zaltefen.trumpet.FCM;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.concurrent.ExecutionException;

public class FCMRegister extends IntentService {

    public FCMRegister() {
        // Call super class constructor
        super("FCMRegister");
    }

    public final void sendRegistrationBroadcast(String deviceId) {
        // Create a Intent for broadcasting
        Intent registerComplete = new Intent("registrationComplete");
        // Receivers must listen for the "registrationComplete" action and read the token under the
        // "DeviceId" key.
        registerComplete.putExtra("DeviceId", deviceId);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registerComplete);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // The token is awaited (on the service's worker thread), then logged and broadcast on every
        // intent this service handles.
        String fcmToken;
        try {
            fcmToken = String.valueOf(Tasks.await(FirebaseMessaging.getInstance().getToken()));
        } catch (ExecutionException | InterruptedException e) {
            return;
        }
        Log.d("FCM", "" + fcmToken);
        sendRegistrationBroadcast(fcmToken);
    }
}
