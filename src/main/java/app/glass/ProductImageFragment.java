/*
 * Shows a swipeable gallery of a product's pictures, loading each page with Picasso and keeping a
 * caption in step with the visible page. The list arrives in the fragment arguments in onCreate;
 * onCreateView binds the views and then builds the pager adapter through resumeAfterPermission,
 * which the host may call again later through the static instance.
 */
package app.glass;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;
import com.zaltefen.trumpet.R;
import com.zaltefen.trumpet.pojo.ProductImages;

import java.util.ArrayList;

/**
 * A product's images ("images") in a pager, with the title of the image shown.
 */
public class ProductImageFragment extends BaseFragment {

    /**
     * Most recently created instance, which the host activity resumes after a permission request.
     */
    public static ProductImageFragment instance;
    /**
     * Set in onAttach and used by the adapter to build ImageViews and Picasso requests.
     */
    public Context context;
    public ArrayList<ProductImages> images;
    public ViewPager imagePager;
    public TextView imageTitle;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overwritten by each new instance, so it points at the latest one even while older ones
        // exist.
        instance = this;
        // getArguments must be set; without arguments this throws, and a missing "images" key
        // leaves images null.
        images = getArguments().getParcelableArrayList("images");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_image, container, false);
        imagePager = view.findViewById(R.id.product_image_viewpager);
        imageTitle = view.findViewById(R.id.product_image_title);
        // The caption follows swipes; the first page's caption is set separately in
        // resumeAfterPermission, because onPageSelected does not run for the initial page.
        imagePager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                imageTitle.setText(images.get(position).getTitle());
            }
        });
        // Runs after the views are found because the adapter and caption code use imagePager and
        // imageTitle.
        resumeAfterPermission();
        return view;
    }

    /**
     * Shows the images from the first one.
     */
    public void resumeAfterPermission() {
        // A new adapter on each call makes the pager start again from the first page and reload
        // the images.
        imagePager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Spaces in the URL become %20 before loading; other characters are passed
                // unchanged.
                Picasso.with(context).load(images.get(position).getImageUrl().replaceAll(" ", "%20"))
                        .placeholder(R.drawable.placeholder).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes exactly the ImageView instantiateItem returned, which isViewFromObject
                // matches by identity.
                container.removeView((View) object);
            }
        });
        // With an empty list the pager shows nothing and the caption keeps its layout text.
        if (!images.isEmpty()) {
            imageTitle.setText(images.get(0).getTitle());
        }
    }
}
