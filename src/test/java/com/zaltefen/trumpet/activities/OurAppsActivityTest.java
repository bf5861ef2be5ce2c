/*
 * Starts the local HTTP server, opens OurAppsActivity and, once its app list has an adapter and a
 * laid-out row, checks three things: the network-issue layout is hidden, the slider and the list
 * each hold two entries, and tapping the first app starts a view intent with the market scheme.
 */
package com.zaltefen.trumpet.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zaltefen.trumpet.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OurAppsActivityTest {

    @Test
    public void bannersAndAppsFromTheServiceAndATapOpensTheStorePage() throws Exception {
        stub.StubServer.ensureStarted();
        OurAppsActivity activity = Robolectric.buildActivity(OurAppsActivity.class).setup().get();
        StartApp.runUntil(() -> activity.appsList.getAdapter() != null && activity.appsList.getChildCount() > 0, 10000);

        assertEquals(View.GONE, activity.networkIssueLayout.getVisibility());
        // The slider's first child is cast to its ViewPager, whose page count is the number of
        // banners.
        assertEquals(2, ((ViewPager) activity.slider.getChildAt(0)).getAdapter().getCount());
        assertEquals(2, activity.appsList.getAdapter().getItemCount());

        // Not installed here, so the app's store page opens
        RecyclerView.ViewHolder first = activity.appsList.findViewHolderForAdapterPosition(0);
        first.itemView.performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue of started activities.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market", store.getData().getScheme());
    }
}
