/*
 * Builds the tab fragments on demand and keeps track of the ones currently attached to the pager.
 * getItem picks the fragment kind per position and seeds AppConfig.fragmentCache with it as the
 * bottom of that tab's stack; instantiateItem and destroyItem keep registeredFragments in step so
 * callers can reach a live page through getRegisteredFragment.
 */
package app.home.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.core.AppConfig;
import app.glass.CategoryListFragment;
import app.glass.ExperienceZoneListFragment;
import app.glass.ProductListFragment;

import com.zaltefen.trumpet.pojo.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * The four tab pages of MainFlowTabsFragment: the category grids of the first three categories and
 * the experience zones of the fourth. Each page starts its tab's page stack in AppConfig.fragmentCache.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    public Context context;
    public ArrayList<Category> categories;
    public Bundle arguments;
    /**
     * Pages currently instantiated, keyed by position; filled in instantiateItem and emptied in
     * destroyItem.
     */
    public SparseArray<Fragment> registeredFragments = new SparseArray<>();

    public TabPagerAdapter(Context context, FragmentManager fragmentManager, ArrayList<Category> categories, Bundle arguments) {
        super(fragmentManager);
        this.context = context;
        this.categories = categories;
        this.arguments = arguments;
    }

    @Override
    public int getCount() {
        // Fixed at four pages, so categories must hold at least four entries or getItem throws for
        // the missing positions.
        return 4;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        bundle.putString("categoryId", categories.get(position).getId());
        bundle.putString("title", categories.get(position).getName());
        bundle.putInt("position", position);
        Fragment fragment = position == 3 ? ExperienceZoneListFragment.newInstance(bundle) : CategoryListFragment.newInstance(bundle);
        // A deep link's "cluster" (product ids) opens its tab on the list of those products
        if (position == arguments.getInt("position") && !arguments.getString("cluster", "").isEmpty()) {
            bundle.putString("productIds", arguments.getString("cluster"));
            fragment = ProductListFragment.newInstance(bundle);
        }
        List<Fragment> pages = new ArrayList<>();
        pages.add(fragment);
        // Replaces that tab's stack with just this fragment; FragmentPagerAdapter calls getItem
        // only when the page is not already in the FragmentManager.
        AppConfig.fragmentCache.put(position, pages);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super may hand back a fragment the FragmentManager already holds instead of calling
        // getItem, so registering here covers both cases.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * Null for a position that is not currently instantiated.
     */
    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }
}
