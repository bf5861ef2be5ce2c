/*
 * Checks that the rate-us menu action on a plain activity returns without throwing.
 */
package app.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import app.model.AnimationState;

import com.zaltefen.trumpet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void rateUsOnADeviceWithoutAStoreAppDoesNotCrash() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With this set, starting an activity that nothing installed resolves throws
        // ActivityNotFoundException, so the test passes only if handleMenuItemClick copes with
        // that.
        shadowOf(activity.getApplication()).checkActivities(true);
        AppUtils.handleMenuItemClick(activity, new AnimationState().setMenuId(R.id.menu_rate_us));
    }
}
