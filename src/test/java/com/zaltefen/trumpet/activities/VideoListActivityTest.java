/*
 * Opens VideoListActivity against the local server and waits until its list has rows. It then
 * checks that the network-issue layout is hidden and the description is not empty. Tapping the
 * first video must start a view intent for the YouTube app package with that video's watch URL.
 */
package com.zaltefen.trumpet.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zaltefen.trumpet.R;
import com.zaltefen.trumpet.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {

    @Test
    public void descriptionAndVideosFromTheServiceAndATapOpensTheVideo() throws Exception {
        stub.StubServer.ensureStarted();
        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        StartApp.runUntil(() -> activity.recyclerView.getAdapter() != null && activity.recyclerView.getChildCount() > 0, 10000);

        assertEquals(View.GONE, activity.networkIssueLayout.getVisibility());
        TextView description = activity.findViewById(R.id.video_description);
        assertEquals(false, description.getText().toString().isEmpty());
        activity.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        // With a package set, the intent can resolve only to an activity of that app.
        assertEquals("com.google.android.youtube", video.getPackage());
        assertEquals("https://www.youtube.com/watch?v=aqz-KE-bpKQ", video.getDataString());
    }
}
