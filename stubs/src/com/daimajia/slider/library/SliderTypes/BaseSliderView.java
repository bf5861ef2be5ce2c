package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Stand-in for the image slider library's BaseSliderView (see SliderLayout): one slide showing the
 * image at a URL, loaded by Picasso, with the scale type the app sets.
 */
public abstract class BaseSliderView {

    public enum ScaleType { CenterCrop }

    protected final Context mContext;
    private String url;
    private ScaleType scaleType;

    protected BaseSliderView(Context context) {
        mContext = context;
    }

    public BaseSliderView image(String url) {
        this.url = url;
        return this;
    }

    public BaseSliderView setScaleType(ScaleType type) {
        this.scaleType = type;
        return this;
    }

    /** The slide's view, made when the pager shows it. */
    public abstract View getView();

    /**
     * A bare load; the real method also wires the slide's click listener and placeholders.
     */
    protected void bindEventAndShow(ImageView target) {
        RequestCreator request = Picasso.with(mContext).load(url);
        if (scaleType == ScaleType.CenterCrop) {
            request.fit().centerCrop();
        }
        request.into(target);
    }
}
