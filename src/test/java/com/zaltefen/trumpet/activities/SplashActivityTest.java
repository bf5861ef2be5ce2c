/*
 * Follows the launch path. The launcher intent targets SplashActivity, which starts HomeActivity
 * and finishes only after six seconds of main-looper time. HomeActivity, built from that intent,
 * shows two carousel images and sends the first tile to MainFlowActivity with four categories. A
 * second test recreates the splash three seconds into its wait and expects a single queued start
 * of HomeActivity. Time moves only by idling the main looper, which also moves SystemClock.
 */
package com.zaltefen.trumpet.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.daimajia.slider.library.SliderLayout;
import com.zaltefen.trumpet.R;
import com.zaltefen.trumpet.StartApp;
import com.zaltefen.trumpet.pojo.Category;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void startShowsSplashThenHomeWithTilesCarouselAndCategoriesFromTheService() throws Exception {
        stub.StubServer.ensureStarted();
        Intent launch = StartApp.launchIntent();
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        // The 6 s delay is posted in onCreate; showing the fade-in moves the clock on
        long beforeCreate = SystemClock.uptimeMillis();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, launch).create();
        long afterCreate = SystemClock.uptimeMillis();
        SplashActivity splash = controller.start().resume().visible().get();

        // Back is ignored, and nothing opens before the delay
        splash.onBackPressed();
        // beforeCreate + 5999 falls at least 1 ms before any post time plus 6000, and afterCreate
        // + 6000 falls at or after it. So the first check sees nothing started and the second sees
        // HomeActivity.
        idleUntil(beforeCreate + 5999);
        assertFalse(splash.isFinishing());
        // peekNextStartedActivity leaves the queue as it is, unlike getNextStartedActivity below.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        idleUntil(afterCreate + 6000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        StartApp.runUntil(StartApp::noDialogShowing, 20000);

        // The carousel: one slide per image of GetCarouselImagesForApp, loaded by Picasso
        ViewPager carousel = (ViewPager) ((SliderLayout) home.findViewById(R.id.home_slider)).getChildAt(0);
        StartApp.runUntil(() -> carousel.getAdapter().getCount() == 2, 10000);
        assertEquals(2, carousel.getAdapter().getCount());
        // A slide count of 2 does not mean the image has loaded, so its drawable is awaited
        // separately.
        StartApp.runUntil(() -> ((ImageView) carousel.getChildAt(0)).getDrawable() != null, 10000);
        assertNotNull(((ImageView) carousel.getChildAt(0)).getDrawable());

        // The tiles: the first one opens the category tabs with the service's four top categories
        home.findViewById(R.id.glass_solution).performClick();
        Intent tabs = shadowOf(home).getNextStartedActivity();
        assertEquals(MainFlowActivity.class.getName(), tabs.getComponent().getClassName());
        assertEquals(0, tabs.getIntExtra("position", -1));
        assertEquals("Glass Solution", tabs.getStringExtra("title"));
        ArrayList<Category> categories = tabs.getParcelableArrayListExtra("category");
        assertEquals(4, categories.size());
        assertEquals("Experience Zone", categories.get(3).getName());
    }

    @Test
    public void turnedDuringTheDelayItOpensHomeOnce() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // The recreate comes three seconds into the six-second wait. Another 7 s then reaches 10
        // s. That is past the first wait's end and past the end of any wait the new instance
        // starts (about 9 s), so a second start would show up in the queue.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));

        assertEquals(HomeActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(controller.get()).peekNextStartedActivity());
    }

    /**
     * Math.max gives a zero duration when the clock is already past the target.
     */
    private static void idleUntil(long uptime) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, uptime - SystemClock.uptimeMillis())));
    }
}
