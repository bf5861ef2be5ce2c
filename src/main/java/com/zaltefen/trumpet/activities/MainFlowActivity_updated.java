/*
 * Hosts a MainFlowTabsFragment in fragment_container beside a navigation drawer. The tabs come
 * from the category list in the launching intent, or from a request to AppConfig.categoriesUrl
 * answered by DrawerCategoryLoadCallback. That callback falls back to CategoryStore through
 * DrawerCategoryParseCallback, and both reach openCategoriesFromIntent. The drawer lists menu
 * items through DrawerMenuAdapter and routes picks to AppUtils.handleMenuItemClick. Back presses
 * first let the tab fragment pop its own stack, kept per tab in AppConfig.fragmentCache, and
 * otherwise finish the activity.
 */
package com.zaltefen.trumpet.activities;

import app.home.adapter.DrawerMenuAdapter;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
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
import app.core.AppUtils;
import app.core.ScreenUtils;

import app.model.AnimationState;

import app.webservice.RequestManager;

import java.util.ArrayList;
import java.util.List;

public class MainFlowActivity_updated extends AppCompatActivity implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, View.OnClickListener {

    public FragmentManager fragmentManager;
    /**
     * Stays null until a tab fragment is built here, and onBackPressed then goes straight to
     * finishing.
     */
    public MainFlowTabsFragment categoryFragment;
    public TextView titleView;
    public FrameLayout fragmentContainer;
    public MainFlowActivity_updated activity;
    public DrawerLayout drawerLayout;
    public ListView drawerList;
    public DrawerMenuAdapter drawerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_flow_updated);
        ScreenUtils.setAutoOrientation(this);
        activity = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_main_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("");

        fragmentManager = getSupportFragmentManager();
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        drawerList = (ListView) findViewById(R.id.drawerList);
        titleView = (TextView) findViewById(R.id.activity_main_title);
        fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
        titleView.setText(getIntent().getStringExtra("title"));
        findViewById(R.id.activity_main_back).setOnClickListener(this);
        findViewById(R.id.menu).setOnClickListener(this);
        // Without a cluster extra and with an empty container the intent's own categories are
        // shown now; otherwise onNewIntent fetches them and replaces any restored fragment once
        // the request returns.
        if (getCurrentFragment() == null && (getIntent() == null || getIntent().getExtras().getString("cluster", "").isEmpty())) {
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

        // Menu items are built only while AppConfig.itemList is empty, so they are not built again
        // while the list holds items.
        if (AppConfig.itemList.isEmpty()) {
            AppUtils.buildMenuItems(this);
        }
        drawerAdapter = new DrawerMenuAdapter(this, item -> onDrawerItemSelected(item));
        drawerList.setAdapter(drawerAdapter);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A cached tab stack means this instance already shows tabs; the cache is cleared and the
        // activity restarted with the intent, and the new instance fetches categories here when
        // the intent has a cluster.
        if (AppConfig.fragmentCache != null && !AppConfig.fragmentCache.isEmpty()) {
            AppConfig.fragmentCache.clear();
            finish();
            startActivity(intent);
        } else {
            // Filled by the drawer load callback, or its stored-category fallback, and then passed
            // to openCategoriesFromIntent.
            ArrayList<Category> categories = new ArrayList<>();
            new RequestManager().postWithDialog(this, AppConfig.categoriesUrl, null,
                    new DrawerCategoryLoadCallback(this, categories, intent)
            );
        }
    }

    private void openHome(View view) {
        Intent intent = new Intent(this, HomeActivity.class);
        // CLEAR_TOP removes the activities above an existing HomeActivity in this task before
        // showing it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Used by the drawer callbacks, which hold the list without a type; it only forwards to
     * openCategoryFragment.
     */
    public static void openCategoriesFromIntent(MainFlowActivity_updated activity, ArrayList categorys, Intent intent) {
        activity.openCategoryFragment(categorys, intent);
    }

    public final void openCategoryFragment(ArrayList<Category> categories, Intent intent) {
        // Opens the tab of the first category whose id matches parentId, case ignored; with ids
        // "x", "Y" and parentId "y" this gives 1, and no match or no parentId keeps 0.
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
        // Arguments built here carry cluster, description and fromNotification, which the direct
        // build in onCreate leaves out.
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
            // Runs only when the tab fragment reports a pop: the selected tab's cached stack loses
            // its last fragment and the title comes from the one now on top, so that stack must
            // have had two or more entries.
            List<Fragment> list = AppConfig.fragmentCache.get(categoryFragment.selectedTab);
            list.remove(list.size() - 1);
            titleView.setText(list.get(list.size() - 1).getArguments().getString("title", ""));
            titleView.setPadding(0, 0, 0, 0);
        } else {
            // Home is started outside recents only if not already running, so finishing here still
            // leaves it behind.
            boolean activityRunning = AppUtils.isActivityRunning(getBaseContext(), HomeActivity.class);
            if (!activityRunning) {
                Intent intent = new Intent(MainFlowActivity_updated.this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_activity_main_flow, menu);
        return true;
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

    private void onDrawerItemSelected(Object item) {
        // The adapter hands back an untyped item, cast here to AnimationState; the drawer is
        // closed after the click is handled.
        AppUtils.handleMenuItemClick(this, (AnimationState) item);
        drawerLayout.closeDrawer(drawerList);
    }

    @Override
    public void onClick(View v) {
        // The back and menu buttons are the two views set to this listener in onCreate; the breaks
        // keep a back press from also opening the drawer.
        switch(v.getId()) {
            case R.id.activity_main_back:
                onBackPressed();
                break;
            case R.id.menu:
                drawerLayout.openDrawer(drawerList);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Codes 10, 12, 13 and 14 route to ProductImageFragment, GlassFragment, HammerTestFragment
        // and IntegratedBlindsFragment. Each is called once, and only when every permission asked
        // was granted. Empty arrays from an interrupted request call nothing.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
