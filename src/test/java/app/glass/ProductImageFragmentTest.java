/*
 * Opens a float glass product whose type shows images. It checks that the image pager holds two
 * images and that the caption follows the page shown, going from the first image's title to the
 * second's after the page changes.
 */
package app.glass;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zaltefen.trumpet.activities.MainFlowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductImageFragmentTest {

    @Test
    public void aProductOfAnImageTypeShowsItsImagesWithTheirTitles() throws Exception {
        MainFlowActivity activity = CatalogFlow.openTab(0);
        CatalogFlow.openFloatGlass(activity);

        ProductImageFragment images = (ProductImageFragment) CatalogFlow.tap(activity, "Clear Float 6 mm");
        assertEquals("Clear Float 6 mm", activity.titleView.getText().toString());
        assertEquals(2, images.imagePager.getAdapter().getCount());
        assertEquals("Facade", images.imageTitle.getText().toString());
        images.imagePager.setCurrentItem(1);
        // The caption only updates after the main looper runs the page change.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Shopfront", images.imageTitle.getText().toString());
    }
}
