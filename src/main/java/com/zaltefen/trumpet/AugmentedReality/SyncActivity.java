/*
 * Synchronises the AR catalogue with the server and downloads its media before saving everything
 * to the local database. onCreate forces a full sync when the stored database marker is not 2.
 * checkVersion then compares the server's versionId with the saved one, and on a difference
 * fetchSyncData posts the saved version and parses the reply into syncData. buildTaskQueue
 * rewrites each remote media URL in syncData to a local path and queues SyncTask batches, which
 * runNextTask downloads one at a time, removing a task only after it succeeds. Only when the queue
 * drains does storeSyncData write syncData and the new version; any failure finishes the activity
 * with nothing stored.
 */
package com.zaltefen.trumpet.AugmentedReality;

import android.Manifest;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.zaltefen.trumpet.AugmentedReality.pojo.ARProduct;
import com.zaltefen.trumpet.CustomTextViewSemiBold;
import com.zaltefen.trumpet.R;

import app.core.AppConfig;
import app.core.AppUtils;
import app.core.ResultStatus;
import app.core.ScreenUtils;

import app.database.ArDatabase;

import app.download.DownloadManager;

import androidx.core.app.ActivityCompat;

import app.webservice.RequestManager;
import app.webservice.ResponseCallback;

import app.download.DownloadCallback;

import androidx.core.content.ContextCompat;

import com.dorvatec.downloadlib.status.DownloadStatus;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.json.JSONException;
import org.json.JSONObject;

import catalog.model.Catalog;
import catalog.model.ColorInfo;
import catalog.model.Handle;
import catalog.model.ProductHandle;
import catalog.model.ProductMeshGrill;
import catalog.model.ProductType;
import catalog.model.RoomBackground;
import catalog.model.ArRoomType;

public class SyncActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds the server's versionId once checkVersion finds it differs from the saved one.
     */
    public String arVersion = "0";
    public CustomTextViewSemiBold statusText;
    public ProgressBar progressBar;
    /**
     * Parsed server reply. buildTaskQueue rewrites its media fields to local paths in place, so
     * the object storeSyncData saves holds local paths rather than the remote URLs.
     */
    public Catalog syncData;

    /**
     * Null until buildTaskQueue runs. The head is the task being downloaded and is removed only
     * after its download succeeds, so a non-empty queue means the sync is unfinished.
     */
    public Queue<SyncTask> taskQueue;
    public Button completeButton;
    /**
     * Download for the current head task, kept so onDestroy and the cancel dialog can release it.
     */
    public DownloadManager currentDownload;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync);
        ArDatabase.getInstance(this);
        AppUtils.getFilesDirPath(this);
        statusText = (CustomTextViewSemiBold) findViewById(R.id.text);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        completeButton = (Button) findViewById(R.id.btnComplete);
        completeButton.setOnClickListener(this);

        // AISPref holds the synced catalogue version and the database marker. If the marker is not
        // 2 (for example the default 0 on a first run), the version is reset to "0" so the server
        // comparison differs and a full sync follows; storeSyncData sets the marker to 2
        // afterwards.
        SharedPreferences sp = getSharedPreferences("AISPref", MODE_PRIVATE);
        if (sp.getInt("ar_db_version", 0) != 2) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("ar_version_pref", "0");
            editor.commit();
        }
        checkVersion();

    }

    /**
     * Verify the version from server to get any update available
     */
    public final void checkVersion()
    {
        // Without a network the activity ends at once and no sync is attempted.
        if (ScreenUtils.isNetworkConnected(this)) {

            SharedPreferences sp = getSharedPreferences("AISPref", MODE_PRIVATE);
            final String savedVersion = sp.getString("ar_version_pref", "0");


            RequestManager requestManager = new RequestManager();

            HashMap<String, String> map = new HashMap<>();

            requestManager.getWithDialog(this, AppConfig.baseUrl + "api/ARService/GetARCurrentVersion", map, new ResponseCallback() {
                @Override
                public void onError(ResultStatus status, String message, String logTag) {
                    // Request errors only show the message; the activity stays open with no queue,
                    // so the complete button simply finishes it.
                    Toast.makeText(SyncActivity.this, message, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(Object data, String requestTimeStamp, String responseTimeStamp) {
                    try {
                        JSONObject json = new JSONObject(data.toString());
                        String actualArVersion = json.getString("versionId");
                        // The comparison ignores case. For example, saved "12" against server "12"
                        // finishes the activity as up to date, while server "13" starts
                        // fetchSyncData.
                        if (actualArVersion != null && !actualArVersion.equalsIgnoreCase(savedVersion)) {

                            arVersion = actualArVersion;

                            fetchSyncData();
                        } else {
                            Toast.makeText(SyncActivity.this, getString(R.string.updated_version), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } catch (JSONException e) {
                        // A reply that is not valid JSON or lacks versionId only shows a toast and
                        // leaves the activity open.
                        e.printStackTrace();
                        Toast.makeText(SyncActivity.this, getString(R.string.data_not_found_try_again), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            Toast.makeText(this, getString(R.string.data_not_found), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Get the synchronised data from the server
     */
    public final void fetchSyncData() {
        if (ScreenUtils.isNetworkConnected(this)) {

            SharedPreferences sp = getSharedPreferences("AISPref", MODE_PRIVATE);
            final String savedVersion = sp.getString("ar_version_pref", "0");

            RequestManager requestManager = new RequestManager();

            HashMap<String, String> map = new HashMap<>();
            // The server receives, in the versionId field, the version this device last stored
            // ("0" after a reset).
            map.put("versionId", savedVersion);

            requestManager.postWithDialog(this, AppConfig.arProductsUrl, map, new ResponseCallback() {
                @Override
                public void onError(ResultStatus status, String message, String logTag) {
                    Toast.makeText(SyncActivity.this, message, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(Object data, String requestTimeStamp, String responseTimeStamp) {
                    try {
                        JSONObject json = new JSONObject(data.toString());
                        // Catalog.fromJson builds the whole catalogue, and the download queue is
                        // built only if parsing succeeds.
                        syncData = Catalog.fromJson(json);
                        buildTaskQueue();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(SyncActivity.this, getString(R.string.data_not_found_try_again), Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } else {
            Toast.makeText(this, getString(R.string.data_not_found), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Save the syncronised data to local DB
     */
    public final void storeSyncData() {
        // Called only from runNextTask once every queued download has succeeded, so the local
        // paths saved here point at files already fetched. Saves run before deletes, so an id
        // listed as deleted is removed even if the same reply also saved it.
        ArDatabase.getInstance(this).saveFrameMappings(syncData.getProductFrameMappings());
        ArDatabase.getInstance(this).saveGlassMappings(syncData.getProductGlassMappings());
        ArDatabase.getInstance(this).saveGlassColors(syncData.getGlassColorMappings());
        ArDatabase.getInstance(this).saveFrameColors(syncData.getFrameColorMappings());
        ArDatabase.getInstance(this).saveRoomBackgrounds(syncData.getRoomBackgrounds());
        ArDatabase.getInstance(this).saveRoomTypes(syncData.getRoomTypes());
        ArDatabase.getInstance(this).saveProductTypes(syncData.getProductTypes());
        ArDatabase.getInstance(this).saveFrames(syncData.getFrames());
        ArDatabase.getInstance(this).saveGlasses(syncData.getGlasses());
        ArDatabase.getInstance(this).saveColors(syncData.getColors());
        ArDatabase.getInstance(this).saveHandles(syncData.getHandles());
        ArDatabase.getInstance(this).saveMeshGrills(syncData.getMeshGrills());
        ArDatabase.getInstance(this).saveSolutions(syncData.getSolutions());
        ArDatabase.getInstance(this).saveGlassSubtypes(syncData.getGlassSubTypes());
        ArDatabase.getInstance(this).saveProducts(syncData.getProducts());
        ArDatabase.getInstance(this).saveHandleMappings(syncData.getProductHandles());
        ArDatabase.getInstance(this).saveMeshMappings(syncData.getProductMeshGrills());
        ArDatabase.getInstance(this).deleteRoomTypes(syncData.getDeletedRoomTypeIds());
        ArDatabase.getInstance(this).deleteProductTypes(syncData.getDeletedProductTypeIds());
        ArDatabase.getInstance(this).deleteFrames(syncData.getDeletedFrameIds());
        ArDatabase.getInstance(this).deleteGlasses(syncData.getDeletedGlassIds());
        ArDatabase.getInstance(this).deleteColors(syncData.getDeletedColorIds());
        ArDatabase.getInstance(this).deleteHandles(syncData.getDeletedHandleIds());
        ArDatabase.getInstance(this).deleteMeshGrills(syncData.getDeletedMeshGrillIds());
        ArDatabase.getInstance(this).deleteProducts(syncData.getDeletedProductIds());
        ArDatabase.getInstance(this).deleteSolutions(syncData.getDeletedSolutionIds());
        ArDatabase.getInstance(this).deleteGlassSubtypes(syncData.getDeletedGlassSubTypeIds());


        // The version and marker 2 are committed only after all database writes above. A sync that
        // stops earlier leaves the old version in place, so the next launch syncs again.
        SharedPreferences sp = getSharedPreferences("AISPref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("ar_version_pref", syncData.getVersion());
        editor.putInt("ar_db_version", 2);
        editor.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any download still running when the activity is destroyed.
        if (currentDownload != null) currentDownload.release();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 121 is the request code used by checkStoragePermission. The permission is checked again
        // here, and if it is now granted the queue starts.
        if (requestCode == 121) {
            checkStoragePermission();
        }
    }

    /**
     * Check and request runtime permission for storage access
     */
    public final void checkStoragePermission() {

        // When the permission is already granted the queue runs directly; otherwise the system
        // prompt is shown and its answer returns through onRequestPermissionsResult.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 121);
        }
        else {
            runNextTask();
        }
    }

    /**
     * Process the task queue
     */
    public final void runNextTask() {
        // peek rather than poll: the task stays at the head until onFinished confirms success.
        // This keeps onClick's non-empty check meaning that the sync is still in progress.
        SyncTask currentTask = taskQueue.peek();
        // An empty queue means every download succeeded or none was needed, so the catalogue is
        // saved and the activity closes.
        if (currentTask == null) {
            statusText.setText(getString(R.string.sync_complete));
            progressBar.setVisibility(View.GONE);
            completeButton.setText(getString(R.string.finish));
            // Save to Local DB
            storeSyncData();
            finish();

        }
        else {

            // The network is checked before each task; losing it between tasks ends the sync
            // without storing anything.
            if (ScreenUtils.isNetworkConnected(this)) {

                // The task's sequence label, URL list and target folder go to DownloadManager,
                // whose callback reports a status per URL when the batch ends.
                currentDownload = new DownloadManager(this, currentTask.sequence, currentTask.getUrls(), currentTask.localPath, new DownloadCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onProgress(DownloadStatus downloadStatus, int totalFiles, int progress, String downloadingProduct) {
                        // Each progress report shows the running task's title and the reported
                        // progress value.
                        statusText.setText(currentTask.getTitle());
                        progressBar.setProgress(progress);
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {

                    }

                    @Override
                    public void onFinished(HashMap<Integer, DownloadStatus> map, DownloadManager manager) {

                        // One FAILURE among the statuses fails the whole task. For example,
                        // statuses {SUCCESS, FAILURE} stop the loop at the second entry with
                        // isSuccess false.
                        boolean isSuccess = true;
                        for (Map.Entry<Integer, DownloadStatus> entry : map.entrySet()) {
                            System.out.println("Url : " + entry.getKey() + ", Status : " + entry.getValue().name());
                            if (entry.getValue() == DownloadStatus.FAILURE)
                            {
                                isSuccess = false;
                                break;
                            }
                        }

                        // On success the head is removed and the next task starts from inside this
                        // callback, so tasks run strictly one after another. On failure nothing is
                        // stored and the saved version is unchanged.
                        if (isSuccess) {
                            taskQueue.poll();
                            runNextTask();
                        } else {
                            Toast.makeText(SyncActivity.this, "Sync Failed."+getString(R.string.data_not_found), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                });
                // The title is set and progress reset to zero before starting, so the previous
                // task's progress is not left on screen.
                statusText.setText(currentTask.getTitle());
                progressBar.setProgress(0);
                currentDownload.start();
            }
            else {
                Toast.makeText(this, "Sync Failed."+getString(R.string.data_not_found), Toast.LENGTH_SHORT).show();
                finish();
            }
        }

    }

    /**
     * Check if the url is remote url or local path
     */
    public final boolean isRemoteUrl(String url) {
        // A value counts as remote only if it is non-null, non-empty and contains a slash. A bare
        // file name such as "bg.png" is treated as already local and skipped.
        return (url != null && !url.isEmpty() && url.contains("/"));
    }


    /**
     * Prepare the download queue for synchronising data locally.
     */
    public final void buildTaskQueue() {
        // A fresh queue is built for each reply. seq numbers tasks in the order they are added
        // ("1", "2", …), and urls is a reused buffer whose contents each SyncTask copies through
        // addUrls.
        taskQueue = new ArrayDeque<>();
        ArrayList<String> urls = new ArrayList<>();
        int seq = 1;

        // Room backgrounds
        for (RoomBackground background : syncData.getRoomBackgrounds()) {
            // Each remote URL is queued and the model field is rewritten to its path under
            // .RoomBg, so storeSyncData saves the local path.
            if (isRemoteUrl(background.getBgImage())) {
                urls.add(background.getBgImage());
                background.setBgImage(AppUtils.joinLastSegment(AppConfig.filesDirPath + "/.RoomBg", background.getBgImage()));
            }
        }
        if (urls.size() > 0) {
            taskQueue.add(new SyncTask().setTitle(getString(R.string.sync_roombg)).setSequence(String.valueOf(seq++)).addUrls(urls).setLocalPath(AppConfig.filesDirPath + "/.RoomBg"));
        }

        // Outer images
        for (ProductType productType : syncData.getProductTypes()) {
            if (isRemoteUrl(productType.getOuterImage())) {
                String rawUrl = productType.getOuterImage();
                int urlCount = 0;
                int pos = 0;
                while (pos != -1) {
                    pos = rawUrl.indexOf("http", pos);
                    if (pos != -1) {
                        pos += 4;
                        urlCount++;
                    }
                }
                // If more than one URL, split and add all
                if (urlCount > 1) {
                    try {
                        String[] urlList = rawUrl.split(",");
                        for (String value : urlList) {
                            urls.add(value.replace("\\", ""));
                        }
                        productType.setOuterImage(rawUrl.replace("\\", ""));
                    } catch (Exception e) {
                        // skip this entry
                    }
                } else {
                    // A single URL is queued as is, and its field is rewritten to a path under
                    // .outer.
                    urls.add(productType.getOuterImage());
                    productType.setOuterImage(AppUtils.joinLastSegment(AppConfig.filesDirPath + "/.outer", productType.getOuterImage()));
                }
            }
        }
        if (urls.size() > 0) {
            taskQueue.add(new SyncTask().setTitle(getString(R.string.sync_outer_image)).setSequence(String.valueOf(seq++)).addUrls(urls).setLocalPath(AppConfig.filesDirPath + "/.outer"));
        }

        // Room type backgrounds
        for (ArRoomType roomType : syncData.getRoomTypes()) {
            if (isRemoteUrl(roomType.getImage())) {
                urls.add(roomType.getImage());
                roomType.setImage(AppUtils.joinLastSegment(AppConfig.filesDirPath + "/.RoomType", roomType.getImage()));
            }
        }
        if (urls.size() > 0) {
            taskQueue.add(new SyncTask().setTitle(getString(R.string.sync_rooms)).setSequence(String.valueOf(seq++)).addUrls(urls).setLocalPath(AppConfig.filesDirPath + "/.RoomType"));
        }

        // The buffer is emptied here, so the Colors task holds only the texture URLs gathered
        // below.
        urls.clear();
        // Colors
        for (ColorInfo colorInfo : syncData.getColors()) {
            if (isRemoteUrl(colorInfo.texture)) {
                urls.add(colorInfo.texture);
                colorInfo.texture = AppUtils.joinLastSegment(AppConfig.filesDirPath + "/.Colors", colorInfo.texture);
            }
        }
        if (urls.size() > 0) {
            taskQueue.add(new SyncTask().setTitle(getString(R.string.sync_colors)).setSequence(String.valueOf(seq++)).addUrls(urls).setLocalPath(AppConfig.filesDirPath + "/.Colors"));
        }

        // Mesh & Grill
        for (ProductMeshGrill meshGrill : syncData.getProductMeshGrills()) {
            // Each mesh/grill gets its own task and a folder named by meshGrillId, so the buffer
            // is cleared for every item.
            urls.clear();
            if (isRemoteUrl(meshGrill.android)) {
                urls.add(meshGrill.android);
                meshGrill.android = AppUtils.joinLastSegment(AppConfig.filesDirPath + "/.MessAndGrill/" + meshGrill.meshGrillId, meshGrill.android);
            }

            // tags is emptied for every item, whether or not it had a remote file.
            meshGrill.tags.clear();

            if (urls.size() > 0) {
                taskQueue.add(new SyncTask().setTitle(getString(R.string.sync_mesh_grill)).setSequence(String.valueOf(seq++)).addUrls(urls).setLocalPath(AppConfig.filesDirPath + "/.MessAndGrill/" + meshGrill.meshGrillId));
            }
        }

        // Handles
        for (Handle handle : syncData.getHandles()) {
            // Per handle, the image, the android file and the remote texture URLs all go into one
            // task, saved in a folder named by handleId.
            urls.clear();
            if (isRemoteUrl(handle.image)) {
                urls.add(handle.image);
                handle.image = AppUtils.joinLastSegment(AppConfig.filesDirPath + "/.Handle/" + handle.handleId, handle.image);
            }
            if (isRemoteUrl(handle.android)) {
                urls.add(handle.android);
                handle.android = AppUtils.joinLastSegment(AppConfig.filesDirPath + "/.Handle/" + handle.handleId, handle.android);
            }
            // textureIds is rebuilt from the remote entries only, each converted to its local
            // path; entries that are not remote are not kept.
            ArrayList<String> newTags = new ArrayList<>();
            for (String tag : handle.textureIds) {
                if (isRemoteUrl(tag)) {
                    urls.add(tag);
                    newTags.add(AppUtils.joinLastSegment(AppConfig.filesDirPath + "/.Handle/" + handle.handleId, tag));
                }
            }
            handle.textureIds.clear();
            handle.textureIds.addAll(newTags);

            if (urls.size() > 0) {
                taskQueue.add(new SyncTask().setTitle(getString(R.string.sync_handles)).setSequence(String.valueOf(seq++)).addUrls(urls).setLocalPath(AppConfig.filesDirPath + "/.Handle/" + handle.handleId));
            }
        }

        // Product Handles
        for (ProductHandle handle : syncData.getProductHandles()) {
            // Product handles use the same .Handle/<handleId> folder as handles, so files for one
            // handleId land in one directory. tags is rebuilt the same way as textureIds above.
            urls.clear();
            if (isRemoteUrl(handle.android)) {
                urls.add(handle.android);
                handle.android = AppUtils.joinLastSegment(AppConfig.filesDirPath + "/.Handle/" + handle.handleId, handle.android);
            }
            ArrayList<String> newTags = new ArrayList<>();
            for (String tag : handle.tags) {
                if (isRemoteUrl(tag)) {
                    urls.add(tag);
                    newTags.add(AppUtils.joinLastSegment(AppConfig.filesDirPath + "/.Handle/" + handle.handleId, tag));
                }
            }
            handle.tags.clear();
            handle.tags.addAll(newTags);
            if (urls.size() > 0) {
                taskQueue.add(new SyncTask().setTitle(getString(R.string.sync_handles)).setSequence(String.valueOf(seq++)).addUrls(urls).setLocalPath(AppConfig.filesDirPath + "/.Handle/" + handle.handleId));
            }
        }

        // Products
        for (ARProduct product : syncData.getProducts()) {
            // Per product, the image, the android file and the remote textures form one task under
            // .Products/<prodId>; textures keep only remote entries, now as local paths.
            urls.clear();
            if (isRemoteUrl(product.getImage())) {
                urls.add(product.getImage());
                product.setImage(AppUtils.joinLastSegment(AppConfig.filesDirPath + "/.Products/" + product.getProdId(), product.getImage()));
            }
            String android = product.getAndroid();
            if (isRemoteUrl(android)) {
                urls.add(android);
                android = AppUtils.joinLastSegment(AppConfig.filesDirPath + "/.Products/" + product.getProdId(), android);
                product.setAndroid(android);
            }
            ArrayList<String> newTextures = new ArrayList<>();
            for (String image : product.getTextures()) {
                if (isRemoteUrl(image)) {
                    urls.add(image);
                    newTextures.add(AppUtils.joinLastSegment(AppConfig.filesDirPath + "/.Products/" + product.getProdId(), image));
                }
            }
            product.getTextures().clear();
            product.getTextures().addAll(newTextures);
            if (urls.size() > 0) {
                taskQueue.add(new SyncTask().setTitle(getString(R.string.sync_product)).setSequence(String.valueOf(seq++)).addUrls(urls).setLocalPath(AppConfig.filesDirPath + "/.Products/" + product.getProdId()));
            }
        }

        // Downloads begin straight away, and an empty queue goes directly to storeSyncData.
        runNextTask();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnComplete) {
            // A null or empty queue means nothing is pending, so finishing loses no work.
            // Otherwise the user is asked to confirm before abandoning the sync.
            if (taskQueue == null || taskQueue.isEmpty()) {
                finish();
            }
            else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(getString(R.string.sync_failed))
                        .setTitle(getString(R.string.warning))
                        .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The download is released before finishing. The stored version is
                                // unchanged, so the next launch syncs again.
                                if (currentDownload != null) currentDownload.release();
                                finish();
                            }
                        })
                        .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.show();
            }
        }
    }

    /**
     * One download batch: the URLs, the folder they go to, a sequence label and the title shown
     * while it runs. Setters return this so a task can be built in one chained expression.
     */
    public class SyncTask {
        public String sequence;
        public ArrayList<String> urls;
        public String localPath;
        public String title;

        public SyncTask() {
            urls = new ArrayList<>();
        }

        public String getTitle() {
            return title;
        }

        public ArrayList<String> getUrls() {
            return urls;
        }

        public SyncTask setLocalPath(String localPath) {
            this.localPath = localPath;
            return this;
        }

        public SyncTask setSequence(String sequence) {
            this.sequence = sequence;
            return this;
        }

        public SyncTask setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Copies each element rather than keeping the passed list. This matters because
         * buildTaskQueue clears and refills the same buffer after adding a task.
         */
        public SyncTask addUrls(List<String> urls) {
            for (String url : urls) {
                this.urls.add(url);
            }
            return this;
        }
    }
}
