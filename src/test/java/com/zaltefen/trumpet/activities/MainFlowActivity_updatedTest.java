/*
 * Robolectric tests of MainFlowActivity_updated against the stub service. The static page cache
 * and item list are cleared before each test. One test starts the screen with a category list in
 * its intent, uses the drawer to open Queries, then steps from a grid into a product detail page
 * and back. The other passes only a cluster and a parent id, so the screen must fetch the
 * categories itself before selecting the parent's tab.
 */
package com.zaltefen.trumpet.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zaltefen.trumpet.R;
import com.zaltefen.trumpet.StartApp;
import com.zaltefen.trumpet.pojo.Category;

import app.core.AppConfig;
import app.glass.CatalogFlow;
import app.glass.ProductDetailFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainFlowActivity_updatedTest {

    @Before
    public void server() {
        // The stub is started and the static caches are emptied, so no test inherits page stacks
        // or items from another.
        stub.StubServer.ensureStarted();
        AppConfig.fragmentCache.clear();
        AppConfig.itemList.clear();
    }

    @Test
    public void theTabsOpenAndTheDrawerMenuStartsItsScreens() throws Exception {
        String[] names = {"Glass Solution", "Window Solution", "Specialised Apps", "Experience Zone"};
        // The categories are built locally with ids "1" to "4" in tab order, so this test needs no
        // category request.
        ArrayList<Category> categories = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            categories.add(new Category().setId(String.valueOf(i + 1)).setName(names[i]));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainFlowActivity_updated.class)
                .putExtra("position", 1).putExtra("title", "Window Solution").putExtra("category", categories);
        MainFlowActivity_updated activity = Robolectric.buildActivity(MainFlowActivity_updated.class, intent).setup().get();
        // The wait ends once tab 1 is selected and no dialog is showing.
        StartApp.runUntil(() -> activity.categoryFragment.selectedTab == 1 && StartApp.noDialogShowing(), 10000);
        assertEquals("Window Solution", activity.titleView.getText().toString());

        activity.findViewById(R.id.menu).performClick();
        // getView(2, null, …) inflates a fresh drawer row, and clicking that view is expected to
        // start Queries.
        assertEquals(8, activity.drawerList.getAdapter().getCount());
        activity.drawerList.getAdapter().getView(2, null, activity.drawerList).performClick(); // Queries
        Intent queries = shadowOf(activity).getNextStartedActivity();
        assertEquals(QueryActivity.class.getName(), queries.getComponent().getClassName());
        assertEquals(activity.getString(R.string.menu_queries), queries.getStringExtra("title"));

        // On from a grid to a product's detail page, whose options menu comes from this screen, and back
        activity.findViewById(R.id.bottom_navigation_view_glass_solution_layout).performClick();
        CatalogFlow.waitUntil("the first tab's grid", () -> CatalogFlow.grid(CatalogFlow.top(activity)).getChildCount() > 0);
        CatalogFlow.openLacqueredGlass(activity);
        // The tap must land on a detail page, whose title then replaces the screen's title.
        assertTrue(CatalogFlow.tap(activity, "Lacquered White") instanceof ProductDetailFragment);
        assertEquals("Lacquered White", activity.titleView.getText().toString());
        activity.onBackPressed();
        // The back press is processed on the main looper, after which the parent grid page's title
        // shows again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Decorative Glass", activity.titleView.getText().toString());
    }

    @Test
    public void aClusterLinkLoadsTheCategoriesAndOpensTheParentsTab() throws Exception {
        // No category extra is passed, so the categories must come from the service. Parent "2"
        // must select tab 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainFlowActivity_updated.class)
                .putExtra("cluster", "101").putExtra("parentId", "2").putExtra("title", "Offers");
        MainFlowActivity_updated activity = Robolectric.buildActivity(MainFlowActivity_updated.class, intent).setup().get();
        StartApp.runUntil(() -> activity.categoryFragment != null && activity.categoryFragment.selectedTab == 1
                && StartApp.noDialogShowing(), 10000);
        assertEquals(1, activity.categoryFragment.selectedTab);
        assertEquals(4, activity.categoryFragment.categories.size());
    }
}
