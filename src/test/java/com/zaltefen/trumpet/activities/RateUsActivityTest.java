/*
 * For each of the three buttons, a fresh RateUsActivity is opened and the button tapped. The
 * string saved under ratingStatus, in the preferences file named after the package, must match the
 * choice, and the screen must be finishing.
 */
package com.zaltefen.trumpet.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zaltefen.trumpet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RateUsActivityTest {

    @Test
    public void eachChoiceIsStoredAndClosesTheScreen() {
        int[] buttons = {R.id.rate_us, R.id.no_thanks, R.id.maybe_later};
        String[] stored = {"done", "no", "later"};
        for (int i = 0; i < buttons.length; i++) {
            // A new activity is built for each choice, since each tap finishes the previous one.
            RateUsActivity activity = Robolectric.buildActivity(RateUsActivity.class).setup().get();
            activity.findViewById(buttons[i]).performClick();
            assertEquals(stored[i], activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE)
                    .getString("ratingStatus", null));
            assertTrue(activity.isFinishing());
        }
    }
}
