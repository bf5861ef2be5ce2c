/*
 * Runs SyncActivity end to end against StubServer and checks what it stores: the saved version
 * preference, room types, products, handles, glass solutions, and the files they point to. drive
 * is the shared pump, which other screens' tests also use. It idles the main looper and, because
 * Robolectric only records started services, runs each started ConcurrentDownloadService by hand.
 * A second sync of the same version must not download or add rows. A catalog whose image cannot be
 * fetched must leave the saved version and the room table as they were.
 */
package com.zaltefen.trumpet.AugmentedReality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.dorvatec.downloadlib.ConcurrentDownloadService;
import com.zaltefen.trumpet.AugmentedReality.pojo.ARProduct;
import com.zaltefen.trumpet.R;

import java.io.File;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.database.ArDatabase;
import catalog.model.Catalog;
import catalog.model.GlassSubType;

@RunWith(RobolectricTestRunner.class)
public class SyncActivityTest {

    Application app;

    @Before
    public void setUp() {
        stub.StubServer.ensureStarted();
        // Cleared so that getInstance makes a new database object for this test's application.
        ArDatabase.instance = null;
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main looper and each download service the screen starts, until stop() says so.
     */
    static void drive(java.util.function.BooleanSupplier stop) throws Exception {
        // At most 2400 turns with a 25 ms sleep each, about 60 s. drive returns without failing
        // when stop never holds, so callers must assert the end state themselves.
        for (int i = 0; i < 2400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (stop.getAsBoolean()) {
                return;
            }
            // At most one started service is taken per turn. It is handled synchronously on the
            // test thread before the next idle.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (started != null) {
                Robolectric.buildIntentService(ConcurrentDownloadService.class, started).create().get().onHandleIntent(started);
            }
            Thread.sleep(25);
        }
    }

    int roomBackgroundRows() {
        // Counts the rows in tblArRoomBg directly. The first test compares this count before and
        // after a repeat sync.
        Cursor cursor = ArDatabase.getInstance(app).helper.getReadableDatabase().rawQuery("select count(*) from tblArRoomBg", null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    @Test
    public void syncsTheCatalogFilesAndVersionThenSkipsTheSameVersion() throws Exception {
        SyncActivity activity = Robolectric.buildActivity(SyncActivity.class).setup().get();
        drive(activity::isFinishing);

        assertTrue(activity.isFinishing());
        // The server's version "1" is saved under ar_version_pref in AISPref. "0" is only the
        // default used when the key is missing.
        assertEquals("1", app.getSharedPreferences("AISPref", 0).getString("ar_version_pref", "0"));
        ArDatabase db = ArDatabase.getInstance(app);
        assertEquals(2, db.getRoomTypes().size());
        String files = app.getFilesDir().getAbsolutePath();
        // Catalog paths are rewritten to local files under the files dir: room images go in
        // .RoomType, while products and handles go in per-id folders under .Products and .Handle.
        assertEquals(files + "/.RoomType/room_living.png", db.getRoomTypes().get(0).getImage());
        assertTrue(new File(files, ".RoomType/room_living.png").length() > 0);
        List<ARProduct> living = db.getProductsByRoomType("1", "A");
        assertEquals(2, living.size());
        ARProduct casement = db.getProduct("1");
        assertEquals(files + "/.Products/1/casement.g3db", casement.getAndroid());
        assertTrue(new File(casement.getAndroid()).length() > 0);
        assertEquals(files + "/.Handle/1/handle.g3db", casement.getHandleItems().get(0).getAndroid());
        List<GlassSubType> solution = db.getSolutionSubtypesWithOpacity("1", "1", "1", "1");
        assertEquals("Clear 5 mm", solution.get(0).getName());
        assertEquals("30", solution.get(0).acoustic);
        // Taken before the second sync, so any rows that sync added would show as a changed count.
        int rows = roomBackgroundRows();

        SyncActivity again = Robolectric.buildActivity(SyncActivity.class).setup().get();
        drive(again::isFinishing);

        assertTrue(again.isFinishing());
        // When the version is unchanged, the screen only shows the updated_version toast. It
        // starts no download service and adds no room background rows.
        assertEquals(app.getString(R.string.updated_version), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(rows, roomBackgroundRows());
    }

    /**
     * The saved version is the server's, so the screen's own check ends; then a catalog whose room
     * image is on a host that refuses connections goes through the download queue.
     */
    ActivityController<SyncActivity> syncAnUnreachableRoomImage() throws Exception {
        // commit rather than apply, so the values are written before the activity built next reads
        // them.
        app.getSharedPreferences("AISPref", 0).edit().putString("ar_version_pref", "1").putInt("ar_db_version", 2).commit();
        ActivityController<SyncActivity> controller = Robolectric.buildActivity(SyncActivity.class).setup();
        drive(controller.get()::isFinishing);
        // Assigned after the screen's own check has ended. buildTaskQueue is then called directly,
        // so the queue holds a single room image download from a host that refuses connections.
        controller.get().syncData = Catalog.fromJson(new JSONObject("{version:'2',roomType:[{typeId:'9',name:'Attic',"
                + "image:'http://localhost:1/attic.png'}]}"));
        controller.get().buildTaskQueue();
        return controller;
    }

    @Test
    public void aFailedDownloadEndsTheSyncAndStoresNothing() throws Exception {
        SyncActivity activity = syncAnUnreachableRoomImage().get();
        drive(() -> ShadowToast.getTextOfLatestToast().startsWith("Sync Failed."));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Sync Failed." + app.getString(R.string.data_not_found), ShadowToast.getTextOfLatestToast());
        // The failed task is still in taskQueue, one entry, and the service intent has been
        // cleared. Nothing from the new catalog is saved: the version stays "1" and no room types
        // are stored.
        assertEquals(1, activity.taskQueue.size());
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(activity.currentDownload.serviceIntent);
        assertEquals("1", app.getSharedPreferences("AISPref", 0).getString("ar_version_pref", "0"));
        assertEquals(0, ArDatabase.getInstance(app).getRoomTypes().size());
    }

    @Test
    public void leavingDuringADownloadReleasesIt() throws Exception {
        // Runs the one queued download by hand, then takes the activity through pause, stop and
        // destroy. Destroy must leave currentDownload.serviceIntent null.
        ActivityController<SyncActivity> controller = syncAnUnreachableRoomImage();
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(ConcurrentDownloadService.class, started).create().get().onHandleIntent(started);
        controller.pause().stop().destroy();

        assertNull(controller.get().currentDownload.serviceIntent);
    }
}
