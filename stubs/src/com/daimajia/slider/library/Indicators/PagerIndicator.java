package com.daimajia.slider.library.Indicators;

/**
 * Stand-in for the image slider library's PagerIndicator (see SliderLayout): only the visibility
 * setting the app passes to SliderLayout.setIndicatorVisibility.
 */
public class PagerIndicator {

    /**
     * The real enum also has Visible.
     */
    public enum IndicatorVisibility { Invisible }
}
