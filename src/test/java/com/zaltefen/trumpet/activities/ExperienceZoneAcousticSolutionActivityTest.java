/*
 * Robolectric tests of the acoustic solutions room list, run against a stub service started before
 * each test. Both tests open the screen through setup() and poll with waitUntil, because the
 * service reply arrives off the main thread and is then posted to the paused main looper. The
 * first test checks that four rooms load and that tapping one starts the acoustic demo with the
 * room and title. The second points the static room URL at an unknown operation, checks the error
 * text, then restores the URL and retries.
 */
package com.zaltefen.trumpet.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.core.AppConfig;
import app.home.adapter.HomeListAdapter;

import com.zaltefen.trumpet.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ExperienceZoneAcousticSolutionActivityTest {

    /**
     * Polls up to 500 rounds. Each round advances the main looper by 20 ms and sleeps 20 ms of
     * real time so background reply threads can post their results, which gives a worst case of
     * about 10 seconds. The closing assertTrue makes a timeout fail the test instead of returning
     * quietly.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static ExperienceZoneAcousticSolutionActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExperienceZoneAcousticSolutionActivity.class)
                .putExtra("title", "Acoustic Solutions");
        // setup() runs create, start and resume before get(), so the first request has already
        // been sent when this returns.
        return Robolectric.buildActivity(ExperienceZoneAcousticSolutionActivity.class, intent).setup().get();
    }

    @Before
    public void setUp() {
        // Runs before every test, so the activity's first request always finds the stub listening.
        stub.StubServer.ensureStarted();
    }

    @Test
    public void roomsFromTheServiceOpenTheRoomsAcousticDemo() throws Exception {
        ExperienceZoneAcousticSolutionActivity activity = open();
        // The stub's reply is expected to hold four room types. With all four rows laid out,
        // findViewHolderForAdapterPosition below cannot return null.
        waitUntil(() -> activity.roomTypeList.getChildCount() == 4);
        assertEquals(View.GONE, activity.networkIssueLayout.getVisibility());

        HomeListAdapter.AcousticRoomTypeViewHolder healthcare = (HomeListAdapter.AcousticRoomTypeViewHolder)
                activity.roomTypeList.findViewHolderForAdapterPosition(1);
        assertEquals("Healthcare", healthcare.title.getText().toString());
        // The click goes to the row's image view, and the test expects that to be what starts the
        // demo.
        healthcare.image.performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(InsulatedGlassActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Healthcare", started.getStringExtra("roomType"));
        // The forwarded title comes from the string resource, not from the "Acoustic Solutions"
        // extra passed in by open().
        assertEquals(activity.getString(R.string.acoustic_solutions), started.getStringExtra("title"));
    }

    @Test
    public void failedReplyShowsItsMessageAndRetryLoadsTheRooms() throws Exception {
        String roomTypeUrl = AppConfig.roomTypeUrl;
        // AppConfig.roomTypeUrl is static, so the bad URL would leak into later tests in the same
        // JVM. The finally block restores it even if opening or waiting throws.
        AppConfig.roomTypeUrl = AppConfig.serviceUrl + "NoSuchOperation";
        ExperienceZoneAcousticSolutionActivity activity;
        TextView message;
        try {
            activity = open();
            message = activity.networkIssueLayout.findViewById(R.id.disconnected_text);
            waitUntil(() -> message.getText().toString().contains("404"));
        } finally {
            // It is restored before the retry click, so the retry requests the real operation and
            // the list can fill.
            AppConfig.roomTypeUrl = roomTypeUrl;
        }
        assertEquals(View.VISIBLE, activity.networkIssueLayout.getVisibility());

        activity.networkIssueLayout.findViewById(R.id.disconnected_btn).performClick();
        waitUntil(() -> activity.roomTypeList.getChildCount() == 4);
        assertEquals(View.GONE, activity.networkIssueLayout.getVisibility());
    }
}
