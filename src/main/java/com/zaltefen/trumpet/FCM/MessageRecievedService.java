package com.zaltefen.trumpet.FCM;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;

import com.zaltefen.trumpet.R;
import com.zaltefen.trumpet.activities.SplashActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import androidx.core.app.NotificationCompat;

public class MessageRecievedService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        showNotification(remoteMessage);
    }

    @SuppressLint("WrongConstant")
    public final void showNotification(RemoteMessage remoteMessage) {
        Intent intent;

        // Only an "isDeeplink" of "true", in any case, opens the deep link; any other value, or
        // none, opens the splash screen.
        if ("true".equalsIgnoreCase(remoteMessage.getData().get("isDeeplink"))) {
            // The lower-cased "targetType" is the URI the view intent resolves. The other payload
            // fields travel as extras for the target screen.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(remoteMessage.getData().get("targetType").toLowerCase()))
                    .putExtra("cluster", remoteMessage.getData().get("cluster"))
                    .putExtra("title", remoteMessage.getData().get("targetname"))
                    .putExtra("parentId", remoteMessage.getData().get("parentId"))
                    .putExtra("description", remoteMessage.getData().get("targetdesc"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            intent = new Intent(this, SplashActivity.class);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "ais_notification")
                .setSmallIcon(R.mipmap.app_icon).setContentTitle(getString(R.string.app_name))
                .setContentText(remoteMessage.getData().get("message") != null ? remoteMessage.getData().get("message") : "")
                .setDefaults(NotificationCompat.DEFAULT_ALL).setChannelId("ais_notification")
                .setPriority(4).setAutoCancel(true);
        // From Android 12 (S) on, the intent is immutable only. Below that, it is also one-shot.
        int flag = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT);
        // Each notification gets an id from the current time, so a new message adds a notification
        // instead of replacing the last one. The int cast keeps only the low 32 bits, so the id
        // may be negative. The id is also the request code, so each tap opens its own message.
        int id = (int) System.currentTimeMillis();
        PendingIntent pendingIntent = PendingIntent.getActivity(this, id, intent, flag);

        builder.setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O. The id here must match the one given to
        // the builder, or the notification has no channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("ais_notification", "AIS Notification", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        notificationManager.notify(id, builder.build());
    }


}
