/*
 * Robolectric tests of the four-tab catalogue screen. They cover tab switching and titles, and
 * back navigation through the page stack that AppConfig.fragmentCache keeps per tab before
 * returning Home. A permission result must resume the step waiting in the static
 * ProductImageFragment.instance only when every permission is granted. Cluster deep links are
 * resolved through the manifest and must open the parent's tab on the cluster's products, falling
 * back to stored categories when the server is down. The static category URL is restored after
 * every test.
 */
package com.zaltefen.trumpet.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import com.zaltefen.trumpet.R;

import app.core.AppConfig;
import app.glass.CatalogFlow;
import app.glass.ProductImageFragment;
import app.glass.ProductListFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainFlowActivityTest {

    /**
     * This is captured at class load, before any test points the URL at a dead port.
     */
    static final String CATEGORIES = AppConfig.categoriesUrl;

    @After
    public void restoreServer() {
        AppConfig.categoriesUrl = CATEGORIES;
    }

    @Test
    public void fourTabsTitledByTheirPageAndBackWalksThePageStackThenHome() throws Exception {
        // CatalogFlow.openTab(1) is expected to open on the second tab, Window Solution.
        MainFlowActivity activity = CatalogFlow.openTab(1);
        assertEquals(4, activity.categoryFragment.pagerAdapter.getCount());
        assertEquals(1, activity.categoryFragment.viewPager.getCurrentItem());
        assertEquals("Window Solution", activity.titleView.getText().toString());

        int[] bar = {R.id.bottom_navigation_view_glass_solution_layout, R.id.bottom_navigation_view_window_solution_layout,
                R.id.bottom_navigation_view_specialised_apps_layout, R.id.bottom_navigation_view_experience_zone_layout};
        String[] titles = {"Glass Solution", "Window Solution", "Specialised Apps", "Experience Zone"};
        // The loop walks the bar from the last tab down to the first, so the tap below runs on tab
        // 0.
        for (int i = 3; i >= 0; i--) {
            activity.findViewById(bar[i]).performClick();
            assertEquals(i, activity.categoryFragment.viewPager.getCurrentItem());
            assertEquals(titles[i], activity.titleView.getText().toString());
        }

        CatalogFlow.tap(activity, "Architectural Glass");
        assertEquals("Architectural Glass", activity.titleView.getText().toString());
        // Opening a page pushes a second entry onto tab 0's stack in fragmentCache.
        assertEquals(2, AppConfig.fragmentCache.get(0).size());
        activity.onBackPressed();
        // Idling the main looper lets the popped page's change finish before the title is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Glass Solution", activity.titleView.getText().toString());
        assertEquals(1, AppConfig.fragmentCache.get(0).size());
        // At the root of the stack, back starts Home and finishes this screen.
        activity.onBackPressed();
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPermissionResultResumesTheWaitingStepOnceAndOnlyWhenAllAreGranted() {
        // A one-element array, so the anonymous subclass can count calls to resumeAfterPermission.
        int[] resumed = {0};
        // The static hook is replaced with a counting fragment and cleared again at the end.
        ProductImageFragment.instance = new ProductImageFragment() {
            @Override
            public void resumeAfterPermission() {
                resumed[0]++;
            }
        };
        // get() without setup() returns the instance before any lifecycle method has run, so only
        // the result handler is exercised.
        MainFlowActivity activity = Robolectric.buildActivity(MainFlowActivity.class).get();
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Request code 10 with one permission denied must not resume the waiting step.
        activity.onRequestPermissionsResult(10, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(0, resumed[0]);
        activity.onRequestPermissionsResult(10, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // With both granted, the step resumes exactly once.
        assertEquals(1, resumed[0]);
        ProductImageFragment.instance = null;
    }

    /** The view intent a push message's deep link sends (MessageRecievedService), resolved by the manifest. */
    static MainFlowActivity openDeepLink(String cluster, String parentId) throws Exception {
        stub.StubServer.ensureStarted();
        // The page stacks are cleared, so the link starts from an empty cache.
        AppConfig.fragmentCache.clear();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("trumpet://cluster"))
                .putExtra("cluster", cluster).putExtra("title", "Offers").putExtra("parentId", parentId)
                .putExtra("description", "Products on offer");
        // The assertion proves the manifest sends this view intent to MainFlowActivity before the
        // activity is built.
        assertEquals(MainFlowActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        MainFlowActivity activity = Robolectric.buildActivity(MainFlowActivity.class, link).setup().get();
        // The wait ends once the tab fragment exists, a tab is selected and the top page has its
        // view.
        CatalogFlow.waitUntil("the tabs", () -> activity.categoryFragment != null
                && activity.categoryFragment.selectedTab >= 0 && CatalogFlow.top(activity).getView() != null);
        return activity;
    }

    @Test
    public void clusterDeepLinkLoadsTheCategoriesThenOpensTheParentsTabOnTheClustersProducts() throws Exception {
        // Parent "1" must select tab 0. The cluster "101,103" must yield two product holders, with
        // Clear Glass first.
        MainFlowActivity activity = openDeepLink("101,103", "1");
        assertEquals(0, activity.categoryFragment.selectedTab);
        assertEquals(4, activity.categoryFragment.categories.size());
        ProductListFragment products = (ProductListFragment) CatalogFlow.top(activity);
        CatalogFlow.waitUntil("the products", () -> products.holders.size() == 2);
        assertEquals("Clear Glass", products.holderAdapter.getPageTitle(0));
        assertEquals("Tinted Bronze", products.holders.get(1).getProducts().get(0).getProductName());
    }

    @Test
    public void clusterDeepLinkWithTheServerDownOpensTheParentsTabFromTheStoredCategories() throws Exception {
        openDeepLink("101", "1").finish(); // stores the service's categories
        openDeepLink("102", "1").finish(); // and again, in their place
        // Port 1 is used as an address where nothing listens.
        AppConfig.categoriesUrl = "http://127.0.0.1:1/Service.svc/GetCategoriesForApp";
        // Parent "2" must map to the second stored category, so tab 1 is selected.
        MainFlowActivity activity = openDeepLink("201", "2");
        assertEquals(1, activity.categoryFragment.selectedTab);
        assertEquals("Window Solution", activity.categoryFragment.categories.get(1).getName());
        assertEquals(4, activity.categoryFragment.categories.size());
    }
}
