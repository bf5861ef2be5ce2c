/*
 * Shows a MainFlowTabsFragment in fragment_container, built either straight from a category list
 * in the launching intent or from categories requested at AppConfig.categoriesUrl. The request
 * reports to CategoryLoadCallback, which falls back to CategoryStore through
 * CategoryParseCallback, and both end in openCategoriesFromIntent, which picks the tab and
 * replaces the fragment. Back presses go to the tab fragment first, trimming the selected tab's
 * stack in AppConfig.fragmentCache, and otherwise finish the activity. Menu items open other
 * screens, and permission results reach fragment instances by request code.
 */
package com.zaltefen.trumpet.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.glass.GlassFragment;
import app.glass.HammerTestFragment;
import app.glass.IntegratedBlindsFragment;
import app.glass.MainFlowTabsFragment;
import app.glass.ProductImageFragment;

import com.zaltefen.trumpet.App;
import com.zaltefen.trumpet.R;
import com.zaltefen.trumpet.pojo.Category;

import app.core.AppConfig;
import app.core.ScreenUtils;
import app.core.AppUtils;

import app.webservice.RequestManager;

import java.util.ArrayList;
import java.util.List;

public class MainFlowActivity extends AppCompatActivity implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, View.OnClickListener {

    public FragmentManager fragmentManager;
    /**
     * Null until this activity builds a tab fragment, so a back press while categories are still
     * loading takes the finish path.
     */
    public MainFlowTabsFragment categoryFragment;
    public TextView titleView;
    public FrameLayout fragFrameLayout;
    public MainFlowActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_flow);
        ScreenUtils.setAutoOrientation(this);
        activity = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_main_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("");

        fragmentManager = getSupportFragmentManager();
        titleView = (TextView) findViewById(R.id.activity_main_title);
        fragFrameLayout = (FrameLayout) findViewById(R.id.fragment_container);
        titleView.setText(getIntent().getStringExtra("title"));
        findViewById(R.id.activity_main_back).setOnClickListener(this);
        // A first start without a cluster extra shows the intent's categories at once; a cluster
        // extra, or a fragment already in the container as after recreation, goes through
        // onNewIntent and loads the categories from the server.
        if (getCurrentFragment() == null && (getIntent() == null || getIntent().getExtras().getString("cluster", "").isEmpty())) {
            // The list arrives under the extra "category" and is handed on as "categories";
            // without a position extra the first tab opens.
            ArrayList<Category> categories = getIntent().getExtras().getParcelableArrayList("category");
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("categories", categories);
            bundle.putInt("position", getIntent().getIntExtra("position", 0));
            bundle.putString("title", getIntent().getStringExtra("title"));
            categoryFragment = new MainFlowTabsFragment();
            categoryFragment.setArguments(bundle);
            fragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, categoryFragment)
                    .commit();
        } else
            onNewIntent(getIntent());

        findViewById(R.id.activity_main_logo).setOnClickListener(
            (view) -> openHome(view)
        );

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A non-empty cache means tabs were already built, so the cache is emptied and the
        // activity restarted with the new intent; the new instance reaches the fetch branch below
        // when that intent carries a cluster.
        if (AppConfig.fragmentCache != null && !AppConfig.fragmentCache.isEmpty()) {
            AppConfig.fragmentCache.clear();
            finish();
            startActivity(intent);
        } else {
            ArrayList<Category> categories = new ArrayList<>();
            new RequestManager().postWithDialog(this, AppConfig.categoriesUrl, null,
                    new CategoryLoadCallback(this, categories, intent)
            );
        }
    }

    private void openHome(View view) {
        Intent intent = new Intent(this, HomeActivity.class);
        // CLEAR_TOP closes the activities above an existing HomeActivity in the task, so home is
        // shown without them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Entry point for the load callbacks, which hold the list untyped; it just forwards to
     * openCategoryFragment on the given activity.
     */
    public static void openCategoriesFromIntent(MainFlowActivity activity, ArrayList categorys, Intent intent) {
        activity.openCategoryFragment(categorys, intent);
    }

    public final void openCategoryFragment(ArrayList<Category> categories, Intent intent) {
        // The tab shown is the first category whose id equals the intent's parentId ignoring case;
        // no match, a missing parentId or an empty list leave tab 0. For ids "a", "B", "c" and
        // parentId "b" the loop stops at position 1.
        int position = 0;
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getId().equalsIgnoreCase(intent.getExtras().getString("parentId"))) {
                position = i;
                break;
            }
        }
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("categories", categories);
        bundle.putInt("position", position);
        bundle.putString("title", intent.getStringExtra("title"));
        bundle.putString("cluster", intent.getStringExtra("cluster"));
        bundle.putString("description", intent.getStringExtra("description"));
        // Set here and not by the direct build in onCreate, which also omits cluster and
        // description.
        bundle.putBoolean("fromNotification", true);
        categoryFragment = new MainFlowTabsFragment();
        categoryFragment.setArguments(bundle);
        fragmentManager.beginTransaction()
                .replace(R.id.fragment_container, categoryFragment)
                .commit();
    }


    public final Fragment getCurrentFragment() {
        return fragmentManager.findFragmentById(R.id.fragment_container);
    }

    @Override
    public void onResume() {
        super.onResume();
        App.markActive(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        App.markInactive();
    }

    @Override
    public void onBackPressed() {
        if (categoryFragment != null && categoryFragment.onBackPressed()) {
            // The tab fragment has popped a level, so the selected tab's cached stack drops its
            // last entry and the title is read from the new top's arguments, empty if unset; this
            // needs the list to have held at least two fragments.
            List<Fragment> list = AppConfig.fragmentCache.get(categoryFragment.selectedTab);
            list.remove(list.size() - 1);
            titleView.setText(list.get(list.size() - 1).getArguments().getString("title", ""));
            titleView.setPadding(0, 0, 0, 0);
        } else {
            // HomeActivity is started, kept out of recents, only when it is not already running,
            // so closing this screen still leaves home behind it.
            boolean activityRunning = AppUtils.isActivityRunning(getBaseContext(), HomeActivity.class);
            if (!activityRunning) {
                Intent intent = new Intent(MainFlowActivity.this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }
            finish();
        }
    }

    @Override
    public boolean onClose() {
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return true;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.activity_main_back:
                onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_main_flow, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true and any other id falls through to the superclass; web
        // pages are paths under AppConfig.baseUrl with the menu item's title as screen title.
        int id = item.getItemId();
        Intent intent;
        switch (id) {
            case R.id.menu_our_apps:
                intent = new Intent(this, OurAppsActivity.class);
                startActivity(intent);
                return true;
            case R.id.menu_rate_us:
                AppUtils.openStoreListing(this);
                return true;
            case R.id.menu_queries:
                intent = new Intent(this, QueryActivity.class);
                intent.putExtra("title", item.getTitle());
                startActivity(intent);
                return true;
            case R.id.menu_search:
                intent = new Intent(this, SearchActivity.class);
                startActivity(intent);
                return true;
            case R.id.menu_ais_advantage:
                intent = new Intent(this, WebViewActivity.class).putExtra("urlPath", AppConfig.baseUrl + "AIS-html/aisadvantage.html").putExtra("title", item.getTitle());
                startActivity(intent);
                return true;
            case R.id.menu_about:
                intent = new Intent(this, WebViewActivity.class).putExtra("urlPath", AppConfig.baseUrl + "AIS-html/aboutus.html").putExtra("title", item.getTitle());
                startActivity(intent);
                return true;
            case R.id.menu_contact_us:
                // Contact us also runs AppUtils.shareUrlLog before the page opens.
                AppUtils.shareUrlLog(this);
                intent = new Intent(this, WebViewActivity.class).putExtra("urlPath", AppConfig.baseUrl + "AIS-html/contactus.html").putExtra("title", item.getTitle());
                startActivity(intent);
                return true;
            case R.id.menu_policy:
                intent = new Intent(this, WebViewActivity.class).putExtra("urlPath", AppConfig.baseUrl + "AIS-html/privacy-policy.html").putExtra("title", item.getTitle());
                startActivity(intent);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denied result stops here; empty arrays from an interrupted request pass the loop but
        // stop at the length check. Each code calls a static fragment instance, which has to be
        // set when the result arrives.
        for (int result : grantResults)
            if (result != PackageManager.PERMISSION_GRANTED)
                return;
        if (permissions.length == 0)
            return;
        if (requestCode == 10)
            ProductImageFragment.instance.resumeAfterPermission();
        if (requestCode == 12)
            GlassFragment.instance.requestScenes();
        if (requestCode == 13)
            HammerTestFragment.instance.submitInput();
        if (requestCode == 14)
            IntegratedBlindsFragment.instance.fetchProducts();
    }
}
