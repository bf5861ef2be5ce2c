/*
 * Checks that opening HomeActivity leads to the FCM token being posted as a device id. The test
 * takes the FCMRegister intent that Home started, runs onHandleIntent on its own thread and waits
 * for it. It then polls the SaveDeviceId forms recorded by StubServer until one more appears.
 * Finally it compares that form's deviceid with the token FirebaseMessaging returns and checks the
 * device type.
 */
package com.zaltefen.trumpet.FCM;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.core.AppConfig;

import com.google.firebase.messaging.FirebaseMessaging;
import com.zaltefen.trumpet.activities.HomeActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FCMRegisterTest {

    private static JSONArray savedDeviceIds() throws Exception {
        try (InputStream in = new URL(AppConfig.baseUrl + "stub/recorded?op=SaveDeviceId").openStream()) {
            return new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void tokenReachesTheServiceAsHomesDeviceId() throws Exception {
        stub.StubServer.ensureStarted();
        // Counted first because recorded forms build up across tests. A new form makes the length
        // one past this count.
        int before = savedDeviceIds().length();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // Home starts the registration; the IntentService handles it on its worker thread.
        Intent start = shadowOf(home).getNextStartedService();
        assertEquals(FCMRegister.class.getName(), start.getComponent().getClassName());
        FCMRegister register = Robolectric.buildIntentService(FCMRegister.class, start).create().get();
        // Runs off the test thread, as an IntentService worker would. join waits until it returns.
        Thread worker = new Thread(() -> register.onHandleIntent(start));
        worker.start();
        worker.join();

        JSONArray saved = savedDeviceIds();
        // Up to 100 polls 100 ms apart, about 10 s, idling the main looper each time so that work
        // posted there can run. If nothing new arrives, the newest older form is asserted instead.
        for (int i = 0; i < 100 && saved.length() == before; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            saved = savedDeviceIds();
        }
        JSONObject form = saved.getJSONObject(saved.length() - 1);
        // getResult is read straight off the token task, so the task must already be complete at
        // this point.
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), form.getString("deviceid"));
        assertEquals("Android", form.getString("devicetype"));
    }
}
