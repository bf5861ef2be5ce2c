/*
 * Drives DownloadManager end to end under Robolectric. The manager starts
 * ConcurrentDownloadService, the test runs that service's intent by hand, and the callback records
 * each file's final status by its position in the batch and each progress value it hears. The
 * tests cover a batch with one good link and one unreachable link, a single entry holding a JSON
 * array of links, and an empty batch. Tests that fetch files start StubServer first so that
 * AppConfig.baseUrl answers.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.AppConfig;

import com.dorvatec.downloadlib.ConcurrentDownloadService;
import com.dorvatec.downloadlib.status.DownloadStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by onFinished. Once it is non-empty, the wait in runService ends.
     */
    private final HashMap<Integer, DownloadStatus> finished = new HashMap<>();
    /**
     * Progress values passed on by the manager. Used to show that broadcasts stop reaching the
     * manager once its batch has finished.
     */
    private final List<Integer> heard = new ArrayList<>();
    private final DownloadCallback callback = new DownloadCallback() {
        public void onStart() {
        }

        public void onProgress(DownloadStatus status, int position, int progress, String id) {
            heard.add(progress);
        }

        public void onError(int errorCode, String errorMessage) {
        }

        public void onFinished(HashMap<Integer, DownloadStatus> statuses, DownloadManager m) {
            finished.putAll(statuses);
        }
    };

    /** Runs the service the manager started (its progress mode if asked) until the manager finishes. */
    private void runService(boolean progressMode) throws Exception {
        // Robolectric records the service start instead of running it, so the test takes that
        // intent and sets the progress flag on it before handing it to the service.
        Intent started = shadowOf(app).getNextStartedService().putExtra("isProgressRequired", progressMode);
        Robolectric.buildIntentService(ConcurrentDownloadService.class, started).create().get().onHandleIntent(started);
        // Polls up to 400 times at 25 ms each, about 10 seconds. Each round idles the main looper
        // so that broadcasts from the download work reach the manager.
        for (int i = 0; i < 400 && finished.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void reportsEachFilesStatusOnFinished() throws Exception {
        stub.StubServer.ensureStarted();
        File dir = new File(app.getFilesDir(), ".Products/7");
        // Nothing is expected to answer on localhost port 1, so the second file fails while the
        // first comes from the stub server. Statuses are keyed 0 and 1 in list order.
        ArrayList<String> urls = new ArrayList<>(Arrays.asList(
                AppConfig.baseUrl + "files/ar/room_living.png", "http://localhost:1/no-such-file.png"));
        new DownloadManager(app, "1", urls, dir.getPath(), callback).start();
        runService(false);

        assertEquals(DownloadStatus.SUCCESS, finished.get(0));
        assertEquals(DownloadStatus.FAILURE, finished.get(1));
        assertTrue(new File(dir, "room_living.png").length() > 0);

        // Once finished, the manager hears none of its batch's broadcasts
        heard.clear();
        // The action "download1" matches the batch id "1" given to the manager. A progress of 50
        // sent after the batch has finished must not reach onProgress.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("download1").putExtra("progress", 50));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(heard.isEmpty());
    }

    @Test
    public void eachLinkOfAUrlListGetsItsOwnFileAndTheBatchFinishes() throws Exception {
        stub.StubServer.ensureStarted();
        File dir = new File(app.getFilesDir(), ".outer");
        String files = AppConfig.baseUrl + "files/ar/";
        // The one list entry is a JSON array string holding two links. Each link gets its own file
        // and its own status, keyed 0 and 1.
        ArrayList<String> urls = new ArrayList<>(Collections.singletonList(
                "[\"" + files + "outer_garden.png\",\"" + files + "outer_street.png\"]"));
        new DownloadManager(app, "4", urls, dir.getPath(), callback).start();
        runService(true);

        assertEquals(DownloadStatus.SUCCESS, finished.get(0));
        assertEquals(DownloadStatus.SUCCESS, finished.get(1));
        assertTrue(new File(dir, "outer_garden.png").length() > 0);
        assertTrue(new File(dir, "outer_street.png").length() > 0);
    }

    @Test
    public void anEmptyBatchEndsTheServicesTaskCleanly() throws Exception {
        new DownloadManager(app, "5", new ArrayList<>(), new File(app.getFilesDir(), ".Colors").getPath(), callback).start();
        Intent started = shadowOf(app).getNextStartedService();
        ConcurrentDownloadService service = Robolectric.buildIntentService(ConcurrentDownloadService.class, started).create().get();
        service.onHandleIntent(started);
        // Waiting on downloadTask with a timeout shows that an empty batch still lets the
        // service's task complete. If the task never completes, the timeout fails the test.
        service.downloadTask.get(5, TimeUnit.SECONDS);
    }
}
