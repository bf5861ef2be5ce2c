/*
 * Hosts four content pages in a ViewPager under a custom four-item bottom bar, and keeps the bar,
 * the host title and two menu items in step with the current page. onCreate reads the categories
 * list. onCreateView inflates one of two layouts chosen by AppConfig.debugEnabled and routes taps
 * on the four bar items to onClick. onActivityCreated attaches a TabPagerAdapter built on the
 * child fragment manager and, 200 ms later, restores the tab named by the "position" argument.
 * Every tab change goes through selectTab, which restyles the bar, moves the pager, then reads the
 * tab's fragment list from AppConfig.fragmentCache. onBackPressed forwards back presses to the
 * current page.
 */
package app.glass;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.core.AppConfig;
import app.home.adapter.TabPagerAdapter;

import com.zaltefen.trumpet.R;
import com.zaltefen.trumpet.pojo.Category;

import java.util.ArrayList;
import java.util.List;

public class MainFlowTabsFragment extends Fragment implements View.OnClickListener {


    /**
     * Index of the highlighted tab. onActivityCreated resets it to -1 so the first selectTab call
     * is never skipped as a repeat.
     */
    public int selectedTab;
    public ViewPager viewPager;
    public TabPagerAdapter pagerAdapter;

    public TextView glassSolutionTitle;
    public TextView windowSolutionTitle;
    public TextView specialisedAppsTitle;
    public TextView experienceZoneTitle;
    public RelativeLayout glassSolutionLayout;
    public RelativeLayout windowSolutionLayout;
    public RelativeLayout specialisedAppsLayout;
    public RelativeLayout experienceZoneLayout;
    public ImageView glassSolutionIcon;
    public ImageView windowSolutionIcon;
    public ImageView specialisedAppsIcon;
    public ImageView experienceZoneIcon;
    public View glassSolutionTopLine;
    public View windowSolutionTopLine;
    public View specialisedAppsTopLine;
    public View experienceZoneTopLine;


    /**
     * Set in onAttach. It is used for the adapter and, in selectTab, for the host's title.
     */
    public Context context;
    /**
     * The parcelable "categories" argument, passed unchanged to the pager adapter.
     */
    public ArrayList<Category> categories;
    /**
     * Captured in onPrepareOptionsMenu and null until then. selectTab checks only itemsMenuItem
     * and expects searchMenuItem to be set whenever itemsMenuItem is.
     */
    public MenuItem itemsMenuItem;
    public MenuItem searchMenuItem;
    public Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both layouts must define every id looked up below. The same debug flag also picks the
        // _tv icon drawables in selectTab.
        View view = inflater.inflate(AppConfig.debugEnabled ? R.layout.fragment_base1 : R.layout.fragment_base, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        glassSolutionTitle = (TextView) view.findViewById(R.id.bottom_navigation_view_glass_solution_title);
        windowSolutionTitle = (TextView) view.findViewById(R.id.bottom_navigation_view_window_solution_title);
        specialisedAppsTitle = (TextView) view.findViewById(R.id.bottom_navigation_view_specialised_apps_title);
        experienceZoneTitle = (TextView) view.findViewById(R.id.bottom_navigation_view_experience_zone_title);
        glassSolutionLayout = (RelativeLayout) view.findViewById(R.id.bottom_navigation_view_glass_solution_layout);
        windowSolutionLayout = (RelativeLayout) view.findViewById(R.id.bottom_navigation_view_window_solution_layout);
        specialisedAppsLayout = (RelativeLayout) view.findViewById(R.id.bottom_navigation_view_specialised_apps_layout);
        experienceZoneLayout = (RelativeLayout) view.findViewById(R.id.bottom_navigation_view_experience_zone_layout);
        glassSolutionIcon = (ImageView) view.findViewById(R.id.bottom_navigation_view_glass_solution_icon);
        windowSolutionIcon = (ImageView) view.findViewById(R.id.bottom_navigation_view_window_solution_icon);
        specialisedAppsIcon = (ImageView) view.findViewById(R.id.bottom_navigation_view_specialised_apps_icon);
        experienceZoneIcon = (ImageView) view.findViewById(R.id.bottom_navigation_view_experience_zone_icon);
        glassSolutionTopLine = (View) view.findViewById(R.id.bottom_navigation_view_glass_solution_top_line);
        windowSolutionTopLine = (View) view.findViewById(R.id.bottom_navigation_view_window_solution_top_line);
        specialisedAppsTopLine = (View) view.findViewById(R.id.bottom_navigation_view_specialised_apps_top_line);
        experienceZoneTopLine = (View) view.findViewById(R.id.bottom_navigation_view_experience_zone_top_line);
        // All four bar items share onClick, which tells them apart by view id.
        glassSolutionLayout.setOnClickListener(this);
        windowSolutionLayout.setOnClickListener(this);
        specialisedAppsLayout.setOnClickListener(this);
        experienceZoneLayout.setOnClickListener(this);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments must be present. "position" is read from them later in restoreSelectedTab.
        categories = getArguments().getParcelableArrayList("categories");

        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);


        // Looked up again on each menu preparation, so selectTab sees the current menu's items.
        // Either one is null if the menu lacks it.
        searchMenuItem = menu.findItem(R.id.menu_search);
        itemsMenuItem = menu.findItem(R.id.menu_items_main_flow_activity);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Delegates back to the current page. A null handler leaves the press unhandled (false), and a
     * value that is not a BackHandler throws on the cast.
     */
    public boolean onBackPressed()
    {
        // Asks the adapter for the fragment it registered at the current pager position.
        BackHandler backHandler=(BackHandler) pagerAdapter.getRegisteredFragment(viewPager.getCurrentItem());
        if(backHandler!=null)
            return backHandler.onBackPressed();
        return false;
    }

    private void restoreSelectedTab() {
        // Bundle.getInt returns 0 when "position" is missing, so the first tab is the default.
        // force is false, but selectedTab is still -1 here, so the call applies.
        selectTab(getArguments().getInt("position"), false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Pages are created through the child fragment manager and receive this fragment's
        // arguments.
        pagerAdapter = new TabPagerAdapter(context, getChildFragmentManager(), categories, this.getArguments());
        viewPager.setAdapter(pagerAdapter);
        // With four pages, a limit of 4 keeps every page alive once created, so switching tabs
        // does not recreate them.
        viewPager.setOffscreenPageLimit(4);
        selectedTab = -1;
        // Runs 200 ms later on this thread's looper, after the adapter is attached. selectTab
        // touches the views, so onDestroyView removes it if it has not run by then.
        handler = new Handler();
        handler.postDelayed(() -> restoreSelectedTab(), 200);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A null token clears every callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }



    public final void selectTab(int position, boolean force) {
        // A tap on the tab already shown does nothing. force redraws the bar and re-reads the
        // title and menu anyway.
        if (selectedTab == position && !force) {
            return;
        }

        selectedTab = position;

        // All four items are first reset to the unselected look, so after the switch below exactly
        // one is highlighted when position is 0 to 3, and none for any other position.
        glassSolutionLayout.setBackgroundColor(Color.WHITE);
        windowSolutionLayout.setBackgroundColor(Color.WHITE);
        specialisedAppsLayout.setBackgroundColor(Color.WHITE);
        experienceZoneLayout.setBackgroundColor(Color.WHITE);

        glassSolutionTopLine.setBackgroundColor(Color.WHITE);
        windowSolutionTopLine.setBackgroundColor(Color.WHITE);
        specialisedAppsTopLine.setBackgroundColor(Color.WHITE);
        experienceZoneTopLine.setBackgroundColor(Color.WHITE);

        glassSolutionTitle.setTextColor(Color.parseColor("#787879"));
        windowSolutionTitle.setTextColor(Color.parseColor("#787879"));
        specialisedAppsTitle.setTextColor(Color.parseColor("#787879"));
        experienceZoneTitle.setTextColor(Color.parseColor("#787879"));

        if (AppConfig.debugEnabled){
            glassSolutionIcon.setImageResource(R.drawable.glass_solution_icon_unchecked_tv);
            windowSolutionIcon.setImageResource(R.drawable.window_solution_icon_unchecked_tv);
            specialisedAppsIcon.setImageResource(R.drawable.specialized_app_icon_unchecked_tv);
            experienceZoneIcon.setImageResource(R.drawable.exp_zone_icon_unchecked_tv);
        }else {
            glassSolutionIcon.setImageResource(R.mipmap.glass_solution_icon_unchecked);
            windowSolutionIcon.setImageResource(R.mipmap.window_solution_icon_unchecked);
            specialisedAppsIcon.setImageResource(R.mipmap.specialized_app_icon_unchecked);
            experienceZoneIcon.setImageResource(R.mipmap.exp_zone_icon_unchecked);
        }

        // Positions other than 0 to 3 leave every item unselected but still reach setCurrentItem
        // and the cache lookup.
        switch (position) {
            case 0:
                glassSolutionLayout.setBackgroundColor(getResources().getColor(R.color.selected_bottom_item, null));
                glassSolutionTopLine.setBackgroundColor(getResources().getColor(R.color.selected_bottom_item_top, null));
                glassSolutionTitle.setTextColor(Color.parseColor("#ffffff"));
                if (AppConfig.debugEnabled){
                    glassSolutionIcon.setImageResource(R.drawable.glass_solution_icon_checked_tv);
                }else {
                    glassSolutionIcon.setImageResource(R.mipmap.glass_solution_icon_checked);
                }
                break;
            case 1:
                windowSolutionLayout.setBackgroundColor(getResources().getColor(R.color.selected_bottom_item, null));
                windowSolutionTopLine.setBackgroundColor(getResources().getColor(R.color.selected_bottom_item_top, null));
                windowSolutionTitle.setTextColor(Color.parseColor("#ffffff"));
                if (AppConfig.debugEnabled){
                    windowSolutionIcon.setImageResource(R.drawable.window_solution_icon_checked_tv);
                }else {
                    windowSolutionIcon.setImageResource(R.mipmap.window_solution_icon_checked);
                }
                break;
            case 2:
                specialisedAppsLayout.setBackgroundColor(getResources().getColor(R.color.selected_bottom_item, null));
                specialisedAppsTopLine.setBackgroundColor(getResources().getColor(R.color.selected_bottom_item_top, null));
                specialisedAppsTitle.setTextColor(Color.parseColor("#ffffff"));
                if (AppConfig.debugEnabled){
                    specialisedAppsIcon.setImageResource(R.drawable.specialized_app_icon_checked_tv);
                }else {
                    specialisedAppsIcon.setImageResource(R.mipmap.specialized_app_icon_checked);
                }
                break;
            case 3:
                experienceZoneLayout.setBackgroundColor(getResources().getColor(R.color.selected_bottom_item, null));
                experienceZoneTopLine.setBackgroundColor(getResources().getColor(R.color.selected_bottom_item_top, null));
                experienceZoneTitle.setTextColor(Color.parseColor("#ffffff"));
                if (AppConfig.debugEnabled){
                    experienceZoneIcon.setImageResource(R.drawable.exp_zone_icon_checked_tv);
                }else {
                    experienceZoneIcon.setImageResource(R.mipmap.exp_zone_icon_checked);
                }
                break;
            default:
                break;
        }
        // ViewPager clamps a position outside its pages to the nearest valid page.
        viewPager.setCurrentItem(position);

        // AppConfig.fragmentCache holds a fragment list per tab, and its last entry is read as the
        // fragment on top of that tab. When there is no entry, the title and menu are left
        // unchanged.
        List<Fragment> fragments = AppConfig.fragmentCache.get(selectedTab);
        if (fragments != null) {
            // The host activity's title view gets the top fragment's "title" argument, or an empty
            // string when it has none. context must be that Activity, which onAttach provides.
            Fragment fragment = fragments.get(fragments.size() - 1);
            ((TextView) ((Activity) context).findViewById(R.id.activity_main_title)).setText(fragment.getArguments().getString("title",""));
            // Detail and image screens hide both search and items. Any other top fragment shows
            // both. Either waits until the menu items exist.
            if (itemsMenuItem != null && (fragment instanceof ProductDetailFragment || fragment instanceof ProductImageFragment)) {
                itemsMenuItem.setVisible(false);
                searchMenuItem.setVisible(false);
            } else if (itemsMenuItem != null) {
                itemsMenuItem.setVisible(true);
                searchMenuItem.setVisible(true);
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Each bar item maps to a page index: glass solution 0, window solution 1, specialised
        // apps 2, experience zone 3. Taps never force a redraw.
        switch (v.getId()) {
            case R.id.bottom_navigation_view_glass_solution_layout:
                selectTab(0, false);
                break;
            case R.id.bottom_navigation_view_window_solution_layout:
                selectTab(1, false);
                break;
            case R.id.bottom_navigation_view_specialised_apps_layout:
                selectTab(2, false);
                break;
            case R.id.bottom_navigation_view_experience_zone_layout:
                selectTab(3, false);
                break;
            default:
                break;
        }
    }
}
