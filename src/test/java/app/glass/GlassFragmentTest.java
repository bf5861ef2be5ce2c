/*
 * Checks GlassFragment for privacy glass. Scenes load from the server, the effect and normal
 * buttons show and hide the foreground image over the background, the tooltip names the glass, and
 * the office button swaps the scene. A second test adds the fragment directly with only a
 * productId and checks that the effect button then reads "Frosted".
 */
package app.glass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.zaltefen.trumpet.R;
import com.zaltefen.trumpet.activities.MainFlowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GlassFragmentTest {

    @Test
    public void privacyGlassShowsTheScenesAndComparesFrostedWithClear() {
        MainFlowActivity activity = ExperienceFlow.openExperienceZoneTab();
        GlassFragment glass = (GlassFragment) ExperienceFlow.openExperience(activity, "Privacy Solution", 0);
        // Taps before any scene has loaded do nothing
        glass.officeButton.performClick();
        glass.homeButton.performClick();
        // The scene is ready once the office button exists and is enabled and the loading progress
        // is gone.
        ExperienceFlow.waitUntil("the home scene", () -> glass.officeButton != null && glass.officeButton.isEnabled()
                && glass.loadingProgress.getVisibility() == View.GONE);

        // The background image's tag names the scene on show, so the test reads the scene from the
        // tag.
        assertEquals("Home", glass.backgroundImg.getTag());
        assertEquals(View.GONE, glass.foregroundImg.getVisibility());
        glass.effectButton.performClick();
        // The effect button shows the foreground layer and the normal button hides it again, over
        // the same background.
        assertEquals(View.VISIBLE, glass.foregroundImg.getVisibility());
        glass.normalButton.performClick();
        assertEquals(View.GONE, glass.foregroundImg.getVisibility());

        glass.tooltipInfo.performClick();
        assertEquals(View.VISIBLE, glass.tooltip.getVisibility());
        assertEquals("Frosted Glass", glass.tooltipTitle.getText().toString());

        glass.officeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Office", glass.backgroundImg.getTag());
        // Each scene keeps its own foreground URL, and the office one points at the frosted
        // portrait image.
        assertTrue(glass.scenes.get("Office").foregroundUrl.endsWith("office_frosted_portrait.png"));
    }

    @Test
    public void withoutViewAsTheScenesLoadWithTheFrostedCompare() {
        MainFlowActivity activity = ExperienceFlow.openExperienceZoneTab();
        Bundle args = new Bundle();
        args.putString("productId", "401");
        GlassFragment glass = GlassFragment.newInstance(args);
        // Added straight into the activity's container instead of through the cover flow, so no
        // viewAs argument reaches it.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, glass).commitNow();
        ExperienceFlow.waitUntil("the home scene", () -> "Home".equals(glass.backgroundImg.getTag())
                && glass.loadingProgress.getVisibility() == View.GONE);
        assertEquals("Frosted", glass.effectButton.getText().toString());
    }
}
