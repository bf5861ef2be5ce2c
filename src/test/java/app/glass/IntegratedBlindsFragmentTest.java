/*
 * Checks the integrated blinds experience. Both scenes' GIFs are downloaded into
 * integrated_blinds/, the open/close switch swaps the GIF for a still image and disables the
 * up/down switch, and the up/down switch plays the GIF about halfway and stops. The office button
 * then changes the scene. The test ends by overwriting the office GIF with three bytes to show
 * that a scene still opens when its GIF cannot be decoded. The window-visibility property is set
 * per test and cleared afterwards.
 */
package app.glass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.zaltefen.trumpet.activities.MainFlowActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGifInfoHandle.class, instrumentedPackages = "pl.droidsonroids.gif")
public class IntegratedBlindsFragmentTest {

    @Before
    public void showWindows() {
        // A GIF plays only in a window on screen
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
    }

    @After
    public void hideWindows() {
        System.clearProperty("robolectric.areWindowsMarkedVisible");
    }

    @Test
    public void blindsGifsAreDownloadedAndTheSwitchesOpenOrLowerTheBlinds() throws Exception {
        MainFlowActivity activity = ExperienceFlow.openExperienceZoneTab();
        IntegratedBlindsFragment blinds = (IntegratedBlindsFragment) ExperienceFlow.openExperience(activity, "Security Solution", 1);
        // The scene is ready once a GifDrawable has been built for it, and it stays paused until a
        // switch is used.
        ExperienceFlow.waitUntil("the home scene", () -> blinds.gifDrawable != null);
        assertEquals("Home", blinds.gifPlayer.getTag());
        assertTrue(new File(activity.getFilesDir(), "integrated_blinds/home.gif").isFile());
        assertTrue(new File(activity.getFilesDir(), "integrated_blinds/office.gif").isFile());
        assertFalse(blinds.gifDrawable.isPlaying());

        blinds.openCloseSwitch.performClick();
        assertEquals(View.VISIBLE, blinds.staticImage.getVisibility());
        assertEquals(View.GONE, blinds.gifPlayer.getVisibility());
        // The up/down switch stays disabled while the blinds are open. A second tap on open/close
        // restores the GIF.
        assertFalse(blinds.upDownSwitch.isEnabled());
        blinds.openCloseSwitch.performClick();
        assertEquals(View.VISIBLE, blinds.gifPlayer.getVisibility());

        blinds.upDownSwitch.performClick();
        assertTrue(blinds.gifDrawable.isPlaying());
        // Scene buttons are disabled while the GIF plays, so the scene cannot change
        // mid-animation.
        assertFalse(blinds.officeButton.isEnabled());
        ExperienceFlow.waitUntil("the blinds down", () -> blinds.upDownSwitch.isEnabled());
        assertFalse(blinds.gifDrawable.isPlaying());
        // Lowering stops at or past the middle frame, for example at frame 10 or later of 20.
        assertTrue(blinds.gifDrawable.getCurrentFrameIndex() >= blinds.gifDrawable.getNumberOfFrames() / 2);

        ExperienceFlow.waitUntil("the office button", () -> blinds.officeButton.isEnabled());
        blinds.officeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Office", blinds.gifPlayer.getTag());
        // The button for the scene on show stays disabled.
        assertFalse(blinds.officeButton.isEnabled());

        // A GIF that cannot be read shows its scene without one
        blinds.homeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Three bytes are not a valid GIF, so reading the file fails. The Office tag is still set
        // while gifDrawable stays null.
        Files.write(new File(activity.getFilesDir(), "integrated_blinds/office.gif").toPath(), new byte[] {1, 2, 3});
        blinds.officeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Office", blinds.gifPlayer.getTag());
        assertNull(blinds.gifDrawable);
    }
}
