/*
 * Builds the pages of a ViewPager from a list whose element class depends on a type string:
 * product grids for "search" and "productsHolder", one detail page per product for
 * "productsDetail", and a cover-flow browser for "experience_zone". Buttons and taps on these
 * pages either open dialogs or call showFragment. showFragment swaps a new fragment into the host
 * fragment's inner container, sets the activity title and records the fragment in
 * AppConfig.fragmentCache under the host's position. The experience paths map a viewAs or type
 * string to one of three fragments and ignore the tap when nothing matches. items and type must
 * agree, because each branch casts elements without checking.
 */
package app.home.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;

import app.core.AppConfig;
import app.core.AppUtils;
import app.glass.BaseFragment;
import app.glass.GlassFragment;
import app.glass.HammerTestFragment;
import app.glass.IntegratedBlindsFragment;
import app.glass.ProductDetailFragment;
import app.glass.ProductListFragment;

import com.zaltefen.trumpet.R;
import com.zaltefen.trumpet.pojo.MiniProductExperience;
import com.zaltefen.trumpet.pojo.Product;
import com.zaltefen.trumpet.pojo.ProductImages;
import com.zaltefen.trumpet.pojo.ProductSpecs;
import com.zaltefen.trumpet.pojo.ProductsHolder;

import app.text.HtmlConverter;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import androidx.viewpager.widget.PagerAdapter;

/**
 * T is never checked; each page builder casts the elements to ProductsHolder or Product according
 * to type.
 */
public class ProductPagerAdapter<T> extends PagerAdapter {
    /**
     * Read only on experience_zone pages. The exact value "Privacy Solution" picks items index 0;
     * any other value picks index 1.
     */
    public String category;
    public Context context;
    /**
     * Host fragment: its arguments supply position, and its child fragment manager runs every
     * transaction in showFragment.
     */
    public BaseFragment fragment;
    public List<T> items;
    /**
     * The host's position, not a page index. It is read once from the host's arguments and stamped
     * into every opened fragment's bundle. It is also the fragmentCache key.
     */
    public int position;
    /**
     * Selects the page builder in instantiateItem and decides whether getPageTitle returns a name.
     * An unknown value yields blank pages.
     */
    public String type;

    public ProductPagerAdapter(Context context, BaseFragment fragment, List<T> items, String type, String category) {
        this.context = context;
        this.items = items;
        this.fragment = fragment;
        this.category = category;
        // The arguments may be null, and the "position" key may be absent; in both cases position
        // stays 0.
        if (fragment.getArguments() != null) {
            this.position = fragment.getArguments().getInt("position", 0);
        }
        this.type = type;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is keyed by its own root view, because instantiateItem returns convertView
        // itself.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the page view returned by instantiateItem, so it can be cast and removed
        // directly.
        container.removeView((View) object);
        System.gc();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Only the three holder-based types carry a name. productsDetail pages and unknown types
        // get an empty title.
        return (this.type.equals("productsHolder") || this.type.equals("experience_zone") || this.type.equals("search")) ? ((ProductsHolder) this.items.get(position)).getProductTypeName() : "";
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public Object instantiateItem(ViewGroup container, final int position) {
        View convertView;
        // Each branch builds convertView for the element at position. The default is an empty
        // View, so the pager still gets a page to add.
        switch (this.type) {
            case "search": {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.adapter_product_list, container, false);
                RecyclerView recyclerView = (RecyclerView) convertView.findViewById(R.id.recycle_view);
                recyclerView.setHasFixedSize(false);
                recyclerView.addItemDecoration(new AppUtils.BottomSpacingDecoration(2));
                recyclerView.addItemDecoration(new AppUtils.HorizontalSpacingDecoration(2));
                // Search pages pass "search" to HomeListAdapter, while productsHolder pages pass
                // "products"; that is the only difference between the two grid branches.
                recyclerView.setAdapter(new HomeListAdapter<>(this.context, this.fragment, (ProductsHolder) this.items.get(position), "search"));
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this.context, 2);
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    // Mixes single- and double-width cells depending on how many products there are
                    @Override
                    public int getSpanSize(int i) {
                        // The product list is looked up on every call, so the spans follow the
                        // holder's current list.
                        List<Product> productList = ((ProductsHolder) items.get(position)).getProducts();
                        // For 6 or more products, cells pair up except at indexes 2 and 3 modulo
                        // 4, which take full width. With 8 products, spans are 1,1,2,2,1,1,2,2. A
                        // last cell left alone at index mod 4 = 0 (index 8 of 9 products) is
                        // widened to 2. Index 9 of 10 (mod 4 = 1) stays 1 beside index 8. Five
                        // products give 1,1,2,2,2; four give all 1; three or fewer give all 2.
                        return productList.size() >= 6 ? (i != productList.size() - 1 || i % 4 == 1) ? (i != 0 && i != 1 && !(i % 4 == 0 || i % 4 == 1)) ? 2 : 1 : 2 : productList.size() == 5 ? (i == 0 || i == 1) ? 1 : 2 : productList.size() == 4 ? 1 : productList.size() <= 3 ? 2 : 0;
                    }
                });
                gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
                recyclerView.setLayoutManager(gridLayoutManager);
                break;
            }
            case "productsDetail": {
                // Here each element must be a Product.
                final Product product = (Product) this.items.get(position);
                convertView = LayoutInflater.from(this.context).inflate(R.layout.adapter_product_detail, container, false);
                LinearLayout specsContainer = (LinearLayout) convertView.findViewById(R.id.product_detail_specs_container);
                ImageView banner = (ImageView) convertView.findViewById(R.id.product_detail_banner);
                ImageView videoIcon = (ImageView) convertView.findViewById(R.id.video_icon);
                LinearLayout experienceButton = (LinearLayout) convertView.findViewById(R.id.product_detail_experience_btn);
                // The play icon appears only for a non-null, non-empty video URL; otherwise it
                // keeps the layout's visibility.
                if (product.getVideoUrl() != null && !product.getVideoUrl().equalsIgnoreCase("")) {
                    videoIcon.setVisibility(View.VISIBLE);
                    videoIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ProductPagerAdapter.this.playVideo(product, view);
                        }
                    });
                }
                // The listener below is attached in every case, but the button is only made
                // visible when the product has at least one experience.
                if (product.getExperiences() != null && !product.getExperiences().isEmpty()) {
                    experienceButton.setVisibility(View.VISIBLE);
                }
                experienceButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ProductPagerAdapter.this.showProductExperiences(product, view);
                    }
                });
                // The base is everything before the last dot, so imageUrl must contain a dot or
                // substring throws. For example, .../door.jpg becomes .../door_m.jpg.
                String bannerBase = product.getImageUrl().substring(0, product.getImageUrl().lastIndexOf("."));
                // Banner uses the medium-size variant ("_m") of the image
                String bannerUrl = AppConfig.debugEnabled
                        ? AppUtils.registerThumbnail(product.getCategoryName() + "(" + product.getCategoryId() + ") -> " + product.getProductName(), product.getImageUrl())
                        : bannerBase + "_m" + product.getImageUrl().substring(product.getImageUrl().lastIndexOf("."), product.getImageUrl().length());
                // In debug builds, bannerUrl comes from AppUtils.registerThumbnail, fed a
                // "category(id) -> product" label and the unmodified image URL, instead of the _m
                // variant.
                Picasso.with(this.context).load(bannerUrl).into(banner);
                // Counts specs from 1, so only the first spec row can show the experience
                // shortcut.
                int specIndex = 1;
                for (ProductSpecs spec : product.getSpecs()) {
                    View specView = LayoutInflater.from(this.context).inflate(R.layout.product_detail_specs_items, specsContainer, false);
                    TextView specTitle = (TextView) specView.findViewById(R.id.specs_title);
                    WebView specDetail = (WebView) specView.findViewById(R.id.specs_detail);
                    LinearLayout specExperienceContainer = (LinearLayout) specView.findViewById(R.id.specs_experience_container);
                    specTitle.setText(spec.getTabName());
                    // Each spec's HTML description goes into its own WebView with a software
                    // layer. It is loaded with null base and history URLs.
                    specDetail.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    specDetail.loadDataWithBaseURL(null, spec.getDescription(), "text/html", "UTF-8", null);
                    specsContainer.addView(specView);
                    // Every spec row gets the click listener below, but only the first row is made
                    // visible, and only when experiences exist.
                    if (specIndex == 1 && product.getExperiences() != null && !product.getExperiences().isEmpty()) {
                        specExperienceContainer.setVisibility(View.VISIBLE);
                    }
                    specExperienceContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ProductPagerAdapter.this.showSpecExperiences(product, view);
                        }
                    });
                    specIndex++;
                }
                // getImages must be non-null. The label, the horizontal row and its
                // 120dp square tiles with 10dp margins are built in code.
                if (!product.getImages().isEmpty()) {
                    // The button's text, colour and padding are set in code rather than from a
                    // layout, which is why the method suppresses SetTextI18n.
                    Button applicationsButton = new Button(this.context);
                    applicationsButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    applicationsButton.setText("Applications");
                    applicationsButton.setTextColor(Color.WHITE);
                    applicationsButton.setBackgroundResource(R.drawable.btn_back_round);
                    applicationsButton.setPadding(10, 0, 10, 0);
                    specsContainer.addView(applicationsButton);
                    HorizontalScrollView scrollView = new HorizontalScrollView(this.context);
                    scrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    LinearLayout imagesRow = new LinearLayout(this.context);
                    // FrameLayout params are used because the row's parent is a
                    // HorizontalScrollView, which is a FrameLayout subclass.
                    FrameLayout.LayoutParams rowParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    imagesRow.setOrientation(LinearLayout.HORIZONTAL);
                    imagesRow.setLayoutParams(rowParams);
                    for (int i = 0; i < product.getImages().size(); i++) {
                        final ProductImages productImages = product.getImages().get(i);
                        View imageItem = LayoutInflater.from(this.context).inflate(R.layout.image_text_layout, imagesRow, false);
                        ImageView imageView = (ImageView) imageItem.findViewById(R.id.image_view);
                        TextView imageText = (TextView) imageItem.findViewById(R.id.text_with_image);
                        final ProgressBar progressBar = (ProgressBar) imageItem.findViewById(R.id.progress);
                        // The 120dp square is converted to pixels for the device density, and so
                        // is the 10dp margin.
                        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(AppUtils.intDpToPx(this.context, 120),
                                AppUtils.intDpToPx(this.context, 120));
                        int margin = AppUtils.intDpToPx(this.context, 10);
                        itemParams.setMargins(margin, margin, margin, margin);
                        imageItem.setLayoutParams(itemParams);
                        // Thumbnails use the small-size variant ("_s") of the image
                        String imageUrl = productImages.getImageUrl().substring(0, productImages.getImageUrl().lastIndexOf(".")) + "_s"
                                + productImages.getImageUrl().substring(productImages.getImageUrl().lastIndexOf("."), productImages.getImageUrl().length());
                        // As with the banner, debug builds replace the _s URL with the registered
                        // one.
                        if (AppConfig.debugEnabled) {
                            imageUrl = AppUtils.registerThumbnail(product.getCategoryName() + "(" + product.getCategoryId() + ") -> " + product.getProductName(), productImages.getImageUrl());
                        }
                        // The spinner is hidden on both success and error, so a failed load leaves
                        // an empty tile with its title.
                        Picasso.with(this.context).load(imageUrl).into(imageView, new Callback() {
                            @Override
                            public void onSuccess() {
                                progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError() {
                                progressBar.setVisibility(View.GONE);
                            }
                        });
                        imageText.setText(productImages.getTitle());
                        // What a tap does depends on the product's viewAs; see
                        // onApplicationImageClick.
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ProductPagerAdapter.this.onApplicationImageClick(product, productImages, view);
                            }
                        });
                        imagesRow.addView(imageItem);
                    }
                    scrollView.addView(imagesRow);
                    specsContainer.addView(scrollView);
                }
                // The whole specs block, including the applications row, fades in from transparent
                // over 1500 ms once it is filled.
                AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
                fadeIn.setDuration(1500L);
                specsContainer.startAnimation(fadeIn);
                break;
            }
            case "productsHolder": {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.adapter_product_list, container, false);
                RecyclerView recyclerView2 = (RecyclerView) convertView.findViewById(R.id.recycle_view);
                recyclerView2.setHasFixedSize(false);
                recyclerView2.addItemDecoration(new AppUtils.BottomSpacingDecoration(2));
                recyclerView2.addItemDecoration(new AppUtils.HorizontalSpacingDecoration(2));
                recyclerView2.setAdapter(new HomeListAdapter<>(this.context, this.fragment, (ProductsHolder) this.items.get(position), "products"));
                GridLayoutManager gridLayoutManager2 = new GridLayoutManager(this.context, 2);
                gridLayoutManager2.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    // Mixes single- and double-width cells depending on how many products there are
                    @Override
                    public int getSpanSize(int i) {
                        List<Product> productList = ((ProductsHolder) items.get(position)).getProducts();
                        return productList.size() >= 6 ? (i != productList.size() - 1 || i % 4 == 1) ? (i != 0 && i != 1 && !(i % 4 == 0 || i % 4 == 1)) ? 2 : 1 : 2 : productList.size() == 5 ? (i == 0 || i == 1) ? 1 : 2 : productList.size() == 4 ? 1 : productList.size() <= 3 ? 2 : 0;
                    }
                });
                gridLayoutManager2.setOrientation(RecyclerView.VERTICAL);
                recyclerView2.setLayoutManager(gridLayoutManager2);
                break;
            }
            case "experience_zone": {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.adapter_experience_zone, container, false);
                final FancyCoverFlow fancyCoverFlow = (FancyCoverFlow) convertView.findViewById(R.id.fancyCoverFlow);
                final TextView title = (TextView) convertView.findViewById(R.id.experience_zone_title);
                final TextView descriptionText = (TextView) convertView.findViewById(R.id.experience_zone_description);
                Button viewProduct = (Button) convertView.findViewById(R.id.view_product_detail);
                Button experienceWithGlass = (Button) convertView.findViewById(R.id.experience_glass);
                // The chosen products list must be non-empty, because index 0 fills the title and
                // description before any selection event arrives.
                final List<Product> products = this.category.equals("Privacy Solution") ? ((ProductsHolder) this.items.get(0)).getProducts() : ((ProductsHolder) this.items.get(1)).getProducts();
                title.setText(products.get(0).getProductName());
                descriptionText.setText(new HtmlConverter().convert(products.get(0).getDescription()));
                fancyCoverFlow.setClipToPadding(true);
                fancyCoverFlow.setClipChildren(true);
                fancyCoverFlow.setUnselectedAlpha(0.5f);
                fancyCoverFlow.setUnselectedSaturation(0.5f);
                fancyCoverFlow.setUnselectedScale(0.8f);
                // A spacing of -30dp makes neighbouring covers overlap. Unselected covers get half
                // alpha, half saturation and 0.8 scale, with no rotation.
                fancyCoverFlow.setSpacing(AppUtils.intDpToPx(this.context, -30));
                fancyCoverFlow.setMaxRotation(0);
                fancyCoverFlow.setScaleDownGravity(0.2f);
                fancyCoverFlow.setActionDistance(Integer.MAX_VALUE);
                // selectedPosition indexes products, the same list given to the cover flow's adapter,
                // so title and description follow the selection.
                fancyCoverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int selectedPosition, long id) {
                        title.setText(products.get(selectedPosition).getProductName());
                        descriptionText.setText(new HtmlConverter().convert(products.get(selectedPosition).getDescription()));
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
                // Both buttons act on the cover flow's selected item at tap time, not on the item
                // shown when the page was built.
                viewProduct.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        ProductPagerAdapter.this.onViewProductClick(products, fancyCoverFlow, view);
                    }
                });
                experienceWithGlass.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        ProductPagerAdapter.this.onExperienceGlassClick(products, fancyCoverFlow, view);
                    }
                });
                // A tap on a cover acts on the tapped index, which can differ from the selected
                // one.
                fancyCoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
                        ProductPagerAdapter.this.onExperienceItemClick(products, adapterView, view, i, j);
                    }
                });
                // The adapter is set after the listeners, and it receives the same products list
                // the listeners index into.
                fancyCoverFlow.setAdapter(new ExperienceZoneAdapter(this.context, products, "experience_zone_items"));
                break;
            }
            default:
                convertView = new View(this.context);
                break;
        }
        // PagerAdapter requires the page to be added to the container here; destroyItem later
        // removes this same view.
        container.addView(convertView);
        return convertView;
    }

    private void onExperienceGlassClick(List<Product> products, FancyCoverFlow fancyCoverFlow, View view) {
        // The product comes from the current selection. Its viewAs must be non-null, because
        // equalsIgnoreCase is called on it.
        Product product = products.get(fancyCoverFlow.getSelectedItemPosition());
        String viewAs = product.getViewAs();
        BaseFragment baseFragment = null;
        Bundle bundle = new Bundle();
        bundle.putString("title", product.getProductName());
        bundle.putString("description", product.getDescription());
        bundle.putString("productId", product.getProdId());
        bundle.putString("viewAs", product.getViewAs());
        // Matching is case-insensitive. Frosty, Milky and swytch share GlassFragment. Any other
        // value leaves baseFragment null, and the tap does nothing.
        if (viewAs.equalsIgnoreCase("Frosty") || viewAs.equalsIgnoreCase("Milky") || viewAs.equalsIgnoreCase("swytch")) {
            baseFragment = new GlassFragment();
        } else if (viewAs.equalsIgnoreCase("Hammer")) {
            baseFragment = new HammerTestFragment();
        } else if (viewAs.equalsIgnoreCase("Integrated")) {
            baseFragment = new IntegratedBlindsFragment();
        }
        if (baseFragment == null) {
            return;
        }
        showFragment(baseFragment, bundle);
    }

    private void onViewProductClick(final List products, final FancyCoverFlow fancyCoverFlow, View view) {
        // With null or empty mini products the button does nothing.
        if (((Product) products.get(fancyCoverFlow.getSelectedItemPosition())).getMiniProducts() == null || ((Product) products.get(fancyCoverFlow.getSelectedItemPosition())).getMiniProducts().isEmpty()) {
            return;
        }
        // Exactly one mini product opens its detail page directly, titled with its name, without
        // showing the picker.
        if (((Product) products.get(fancyCoverFlow.getSelectedItemPosition())).getMiniProducts().size() <= 1) {
            Bundle bundle = new Bundle();
            bundle.putString("title", ((Product) products.get(fancyCoverFlow.getSelectedItemPosition())).getMiniProducts().get(0).getName());
            bundle.putString("productId", ((Product) products.get(fancyCoverFlow.getSelectedItemPosition())).getMiniProducts().get(0).getId());
            showFragment(new ProductDetailFragment(), bundle);
            return;
        }
        final AlertDialog productNameDialog = new AlertDialog.Builder(this.context).setView(R.layout.product_name_list).create();
        // show() comes before findViewById because the content given to setView as a layout id is
        // only installed once the dialog is shown.
        productNameDialog.show();
        productNameDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        productNameDialog.findViewById(R.id.close_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view2) {
                ProductPagerAdapter.dismissProductNamesDialog(productNameDialog, view2);
            }
        });
        ListView productNames = (ListView) productNameDialog.findViewById(R.id.product_name_list);
        // ArrayAdapter fills each row's product_name TextView with the mini product's toString().
        productNames.setAdapter(new ArrayAdapter(this.context, R.layout.product_name_item, R.id.product_name, ((Product) products.get(fancyCoverFlow.getSelectedItemPosition())).getMiniProducts()));
        productNames.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView adapterView, View view2, int i, long j) {
                // The row index i is passed on as the index into the selected product's mini
                // products.
                ProductPagerAdapter.this.onProductNameItemClick(productNameDialog, products, fancyCoverFlow, adapterView, view2, i, j);
            }
        });
    }

    public static void dismissProductNamesDialog(AlertDialog alertDialog, View v) {
        // v is the close button and is not used.
        alertDialog.dismiss();
    }

    private void onProductNameItemClick(AlertDialog productNameDialog, List products, FancyCoverFlow fancyCoverFlow, AdapterView adapterView, View view, int position, long id) {
        // The picker closes before the detail fragment is shown.
        productNameDialog.dismiss();
        Bundle bundle = new Bundle();
        // position indexes the mini products of the cover flow's current selection, which is the
        // same list the picker displays.
        bundle.putString("title", ((Product) products.get(fancyCoverFlow.getSelectedItemPosition())).getMiniProducts().get(position).getName());
        bundle.putString("productId", ((Product) products.get(fancyCoverFlow.getSelectedItemPosition())).getMiniProducts().get(position).getId());
        showFragment(new ProductDetailFragment(), bundle);
    }

    /**
     * The new fragment gets this adapter's position under "position", overwriting any value
     * already in bundle, and the activity title takes the bundle's "title". context must be a
     * tabs screen, else the title lookup throws. Each shown fragment is appended to the fragmentCache
     * list for this position, and that list is created on first use.
     */
    public final void showFragment(Fragment fragment, Bundle bundle) {
        // The transaction runs on the host's child fragment manager, so the new fragment replaces
        // whatever is in inner_fragment_container. addToBackStack lets Back restore the previous
        // inner content.
        FragmentTransaction transaction = this.fragment.getChildFragmentManager().beginTransaction();
        bundle.putInt("position", this.position);
        fragment.setArguments(bundle);
        transaction.addToBackStack(null);
        transaction.replace(R.id.inner_fragment_container, fragment).commit();
        ((TextView) ((Activity) this.context).findViewById(R.id.activity_main_title)).setText(bundle.getString("title"));
        // fragmentCache is a static map shared by every adapter. Each call appends, so opening the
        // same screen twice stores two fragments under this position.
        if (AppConfig.fragmentCache.keySet().contains(Integer.valueOf(this.position))) {
            AppConfig.fragmentCache.get(Integer.valueOf(this.position)).add(fragment);
        } else {
            List<Fragment> fragments = new ArrayList<>();
            fragments.add(fragment);
            AppConfig.fragmentCache.put(Integer.valueOf(this.position), fragments);
        }
    }

    private void onExperienceItemClick(final List products, AdapterView adapterView, View view, int position, long id) {
        // position here is the tapped cover, not the selection.
        Product product = (Product) products.get(position);
        String viewAs = product.getViewAs();
        BaseFragment baseFragment = null;
        Bundle bundle = new Bundle();
        bundle.putString("title", product.getProductName());
        bundle.putString("description", product.getDescription());
        bundle.putString("productId", product.getProdId());
        bundle.putString("viewAs", product.getViewAs());
        // This uses the same viewAs-to-fragment mapping as onExperienceGlassClick, and unknown
        // values do nothing.
        if (viewAs.equalsIgnoreCase("Frosty") || viewAs.equalsIgnoreCase("Milky") || viewAs.equalsIgnoreCase("swytch")) {
            baseFragment = new GlassFragment();
        } else if (viewAs.equalsIgnoreCase("Hammer")) {
            baseFragment = new HammerTestFragment();
        } else if (viewAs.equalsIgnoreCase("Integrated")) {
            baseFragment = new IntegratedBlindsFragment();
        }
        if (baseFragment == null) {
            return;
        }
        showFragment(baseFragment, bundle);
    }

    private void onProductExperienceItemClick(Product product, AlertDialog alertDialog, AdapterView adapterView, View view, int position, long id) {
        // position is the row in the list built from product.getExperiences(). The experience
        // opens before the dialog is dismissed.
        openExperience(product.getExperiences().get(position));
        alertDialog.dismiss();
    }

    private void showProductExperiences(final Product product, View v) {
        // A single experience opens at once with no dialog. Two or more experiences go through the
        // picker below.
        if (product.getExperiences().size() == 1) {
            openExperience(product.getExperiences().get(0));
            return;
        }
        // Reuses the product_name_list picker layout, filled with each experience's toString()
        // text.
        final AlertDialog experienceDialog = new AlertDialog.Builder(this.context).setView(R.layout.product_name_list).create();
        experienceDialog.show();
        experienceDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        experienceDialog.findViewById(R.id.close_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ProductPagerAdapter.dismissExperienceDialog(experienceDialog, view);
            }
        });
        ListView productExperiences = (ListView) experienceDialog.findViewById(R.id.product_name_list);
        productExperiences.setAdapter(new ArrayAdapter(this.context, R.layout.product_name_item, R.id.product_name, product.getExperiences()));
        productExperiences.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
                ProductPagerAdapter.this.onProductExperienceItemClick(product, experienceDialog, adapterView, view, i, j);
            }
        });
    }

    public static void dismissExperienceDialog(AlertDialog alertDialog, View v) {
        alertDialog.dismiss();
    }

    public static void dismissSpecExperienceDialog(AlertDialog alertDialog, View v) {
        alertDialog.dismiss();
    }

    private void onSpecExperienceItemClick(Product product, AlertDialog alertDialog, AdapterView adapterView, View view, int position, long id) {
        openExperience(product.getExperiences().get(position));
        alertDialog.dismiss();
    }

    private void showSpecExperiences(final Product product, View v) {
        // Same flow as showProductExperiences, but reached from a spec row's experience container;
        // only the dismiss and item handlers differ.
        if (product.getExperiences().size() == 1) {
            openExperience(product.getExperiences().get(0));
            return;
        }
        final AlertDialog experienceDialog = new AlertDialog.Builder(this.context).setView(R.layout.product_name_list).create();
        experienceDialog.show();
        experienceDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        experienceDialog.findViewById(R.id.close_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ProductPagerAdapter.dismissSpecExperienceDialog(experienceDialog, view);
            }
        });
        ListView productExperiences = (ListView) experienceDialog.findViewById(R.id.product_name_list);
        productExperiences.setAdapter(new ArrayAdapter(this.context, R.layout.product_name_item, R.id.product_name, product.getExperiences()));
        productExperiences.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
                ProductPagerAdapter.this.onSpecExperienceItemClick(product, experienceDialog, adapterView, view, i, j);
            }
        });
    }

    private void onApplicationImageClick(Product product, ProductImages productImages, View v) {
        // Glass products open the product list for their category, flagged fromDetail. Variant
        // products show a popup for the tapped image. Other viewAs values do nothing.
        if (product.getViewAs().equalsIgnoreCase("Glass")) {
            Bundle bundle = new Bundle();
            bundle.putString("categoryId", product.getCategoryId());
            bundle.putString("title", product.getCategoryName());
            bundle.putBoolean("fromDetail", true);
            showFragment(new ProductListFragment(), bundle);
            return;
        }
        if (product.getViewAs().equalsIgnoreCase("Variant")) {
            showVariantDialog(product, productImages);
        }
    }

    private void playVideo(Product product, View v) {
        try {
            // The first attempt targets one app package and adds a fullscreen extra. If no
            // activity handles that, the catch retries with a plain VIEW intent, letting the
            // system pick any handler.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(product.getVideoUrl()));
            intent.setPackage("com.google.android.youtube");
            intent.putExtra("force_fullscreen", true);
            this.context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(product.getVideoUrl())));
        }
    }

    public final void showVariantDialog(Product product, ProductImages productVariantImage) {
        String thumbnailUrl;
        // Uses the AlertDialogCustom style.
        Dialog dialog = new Dialog(this.context, R.style.AlertDialogCustom);
        // FEATURE_NO_TITLE has to be requested before setContentView or the call
        // throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_varient);
        ImageView iv = (ImageView) dialog.findViewById(R.id.image_product);
        TextView txt_image = (TextView) dialog.findViewById(R.id.txt_image);
        TextView txt_op_title = (TextView) dialog.findViewById(R.id.title);
        txt_op_title.setText(productVariantImage.getTitle());
        String imageUrl = productVariantImage.getImageUrl();
        // Builds the _s small variant, so photo.png becomes photo_s.png. A URL without a dot
        // throws here.
        String imageBase = imageUrl.substring(0, productVariantImage.getImageUrl().lastIndexOf("."));
        String smallUrl = imageBase + "_s" + productVariantImage.getImageUrl().substring(productVariantImage.getImageUrl().lastIndexOf("."), productVariantImage.getImageUrl().length());
        // Debug builds replace the small variant with the URL returned by registerThumbnail for a
        // "category(id) -> product" label.
        if (AppConfig.debugEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append(product.getCategoryName());
            sb.append("(");
            sb.append(product.getCategoryId());
            sb.append(")");
            sb.append(" -> ");
            sb.append(product.getProductName());
            String name = sb.toString();
            thumbnailUrl = AppUtils.registerThumbnail(name, productVariantImage.getImageUrl());
        } else {
            thumbnailUrl = smallUrl;
        }
        // Picasso loads asynchronously, so the dialog can be shown before the image arrives.
        Picasso.with(this.context).load(thumbnailUrl).into(iv);
        txt_image.setText(productVariantImage.getDescription());
        dialog.show();
    }

    public final void openExperience(MiniProductExperience miniProductExperience) {
        // An experience's type plays the role viewAs plays for products. It must be non-null, and
        // the same three mappings apply.
        String viewAs = miniProductExperience.getType();
        BaseFragment baseFragment = null;
        Bundle bundle = new Bundle();
        bundle.putString("title", miniProductExperience.getName());
        bundle.putString("description", miniProductExperience.getDescription());
        bundle.putString("productId", miniProductExperience.getProdId());
        bundle.putString("viewAs", miniProductExperience.getType());
        // Frosty, Milky and swytch share GlassFragment; any unmatched type leaves baseFragment
        // null, and nothing is opened.
        if (viewAs.equalsIgnoreCase("Frosty") || viewAs.equalsIgnoreCase("Milky") || viewAs.equalsIgnoreCase("swytch")) {
            baseFragment = new GlassFragment();
        } else if (viewAs.equalsIgnoreCase("Hammer")) {
            baseFragment = new HammerTestFragment();
        } else if (viewAs.equalsIgnoreCase("Integrated")) {
            baseFragment = new IntegratedBlindsFragment();
        }
        if (baseFragment == null) {
            return;
        }
        showFragment(baseFragment, bundle);
    }
}
