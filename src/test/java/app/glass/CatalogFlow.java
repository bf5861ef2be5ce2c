/*
 * Helpers that walk the catalogue UI the way a user would. openHome builds HomeActivity and waits
 * for its startup to settle, openTab taps one of Home's four tiles and builds MainFlowActivity
 * from the intent that tap records, and tap follows a grid item to the page it opens. Each tab's
 * pages are read from AppConfig.fragmentCache, a shared static map from tab index to that tab's
 * page stack, whose last entry is the page on top. openTab clears that map so a stack left by an
 * earlier test is not mistaken for this one. Every wait also requires that no progress dialog
 * shows.
 */
package app.glass;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.core.AppConfig;

import com.google.android.material.tabs.TabLayout;

import com.zaltefen.trumpet.R;
import com.zaltefen.trumpet.StartApp;
import com.zaltefen.trumpet.activities.HomeActivity;
import com.zaltefen.trumpet.activities.MainFlowActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test steps shared by the catalogue tests: Home as Splash starts it, its tiles into the category
 * tabs, and taps down the tab's page stack, against the stand-in server.
 */
public final class CatalogFlow {

    private CatalogFlow() {
    }

    /** Runs the main looper until the condition holds and no progress dialog shows (10 s at most). */
    public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        StartApp.runUntil(() -> StartApp.noDialogShowing() && condition.getAsBoolean(), 10000);
        // The condition is checked again after runUntil returns, so running out of time fails with
        // a message naming what was awaited instead of letting the test carry on.
        assertTrue("timed out waiting for " + what, StartApp.noDialogShowing() && condition.getAsBoolean());
    }

    /** Home as Splash starts it, its requests answered. */
    public static HomeActivity openHome() throws InterruptedException {
        stub.StubServer.ensureStarted();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup().get();
        // Allows 20 s, twice the limit used by waitUntil, while Home's startup requests are
        // answered.
        StartApp.runUntil(StartApp::noDialogShowing, 20000);
        return home;
    }

    /** The category tabs as Home's tile (0 to 3) opens them, the tab's first page loaded. */
    public static MainFlowActivity openTab(int tile) throws InterruptedException {
        AppConfig.fragmentCache.clear();
        HomeActivity home = openHome();
        // Tile ids by index: 0 glass solution, 1 window solution, 2 specialised app, 3 experience
        // zone. The same index is expected back as the selected tab.
        int[] tiles = {R.id.glass_solution, R.id.window_solution, R.id.specialised_app, R.id.experience_zone};
        home.findViewById(tiles[tile]).performClick();
        // The click only records the activity start in Robolectric, so the test builds
        // MainFlowActivity itself from that intent.
        Intent intent = shadowOf(home).getNextStartedActivity();
        MainFlowActivity activity = Robolectric.buildActivity(MainFlowActivity.class, intent).setup().get();
        // Ready once the selected tab matches the tile, that tab's stack has a top page, and the
        // page's grid has laid out at least one item.
        waitUntil("the tab's page", () -> activity.categoryFragment.selectedTab == tile
                && top(activity) != null && grid(top(activity)) != null && grid(top(activity)).getChildCount() > 0);
        return activity;
    }

    /** From the first tab's grid down to Float Glass's product list, its first products shown. */
    public static ProductListFragment openFloatGlass(FragmentActivity activity) throws InterruptedException {
        Fragment sub = tap(activity, "Architectural Glass");
        // Architectural Glass opens a sub-category grid of two items, with Float Glass among them.
        waitUntil("the sub-categories", () -> grid(sub).getChildCount() == 2);
        ProductListFragment list = (ProductListFragment) tap(activity, "Float Glass");
        waitUntil("the products", () -> grid(list) != null && grid(list).getChildCount() > 0);
        return list;
    }

    /** From the first tab's grid down to Decorative Glass's "description" products (Lacquered Glass). */
    public static void openLacqueredGlass(FragmentActivity activity) throws InterruptedException {
        Fragment sub = tap(activity, "Architectural Glass");
        waitUntil("the sub-categories", () -> grid(sub).getChildCount() == 2);
        ProductListFragment list = (ProductListFragment) tap(activity, "Decorative Glass");
        // Decorative Glass's product list holds two product types. Tab 1 selects the second type,
        // whose grid shows two products.
        waitUntil("the product types", () -> list.holders.size() == 2);
        ((TabLayout) list.getView().findViewById(R.id.product_tablayout)).getTabAt(1).select();
        waitUntil("the detail products", () -> grid(list) != null && grid(list).getChildCount() == 2);
    }

    /** The page on top of the selected tab's page stack. */
    public static Fragment top(FragmentActivity activity) {
        MainFlowTabsFragment tabs = (MainFlowTabsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        List<Fragment> pages = AppConfig.fragmentCache.get(tabs.selectedTab);
        // Returns null while the selected tab has no page stack yet.
        return pages == null ? null : pages.get(pages.size() - 1);
    }

    /** The grid of a category list, or of the product list's current product type. */
    public static RecyclerView grid(Fragment page) {
        View view = page.getView();
        if (view != null && page instanceof ProductListFragment) {
            // A product list keeps one grid per product type inside a ViewPager, so the grid is
            // looked up inside the page now shown.
            view = shown(view.findViewById(R.id.product_viewpager));
        }
        return view == null ? null : view.findViewById(R.id.recycle_view);
    }

    /** The page of a pager's current item (its pages are laid out side by side, a pager's width each). */
    public static View shown(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Example: for a pager 1080 wide showing item 2, the page returned is the child whose
            // left edge is at 2160.
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return pager.getChildAt(i);
            }
        }
        // Null when no child sits at that offset, for example before the pager has been laid out.
        return null;
    }

    /** Taps the item with this title in the grid on top of the selected tab; returns the page it opens. */
    public static Fragment tap(FragmentActivity activity, String title) throws InterruptedException {
        Fragment page = top(activity);
        RecyclerView grid = grid(page);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            // Only children the grid has already laid out are searched, so the item must be on
            // screen.
            if (((TextView) item.findViewById(R.id.category_item_title)).getText().toString().equals(title)) {
                item.findViewById(R.id.category_item_layout).performClick();
                // Idling runs the work the click posted. The wait then holds until a different
                // page is on top and that page has a view.
                shadowOf(Looper.getMainLooper()).idle();
                waitUntil("the page of " + title, () -> top(activity) != page && top(activity).getView() != null);
                return top(activity);
            }
        }
        throw new AssertionError("no item " + title);
    }
}
