/*
 * Checks the category grid on the first tab. A category with sub-categories opens another
 * CategoryListFragment, and a leaf opens a ProductListFragment with its id and sets the activity
 * title. A request that cannot reach the server shows a retry view, and its button reloads the
 * page. One test points the shared static AppConfig.categoriesUrl at an unreachable address, so
 * the class saves the URL when it loads and restores it after every test.
 */
package app.glass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.core.AppConfig;

import com.zaltefen.trumpet.R;
import com.zaltefen.trumpet.activities.MainFlowActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryListFragmentTest {

    /**
     * Read once when the class is initialised, before any test changes it.
     */
    static final String CATEGORIES = AppConfig.categoriesUrl;

    @After
    public void restoreServer() {
        AppConfig.categoriesUrl = CATEGORIES;
    }

    @Test
    public void subCategoriesOpenAnotherGridAndALeafItsProductList() throws Exception {
        MainFlowActivity activity = CatalogFlow.openTab(0);
        // The first tab's top grid holds two categories.
        assertEquals(2, CatalogFlow.grid(CatalogFlow.top(activity)).getAdapter().getItemCount());

        Fragment sub = CatalogFlow.tap(activity, "Architectural Glass");
        assertTrue(sub instanceof CategoryListFragment);
        CatalogFlow.waitUntil("the sub-categories", () -> CatalogFlow.grid(sub).getChildCount() == 2);
        // Category id "11" and position 0 are the arguments the sub-category page was created
        // with.
        assertEquals("11", sub.getArguments().getString("categoryId"));
        assertEquals(0, sub.getArguments().getInt("position"));

        Fragment products = CatalogFlow.tap(activity, "Decorative Glass");
        assertTrue(products instanceof ProductListFragment);
        assertEquals("112", products.getArguments().getString("categoryId"));
        assertEquals("Decorative Glass", activity.titleView.getText().toString());
    }

    @Test
    public void aFailedReplyShowsTheRetryViewAndRetryLoads() throws Exception {
        MainFlowActivity activity = CatalogFlow.openTab(0);
        // Changed only after the tab's first page has loaded, so only the sub-category request
        // fails.
        AppConfig.categoriesUrl = "http://127.0.0.1:1/Service.svc/GetCategoriesForApp";
        CategoryListFragment sub = (CategoryListFragment) CatalogFlow.tap(activity, "Architectural Glass");
        CatalogFlow.waitUntil("the retry view", () -> sub.networkIssueView.getVisibility() == View.VISIBLE);
        assertTrue(((TextView) sub.networkIssueView.findViewById(R.id.disconnected_text)).getText().toString()
                .startsWith("Could not reach the server"));

        // Points the URL back at the server before the retry, so the reload succeeds and the retry
        // view hides again.
        restoreServer();
        sub.networkIssueView.findViewById(R.id.disconnected_btn).performClick();
        CatalogFlow.waitUntil("the sub-categories", () -> CatalogFlow.grid(sub).getChildCount() == 2);
        assertEquals(View.GONE, sub.networkIssueView.getVisibility());
    }
}
