/*
 * Checks the experience tab's zone list. It loads three zones from the service and fills its list
 * again after the page's view is recreated. The acoustic zone starts
 * ExperienceZoneAcousticSolutionActivity with its title, and other zones push an
 * ExperienceZoneFragment carrying the zone name and category id.
 */
package app.glass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.core.AppConfig;

import com.zaltefen.trumpet.R;
import com.zaltefen.trumpet.activities.ExperienceZoneAcousticSolutionActivity;
import com.zaltefen.trumpet.activities.MainFlowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExperienceZoneListFragmentTest {

    @Test
    public void zonesFromTheServiceRouteToTheCoverFlowOrTheAcousticRooms() {
        MainFlowActivity activity = ExperienceFlow.openExperienceZoneTab();
        assertEquals(3, ExperienceFlow.zoneList(activity).getAdapter().getItemCount());
        // The pager detaches and attaches a page, which gets a new view but no new onCreate
        FragmentManager pages = activity.categoryFragment.getChildFragmentManager();
        // commitNow applies each step at once. The wait below then shows that the recreated view
        // gets all three zones again.
        pages.beginTransaction().detach(AppConfig.fragmentCache.get(3).get(0)).commitNow();
        pages.beginTransaction().attach(AppConfig.fragmentCache.get(3).get(0)).commitNow();
        ExperienceFlow.waitUntil("the zones again", () -> ExperienceFlow.zoneList(activity).getAdapter() != null
                && ExperienceFlow.zoneList(activity).getChildCount() == 3);

        ExperienceFlow.openZone(activity, "Acoustic Solution");
        // The acoustic zone leaves the tab for an activity, which Robolectric records instead of
        // launching.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExperienceZoneAcousticSolutionActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(activity.getString(R.string.acoustic_solutions), started.getStringExtra("title"));

        ExperienceFlow.openZone(activity, "Security Solution");
        assertTrue(ExperienceFlow.top() instanceof ExperienceZoneFragment);
        assertEquals("Security Solution", ExperienceFlow.top().getArguments().getString("type"));
        // Category id "4" is the Experience Zone category that ExperienceFlow sets up.
        assertEquals("4", ExperienceFlow.top().getArguments().getString("categoryId"));
    }
}
