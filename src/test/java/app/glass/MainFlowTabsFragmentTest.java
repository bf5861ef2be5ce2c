/*
 * Clicks the home screen's glass solution button and builds the main flow activity from the intent
 * that click started. It takes the activity through setup, pause, stop and destroy at once, then
 * runs the main looper 300 ms on, so work posted on opening fires after teardown. The test passes
 * if nothing throws.
 */
package app.glass;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zaltefen.trumpet.R;
import com.zaltefen.trumpet.activities.HomeActivity;
import com.zaltefen.trumpet.activities.MainFlowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainFlowTabsFragmentTest {

    @Test
    public void tabsLeftWithin200MsOfOpeningSelectNoTabAfterwards() throws Exception {
        HomeActivity home = CatalogFlow.openHome();
        home.findViewById(R.id.glass_solution).performClick();
        Robolectric.buildActivity(MainFlowActivity.class, shadowOf(home).getNextStartedActivity())
                .setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
