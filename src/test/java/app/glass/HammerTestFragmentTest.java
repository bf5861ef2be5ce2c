/*
 * Checks the hammer test experience. A dialog asks for a hammer and a force, Next fetches the
 * scene and its GIF, and playing for a chosen glass runs the GIF for that glass's loop count at a
 * set speed before showing the result. ShadowGifInfoHandle replaces the GIF library's handle and
 * records the last speed set, and the GIF package is instrumented so the shadow applies. The
 * window-visibility system property is set before each test and cleared afterwards so later tests
 * are unaffected.
 */
package app.glass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.core.AppConfig;

import com.zaltefen.trumpet.R;
import com.zaltefen.trumpet.activities.MainFlowActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;

import pl.droidsonroids.gif.GifDrawable;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGifInfoHandle.class, instrumentedPackages = "pl.droidsonroids.gif")
public class HammerTestFragmentTest {

    @Before
    public void showWindows() {
        // A GIF plays only in a window on screen
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
    }

    @After
    public void hideWindows() {
        System.clearProperty("robolectric.areWindowsMarkedVisible");
    }

    /**
     * Clicks every button in the group whose label matches. With no match, the group is left as it
     * was.
     */
    private static void check(RadioGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton button = (RadioButton) group.getChildAt(i);
            if (button.getText().toString().equals(text)) {
                button.performClick();
            }
        }
    }

    @Test
    public void chosenHammerAndForcePlayTheBlowThenShowTheResult() throws Exception {
        MainFlowActivity activity = ExperienceFlow.openExperienceZoneTab();
        HammerTestFragment hammer = (HammerTestFragment) ExperienceFlow.openExperience(activity, "Security Solution", 0);
        assertTrue(hammer.inputDialog.isShowing());
        // Next does nothing until a hammer and a force are chosen
        hammer.inputDialog.findViewById(R.id.hammer_test_user_input_next).performClick();
        // Idling 300 ms gives any delayed reaction time to run, so the dialog staying open shows
        // Next was ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(hammer.inputDialog.isShowing());

        check(hammer.hammerTypeGroup, "Heavy Hammer");
        check(hammer.forceTypeGroup, "High");
        hammer.inputDialog.findViewById(R.id.hammer_test_user_input_next).performClick();
        // The scene is ready once inputPending is false. The GIF is then saved under hammer/ in
        // the files directory.
        ExperienceFlow.waitUntil("the scene", () -> !hammer.inputPending);
        assertEquals(View.VISIBLE, hammer.animView.getVisibility());
        assertFalse(hammer.inputDialog.isShowing());
        assertTrue(new File(activity.getFilesDir(), "hammer/heavy.gif").isFile());
        // The first glass button carries the label Float 6 mm from the stub server's reply.
        assertEquals("Float 6 mm", hammer.firstGlassRadio.getText().toString());

        hammer.secondGlassRadio.performClick();
        hammer.getView().findViewById(R.id.hammer_test_anim_play_animation).performClick();
        GifDrawable gif = (GifDrawable) hammer.gifPlayer.getDrawable();
        // The second glass's loop value of 2 becomes the GIF's loop count, and the speed set on
        // the handle is 4.
        assertEquals(2, gif.getLoopCount());
        // A delta of 0 requires exactly 4.
        assertEquals(4f, ShadowGifInfoHandle.lastSpeed, 0f);
        // The glass buttons are disabled while the blow plays and enabled again once the result
        // shows.
        assertFalse(hammer.firstGlassRadio.isEnabled());
        ExperienceFlow.waitUntil("the result", () -> hammer.resultContainer.getVisibility() == View.VISIBLE);

        // After playing, the GIF has stopped on loop index 1, the last of two loops counted from
        // 0.
        assertEquals(1, gif.getCurrentLoop());
        assertFalse(gif.isPlaying());
        assertTrue(hammer.firstGlassRadio.isEnabled());
        View result = hammer.resultContainer;
        assertEquals("Heavy Hammer", ((TextView) result.findViewById(R.id.hammer_type)).getText().toString());
        assertEquals("Toughened 8 mm", ((TextView) result.findViewById(R.id.glass_type)).getText().toString());
        assertEquals("High", ((TextView) result.findViewById(R.id.force_type)).getText().toString());
        // Attempts made equals the loop count of the chosen glass.
        assertEquals("2", ((TextView) result.findViewById(R.id.attempts_made)).getText().toString());

        // A reply with two glasses leaves no button whose glass has no result
        String glass = "{glasstype: 'Wired 7 mm', thickness: '7 mm', result: 'Holds.', breakimageurl: '',"
                + " breakagetitle: 'No breakage', breakage: 'false', loop: '1'}";
        // onSuccess is called directly with this JSON instead of going through a request, and its
        // two other arguments are passed empty.
        hammer.onSuccess(new JSONObject("{giffile: '" + AppConfig.baseUrl + "files/hammer/heavy.gif', securitydata: ["
                + glass + "," + glass.replace("Wired", "Float") + "]}"), "", "");
        ExperienceFlow.waitUntil("the scene", () -> hammer.playOrResultLayer.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, hammer.secondGlassRadio.getVisibility());
        // Buttons three and four have no entry behind them, so both are hidden.
        assertEquals(View.GONE, hammer.thirdGlassRadio.getVisibility());
        assertEquals(View.GONE, hammer.fourthGlassRadio.getVisibility());
    }
}
