package com.zaltefen.trumpet.AugmentedReality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.dorvatec.downloadlib.ConcurrentDownloadService;
import com.zaltefen.trumpet.AugmentedReality.pojo.ARProduct;
import com.zaltefen.trumpet.R;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.database.ArDatabase;
import catalog.model.GlassSubType;

@RunWith(RobolectricTestRunner.class)
public class SyncActivityTest {

    Application app;

    @Before
    public void setUp() {
        stub.StubServer.ensureStarted();
        ArDatabase.instance = null;
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main looper and each download service SyncActivity starts until the activity
     * finishes or stop() says so.
     */
    static void drive(SyncActivity activity, java.util.function.BooleanSupplier stop) throws Exception {
        for (int i = 0; i < 800 && !activity.isFinishing() && !stop.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (started != null) {
                Robolectric.buildIntentService(ConcurrentDownloadService.class, started).create().get().onHandleIntent(started);
            }
            Thread.sleep(25);
        }
    }

    int roomBackgroundRows() {
        Cursor cursor = ArDatabase.getInstance(app).helper.getReadableDatabase().rawQuery("select count(*) from tblArRoomBg", null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    @Test
    public void syncsTheCatalogFilesAndVersionThenSkipsTheSameVersion() throws Exception {
        SyncActivity activity = Robolectric.buildActivity(SyncActivity.class).setup().get();
        drive(activity, () -> false);

        assertTrue(activity.isFinishing());
        assertEquals("1", app.getSharedPreferences("AISPref", 0).getString("ar_version_pref", "0"));
        ArDatabase db = ArDatabase.getInstance(app);
        assertEquals(2, db.getRoomTypes().size());
        String files = app.getFilesDir().getAbsolutePath();
        assertEquals(files + "/.RoomType/room_living.png", db.getRoomTypes().get(0).getImage());
        assertTrue(new File(files, ".RoomType/room_living.png").length() > 0);
        List<ARProduct> living = db.getProductsByRoomType("1", "A");
        assertEquals(2, living.size());
        ARProduct casement = db.getProduct("1");
        assertEquals(files + "/.Products/1/casement.g3db", casement.getAndroid());
        assertTrue(new File(casement.getAndroid()).length() > 0);
        assertEquals(files + "/.Handle/1/handle.g3db", casement.getOverlayItems().get(0).getAndroid());
        List<GlassSubType> solution = db.getSolutionSubtypesWithOpacity("1", "1", "1", "1");
        assertEquals("Clear 5 mm", solution.get(0).getName());
        assertEquals("30", solution.get(0).acoustic);
        int rows = roomBackgroundRows();

        SyncActivity again = Robolectric.buildActivity(SyncActivity.class).setup().get();
        drive(again, () -> false);

        assertTrue(again.isFinishing());
        assertEquals(app.getString(R.string.updated_version), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(rows, roomBackgroundRows());
    }

    @Test
    public void reportsAFailedDownloadAndStoresNothingWhenCancelled() throws Exception {
        // A plain file where the room backgrounds' folder should be: their downloads cannot be saved
        assertTrue(new File(app.getFilesDir(), ".RoomBg").createNewFile());
        SyncActivity activity = Robolectric.buildActivity(SyncActivity.class).setup().get();
        drive(activity, () -> ShadowToast.shownToastCount() > 0);

        assertEquals("Sync Failed." + app.getString(R.string.data_not_found), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.btnComplete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(activity.isFinishing());
        assertEquals("0", app.getSharedPreferences("AISPref", 0).getString("ar_version_pref", "0"));
        assertEquals(0, ArDatabase.getInstance(app).getRoomTypes().size());
    }
}
