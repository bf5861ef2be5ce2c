/*
 * Robolectric test of the insulated glass demo for one room type. The test waits for the screen's
 * data and checks the playing room sound. It then switches between the outside and inside sides
 * and between glass types, and checks both the dB label and the player's left volume each time. It
 * also checks that an error reply releases the player, that the next side choice creates a new
 * one, and that the info button shows a dialog.
 */
package com.zaltefen.trumpet.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import app.core.AppConfig;
import app.core.ResultStatus;
import app.home.adapter.HomeListAdapter;

import com.zaltefen.trumpet.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class InsulatedGlassActivityTest {

    /**
     * Advances the main looper and sleeps 20 ms per round, up to 500 rounds, so background replies
     * can post. It fails through assertTrue if the condition never holds.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Before
    public void setUp() {
        stub.StubServer.ensureStarted();
        // Robolectric's media player plays what it is told the media holds: the room sounds here
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @Test
    public void roomSoundPlaysQuieterInsideByTheChosenGlass() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InsulatedGlassActivity.class)
                .putExtra("title", "Acoustic Solutions").putExtra("roomType", "Business");
        InsulatedGlassActivity activity = Robolectric.buildActivity(InsulatedGlassActivity.class, intent).setup().get();
        // Null means no support action bar is installed.
        assertNull(activity.getSupportActionBar()); // the screen's own bar only
        waitUntil(() -> activity.hasData);
        assertEquals(View.GONE, activity.networkIssueLayout.getVisibility());
        // The first glass is chosen by default once data arrives. While it is chosen, the
        // change-glass button stays disabled.
        assertEquals("Single Glazing 6 mm", activity.titleText.getText().toString());
        assertTrue(activity.mediaPlayer.isPlaying());
        assertEquals(R.raw.reception_crowd_new, shadowOf(activity.mediaPlayer).getSourceResId());
        assertFalse(activity.changeGlassButton.isEnabled());

        MediaPlayer outside = activity.mediaPlayer;
        // Choosing the inside side must release the earlier player and start a new one.
        activity.blinkEndImage.performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(outside).getState()); // replaced, so released
        assertEquals("40", activity.dbText.getText().toString());
        assertTrue(activity.mediaPlayer.isPlaying());
        // Here the volume is 40/70 × 0.65, about 0.371.
        assertEquals(40f / 70f * 0.65f, shadowOf(activity.mediaPlayer).getLeftVolume(), 0.001f);

        activity.changeGlassButton.performClick();
        assertTrue(activity.popupWindow.isShowing());
        // The popup fills from a second request, and its list is expected to hold three glass
        // types, with the laminated one at position 2.
        waitUntil(() -> activity.glassTypeList.getChildCount() == 3);
        HomeListAdapter.GlassTypeViewHolder laminated = (HomeListAdapter.GlassTypeViewHolder)
                activity.glassTypeList.findViewHolderForAdapterPosition(2);
        assertEquals("Acoustic Laminated 6.76 mm", laminated.title.getText().toString());
        laminated.title.performClick();
        assertFalse(activity.popupWindow.isShowing());
        assertEquals("Acoustic Laminated 6.76 mm", activity.titleText.getText().toString());
        assertEquals("30", activity.dbText.getText().toString());
        // The laminated glass is expected to give 30 dB. The volume is 30/70 × (1 − 2/3) × 0.65,
        // which is 0.4286 × 0.3333 × 0.65, about 0.093.
        assertEquals((30f / 70f) * (1f - 2f / 3f) * 0.65f, shadowOf(activity.mediaPlayer).getLeftVolume(), 0.001f);

        activity.blinkStartImage.performClick();
        assertEquals("70", activity.dbText.getText().toString());
        // On the outside side, at 70 dB, the volume is exactly 1, so the tolerance is 0.
        assertEquals(1f, shadowOf(activity.mediaPlayer).getLeftVolume(), 0f);

        // An error reply stops the sound; choosing a side again starts it anew
        activity.onError(ResultStatus.STATUS_FALSE, "Could not reach the server", AppConfig.acousticSolutionUrl);
        // The error handler leaves mediaPlayer null, so the next side choice has to build a fresh
        // player.
        assertNull(activity.mediaPlayer);
        activity.blinkEndImage.performClick();
        assertTrue(activity.mediaPlayer.isPlaying());

        activity.infoButton.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
