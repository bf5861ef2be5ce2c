/*
 * Robolectric tests of the home screen, covering the tiles, the extra buttons and the options
 * menu. Each test checks the intent its action starts. The suite also tests back handling against
 * a stored date, the fallback to stored categories and a retry dialog when the server cannot be
 * reached, and the posting of a broadcast device id to the stub. The category and carousel URLs in
 * AppConfig are static and shared by every test. They are captured when the class loads and
 * restored after each test, and once mid-test, so pointing them at a dead port never leaks out.
 */
package com.zaltefen.trumpet.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zaltefen.trumpet.R;
import com.zaltefen.trumpet.StartApp;
import com.zaltefen.trumpet.pojo.Category;

import app.core.AppConfig;
import app.glass.CatalogFlow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * These are read when the class is initialised, before any test has changed AppConfig, so they
     * hold the configured URLs.
     */
    static final String CATEGORIES = AppConfig.categoriesUrl;
    static final String CAROUSEL = AppConfig.carouselImagesUrl;

    /**
     * Runs after every test, including a failed one. serverDownWithNoStoredCategoriesOffersARetry
     * also calls it directly before pressing retry.
     */
    @After
    public void restoreServer() {
        AppConfig.categoriesUrl = CATEGORIES;
        AppConfig.carouselImagesUrl = CAROUSEL;
    }

    /** Points Home's two requests at a port where nothing listens, as when the server is down. */
    static void serverDown() {
        AppConfig.categoriesUrl = "http://127.0.0.1:1/Service.svc/GetCategoriesForApp";
        AppConfig.carouselImagesUrl = "http://127.0.0.1:1/Service.svc/GetCarouselImagesForApp";
    }

    @Test
    public void tilesAndMenuOpenTheirScreensWithTheExtrasTheyReadAndBackFollowsTheStoredDate() throws Exception {
        HomeActivity home = CatalogFlow.openHome();
        int[] tiles = {R.id.glass_solution, R.id.window_solution, R.id.specialised_app, R.id.experience_zone};
        String[] titles = {"Glass Solution", "Window Solution", "Specialised Apps", "Experience Zone"};
        // Tile i must start MainFlowActivity with position i and the matching title. It must also
        // pass the full category list in tile order. For example, at i = 2 the list's third entry
        // must be named "Specialised Apps".
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            Intent tabs = shadowOf(home).getNextStartedActivity();
            assertEquals(MainFlowActivity.class.getName(), tabs.getComponent().getClassName());
            assertEquals(i, tabs.getIntExtra("position", -1));
            assertEquals(titles[i], tabs.getStringExtra("title"));
            ArrayList<Category> categories = tabs.getParcelableArrayListExtra("category");
            assertEquals(titles[i], categories.get(i).getName());
        }
        home.findViewById(R.id.video).performClick();
        assertEquals(VideoListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.queries).performClick();
        assertEquals("Queries", shadowOf(home).getNextStartedActivity().getStringExtra("title"));
        home.findViewById(R.id.our_apps).performClick();
        assertEquals(OurAppsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The options menu
        Toolbar toolbar = home.findViewById(R.id.home_activity_toolbar);
        // With flag 0, performIdentifierAction dispatches the item as if it had been selected from
        // the menu.
        toolbar.getMenu().performIdentifierAction(R.id.menu_rate_us, 0);
        // The store link is built from the running package name.
        assertEquals("market://details?id=" + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
        // While activity checking is on, starting an intent that nothing resolves fails as it
        // would on a device. This second press only needs to get through that path without
        // crashing the test.
        shadowOf(home.getApplication()).checkActivities(true); // a device with no store app
        toolbar.getMenu().performIdentifierAction(R.id.menu_rate_us, 0);
        // Checking is turned off again, so the following starts of this app's screens are simply
        // recorded.
        shadowOf(home.getApplication()).checkActivities(false);
        toolbar.getMenu().performIdentifierAction(R.id.menu_our_apps, 0);
        assertEquals(OurAppsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        toolbar.getMenu().performIdentifierAction(R.id.menu_queries, 0);
        Intent query = shadowOf(home).getNextStartedActivity();
        assertEquals(QueryActivity.class.getName(), query.getComponent().getClassName());
        assertEquals(home.getString(R.string.menu_queries), query.getStringExtra("title"));
        int[] pages = {R.id.menu_ais_advantage, R.id.menu_about, R.id.menu_contact_us, R.id.menu_policy};
        // Parallel to pages. For example, menu_about must open baseUrl + "AIS-html/aboutus.html"
        // in WebViewActivity.
        String[] paths = {"aisadvantage", "aboutus", "contactus", "privacy-policy"};
        for (int i = 0; i < pages.length; i++) {
            toolbar.getMenu().performIdentifierAction(pages[i], 0);
            Intent page = shadowOf(home).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(AppConfig.baseUrl + "AIS-html/" + paths[i] + ".html", page.getStringExtra("urlPath"));
            // Each web page's title extra is the menu item's own title.
            assertEquals(toolbar.getMenu().findItem(pages[i]).getTitle().toString(), page.getStringExtra("title"));
        }

        // Back, online: only once the stored "date" is today's
        home.onBackPressed();
        assertFalse(home.isFinishing());
        // The pattern and default locale shown here are the form the test expects the activity to
        // compare against. commit() writes synchronously, so the value is in place before the
        // second back press.
        home.getSharedPreferences(home.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("date", new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(new Date())).commit();
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void serverDownShowsTheStoredCategories() throws Exception {
        CatalogFlow.openHome().finish(); // stores the service's categories
        // The dead URLs are set only after the first Home has loaded and stored the categories, so
        // the second Home can read only the stored copy.
        serverDown();
        HomeActivity home = CatalogFlow.openHome();

        assertEquals("Window Solution", ((TextView) home.findViewById(R.id.window_solution_title)).getText().toString());
        home.findViewById(R.id.window_solution).performClick();
        Intent tabs = shadowOf(home).getNextStartedActivity();
        assertEquals(1, tabs.getIntExtra("position", -1));
        // The stored copy still carries all four categories.
        assertEquals(4, tabs.getParcelableArrayListExtra("category").size());
    }

    @Test
    public void serverDownWithNoStoredCategoriesOffersARetry() throws Exception {
        serverDown();
        HomeActivity home = CatalogFlow.openHome();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Could not reach the server"));

        home.findViewById(R.id.experience_zone).performClick();
        // With no categories at all, a tile starts nothing and raises the retry dialog instead.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(retry.isShowing());
        assertEquals(home.getString(R.string.data_not_found_try_again),
                ((TextView) retry.findViewById(android.R.id.message)).getText().toString());

        // The working URLs must be back before the retry, or it would fail again and show another
        // dialog.
        restoreServer();
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is idled so the click's work runs before the wait below on
        // StartApp.noDialogShowing.
        shadowOf(Looper.getMainLooper()).idle();
        StartApp.runUntil(StartApp::noDialogShowing, 20000);
        home.findViewById(R.id.experience_zone).performClick();
        Intent tabs = shadowOf(home).getNextStartedActivity();
        assertEquals("Experience Zone", tabs.getStringExtra("title"));
        // Experience Zone is the fourth tile, so its position is 3.
        assertEquals(3, tabs.getIntExtra("position", -1));
    }

    /** Broadcasts a device id as FCMRegister does; returns how often it was then posted to the service. */
    private static int postsOfDeviceId(String deviceId) throws Exception {
        // The device id is sent on AppConfig.callbackKey as a local broadcast, so only receivers
        // registered in this process see it.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcast(new Intent(AppConfig.callbackKey).putExtra("DeviceId", deviceId));
        // The condition is never true, so the loop just runs for the full span given, letting the
        // posts reach the stub.
        StartApp.runUntil(() -> false, 1500);
        // The "\\A" delimiter makes the scanner return the whole recorded reply as one token.
        String recorded = new Scanner(new URL(AppConfig.baseUrl + "stub/recorded?op=SaveDeviceId").openStream()).useDelimiter("\\A").next();
        // The count comes from splitting the record on the id. For example, an id that appears
        // twice mid-text splits it into three pieces, which gives 2.
        return recorded.split(deviceId).length - 1;
    }

    @Test
    public void theDeviceIdIsPostedOnceAfterARetryAndNotOnceHomeIsGone() throws Exception {
        // Only the category and carousel URLs are broken. The device id still goes to the stub
        // through baseUrl, whose record is read in postsOfDeviceId.
        serverDown();
        stub.StubServer.ensureStarted();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        StartApp.runUntil(StartApp::noDialogShowing, 20000);
        // nanoTime makes each id unique, so records from earlier broadcasts never match it.
        int posts = postsOfDeviceId("first-" + System.nanoTime()); // this Home's and any earlier test's
        home.get().findViewById(R.id.glass_solution).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.runUntil(StartApp::noDialogShowing, 20000);
        // A retry must not add another listener, so the count stays the same.
        assertEquals(posts, postsOfDeviceId("retried-" + System.nanoTime()));

        home.pause().stop().destroy();
        // Once destroyed, this Home no longer posts, so exactly one fewer post is recorded.
        assertEquals(posts - 1, postsOfDeviceId("gone-" + System.nanoTime()));
    }
}
