/*
 * Submits queries through SearchActivity's SearchView and counts the GetProductSearch forms the
 * local server recorded. An empty query must add none. "float" must add one and fill the first
 * results page, whose first item opens a ProductImageFragment with the toolbar shown and the
 * product title set.
 */
package com.zaltefen.trumpet.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zaltefen.trumpet.R;
import com.zaltefen.trumpet.StartApp;

import app.core.AppConfig;
import app.glass.ProductImageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void aTypedTermIsSearchedAndAFoundProductOpens() throws Exception {
        stub.StubServer.ensureStarted();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        SearchView query = activity.findViewById(R.id.search_fragment_query);
        ViewPager results = activity.findViewById(R.id.search_fragment_viewpager);

        // An empty term is not submitted
        int searches = recordedSearches();
        query.setQuery("", true);
        assertTrue(StartApp.noDialogShowing());
        assertEquals(searches, recordedSearches());

        // Passing true to setQuery also submits the text.
        query.setQuery("float", true);
        // Waits for the pager's adapter, a first page, and at least one row in that page's
        // recycle_view before tapping it.
        StartApp.runUntil(() -> results.getAdapter() != null && results.getChildCount() > 0
                && ((RecyclerView) results.getChildAt(0).findViewById(R.id.recycle_view)).getChildCount() > 0, 10000);
        assertEquals(searches + 1, recordedSearches());
        RecyclerView found = results.getChildAt(0).findViewById(R.id.recycle_view);
        found.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.category_item_layout).performClick();
        StartApp.runUntil(() -> activity.getCurrentFragment() instanceof ProductImageFragment, 5000);

        assertTrue(activity.getCurrentFragment() instanceof ProductImageFragment);
        assertEquals(View.VISIBLE, activity.toolbar.getVisibility());
        assertEquals("Clear Float 6 mm", activity.titleView.getText().toString());
    }

    private static int recordedSearches() throws Exception {
        String recorded = new Scanner(new URL(AppConfig.baseUrl + "stub/recorded?op=GetProductSearch").openStream()).useDelimiter("\\A").next();
        // Each recorded form has one productname key, so n forms split into n + 1 pieces. An empty
        // record "[]" gives one piece and a count of 0.
        return recorded.split("productname").length - 1;
    }
}
