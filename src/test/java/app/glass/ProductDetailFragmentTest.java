/*
 * Walks one product through the catalog's main flow: from the first tab to a product grid, into
 * the detail pager, through its video, experience and application buttons, and back out step by
 * step to the home screen. CatalogFlow sets up each screen and finds the fragment on top. The back
 * helper presses back, drains the main looper and checks the title, so every navigation step is
 * checked by the title bar it leaves behind. The expected names and counts come from the test
 * catalog data.
 */
package app.glass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zaltefen.trumpet.R;
import com.zaltefen.trumpet.activities.HomeActivity;
import com.zaltefen.trumpet.activities.MainFlowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailFragmentTest {

    @Test
    public void pagerWithSpecsApplicationsExperiencesAndVariantsThenBackToTheGridAndHome() throws Exception {
        MainFlowActivity activity = CatalogFlow.openTab(0);
        CatalogFlow.openLacqueredGlass(activity);

        // A "description" product type opens the pager over its products at the tapped one
        ProductDetailFragment detail = (ProductDetailFragment) CatalogFlow.tap(activity, "Lacquered White");
        assertEquals("Lacquered White", activity.titleView.getText().toString());
        ViewPager pager = detail.getView().findViewById(R.id.product_detail_viewpager);
        // Pages are attached asynchronously, so the test polls for the shown page before reading
        // its views.
        CatalogFlow.waitUntil("the product page", () -> CatalogFlow.shown(pager) != null);
        assertEquals(2, pager.getAdapter().getCount());
        View page = CatalogFlow.shown(pager);
        LinearLayout specs = page.findViewById(R.id.product_detail_specs_container);
        assertEquals("Features", ((TextView) specs.getChildAt(0).findViewById(R.id.specs_title)).getText().toString());
        // Child 0 is a features block with its own title view, while the applications heading at
        // child 2 is a bare TextView.
        assertEquals("Applications", ((TextView) specs.getChildAt(2)).getText().toString());
        page.findViewById(R.id.video_icon).performClick();
        // The video icon starts an activity whose data is the product's video address.
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://www.youtube.com/watch?v=aqz-KE-bpKQ", video.getDataString());

        // Two experiences: a picker, whose item opens the experience
        page.findViewById(R.id.product_detail_experience_btn).performClick();
        ListView experiences = ShadowDialog.getLatestDialog().findViewById(R.id.product_name_list);
        assertEquals(2, experiences.getAdapter().getCount());
        // Position 1 picks the second experience, and the click's result only appears once the
        // main looper is idled, which puts the glass fragment on top.
        experiences.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(CatalogFlow.top(activity) instanceof GlassFragment);
        assertEquals("Milky Privacy", activity.titleView.getText().toString());
        back(activity, "Lacquered White");

        // A "Glass" product's application opens its category's product list on the second type
        page.findViewById(R.id.image_view).performClick();
        ProductListFragment applications = (ProductListFragment) CatalogFlow.top(activity);
        assertTrue(applications.getArguments().getBoolean("fromDetail"));
        CatalogFlow.waitUntil("the second type", () -> applications.tabLayout.getSelectedTabPosition() == 1);
        back(activity, "Lacquered White");

        // A "Variant" product's application shows the variant
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Lacquered Colours", activity.titleView.getText().toString());
        CatalogFlow.shown(pager).findViewById(R.id.image_view).performClick();
        Dialog variant = ShadowDialog.getLatestDialog();
        assertTrue(variant.isShowing());
        assertEquals("Red", ((TextView) variant.findViewById(R.id.title)).getText().toString());
        variant.dismiss();

        // Back: the grid, the categories, the tab's first page, then home
        back(activity, "Decorative Glass");
        assertTrue(CatalogFlow.top(activity) instanceof ProductListFragment);
        back(activity, "Architectural Glass");
        back(activity, "Glass Solution");
        // Back on the tab's first page leaves the main flow: it starts the home activity and
        // finishes itself.
        activity.onBackPressed();
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /**
     * Presses back, runs everything queued on the main looper and checks the title now shown, so
     * each step back is checked by the screen it lands on.
     */
    static void back(MainFlowActivity activity, String title) {
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(title, activity.titleView.getText().toString());
    }
}
