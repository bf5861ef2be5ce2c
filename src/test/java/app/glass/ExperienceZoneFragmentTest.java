/*
 * Opens the Privacy Solution zone and checks its cover flow: three solutions, with Frosted Glass
 * first, and the couchMark overlay shown with its stored count at 1. View Product opens product
 * 106's detail page, and Experience opens GlassFragment with viewAs "Frosty".
 */
package app.glass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;

import com.zaltefen.trumpet.R;
import com.zaltefen.trumpet.activities.MainFlowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExperienceZoneFragmentTest {

    @Test
    public void coverFlowShowsTheSolutionsAndOpensTheProductAndItsExperience() {
        MainFlowActivity activity = ExperienceFlow.openExperienceZoneTab();
        View page = ExperienceFlow.coverFlowPage(activity, "Privacy Solution");
        ExperienceZoneFragment zone = (ExperienceZoneFragment) ExperienceFlow.top();
        FancyCoverFlow coverFlow = page.findViewById(R.id.fancyCoverFlow);

        assertEquals(3, coverFlow.getAdapter().getCount());
        assertEquals("Frosted Glass", ((TextView) page.findViewById(R.id.experience_zone_title)).getText().toString());
        assertEquals(View.VISIBLE, zone.couchMarkView.getVisibility());
        // The count lives in the "couchMark" preferences file and reads 1 after this first
        // showing.
        assertEquals(1, activity.getSharedPreferences("couchMark", Context.MODE_PRIVATE).getInt("count", 0));

        page.findViewById(R.id.view_product_detail).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Both buttons push a new page onto the tab's stack, so top is read again after each
        // click.
        assertTrue(ExperienceFlow.top() instanceof ProductDetailFragment);
        assertEquals("106", ExperienceFlow.top().getArguments().getString("productId"));

        page.findViewById(R.id.experience_glass).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ExperienceFlow.top() instanceof GlassFragment);
        // The experience page receives the selected solution's viewAs value as an argument.
        assertEquals("Frosty", ExperienceFlow.top().getArguments().getString("viewAs"));
    }
}
