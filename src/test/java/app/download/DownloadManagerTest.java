package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.core.AppConfig;

import com.dorvatec.downloadlib.ConcurrentDownloadService;
import com.dorvatec.downloadlib.status.DownloadStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    @Test
    public void reportsEachFilesStatusOnFinished() throws Exception {
        stub.StubServer.ensureStarted();
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), ".Products/7");
        ArrayList<String> urls = new ArrayList<>(Arrays.asList(
                AppConfig.baseUrl + "files/ar/room_living.png", "http://localhost:1/no-such-file.png"));
        HashMap<Integer, DownloadStatus> finished = new HashMap<>();
        DownloadManager manager = new DownloadManager(app, "1", urls, dir.getPath(), new DownloadCallback() {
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
        manager.start();

        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(ConcurrentDownloadService.class, started).create().get().onHandleIntent(started);
        for (int i = 0; i < 400 && finished.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(DownloadStatus.SUCCESS, finished.get(0));
        assertEquals(DownloadStatus.FAILURE, finished.get(1));
        assertTrue(new File(dir, "room_living.png").length() > 0);
    }
}
