/*
 * Checks the product list screen: a category's product types become tabs, each with its own grid
 * of products, and a category with nothing to show puts up the retry view with a no-products
 * message. The second test then calls onSuccess with a hand-made reply, to show that a type with
 * no products still makes a tab and hides the retry view.
 */
package app.glass;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.zaltefen.trumpet.R;
import com.zaltefen.trumpet.activities.MainFlowActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductListFragmentTest {

    @Test
    public void productTypesAreTabsWithTheirProductGrids() throws Exception {
        MainFlowActivity activity = CatalogFlow.openTab(0);
        ProductListFragment list = CatalogFlow.openFloatGlass(activity);

        TabLayout types = list.getView().findViewById(R.id.product_tablayout);
        assertEquals(View.VISIBLE, types.getVisibility());
        assertEquals(2, types.getTabCount());
        assertEquals("Tinted Glass", types.getTabAt(1).getText().toString());
        assertEquals(2, CatalogFlow.grid(list).getAdapter().getItemCount());
        types.getTabAt(1).select();
        // Selecting a tab reloads the grid asynchronously, so the wait also covers the grid being
        // absent or empty for a while.
        CatalogFlow.waitUntil("the second type", () -> CatalogFlow.grid(list) != null && CatalogFlow.grid(list).getChildCount() > 0
                && title(list, 0).equals("Tinted Bronze"));
    }

    @Test
    public void anEmptyProductListShowsNoProductsAvailable() throws Exception {
        MainFlowActivity activity = CatalogFlow.openTab(2);
        ProductListFragment list = (ProductListFragment) CatalogFlow.tap(activity, "Smart Glass");
        CatalogFlow.waitUntil("the retry view", () -> list.networkIssueLayout.getVisibility() == View.VISIBLE);
        assertEquals("No Products available",
                ((TextView) list.networkIssueLayout.findViewById(R.id.disconnected_text)).getText().toString());
        assertEquals(0, list.holderAdapter.getCount());

        // A product type with no products yet is a tab of its own
        list.onSuccess(new JSONArray("[{pagenumber: '1', pagesize: '10', producttypeid: '5', producttypename: 'Fire Rated',"
                + " totalrecord: '0', viewas: 'Glass', products: []}]"), "", "");
        assertEquals(View.GONE, list.networkIssueLayout.getVisibility());
        assertEquals(1, list.holderAdapter.getCount());
    }

    /**
     * Reads the title of the grid item at that child position, so it only works for items already
     * laid out as children.
     */
    static String title(ProductListFragment list, int item) {
        return ((TextView) CatalogFlow.grid(list).getChildAt(item).findViewById(R.id.category_item_title)).getText().toString();
    }
}
