/*
 * Delivers Firebase data messages to MessageRecievedService and checks the notifications it posts
 * and where a tap on them leads. receive first confirms the manifest registers this service for
 * MESSAGING_EVENT. It then calls onMessageReceived directly, finds the posted notification by its
 * text, and returns the intent saved in its content PendingIntent. Deep link messages must open
 * MainFlowActivity with their own cluster and parentId, while other messages open SplashActivity.
 */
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageRecievedServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Delivers the message to the service registered for MESSAGING_EVENT; returns the tap intent of its notification. */
    private Intent receive(Bundle data, String text) {
        // Resolved against the app's own package, so a manifest that binds another service to
        // MESSAGING_EVENT fails here.
        String registered = app.getPackageManager().resolveService(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0).serviceInfo.name;
        assertEquals(MessageRecievedService.class.getName(), registered);
        // setupService creates the service, and onMessageReceived is then called on the test
        // thread with a RemoteMessage built from the bundle.
        Robolectric.setupService(MessageRecievedService.class).onMessageReceived(new RemoteMessage(data));

        // The body text must match exactly, and the first match is returned.
        for (Notification posted : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (text.equals(posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString())) {
                assertEquals("ais_notification", posted.getChannelId());
                // getSavedIntent gives the intent inside the PendingIntent, which is what a tap
                // would start.
                return shadowOf(posted.contentIntent).getSavedIntent();
            }
        }
        throw new AssertionError("no notification " + text);
    }

    private static Bundle deepLink(String cluster, String parentId, String message) {
        Bundle data = new Bundle();
        // "TRUE" and the cluster target type mark a deep link. cluster and parentId are the values
        // the tap intent must carry.
        data.putString("isDeeplink", "TRUE");
        data.putString("targetType", "Trumpet://Cluster");
        data.putString("cluster", cluster);
        data.putString("parentId", parentId);
        data.putString("message", message);
        return data;
    }

    @Test
    public void eachDeepLinkMessageOpensTheCategoryTabsWithItsOwnCluster() throws Exception {
        Intent first = receive(deepLink("202", "2", "New privacy glass"), "New privacy glass");
        // If both notifications got the same id, the second would replace the first and the count
        // below would be one.
        Thread.sleep(5); // notifications are numbered by the time
        Intent second = receive(deepLink("301", "3", "Fire rated glass"), "Fire rated glass");

        // Two notifications with distinct extras show that the second message did not overwrite
        // the first one's tap intent.
        assertEquals(2, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        assertEquals(Intent.ACTION_VIEW, first.getAction());
        assertEquals("202", first.getStringExtra("cluster"));
        assertEquals("2", first.getStringExtra("parentId"));
        assertEquals("301", second.getStringExtra("cluster"));
        assertEquals("3", second.getStringExtra("parentId"));
        // Resolved through the package manager, so MainFlowActivity must declare a filter that
        // matches this intent.
        assertEquals(MainFlowActivity.class.getName(),
                app.getPackageManager().resolveActivity(second, 0).activityInfo.name);
    }

    @Test
    public void messageWithoutDeepLinkOpensTheSplash() {
        Bundle data = new Bundle();
        // Lower-case "false", and a bundle with no isDeeplink key at all, must both lead to the
        // splash.
        data.putString("isDeeplink", "false");
        Bundle noFlag = new Bundle();
        noFlag.putString("message", "Offers this week");

        // This bundle has no message, so its notification is looked up by empty text.
        Intent tap = receive(data, "");

        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(SplashActivity.class.getName(), receive(noFlag, "Offers this week").getComponent().getClassName());
    }
}
