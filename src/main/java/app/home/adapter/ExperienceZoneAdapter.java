/*
 * Supplies the image views of a cover-flow gallery, one per product, loaded through Picasso.
 */
package app.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import at.technikum.mti.fancycoverflow.FancyCoverFlowAdapter;

import app.core.AppUtils;

import com.squareup.picasso.Picasso;
import com.zaltefen.trumpet.R;
import com.zaltefen.trumpet.pojo.Product;

import java.util.List;

/**
 * Covers of the solution cover flow: each product's image.
 */
public class ExperienceZoneAdapter extends FancyCoverFlowAdapter {
    public Context context;
    public List<Product> products;
    public String type;

    public ExperienceZoneAdapter(Context context, List<Product> products, String type) {
        this.context = context;
        this.products = products;
        this.type = type;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getCoverFlowItem(int position, View reusableView, ViewGroup parent) {
        // Reuses the recycled view only when it is an ImageView; anything else is replaced by a
        // new one.
        ImageView cover = reusableView instanceof ImageView ? (ImageView) reusableView : new ImageView(context);
        // Each cover is 220 dp wide, converted to pixels for the device, and as tall as the
        // gallery.
        cover.setLayoutParams(new Gallery.LayoutParams(AppUtils.intDpToPx(context, 220), ViewGroup.LayoutParams.MATCH_PARENT));
        // CENTER_CROP fills the whole cover and trims the image edges rather than leaving bars.
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Spaces become %20 before loading; the placeholder shows until Picasso finishes.
        Picasso.with(context).load(products.get(position).getImageUrl().replaceAll(" ", "%20"))
                .placeholder(R.drawable.placeholder).into(cover);
        return cover;
    }
}
