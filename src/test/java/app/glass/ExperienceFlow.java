/*
 * Helpers for the experience-zone tests. openExperienceZoneTab starts MainFlowActivity directly on
 * its fourth tab with four categories built here, and the other helpers open a zone, its cover
 * flow and a solution's experience by tapping. Pages are read from AppConfig.fragmentCache entry
 * 3, the experience tab's page stack, whose first page is the zone list and whose last is the page
 * on top. waitUntil moves the looper's clock forward in 20 ms steps alongside real sleeps, so
 * delayed messages fall due while other threads finish their work.
 */
package app.glass;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;

import app.core.AppConfig;
import app.home.adapter.HomeListAdapter;

import com.zaltefen.trumpet.R;
import com.zaltefen.trumpet.activities.MainFlowActivity;
import com.zaltefen.trumpet.pojo.Category;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test steps shared by the glass-experience tests: the experience-zone tab as Home's fourth tile
 * opens it, against the stand-in server, and waiting for what runs on other threads.
 */
final class ExperienceFlow {

    private ExperienceFlow() {
    }

    /**
     * Runs the main looper, its clock moving on with the real one, until the condition holds (10 s
     * at most).
     */
    static void waitUntil(String what, BooleanSupplier condition) {
        // Runs at most 500 rounds, each idling the looper for 20 ms of its clock and sleeping 20
        // ms of real time.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupted sleep becomes a test failure, since waitUntil declares no checked
                // exception.
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** MainFlowActivity on the experience-zone tab, with the zones loaded. */
    static MainFlowActivity openExperienceZoneTab() {
        stub.StubServer.ensureStarted();
        AppConfig.fragmentCache.clear();
        // Name i gets id i + 1, so Experience Zone is category "4". Position 3 in the intent
        // selects that tab.
        String[] names = {"Glass Solution", "Window Solution", "Specialised Apps", "Experience Zone"};
        ArrayList<Category> categories = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            categories.add(new Category().setId(String.valueOf(i + 1)).setName(names[i]));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainFlowActivity.class)
                .putExtra("position", 3).putExtra("title", names[3]).putExtra("category", categories);
        // Display frames come as the clock moves on, so idling ends while a spinner turns
        ShadowChoreographer.setPaused(true);
        MainFlowActivity activity = Robolectric.buildActivity(MainFlowActivity.class, intent).setup().get();
        // Ready when the zone list has an adapter and at least one laid-out row.
        waitUntil("the zones", () -> zoneList(activity) != null && zoneList(activity).getAdapter() != null
                && zoneList(activity).getChildCount() > 0);
        return activity;
    }

    static RecyclerView zoneList(MainFlowActivity activity) {
        List<Fragment> tab = AppConfig.fragmentCache.get(3);
        // Null until the tab's stack exists and its first page has a view.
        View view = tab == null ? null : tab.get(0).getView();
        return view == null ? null : view.findViewById(R.id.experience_zone_list);
    }

    /** Taps the zone with this title, as a user taps its picture. */
    static void openZone(MainFlowActivity activity, String title) {
        RecyclerView list = zoneList(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row's holder is cast to the experience-zone holder type, so the list must hold
            // only zone rows.
            HomeListAdapter.ExperienceZoneViewHolder holder =
                    (HomeListAdapter.ExperienceZoneViewHolder) list.getChildViewHolder(list.getChildAt(i));
            if (holder.title.getText().toString().equals(title)) {
                // The click goes to the holder's image, where a user taps.
                holder.image.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no zone " + title);
    }

    /** The cover flow page of the zone's solutions, once loaded. */
    static View coverFlowPage(MainFlowActivity activity, String zone) {
        openZone(activity, zone);
        // Read after the click's work has run, so the top of the stack is the newly opened
        // solutions page.
        Fragment solutions = top();
        waitUntil("the cover flow", () -> solutions.getView() != null
                && solutions.getView().findViewById(R.id.fancyCoverFlow) != null);
        return solutions.getView();
    }

    /** Opens the experience of the zone's solution at this cover, as "Experience" does. */
    static Fragment openExperience(MainFlowActivity activity, String zone, int cover) {
        View page = coverFlowPage(activity, zone);
        ((FancyCoverFlow) page.findViewById(R.id.fancyCoverFlow)).setSelection(cover);
        // The cover flow selection set just before this click decides which solution the
        // Experience button opens.
        page.findViewById(R.id.experience_glass).performClick();
        waitUntil("the experience", () -> top().getView() != null);
        return top();
    }

    /** The fragment on top of the experience-zone tab's page stack. */
    static Fragment top() {
        List<Fragment> tab = AppConfig.fragmentCache.get(3);
        // Unlike zoneList, this expects the tab's stack to exist and hold at least one page.
        return tab.get(tab.size() - 1);
    }
}
