/*
 * Hosts search screens in one fragment container, starting with SearchFragment. The toolbar
 * appears only after showFragment pushes a later fragment. Back pops pushed fragments first and
 * hides the toolbar again on returning to the first one. The options menu opens other screens: the
 * query form, web pages for contact, about and policy, or a fresh search.
 */
package com.zaltefen.trumpet.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.glass.SearchFragment;

import com.zaltefen.trumpet.App;
import com.zaltefen.trumpet.R;

public class SearchActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public FrameLayout contentLayout;
    public TextView titleView;

    /**
     * Set in onCreate, and getCurrentFragment and showFragment both need it, so neither may run
     * before onCreate.
     */
    public FragmentManager fragmentManager;

    public final Fragment getCurrentFragment(){
        return fragmentManager.findFragmentById(R.id.search_fragment_container);
    }

    /**
     * The first fragment is added without a back-stack entry, so back from it leaves the activity.
     * Later fragments replace the current one, go on the back stack and reveal the toolbar.
     * Arguments are set before each transaction commits.
     */
    public void showFragment(Fragment fragment, Bundle arguments){

        if(getCurrentFragment() != null){

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragment.setArguments(arguments);
            fragmentTransaction.replace(R.id.search_fragment_container, fragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();

            toolbar.setVisibility(View.VISIBLE);

        } else {
            fragment.setArguments(arguments);
            fragmentManager.beginTransaction().add(R.id.search_fragment_container, fragment).commit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        toolbar = findViewById(R.id.activity_search_toolbar);

        contentLayout = findViewById(R.id.search_fragment_container);

        titleView = findViewById(R.id.activity_search_title);

        findViewById(R.id.activity_search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        setSupportActionBar(toolbar);

        // Hidden on the first screen; showFragment reveals it.
        toolbar.setVisibility(View.GONE);

        fragmentManager = getSupportFragmentManager();

        // After recreation the FragmentManager restores the previous fragment into the container,
        // so a new SearchFragment is added only on a fresh start.
        if(getCurrentFragment() == null){
            fragmentManager.beginTransaction()
                    .replace(R.id.search_fragment_container, new SearchFragment())
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_main_flow, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        Intent intent = null;
        switch (item.getItemId()) {

            case R.id.menu_queries:
                intent = new Intent(SearchActivity.this, QueryActivity.class).putExtra("title", "Queries");
                break;

            case R.id.menu_contact_us:
                intent = new Intent(SearchActivity.this, WebViewActivity.class).putExtra("urlPath", "https://www.acme.example/acme-contacts/our-locations").putExtra("title", "Contact Us");
                break;

            case R.id.menu_search:
                // Starts another SearchActivity on top of this one, with its own fresh
                // SearchFragment.
                intent = new Intent(SearchActivity.this, SearchActivity.class);
                break;

            case R.id.menu_about:
                intent = new Intent(SearchActivity.this, WebViewActivity.class).putExtra("urlPath", "https://www.acme.example/aboutus/company-profile").putExtra("title", "About Acme");
                break;

            case R.id.menu_policy:
                intent = new Intent(SearchActivity.this, WebViewActivity.class).putExtra("urlPath", "https://www.acme.example/privacy-policy").putExtra("title", "Privacy Policy");
                break;

            default:
                // Items not listed fall through to the default handling, so intent is non-null
                // whenever startActivity is reached.
                return super.onOptionsItemSelected(item);
        }

        startActivity(intent);

        return true;
    }

    @Override
    public void onBackPressed() {

        // Once getBackStackEntryCount() reads 1 after popBackStack() (which runs later), the
        // toolbar is hidden again, matching its state on the first screen. At 0 the default back
        // handling runs.
        if(fragmentManager.getBackStackEntryCount() != 0){
            fragmentManager.popBackStack();

            if(fragmentManager.getBackStackEntryCount() == 1) toolbar.setVisibility(View.GONE);

        } else {
            super.onBackPressed();
        }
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
}
