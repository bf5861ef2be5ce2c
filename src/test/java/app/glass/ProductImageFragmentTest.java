package app.glass;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.zaltefen.trumpet.activities.MainFlowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductImageFragmentTest {

    @Test
    public void aProductOfAnImageTypeShowsItsImagesWithTheirTitles() throws Exception {
        MainFlowActivity activity = CatalogFlow.openTab(0);
        Fragment sub = CatalogFlow.tap(activity, "Architectural Glass");
        CatalogFlow.waitUntil("the sub-categories", () -> CatalogFlow.grid(sub).getChildCount() == 2);
        ProductListFragment list = (ProductListFragment) CatalogFlow.tap(activity, "Float Glass");
        CatalogFlow.waitUntil("the products", () -> CatalogFlow.grid(list) != null && CatalogFlow.grid(list).getChildCount() > 0);

        ProductImageFragment images = (ProductImageFragment) CatalogFlow.tap(activity, "Clear Float 6 mm");
        assertEquals("Clear Float 6 mm", activity.titleView.getText().toString());
        assertEquals(2, images.imagePager.getAdapter().getCount());
        assertEquals("Facade", images.imageTitle.getText().toString());
        images.imagePager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Shopfront", images.imageTitle.getText().toString());
    }
}
