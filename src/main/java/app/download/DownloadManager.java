/*
 * Turns a list of URLs into numbered download entries, hands them to a background download
 * service, and follows that service through three local broadcasts whose action names end in the
 * download id. Each receiver stores a status under the entry's position, passes progress on to the
 * callback, and calls stopService once a finished signal arrives. stopService unregisters all
 * three receivers, stops the service, reports the collected statuses and empties the lists. The
 * constructor runs first and then start; release cancels the run instead and deletes each entry's
 * file.
 */
package app.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import com.dorvatec.downloadlib.ConcurrentDownloadService;
import com.dorvatec.downloadlib.ConcurrentDownloadService2;
import com.dorvatec.downloadlib.pojo.DownloadEntity;

import com.dorvatec.downloadlib.status.DownloadStatus;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;

public class DownloadManager {
    public Context context;

    public ArrayList<DownloadEntity> entities;

    public String downloadId;

    public DownloadCallback listener;

    public int threadCount = 10;

    public HashMap<Integer, DownloadStatus> statuses = new HashMap<>();

    public HashMap<Integer, Integer> progresses = new HashMap<>();

    public Intent serviceIntent;

    public String downloadDir = Environment.getExternalStorageDirectory() + "/testDownload";

    public int lastProgress = 0;

    /**
     * Only checked for null in start: any non-null value selects ConcurrentDownloadService2.
     */
    public Object useSecondService;//nullable

    /**
     * Set to true by start and back to false when the update or download receiver sees completion;
     * stopService itself does not change it.
     */
    public boolean running = false;

    public DownloadManager(Context context, String libId, ArrayList<String> urls, String downloadDir, DownloadCallback listener) {
        this.downloadDir = downloadDir;
        this.context = context;
        this.listener = listener;
        downloadId = libId;
        threadCount = Integer.parseInt(libId);

        entities = new ArrayList<>();
        File file = new File(downloadDir);
        // mkdirs also creates missing parent folders, and its result is ignored, so a folder that
        // already exists is fine.
        file.mkdirs();

        for (String url : urls) {
            if (url == null || url.isEmpty()) {
                continue;
            }
            File entityFile = new File(file, url.substring(url.lastIndexOf("/"), url.length()));
            // count occurrences of "http" to detect a JSON array holding several URLs
            int lastIndex = 0;
            int count = 0;
            while (lastIndex != -1) {
                lastIndex = url.indexOf("http", lastIndex);
                if (lastIndex != -1) {
                    count++;
                    lastIndex += 4;
                }
            }
            // Two or more hits mean the string is read as a JSON array of links; a single hit
            // takes the plain path.
            if (count > 1) {
                try {
                    JSONArray jsonArray = new JSONArray(url);
                    String[] strings = new String[jsonArray.length()];
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // entities.size() is read before each add, so positions run 0, 1, 2 across
                        // every URL and array element; if parsing fails partway, the elements
                        // already added stay in the list.
                        strings[i] = jsonArray.getString(i);
                        // Each link gets its own file and position, so none overwrites another.
                        entities.add(new DownloadEntity(strings[i], new File(file, strings[i].substring(strings[i].lastIndexOf("/"))), entities.size(), libId));
                    }
                } catch (Exception e) {
                    // malformed URL list is skipped
                }
            } else {
                entities.add(new DownloadEntity(url, entityFile, entities.size(), libId));
            }
        }
    }

    /**
     * Handles per-entry notifications: the status is stored under the entry's position, replacing
     * any earlier one, and that entry's progress goes to the four-argument onProgress.
     */
    public BroadcastReceiver notificationReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            int progress = intent.getIntExtra("progress", 0);
            int downloaded = intent.getIntExtra("downloded", 0);
            int failed = intent.getIntExtra("failed", 0);
            String url = intent.getStringExtra("url");
            int position = intent.getIntExtra("position", 0);
            DownloadStatus status = (DownloadStatus) intent.getSerializableExtra("status");
            lastProgress = progress;
            statuses.put(position, status);
            if (listener != null) {
                listener.onProgress(status, position, progress, downloadId);
            }
            // A progress of 100 or more on this action calls stopService right away, without
            // checking the other entries.
            if (progress >= 100)
                stopService(progress, downloaded, failed, true);
        }
    };

    /**
     * Handles update broadcasts and reports overall progress as the lowest progress among the
     * positions heard so far.
     */
    public BroadcastReceiver updateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            int progress = intent.getIntExtra("progress", 0);
            int downloaded = intent.getIntExtra("downloded", 0);
            String url = intent.getStringExtra("url");
            int position = intent.getIntExtra("position", 0);
            DownloadStatus status = (DownloadStatus) intent.getSerializableExtra("status");

            statuses.put(position, status);
            if (progress < 100) {
                progresses.put(position, progress);
                // With position 0 at 40 and position 1 at 70 the callback gets 40; positions that
                // have not reported yet are not counted, and the map is never empty here because a
                // value was just put.
                int min = Collections.min(progresses.values());
                if (listener != null) {
                    listener.onProgress(min, downloadId);
                }

            } else {
                progresses.put(position, progress);

                // Completion waits until the status map holds one key per entry; since keys are
                // positions, repeated broadcasts for one entry do not count twice, and until then
                // a finished entry is only recorded.
                if (statuses.size() == entities.size()) {
                    running = false;
                    if (listener != null) {
                        listener.onProgress(100, downloadId);
                    }
                    stopService(progress, downloaded, 0, true);
                }
            }
        }
    };

    /**
     * Does its work only while serviceIntent is set and then nulls it, so later calls from another
     * receiver or a second finish signal do nothing.
     */
    public final void stopService(int progress, int downloaded, int failed, boolean b) {
        if (serviceIntent != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(notificationReceiver);
            LocalBroadcastManager.getInstance(context).unregisterReceiver(updateReceiver);
            LocalBroadcastManager.getInstance(context).unregisterReceiver(downloadReceiver);
            context.stopService(serviceIntent);
            serviceIntent = null;
            if (listener != null) {
                // The listener receives the live statuses map, which is cleared as soon as it
                // returns, so it must copy anything it needs later.
                listener.onFinished(statuses, this);
            }
            statuses.clear();
            entities.clear();
        }
    }

    public void start() {
        running = true;
        // Action names carry the download id, so managers with different ids receive only their
        // own service's broadcasts.
        LocalBroadcastManager.getInstance(context).registerReceiver(notificationReceiver, new IntentFilter("download_notification" + downloadId));
        LocalBroadcastManager.getInstance(context).registerReceiver(updateReceiver, new IntentFilter("download_update_notification" + downloadId));
        LocalBroadcastManager.getInstance(context).registerReceiver(downloadReceiver, new IntentFilter("download" + downloadId));

        if (useSecondService != null) {
            serviceIntent = new Intent(context, ConcurrentDownloadService2.class);
            serviceIntent.putExtra("id", downloadId);
        } else {
            serviceIntent = new Intent(context, ConcurrentDownloadService.class);
            serviceIntent.putExtra("id", downloadId);
            serviceIntent.putExtra("isProgressRequired", false);
        }
        // The list is sent through putExtra's Serializable overload, carrying the entries the
        // constructor built.
        serviceIntent.putExtra("entities", entities);
        context.startService(serviceIntent);
    }

    public void release() {
        try {
            if (serviceIntent != null) {

                // Cancelling goes through the static instance of ConcurrentDownloadService; when
                // that instance is null the cancel step is skipped, but the callback and
                // unregistering still run.
                ConcurrentDownloadService service = ConcurrentDownloadService.instance;
                if (service != null)
                    service.cancelAll();
                if (listener != null) {
                    listener.onCancel();
                }
                LocalBroadcastManager.getInstance(context).unregisterReceiver(notificationReceiver);
                LocalBroadcastManager.getInstance(context).unregisterReceiver(updateReceiver);
                LocalBroadcastManager.getInstance(context).unregisterReceiver(downloadReceiver);
                serviceIntent = null;
            }

            // Runs whether or not a download was started; after stopService has run, entities is
            // already empty, so nothing is deleted.
            for (DownloadEntity entity : entities) {
                if (entity != null && entity.getFile() != null && entity.getFile().exists()) {
                    entity.getFile().delete();
                }
            }

            entities.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the plain download action: progress below 100 goes to the callback with SUCCESS and
     * the libId taken from the intent rather than this manager's id; at 100 the status is stored
     * and the run is stopped.
     */
    public BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            int progress = intent.getIntExtra("progress", 0);
            String libId = intent.getStringExtra("libId");

            int position = intent.getIntExtra("position", 0);
            DownloadStatus status = (DownloadStatus) intent.getSerializableExtra("status");

            if (progress < 100) {
                if (listener != null) {
                    listener.onProgress(DownloadStatus.SUCCESS, position, progress, libId);
                }
            } else {
                statuses.put(position, status);

                running = false;
                stopService(progress, 0, 0, true);
            }
        }
    };
}
