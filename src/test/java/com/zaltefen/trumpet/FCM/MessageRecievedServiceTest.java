package com.zaltefen.trumpet.FCM;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.zaltefen.trumpet.activities.MainFlowActivity;
import com.zaltefen.trumpet.activities.SplashActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageRecievedServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Delivers the message to the service registered for MESSAGING_EVENT; returns its tap intent. */
    private Intent receive(Bundle data, String text) {
        String registered = app.getPackageManager().resolveService(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0).serviceInfo.name;
        assertEquals(MessageRecievedService.class.getName(), registered);
        Robolectric.setupService(MessageRecievedService.class).onMessageReceived(new RemoteMessage(data));

        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("ais_notification", posted.get(0).getChannelId());
        assertEquals(text, posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        return shadowOf(posted.get(0).contentIntent).getSavedIntent();
    }

    @Test
    public void deepLinkMessageOpensTheCategoryTabsWithItsCluster() {
        Bundle data = new Bundle();
        data.putString("isDeeplink", "TRUE");
        data.putString("targetType", "Trumpet://Cluster");
        data.putString("cluster", "glass");
        data.putString("parentId", "2");
        data.putString("message", "New privacy glass");

        Intent tap = receive(data, "New privacy glass");

        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals("glass", tap.getStringExtra("cluster"));
        assertEquals("2", tap.getStringExtra("parentId"));
        assertEquals(MainFlowActivity.class.getName(),
                app.getPackageManager().resolveActivity(tap, 0).activityInfo.name);
    }

    @Test
    public void messageWithoutDeepLinkOpensTheSplash() {
        Bundle data = new Bundle();
        data.putString("isDeeplink", "false");

        Intent tap = receive(data, "");

        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
    }
}
