package com.zaltefen.trumpet.FCM;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;

import j1.a_2;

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
        a_2.b(this).d(registerComplete);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // The token is logged and broadcast on every intent this service handles.
        String fcmToken = String.valueOf(FirebaseMessaging.l().o());
        Log.d("FCM", "" + fcmToken);
        sendRegistrationBroadcast(fcmToken);
    }
}
