/*
 * Drives DownloadService directly under Robolectric and checks the status broadcast it sends for
 * an entity. Both tests go through run, which registers a local receiver for
 * "download_notification", calls onHandleIntent on the test thread, and then idles the main looper
 * until a broadcast arrives. The assertions then read the first intent received. The real file
 * download calls StubServer.ensureStarted first, while the null entity needs no server.
 */
package com.dorvatec.downloadlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.AppConfig;

import com.dorvatec.downloadlib.pojo.DownloadEntity;
import com.dorvatec.downloadlib.status.DownloadStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    @Test
    public void downloadsEachEntityAndBroadcastsItsStatus() throws Exception {
        // Called before the entity is built. The test expects the fetch of this AppConfig.baseUrl
        // path to succeed and write bytes.
        stub.StubServer.ensureStarted();
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), "room_living.png");
        ArrayList<DownloadEntity> entities = new ArrayList<>();
        entities.add(new DownloadEntity(AppConfig.baseUrl + "files/ar/room_living.png", file, 0, "3"));
        List<Intent> received = run(app, entities);

        // A finished download reports SUCCESS with progress 100. The file length check below shows
        // that bytes were actually written, not just that a status was sent.
        assertEquals(DownloadStatus.SUCCESS, received.get(0).getSerializableExtra("status"));
        assertEquals(100, received.get(0).getIntExtra("progress", 0));
        assertTrue(file.length() > 0);
    }

    @Test
    public void aMissingEntityCountsAsFailed() throws Exception {
        ArrayList<DownloadEntity> entities = new ArrayList<>();
        // A null entry, not an empty list, so the service still has one item to report on.
        entities.add(null);
        List<Intent> received = run(RuntimeEnvironment.getApplication(), entities);

        assertEquals(DownloadStatus.FAILURE, received.get(0).getSerializableExtra("status"));
        // Progress reads 100 on failure as well as on success, so only the status extra tells the
        // two apart.
        assertEquals(100, received.get(0).getIntExtra("progress", 0));
    }

    /** Hands the entities to the service and returns its broadcasts once the first arrives. */
    private static List<Intent> run(Application app, ArrayList<DownloadEntity> entities) throws Exception {
        List<Intent> received = new ArrayList<>();
        // Registered before the service runs so that no broadcast sent during onHandleIntent is
        // missed.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("download_notification"));

        Intent intent = new Intent(app, DownloadService.class).putExtra("entities", entities);
        // onHandleIntent runs on the test thread rather than a worker. LocalBroadcastManager
        // delivers on the main looper, which is why the idle loop below is needed.
        Robolectric.buildIntentService(DownloadService.class, intent).create().get().onHandleIntent(intent);
        // At most 400 turns of 25 ms, about 10 s, stopping at the first delivered intent. If none
        // arrives, the list stays empty and the caller's get(0) throws.
        for (int i = 0; i < 400 && received.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return received;
    }
}
