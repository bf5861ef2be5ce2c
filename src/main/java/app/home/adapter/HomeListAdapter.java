/*
 * Feeds a RecyclerView with one of several kinds of list, chosen by the listType string given to a
 * constructor: catalogue categories, products, search hits, experience zones, acoustic glass types
 * and room types, AR rooms, AR landing items, AR products, videos and other apps. Product and
 * search lists read a ProductsHolder kept in source, and every other type reads the items list, so
 * the constructor used must match the type. A click either pushes a fragment into the host
 * fragment's inner_fragment_container through showFragment or starts an activity or external
 * intent; showFragment also retitles the activity and records the fragment in
 * AppConfig.fragmentCache under the host's position. When a list has fewer than five rows, the
 * rows are stretched to fill the visible container, with sizes that depend on orientation and
 * screen size.
 */
package app.home.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.zaltefen.trumpet.AugmentedReality.ARProductListActivity;
import com.zaltefen.trumpet.AugmentedReality.ProductInfoDialog;
import com.zaltefen.trumpet.AugmentedReality.WorkAreaActivity;
import com.zaltefen.trumpet.AugmentedReality.pojo.ARProduct;
import com.zaltefen.trumpet.CustomTextViewRegular;
import com.zaltefen.trumpet.CustomTextViewSemiBold;
import com.zaltefen.trumpet.R;
import com.zaltefen.trumpet.activities.ExperienceZoneAcousticSolutionActivity;
import com.zaltefen.trumpet.activities.InsulatedGlassActivity;
import com.zaltefen.trumpet.activities.SearchActivity;
import com.zaltefen.trumpet.pojo.AcousticSolution;
import com.zaltefen.trumpet.pojo.Category;
import com.zaltefen.trumpet.pojo.ExperienceZone;
import com.zaltefen.trumpet.pojo.Product;
import com.zaltefen.trumpet.pojo.ProductsHolder;
import com.zaltefen.trumpet.pojo.RoomType;

import app.core.AppConfig;
import app.core.AppUtils;
import app.core.ScreenUtils;
import app.glass.BaseFragment;
import app.glass.CategoryListFragment;
import app.glass.ExperienceZoneFragment;
import app.glass.ProductDetailFragment;
import app.glass.ProductImageFragment;
import app.glass.ProductListFragment;
import app.model.AppInfo;
import app.model.VideoInfo;
import catalog.model.ArRoomType;
import catalog.model.Section;
import app.text.HtmlConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * T is the element type of items, or of the single source object for the first constructor. Each
 * branch casts to the concrete type it expects, so pairing a list type with the wrong data throws
 * ClassCastException on bind.
 */
public class HomeListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows for every list type except "products" and "search". Only the second and third
     * constructors set it.
     */
    public List<T> items;
    public Context context;
    /**
     * Holder built by the latest onCreateViewHolder call and returned from it. If listType matches
     * no case, the value left from an earlier call is returned, or null if no holder was made yet.
     */
    public RecyclerView.ViewHolder lastHolder;
    /**
     * Single backing object for "products" and "search", cast to ProductsHolder wherever it is
     * read. Only the first constructor sets it.
     */
    public T source;
    /**
     * Drives every switch. onBindViewHolder and onCreateViewHolder match it exactly and
     * case-sensitively, while getItemCount compares ignoring case.
     */
    public String listType;
    /**
     * showFragment uses this fragment's child fragment manager. The third constructor leaves it
     * null, so lists built that way must not reach showFragment.
     */
    public BaseFragment hostFragment;
    /**
     * The host fragment's "position" argument, or 0 when there are no arguments or no such key.
     * showFragment copies it into each new fragment's arguments and uses it as the fragmentCache
     * key.
     */
    public int position;

    /**
     * Only the "acousticSolution" list reads this. Starting at 0 means the first row is drawn with
     * the highlight colour on its first bind.
     */
    public int selectedPosition = 0;// no selection by default
    /**
     * selectAcousticSolution copies the old selectedPosition here before a new selection, so both
     * rows can be redrawn.
     */
    public int previousPosition = -1;// no selection by default

    /**
     * For "products" and "search". It stores the ProductsHolder as source and leaves items null,
     * so these types depend on getItemCount taking the source branch.
     */
    public HomeListAdapter(Context context, BaseFragment hostFragment, T products, String listType) {
        this.context = context;
        this.source = products;
        this.hostFragment = hostFragment;
        if (hostFragment.getArguments() != null)
            position = hostFragment.getArguments().getInt("position", 0);
        this.listType = listType;
    }

    /**
     * For list types backed by items; source stays null. The host's "position" argument is read
     * the same way as in the first constructor.
     */
    public HomeListAdapter(Context context, BaseFragment hostFragment, List<T> items, String type) {
        this.context = context;
        this.items = items;
        this.hostFragment = hostFragment;
        if (hostFragment.getArguments() != null)
            position = hostFragment.getArguments().getInt("position", 0);
        this.listType = type;
    }

    /**
     * Hostless variant: hostFragment stays null and position stays 0. Only list types whose clicks
     * never call showFragment can use it without a NullPointerException.
     */
    public HomeListAdapter(Context context, List<T> items, String type) {
        this.context = context;
        this.items = items;
        this.listType = type;
    }

    /**
     * Every position is its own view type. RecyclerView pools holders by type, so a holder is only
     * ever rebound to the same position. onCreateViewHolder receives the position as viewType,
     * which the "ourApps" case uses to alternate layouts.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // "products" and "search" count the products in source; all other types count items. An
        // empty list yields no rows.
        if (listType.equalsIgnoreCase("products") || listType.equalsIgnoreCase("search")) {
            return ((ProductsHolder) source).getProducts().size();
        } else {
            return items.size();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Each case casts the row data to its element type, and the holder to the class that
        // onCreateViewHolder built for the same listType.
        switch (listType) {
            case "categories":
                final Category category = (Category) items.get(position);
                CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
                categoryViewHolder.title.setText(category.getName());
                categoryViewHolder.description.setText(category.getDescription());
                // The thumbnail path inserts "_s" before the last dot, so "img/doors.jpg" becomes
                // "img/doors_s.jpg". A path with no dot makes lastIndexOf return -1, and substring
                // then throws.
                String image = category.getImage().substring(0, category.getImage().lastIndexOf(".")) + "_s" + category.getImage().substring(category.getImage().lastIndexOf("."), category.getImage().length());
                // In debug builds the thumbnail is whatever AppUtils.registerThumbnail returns for
                // a "name(id)" label and the full image path.
                if (AppConfig.debugEnabled) {
                    image = AppUtils.registerThumbnail(category.getName() + "(" + category.getId() + ")", category.getImage());
                }
                final String thumbnail = image;
                System.out.println("image path : " + thumbnail);
                // Portrait rows load the "_s" thumbnail and landscape rows the full image. Spaces
                // become %20 so the path forms a valid URL. Both Picasso callbacks hide the
                // progress spinner, so it stops whether or not the image loads.
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                    Picasso.with(context).load(thumbnail.replaceAll(" ", "%20")).into(categoryViewHolder.banner, new Callback() {
                        @Override
                        public void onError() {
                            ((CategoryViewHolder) holder).progress.setVisibility(View.GONE);
                        }

                        @Override
                        public void onSuccess() {
                            ((CategoryViewHolder) holder).progress.setVisibility(View.GONE);
                        }
                    });
                else {
                    Picasso.with(context).load(category.getImage().replaceAll(" ", "%20")).into(categoryViewHolder.banner, new Callback() {
                        @Override
                        public void onError() {
                            ((CategoryViewHolder) holder).progress.setVisibility(View.GONE);
                        }

                        @Override
                        public void onSuccess() {
                            ((CategoryViewHolder) holder).progress.setVisibility(View.GONE);
                        }
                    });
                }
                // Tapping the row opens either a subcategory list or the category's product list
                // (see openCategory).
                categoryViewHolder.layout.setOnClickListener(view -> openCategory(category, view));
                // Lists of fewer than five rows are stretched to fill the fragment container less
                // 70dp. With a container 1070px high at density 1, height is 1000: three rows get
                // 333px each, and four rows get 250px doubled to 500px.
                if (items.size() < 5) {
                    int height = ((Activity) context).findViewById(R.id.fragment_container).getHeight() - AppUtils.intDpToPx(context, 70);
                    // getHeight is 0 before the container is laid out, which makes height
                    // negative. Resizing is then skipped and the row keeps its layout height.
                    if (height > 0) {
                        int unitHeight = height / items.size();
                        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            categoryViewHolder.layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, items.size() == 4 ? unitHeight * 2 : unitHeight));
                        } else {
                            // In landscape on a "large" screen, only a lone row is resized and
                            // other counts keep the layout height. Other landscape screens use the
                            // portrait rule.
                            if (ScreenUtils.getScreenSizeName(context).equalsIgnoreCase("large")) {
                                if (items.size() == 1) {
                                    categoryViewHolder.layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, unitHeight));
                                }
                            } else
                                categoryViewHolder.layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, items.size() == 4 ? unitHeight * 2 : unitHeight));
                        }
                    }
                }
                break;

            case "products":
                // Products come from source's ProductsHolder, indexed by adapter position.
                final Product product = ((ProductsHolder) source).getProducts().get(position);
                final ProductViewHolder productViewHolder = (ProductViewHolder) holder;
                productViewHolder.title.setText(product.getProductName());
                // The description is HTML, converted for display by HtmlConverter.
                productViewHolder.description.setText(new HtmlConverter().convert(product.getDescription()));
                String productImage = product.getImageUrl().substring(0, product.getImageUrl().lastIndexOf(".")) + "_s" + product.getImageUrl().substring(product.getImageUrl().lastIndexOf("."), product.getImageUrl().length());
                if (AppConfig.debugEnabled) {
                    productImage = AppUtils.registerThumbnail(product.getCategoryName() + "(" + product.getCategoryId() + ") -> " + product.getProductName(), product.getImageUrl());
                }
                final String productThumbnail = productImage;
                System.out.println("image path : " + productThumbnail);
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    Picasso.with(context).load(productThumbnail.replaceAll(" ", "%20")).into(productViewHolder.banner, new Callback() {
                        @Override
                        public void onError() {
                            ((ProductViewHolder) holder).progress.setVisibility(View.GONE);
                        }

                        @Override
                        public void onSuccess() {
                            ((ProductViewHolder) holder).progress.setVisibility(View.GONE);
                        }
                    });
                } else {
                    Picasso.with(context).load(product.getImageUrl().replaceAll(" ", "%20")).into(productViewHolder.banner, new Callback() {
                        @Override
                        public void onError() {
                            ((ProductViewHolder) holder).progress.setVisibility(View.GONE);
                        }

                        @Override
                        public void onSuccess() {
                            ((ProductViewHolder) holder).progress.setVisibility(View.GONE);
                        }
                    });
                }
                // Tapping opens either the product pager or its image gallery (see
                // openProductDetail).
                productViewHolder.layout.setOnClickListener(view -> openProductDetail(position, product, view));
                if (((ProductsHolder) source).getProducts().size() < 5) {
                    int height = ((Activity) context).findViewById(R.id.fragment_container).getHeight() - AppUtils.intDpToPx(context, 70);
                    if (height > 0) {
                        // Like categories, except a further 48dp comes off before dividing. At
                        // density 1 a 1070px container leaves 1000 - 48 = 952px, or 476px each for
                        // two products.
                        int unitHeight = (height - AppUtils.intDpToPx(context, 48)) / ((ProductsHolder) source).getProducts().size();
                        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            productViewHolder.layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ((ProductsHolder) source).getProducts().size() == 4 ? unitHeight * 2 : unitHeight));
                        } else {
                            if (ScreenUtils.getScreenSizeName(context).equalsIgnoreCase("large")) {
                                if (((ProductsHolder) source).getProducts().size() == 1) {
                                    productViewHolder.layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, unitHeight));
                                }
                            } else
                                productViewHolder.layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ((ProductsHolder) source).getProducts().size() == 4 ? unitHeight * 2 : unitHeight));
                        }
                    }
                }
                break;

            case "search":
                // Search rows bind like "products" but open detail through SearchActivity instead
                // of showFragment.
                final Product productSearch = ((ProductsHolder) source).getProducts().get(position);
                final ProductViewHolder productViewHolderSearch = (ProductViewHolder) holder;
                productViewHolderSearch.title.setText(productSearch.getProductName());
                productViewHolderSearch.description.setText(new HtmlConverter().convert(productSearch.getDescription()));
                String productSearchImage = productSearch.getImageUrl().substring(0, productSearch.getImageUrl().lastIndexOf(".")) + "_s" + productSearch.getImageUrl().substring(productSearch.getImageUrl().lastIndexOf("."), productSearch.getImageUrl().length());
                if (AppConfig.debugEnabled) {
                    productSearchImage = AppUtils.registerThumbnail(productSearch.getCategoryName() + "(" + productSearch.getCategoryId() + ") -> " + productSearch.getProductName(), productSearch.getImageUrl());
                }
                final String productSearchThumbnail = productSearchImage;
                System.out.println("image path : " + productSearchThumbnail);
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    Picasso.with(context).load(productSearchThumbnail.replaceAll(" ", "%20")).into(productViewHolderSearch.banner, new Callback() {
                        @Override
                        public void onError() {
                            ((ProductViewHolder) holder).progress.setVisibility(View.GONE);
                        }

                        @Override
                        public void onSuccess() {
                            ((ProductViewHolder) holder).progress.setVisibility(View.GONE);
                        }
                    });
                } else {
                    Picasso.with(context).load(productSearch.getImageUrl().replaceAll(" ", "%20")).into(productViewHolderSearch.banner, new Callback() {
                        @Override
                        public void onError() {
                            ((ProductViewHolder) holder).progress.setVisibility(View.GONE);
                        }

                        @Override
                        public void onSuccess() {
                            ((ProductViewHolder) holder).progress.setVisibility(View.GONE);
                        }
                    });
                }
                productViewHolderSearch.layout.setOnClickListener(view -> openSearchProductDetail(position, productSearch, view));
                if (((ProductsHolder) source).getProducts().size() < 5) {
                    // Search lists size themselves from SearchActivity's content layout, so the
                    // context must be a SearchActivity here, whereas the "categories", "products"
                    // and "experienceZone" lists size from the tabs screen's fragment_container.
                    int height = ((SearchActivity) context).contentLayout.getHeight() - AppUtils.intDpToPx(context, 70);
                    if (height > 0) {
                        int unitHeight = (height - AppUtils.intDpToPx(context, 48)) / ((ProductsHolder) source).getProducts().size();
                        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            // In portrait a single search hit gets half the unit height: with
                            // 952px available it is 476px tall instead of 952px.
                            productViewHolderSearch.layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ((ProductsHolder) source).getProducts().size() == 4 ? unitHeight * 2 : ((ProductsHolder) source).getProducts().size() == 1 ? unitHeight / 2 : unitHeight));
                        } else {
                            if (ScreenUtils.getScreenSizeName(context).equalsIgnoreCase("large")) {
                                if (((ProductsHolder) source).getProducts().size() == 1) {
                                    productViewHolderSearch.layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, unitHeight));
                                }
                            } else
                                productViewHolderSearch.layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ((ProductsHolder) source).getProducts().size() == 4 ? unitHeight * 2 : unitHeight));
                        }
                    }
                }
                break;

            case "experienceZone":
                boolean isScreenLarge = (context.getResources().getConfiguration().screenLayout
                        & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;

                // Only screens below the xlarge size class are stretched, and only in portrait;
                // xlarge screens and landscape keep the layout height. The rule is the category
                // one, height divided by count, with no 48dp offset.
                if (!isScreenLarge) {
                    int height = ((Activity) context).findViewById(R.id.fragment_container).getHeight() - AppUtils.intDpToPx(context, 70);
                    if (height > 0) {
                        int unitHeight = height / items.size();
                        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            ((ExperienceZoneViewHolder) holder).container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, items.size() == 4 ? unitHeight * 2 : unitHeight));
                        }
                    }
                }

                ExperienceZone experience = (ExperienceZone) items.get(position);
                ExperienceZoneViewHolder experienceZoneViewHolder = (ExperienceZoneViewHolder) holder;
                experienceZoneViewHolder.title.setText(experience.getName());
                // Experience images are loaded full size. Only a tap on the image, not on the
                // whole row, opens the zone.
                Picasso.with(context).load(experience.getImage().replaceAll(" ", "%20")).into(experienceZoneViewHolder.image);
                experienceZoneViewHolder.image.setOnClickListener(view -> openExperienceZone(holder, view));
                // Only the row at position 1 gets the animated "new" badge; every other row hides
                // it. Since each position has its own view type, this holder is never rebound to
                // another position.
                if (position == 1) {
                    // Slide in the "new" badge after a delay
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((ExperienceZoneViewHolder) holder).newImageLayout.setVisibility(View.VISIBLE);
                            TranslateAnimation layoutSlide;
                            // dp offsets are converted to pixels with the density, and +0.5f
                            // rounds: at density 1.5, 70dp gives 105 and -7dp gives (int)(-10.0) =
                            // -10.
                            float density = context.getResources().getDisplayMetrics().density;
                            int fromX = (int) (70 * density + 0.5f);
                            int toX = (int) (-7 * density + 0.5f);
                            // The badge layout slides from 70dp right of its place to 7dp left of
                            // it over 2 seconds. setFillAfter keeps it at the end.
                            layoutSlide = new TranslateAnimation(fromX, toX, 0, 0);
                            layoutSlide.setDuration(2000);
                            layoutSlide.setFillAfter(true);
                            ((ExperienceZoneViewHolder) holder).newImageLayout.setAnimation(layoutSlide);
                            TranslateAnimation badgeSlide;
                            int badgeFromX = 0;
                            // The badge image inside moves separately, from its place to 60dp
                            // left, over the same 2 seconds. setAnimation leaves both animations
                            // to start when the views are next drawn.
                            int badgeToX = (int) (-60 * density + 0.5f);
                            badgeSlide = new TranslateAnimation(badgeFromX, badgeToX, 0, 0);
                            badgeSlide.setDuration(2000);
                            badgeSlide.setFillAfter(true);
                            ((ExperienceZoneViewHolder) holder).newImage.setAnimation(badgeSlide);

                        }
                    }, 2000);
                } else {
                    // Hides only the badge image; newImageLayout keeps whatever visibility the
                    // layout gives it.
                    experienceZoneViewHolder.newImage.setVisibility(View.GONE);//hide the new image

                }

                break;

            case "acousticSolution":
                final AcousticSolution acousticSolution = (AcousticSolution) items.get(position);
                GlassTypeViewHolder glassTypeViewHolder = (GlassTypeViewHolder) holder;
                glassTypeViewHolder.title.setText(acousticSolution.getGlassType());
                // Each bind scales the row container from nothing to full size around its centre
                // over 500 ms, and setFillAfter keeps the full size. notifyItemChanged rebinds
                // rows, so every selection replays this on the old and new rows.
                final ScaleAnimation scale = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scale.setDuration(500);
                scale.setFillAfter(true);
                glassTypeViewHolder.container.startAnimation(scale);
                // Only taps on the title, not on the whole row, change the selection.
                glassTypeViewHolder.title.setOnClickListener(view -> selectAcousticSolution(position, acousticSolution, view));
                // The highlight compares against getAdapterPosition. The colours follow
                // selectedPosition once selectAcousticSolution's notifyItemChanged calls rebind
                // both rows.
                if (selectedPosition == holder.getAdapterPosition()) {
                    glassTypeViewHolder.title.setBackgroundColor(ContextCompat.getColor(glassTypeViewHolder.title.getContext(), R.color.button_color));
                } else {
                    glassTypeViewHolder.title.setBackgroundColor(ContextCompat.getColor(glassTypeViewHolder.title.getContext(), R.color.selected_item));
                }
                break;

            case "room_type":
                ArRoomType roomType = (ArRoomType) items.get(position);
                RoomTypeViewHolder roomTypeViewHolder = (RoomTypeViewHolder) holder;
                roomTypeViewHolder.name.setText(roomType.name);
                // Large screens get a fixed 120dp square icon; others get 80dp wide with a wrapped
                // height. The image is requested at 120dp square either way.
                if (AppUtils.isLargeScreen(context)) {
                    roomTypeViewHolder.icon.setLayoutParams(new LinearLayout.LayoutParams(AppUtils.intDpToPx(context, 120), AppUtils.intDpToPx(context, 120)));
                } else {
                    roomTypeViewHolder.icon.setLayoutParams(new LinearLayout.LayoutParams(AppUtils.intDpToPx(context, 80), LinearLayout.LayoutParams.WRAP_CONTENT));
                }
                // loadImageInActivity and the ScreenUtils.getScreenHeight call below both need the
                // context to be an Activity.
                AppUtils.loadImageInActivity((Activity) context, roomType.image, AppUtils.intDpToPx(context, 120), AppUtils.intDpToPx(context, 120), roomTypeViewHolder.icon);
                roomTypeViewHolder.itemView.setOnClickListener(view -> openArRoom(roomType, view));
                if (AppUtils.isLargeScreen(context)) {
                    // On large screens each row is a square tile sized so that two rows fit: the
                    // screen height less 110+40+20+30 = 200dp, halved. A 1200px screen at density
                    // 1 gives (1200 - 200) / 2 = 500px.
                    float height = ((float) ScreenUtils.getScreenHeight((Activity) context) - AppUtils.intDpToPx(context, 110)
                            - AppUtils.intDpToPx(context, 40) - AppUtils.intDpToPx(context, 20) - AppUtils.intDpToPx(context, 30)) / 2;//two rows
                    roomTypeViewHolder.container.setLayoutParams(new LinearLayout.LayoutParams((int) height, (int) height));
                    // Even positions align their tile to the right and odd positions to the left.
                    if (position % 2 == 0) {
                        ((LinearLayout) roomTypeViewHolder.itemView).setGravity(Gravity.RIGHT);
                    } else {
                        ((LinearLayout) roomTypeViewHolder.itemView).setGravity(Gravity.LEFT);
                    }
                    roomTypeViewHolder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) height));
                } else {
                    // Smaller screens let the row match its parent in both directions.
                    roomTypeViewHolder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                break;

            case "arItems":
                Section.SectionItem sectionItem = (Section.SectionItem) items.get(position);
                ArLandingViewHolder arLandingViewHolder = (ArLandingViewHolder) holder;
                arLandingViewHolder.label.setText(sectionItem.getTitle());
                AppUtils.loadImageInActivity((Activity) context, sectionItem.getImage(), AppUtils.intDpToPx(context, 30), AppUtils.intDpToPx(context, 30), arLandingViewHolder.icon);
                // This size replaces the one set in the holder's constructor, so the constructor
                // value only shows before the first bind.
                arLandingViewHolder.label.setTextSize(AppUtils.isLargeScreen(context) ? 14f : 12f);
                if (AppUtils.isLargeScreen(context)) {
                    arLandingViewHolder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.intDpToPx(context, 60)));
                } else {
                    arLandingViewHolder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.intDpToPx(context, 45)));
                }
                break;

            case "ar_products":
                ARProduct arProduct = (ARProduct) items.get(position);
                ArProductViewHolder arProductViewHolder = (ArProductViewHolder) holder;
                arProductViewHolder.name.setText(arProduct.getName());
                AppUtils.loadImageInActivity((Activity) context, arProduct.getImage(), AppUtils.intDpToPx(context, 250), AppUtils.intDpToPx(context, 250), arProductViewHolder.image);
                // A type id of "D", in any case, shows the door icon. Any other value shows the
                // window icon, and a null type id throws.
                if (arProduct.getTypeId().equalsIgnoreCase("D"))
                    arProductViewHolder.typeIcon.setImageResource(R.drawable.door_ic);
                else
                    arProductViewHolder.typeIcon.setImageResource(R.drawable.window_ic);
                arProductViewHolder.itemView.setOnClickListener(view -> openArWorkArea(arProduct, view));
                arProductViewHolder.infoButton.setOnClickListener(view -> openArProductInfo(arProduct, view));
                // Each row is a third of the screen height on large screens and 40% elsewhere: on
                // a 2000px screen that is 666px or 800px.
                if (AppUtils.isLargeScreen(context)) {
                    int height = ScreenUtils.getScreenHeight((Activity) context) / 3;
                    arProductViewHolder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                } else {
                    int height = (int) ((float) ScreenUtils.getScreenHeight((Activity) context) * 0.4f);
                    arProductViewHolder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                }
                break;

            case "videos":
                VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
                videoViewHolder.name.setText(((VideoInfo) items.get(position)).getName());
                // The thumbnail URL uses the YouTube image host, with the text after the first
                // "v=" in the video URL as the id: "...watch?v=abc" gives
                // ".../vi/abc/hqdefault.jpg". Debug builds ask for maxresdefault.jpg instead. A
                // URL without "v=" makes index 1 out of bounds.
                Picasso.with(context).load("https://img.youtube.com/vi/" + ((VideoInfo) items.get(position)).getVideoUrl().split("v=")[1] + (AppConfig.debugEnabled ? "/maxresdefault.jpg" : "/hqdefault.jpg")).into(videoViewHolder.thumb);
                // Tapping plays the video (see openYoutubeVideo).
                videoViewHolder.itemView.setOnClickListener(view -> openYoutubeVideo(position, view));
                break;

            case "acousticRoomType":
                final RoomType type = (RoomType) items.get(position);
                AcousticRoomTypeViewHolder acousticRoomTypeViewHolder = (AcousticRoomTypeViewHolder) holder;
                acousticRoomTypeViewHolder.title.setText(type.getRoomName());
                Picasso.with(context).load(type.getImage().replaceAll(" ", "%20")).into(acousticRoomTypeViewHolder.image);
                // Tapping the image opens the insulated glass screen for this room type.
                acousticRoomTypeViewHolder.image.setOnClickListener(view -> openRoomType(type, view));
                break;
            case "ourApps":
                OurAppViewHolder ourAppViewHolder = (OurAppViewHolder) holder;
                ourAppViewHolder.name.setText(((AppInfo) items.get(position)).getName());
                ourAppViewHolder.description.setText(((AppInfo) items.get(position)).getDescription());
                Picasso.with(context).load(((AppInfo) items.get(position)).getImageUrl().replaceAll(" ", "%20")).into(ourAppViewHolder.icon);
                // Rows alternate between two layouts, which onCreateViewHolder picks from the
                // parity of the position.
                ourAppViewHolder.itemView.setOnClickListener(view -> openOurApp(position, view));
                break;
        }
    }

    /**
     * Inflates the row layout for listType without attaching it, since RecyclerView adds the view
     * itself. "categories", "products" and "search" share adapter_category_list, which is why
     * CategoryViewHolder and ProductViewHolder look up the same ids.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (listType) {
            case "categories":
                View categoryItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_category_list, parent, false);
                lastHolder = new CategoryViewHolder(categoryItemView);
                break;

            case "products":
                View productItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_category_list, parent, false);
                lastHolder = new ProductViewHolder(productItemView);
                break;

            case "search":
                View searchItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_category_list, parent, false);
                lastHolder = new ProductViewHolder(searchItemView);
                break;

            case "acousticSolution":
                View glassTypeItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.glasschange_type_item, parent, false);
                lastHolder = new GlassTypeViewHolder(glassTypeItemView);
                break;

            case "acousticRoomType":
                View acousticRoomTypeItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.room_type_item, parent, false);
                lastHolder = new AcousticRoomTypeViewHolder(acousticRoomTypeItemView);
                break;

            case "room_type":
                View arRoomTypeItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_room_type, parent, false);
                lastHolder = new RoomTypeViewHolder(arRoomTypeItemView);
                break;

            case "ar_products":
                View arProductItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_arproduct_item, parent, false);
                lastHolder = new ArProductViewHolder(arProductItemView);
                break;

            case "arItems":
                View arLandingItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_ar_landing_item, parent, false);
                // Only this holder takes the adapter's context, which it uses to choose its text
                // size.
                lastHolder = new ArLandingViewHolder(arLandingItemView, context);
                break;

            case "experienceZone":
                View experienceZoneItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.experience_zone_item, parent, false);
                lastHolder = new ExperienceZoneViewHolder(experienceZoneItemView);
                break;

            case "videos":
                View videoItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_video_item, parent, false);
                lastHolder = new VideoViewHolder(videoItemView);
                break;

            case "ourApps":
                // viewType equals the position (see getItemViewType), so even rows use
                // adapter_our_apps_item and odd rows adapter_our_apps_item_2.
                if (viewType % 2 == 0) {
                    View ourAppItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_our_apps_item, parent, false);
                    lastHolder = new OurAppViewHolder(ourAppItemView);
                } else {
                    View ourAppItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_our_apps_item_2, parent, false);
                    lastHolder = new OurAppViewHolder(ourAppItemView);
                }
                break;
        }
        // Returns the holder made in this call. If listType matched no case, it returns the
        // previous lastHolder, or null before any holder was made.
        return lastHolder;
    }

    /**
     * A category with children opens another CategoryListFragment for its id; a leaf category
     * opens a ProductListFragment. showFragment puts the "title" value in the activity title, and
     * the type is left empty.
     */
    private void openCategory(Category category, View view) {
        Bundle bundle = new Bundle();
        bundle.putString("categoryId", category.getId());
        bundle.putString("title", category.getName());
        Fragment fragment;
        if (category.hasChild()) {
            fragment = new CategoryListFragment();
        } else {
            fragment = new ProductListFragment();
        }
        showFragment(fragment, bundle, "");
    }

    /**
     * A viewAs of "description", in any case, opens a pager over all the products, starting at the
     * clicked one via viewPagePosition. Any other value opens the clicked product's image gallery.
     */
    private void openProductDetail(int position, Product product, View view) {
        Bundle bundle;
        Fragment fragment;
        if (((ProductsHolder) source).getViewAs().equalsIgnoreCase("description")) {
            bundle = new Bundle();
            bundle.putParcelableArrayList("products", ((ProductsHolder) source).getProducts());
            bundle.putInt("viewPagePosition", position);
            bundle.putString("title", product.getProductName());
            fragment = new ProductDetailFragment();
        } else {
            bundle = new Bundle();
            bundle.putParcelableArrayList("images", ((ProductsHolder) source).getProducts().get(position).getImages());
            bundle.putInt("position", position);
            bundle.putString("title", product.getProductName());
            fragment = new ProductImageFragment();
        }
        showFragment(fragment, bundle, "");
    }

    /**
     * Order matters: previousPosition must capture the old selection before selectedPosition is
     * overwritten, so both rows rebind with the right colours. The view's context must be an
     * InsulatedGlassActivity, which receives the glass type, its two dB values and the position as
     * a string.
     */
    private void selectAcousticSolution(int position, AcousticSolution solution, View view) {
        // Updating old as well as new positions
        previousPosition = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(previousPosition);
        notifyItemChanged(selectedPosition);
        ((InsulatedGlassActivity) view.getContext()).selectGlassType(solution.getGlassType(), solution.getHighVolumeDb(), solution.getLowVolumeDb(), String.valueOf(position));
    }

    /**
     * Mirrors openProductDetail but shows the fragment and title through SearchActivity, so the
     * context must be one. This path adds no "position" or "type" arguments and leaves
     * AppConfig.fragmentCache untouched.
     */
    private void openSearchProductDetail(int position, Product product, View view) {
        Bundle bundle;
        Fragment fragment;
        if (((ProductsHolder) source).getViewAs().equalsIgnoreCase("description")) {
            bundle = new Bundle();
            bundle.putParcelableArrayList("products", ((ProductsHolder) source).getProducts());
            bundle.putInt("viewPagePosition", position);
            bundle.putString("title", product.getProductName());
            ((SearchActivity)context).titleView.setText(product.getProductName());
            fragment = new ProductDetailFragment();
            ((SearchActivity) context).showFragment(fragment, bundle);
        } else {
            bundle = new Bundle();
            bundle.putParcelableArrayList("images", ((ProductsHolder) source).getProducts().get(position).getImages());
            bundle.putInt("position", position);
            bundle.putString("title", product.getProductName());
            ((SearchActivity)context).titleView.setText(product.getProductName());
            fragment = new ProductImageFragment();
            ((SearchActivity) context).showFragment(fragment, bundle);
        }

    }

    private void openOurApp(int position, View view) {
        if (((AppInfo) items.get(position)).getPlayStoreUrl() != null && !((AppInfo) items.get(position)).getPlayStoreUrl().isEmpty()) {
            // The package name is the text between the first "=" and the next "&" in the store
            // URL, so "...details?id=pkg.name&hl=en" gives "pkg.name". If the app is installed it
            // is launched; otherwise its store page is opened. Null or empty URLs do nothing.
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(((AppInfo) items.get(position)).getPlayStoreUrl().split("[=&]")[1]);
            if (launchIntent != null) {
                context.startActivity(launchIntent);//null pointer check in case package name was not found
            } else {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + ((AppInfo) items.get(position)).getPlayStoreUrl().split("[=&]")[1])));
            }
        }
    }

    /**
     * First targets the YouTube app's package with a fullscreen extra. If no activity in that
     * package handles the URL, the ActivityNotFoundException leads to the same URL with no
     * package, so any handler, such as a browser, can open it. A failure in that fallback is not
     * caught here.
     */
    private void openYoutubeVideo(int position, View view) {
        try {
            Intent appIntent = new Intent(Intent.ACTION_VIEW);
            appIntent.setData(Uri.parse((((VideoInfo) items.get(position)).getVideoUrl())));
            appIntent.setPackage("com.google.android.youtube");
            appIntent.putExtra("force_fullscreen", true);
            context.startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW);
            webIntent.setData(Uri.parse(((VideoInfo) items.get(position)).getVideoUrl()));
            webIntent.putExtra("force_fullscreen", true);
            context.startActivity(webIntent);
        }
    }

    /**
     * Starts the AR product list, passing the room's typeId under "room_id".
     */
    private void openArRoom(ArRoomType room, View view) {
        Intent intent = new Intent(context, ARProductListActivity.class);
        intent.putExtra("room_id", room.typeId);
        context.startActivity(intent);
    }

    /**
     * The room type travels under the "roomType" key, both here and in openArProductInfo.
     */
    private void openArWorkArea(ARProduct arProduct, View view) {
        Intent intent = new Intent(context, WorkAreaActivity.class);
        intent.putExtra("arproduct_id", arProduct.getProdId());
        intent.putExtra("roomType", arProduct.getRoomType());
        context.startActivity(intent);
    }

    /**
     * Uses the same "roomType" key as openArWorkArea, but the product id travels under
     * "ar_product" instead of "arproduct_id", so the two receivers read different keys.
     */
    private void openArProductInfo(ARProduct arProduct, View view) {
        Intent intent = new Intent(context, ProductInfoDialog.class);
        intent.putExtra("ar_product", arProduct.getProdId());
        intent.putExtra("roomType", arProduct.getRoomType());
        context.startActivity(intent);
    }

    /**
     * The branch follows the title text shown in the holder, compared exactly with "Privacy
     * Solution" and "Security Solution". Both open an ExperienceZoneFragment with that text as its
     * "type" argument; any other title starts the acoustic solution activity. The bundle has no
     * "title" key, so showFragment sets the activity title from a null string.
     */
    private void openExperienceZone(RecyclerView.ViewHolder holder, View view) {
        Bundle bundle = new Bundle();
        // The experience zone category id is passed under the "categoryId" key.
        bundle.putString("categoryId", AppConfig.experienceZoneCategoryId);

        ExperienceZoneViewHolder viewHolder = (ExperienceZoneViewHolder) holder;
        if (viewHolder.title.getText().equals("Privacy Solution")) {
            showFragment(new ExperienceZoneFragment(), bundle, "Privacy Solution");

        } else if (viewHolder.title.getText().equals("Security Solution")) {
            showFragment(new ExperienceZoneFragment(), bundle, "Security Solution");

        } else {
            Intent intent = new Intent(context, ExperienceZoneAcousticSolutionActivity.class);
            intent.putExtra("title", context.getString(R.string.acoustic_solutions));
            context.startActivity(intent);
        }

    }

    /**
     * Opens InsulatedGlassActivity with the acoustic solutions title and the room name under
     * "roomType".
     */
    private void openRoomType(RoomType type, View view) {
        Intent intent = new Intent(context, InsulatedGlassActivity.class);
        intent.putExtra("title", context.getString(R.string.acoustic_solutions));
        intent.putExtra("roomType", type.getRoomName());
        context.startActivity(intent);
    }

    /**
     * Replaces whatever fills the host's child inner_fragment_container and adds the change to the
     * back stack, so Back returns to the list. Arguments are set before commit, with "position"
     * and "type" added to the caller's bundle. The context must be an Activity holding an
     * activity_main_title TextView.
     */
    public final void showFragment(Fragment fragment, Bundle bundle, String type) {
        FragmentTransaction transaction = hostFragment.getChildFragmentManager().beginTransaction();
        bundle.putInt("position", position);
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        transaction.addToBackStack(null);
        transaction.replace(R.id.inner_fragment_container, fragment).commit();
        ((TextView) ((Activity) context).findViewById(R.id.activity_main_title)).setText(bundle.getString("title"));
        // Fragments opened from the same host position gather in one list in
        // AppConfig.fragmentCache, created on first use. For example, two taps from a host at
        // position 2 leave two fragments under key 2; the int key is autoboxed to Integer.
        if (AppConfig.fragmentCache.keySet().contains(position)) {
            AppConfig.fragmentCache.get(position).add(fragment);
        } else {
            List<Fragment> fragments = new ArrayList<>();
            fragments.add(fragment);
            AppConfig.fragmentCache.put(position, fragments);
        }
    }

    /**
     * Views of an adapter_category_list row; progress is the spinner hidden when Picasso finishes
     * loading the banner.
     */
    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView banner;
        public TextView title;
        public TextView description;
        public RelativeLayout layout;
        public ProgressBar progress;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.category_item_banner);
            title = itemView.findViewById(R.id.category_item_title);
            description = itemView.findViewById(R.id.category_item_description);
            layout = itemView.findViewById(R.id.category_item_layout);
            progress = itemView.findViewById(R.id.category_item_progress);
        }
    }

    /**
     * Same layout and view ids as CategoryViewHolder; used by "products" and "search".
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        public ImageView banner;
        public TextView title;
        public TextView description;
        public RelativeLayout layout;
        public ProgressBar progress;

        public ProductViewHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.category_item_banner);
            title = itemView.findViewById(R.id.category_item_title);
            description = itemView.findViewById(R.id.category_item_description);
            layout = itemView.findViewById(R.id.category_item_layout);
            progress = itemView.findViewById(R.id.category_item_progress);
        }
    }

    /**
     * container is the square tile resized on large screens; name is the room type's label.
     */
    public static class RoomTypeViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public CustomTextViewSemiBold name;
        public RelativeLayout container;

        public RoomTypeViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
            container = itemView.findViewById(R.id.container);
        }
    }

    public static class AcousticRoomTypeViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;

        public AcousticRoomTypeViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.acoustic_room_type_image_item);
            title = itemView.findViewById(R.id.acoustic_room_type_image_title);
        }
    }

    public static class OurAppViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView name;
        public TextView description;

        public OurAppViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.our_app_icon);
            name = itemView.findViewById(R.id.our_app_name);
            description = itemView.findViewById(R.id.our_app_description);
        }
    }

    public static class ArProductViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ImageView typeIcon;
        public TextView name;
        public ImageButton infoButton;

        public ArProductViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            typeIcon = itemView.findViewById(R.id.typeicon);
            name = itemView.findViewById(R.id.name);
            infoButton = itemView.findViewById(R.id.infoBtn);
        }
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumb;
        public TextView name;

        public VideoViewHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.video_item_thumb);
            name = itemView.findViewById(R.id.video_item_name);
        }
    }

    /**
     * The container id is looked up inside the row, not the host, and names the view scaled in on
     * each bind.
     */
    public static class GlassTypeViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public FrameLayout container;

        public GlassTypeViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.glasschange_type_title);
            container = itemView.findViewById(R.id.inner_fragment_container);
        }
    }

    public static class ArLandingViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public CustomTextViewRegular label;

        public ArLandingViewHolder(View itemView, Context context) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            label = itemView.findViewById(R.id.item);
            // Initial text size, replaced on bind by 14 or 12.
            label.setTextSize(AppUtils.isLargeScreen(context) ? 12 : 10);
        }
    }

    /**
     * newImageLayout and newImage together form the "new" badge, which only the row at position 1
     * shows.
     */
    public static class ExperienceZoneViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;
        public RelativeLayout container;
        public LinearLayoutCompat newImageLayout;
        public ImageView newImage;

        public ExperienceZoneViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.experience_zone_item_image);
            title = itemView.findViewById(R.id.experience_zone_item_title);
            // Looked up by inner_fragment_container inside the row; resized in portrait on screens
            // below xlarge.
            container = itemView.findViewById(R.id.inner_fragment_container);
            newImage = itemView.findViewById(R.id.image_new);
            newImageLayout = itemView.findViewById(R.id.image_new_layout);
        }
    }

}
