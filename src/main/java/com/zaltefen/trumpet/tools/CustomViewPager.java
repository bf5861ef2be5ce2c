/*
 * Adds no behaviour of its own to ViewPager: both constructors pass straight through, so paging,
 * adapters and listeners work exactly as in the base class.
 */
package com.zaltefen.trumpet.tools;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager that the solution cover-flow layout names; its callers use it as a plain ViewPager.
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    /**
     * This is the constructor layout inflation calls, passing in the XML attributes.
     */
    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
