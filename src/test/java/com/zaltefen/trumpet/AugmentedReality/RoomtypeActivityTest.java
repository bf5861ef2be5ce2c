/*
 * Follows RoomtypeActivity from an empty database through a sync and back. With no rooms stored,
 * the screen starts SyncActivity at once. The test runs that sync with SyncActivityTest.drive,
 * then pauses and resumes the room screen so it reads the database again. It then checks the two
 * synced rooms, the sync button, and the tap that opens a room's product list.
 */
package com.zaltefen.trumpet.AugmentedReality;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zaltefen.trumpet.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.database.ArDatabase;

@RunWith(RobolectricTestRunner.class)
public class RoomtypeActivityTest {

    @Before
    public void setUp() {
        // The server is started and the static database reset before each test, so the room list
        // starts empty.
        stub.StubServer.ensureStarted();
        ArDatabase.instance = null;
    }

    @Test
    public void opensTheSyncWhenEmptyThenListsTheSyncedRooms() throws Exception {
        ActivityController<RoomtypeActivity> controller = Robolectric.buildActivity(RoomtypeActivity.class).setup();
        RoomtypeActivity activity = controller.get();
        Intent sync = shadowOf(activity).getNextStartedActivity();
        assertEquals(SyncActivity.class.getName(), sync.getComponent().getClassName());
        assertEquals(0, activity.rooms.size());

        SyncActivity syncActivity = Robolectric.buildActivity(SyncActivity.class, sync).setup().get();
        SyncActivityTest.drive(syncActivity::isFinishing);
        // Pause then resume mimics coming back from the sync screen. The test expects the rooms to
        // be reloaded on resume, followed by an idle so the list is laid out.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, activity.rooms.size());
        assertEquals("Living Room", ((TextView) activity.recyclerView.getChildAt(0).findViewById(R.id.name)).getText().toString());
        activity.syncButton.performClick();
        assertEquals(SyncActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The second row is room "2", so rows follow the order the sync stored them, with Living
        // Room first.
        activity.recyclerView.getChildAt(1).performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(ARProductListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("2", list.getStringExtra("room_id"));
    }
}
