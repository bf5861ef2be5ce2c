package com.daimajia.slider.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the image slider library's SliderLayout (com.daimajia.slider:library, which is
 * built against the old support library that no registry serves). Written from the app's callers
 * (HomeActivity's carousel, OurAppsActivity's banners), with only the members they call: a pager
 * of image slides that moves on by itself once startAutoCycle is called.
 */
public class SliderLayout extends RelativeLayout {

    /**
     * The real enum has many more presets, such as Accordion.
     */
    public enum Transformer { Default }

    private final ViewPager pager;
    private final List<BaseSliderView> slides = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long cycleDuration;
    private boolean autoRecover;

    private final Runnable nextSlide = new Runnable() {
        @Override
        public void run() {
            if (!slides.isEmpty()) {
                // The modulo sends the last slide back to the first, so the pager rewinds; the
                // real slider's pager loops on without a rewind.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % slides.size(), true);
            }
            handler.postDelayed(this, cycleDuration);
        }
    };

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return slides.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = slides.get(position).getView();
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    };

    public SliderLayout(Context context) {
        this(context, null);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setAdapter(adapter);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public <T extends BaseSliderView> void addSlider(T slider) {
        slides.add(slider);
        adapter.notifyDataSetChanged();
    }

    public void removeAllSliders() {
        slides.clear();
        adapter.notifyDataSetChanged();
    }

    /** The stand-in draws no page indicator, which is what the callers' Invisible asks for. */
    public void setIndicatorVisibility(PagerIndicator.IndicatorVisibility visibility) {
    }

    /** Default is the plain sliding page change. */
    public void setPresetTransformer(Transformer transformer) {
        pager.setPageTransformer(false, null);
    }

    /**
     * Moves to the next slide every duration ms, the first time after delay ms. A touch holds the
     * cycle; with autoRecover it goes on duration ms later, else it stops.
     */
    public void startAutoCycle(long delay, long duration, boolean autoRecover) {
        this.cycleDuration = duration;
        this.autoRecover = autoRecover;
        handler.removeCallbacks(nextSlide);
        handler.postDelayed(nextSlide, delay);
    }

    /** Stops the cycle; a touch does not start it again. */
    public void stopAutoCycle() {
        handler.removeCallbacks(nextSlide);
        cycleDuration = 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && cycleDuration > 0) {
            handler.removeCallbacks(nextSlide);
            if (autoRecover) handler.postDelayed(nextSlide, cycleDuration);
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(nextSlide);
        super.onDetachedFromWindow();
    }
}
