package app.glass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
        ExperienceFlow.waitUntil("the home scene", () -> glass.officeButton != null && glass.officeButton.isEnabled()
                && glass.loadingProgress.getVisibility() == View.GONE);

        assertEquals("Home", glass.backgroundImg.getTag());
        assertEquals(View.GONE, glass.foregroundImg.getVisibility());
        glass.effectButton.performClick();
        assertEquals(View.VISIBLE, glass.foregroundImg.getVisibility());
        glass.normalButton.performClick();
        assertEquals(View.GONE, glass.foregroundImg.getVisibility());

        glass.tooltipInfo.performClick();
        assertEquals(View.VISIBLE, glass.tooltip.getVisibility());
        assertEquals("Frosted Glass", glass.tooltipTitle.getText().toString());

        glass.officeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Office", glass.backgroundImg.getTag());
        assertTrue(glass.scenes.get("Office").foregroundUrl.endsWith("office_frosted_portrait.png"));
    }
}
