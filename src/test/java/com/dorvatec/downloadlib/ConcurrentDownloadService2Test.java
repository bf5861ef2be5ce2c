/*
 * Tests the second concurrent download service. A DownloadManager told to use it starts that
 * service, which fetches a file from the stub server into a directory and reports success per URL
 * position; an empty batch lets the service's download task end without error. Under Robolectric,
 * started services do not run, so each test builds the service and calls onHandleIntent itself.
 */
package com.dorvatec.downloadlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.core.AppConfig;
import app.download.DownloadCallback;
import app.download.DownloadManager;

import com.dorvatec.downloadlib.pojo.DownloadEntity;
import com.dorvatec.downloadlib.status.DownloadStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConcurrentDownloadService2Test {

    @Test
    public void downloadsForAManagerThatChoosesIt() throws Exception {
        stub.StubServer.ensureStarted();
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), ".RoomBg");
        ArrayList<String> urls = new ArrayList<>(Collections.singletonList(AppConfig.baseUrl + "files/ar/room_living.png"));
        HashMap<Integer, DownloadStatus> finished = new HashMap<>();
        DownloadManager manager = new DownloadManager(app, "2", urls, dir.getPath(), new DownloadCallback() {
            public void onStart() {
            }

            public void onProgress(DownloadStatus status, int position, int progress, String id) {
            }

            public void onError(int errorCode, String errorMessage) {
            }

            public void onFinished(HashMap<Integer, DownloadStatus> statuses, DownloadManager m) {
                finished.putAll(statuses);
            }
        });
        // With this flag set, start() sends its intent to ConcurrentDownloadService2, as the next
        // assertion checks.
        manager.useSecondService = true;
        manager.start();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ConcurrentDownloadService2.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(ConcurrentDownloadService2.class, started).create().get().onHandleIntent(started);
        // Waits up to about 10 seconds, idling the main looper each pass so callbacks queued on it
        // can run.
        for (int i = 0; i < 400 && finished.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Statuses are keyed by each URL's position in the list, so the only URL is key 0.
        assertEquals(DownloadStatus.SUCCESS, finished.get(0));
        // The file is saved under the last segment of its URL.
        assertTrue(new File(dir, "room_living.png").length() > 0);
    }

    @Test
    public void anEmptyBatchEndsTheTaskCleanly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ConcurrentDownloadService2.class).putExtra("entities", new ArrayList<DownloadEntity>());
        ConcurrentDownloadService2 service = Robolectric.buildIntentService(ConcurrentDownloadService2.class, intent).create().get();
        service.onHandleIntent(intent);
        // get with a timeout fails the test if the task has not ended within 5 seconds, and
        // rethrows any exception the task ended with as an ExecutionException.
        service.downloadTask.get(5, TimeUnit.SECONDS);
    }
}
