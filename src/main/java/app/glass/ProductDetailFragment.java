/*
 * Shows products one per page in a ViewPager and keeps the host's title on the selected product's
 * name. The list comes from the "products" argument, and the pager opens at "viewPagePosition".
 * When no list is passed, loadProduct fetches one product by "productId" and adds it to products,
 * then notifies the adapter. The search and cart menu items are hidden while this screen is shown.
 */
package app.glass;

import app.home.adapter.ProductPagerAdapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.zaltefen.trumpet.R;
import com.zaltefen.trumpet.activities.SearchActivity;
import com.zaltefen.trumpet.pojo.Product;

import app.core.AppConfig;
import app.core.AppUtils;
import app.core.ResultStatus;
import app.webservice.RequestManager;
import app.webservice.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ProductDetailFragment extends BaseFragment {

    public ProductPagerAdapter<Product> productAdapter;
    public Context context;
    public ArrayList<Product> products;
    /**
     * Page to open first; it is 0 when the argument is absent, which is always the case for a
     * fetched single product.
     */
    public int startPosition;

    public static ProductDetailFragment newInstance(Bundle bundle) {
        ProductDetailFragment fragment = new ProductDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is set by onAttach, which runs before onCreate, so the adapter below is built
        // with it.
        products = getArguments().getParcelableArrayList("products");
        startPosition = getArguments().getInt("viewPagePosition", 0);
        if (products == null) {

            products = new ArrayList<>();
            loadProduct();
        }
        // The adapter is built over products before any fetched item arrives. loadProduct's
        // success adds to products and then calls notifyDataSetChanged on this adapter.
        productAdapter = new ProductPagerAdapter<>(context, this, products, "productsDetail", "");
        setHasOptionsMenu(true);
    }

    public final void loadProduct() {
        HashMap<String, String> params = new HashMap<>();
        // The product comes from the "productId" argument and is sent as "prodid"; without that
        // argument the id "1" is used.
        params.put("prodid", getArguments().getString("productId", "1"));
        RequestManager requestManager = new RequestManager();
        requestManager.postWithDialog(context, AppConfig.productInfoUrl, params, new ResponseCallback() {
            @Override
            public void onSuccess(Object result, String message, String url) {
                // The result must be a JSONObject. An error is shown as a toast, and the pager
                // stays empty.
                products.add(Product.fromJson(new Product(), (JSONObject) result));
                productAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(ResultStatus status, String message, String detail) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_detail, container, false);
        ViewPager productViewPager = (ViewPager) view.findViewById(R.id.product_detail_viewpager);
        productViewPager.setAdapter(productAdapter);
        // The start page is set before the listener is added, so onPageSelected does not run for
        // it and does not set the title for that page.
        productViewPager.setCurrentItem(startPosition);
        productViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // The host is a tabs screen or SearchActivity. The tabs' title is not found in
                // SearchActivity, and the catch falls back to the second.
                try {
                    ((TextView) ((Activity) context).findViewById(R.id.activity_main_title)).setText(products.get(position).getProductName());
                    AppUtils.adjustEllipsisPadding(context, ((Activity) context).findViewById(R.id.activity_main_title));
                } catch (Exception e) {
                    ((SearchActivity) context).titleView.setText(products.get(position).getProductName());
                    AppUtils.adjustEllipsisPadding(context, ((SearchActivity) context).titleView);
                }
            }
        });
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Both items are looked up in the menu the host inflated and hidden. The title padding is
        // then readjusted with the same tabs-screen and SearchActivity fallback as onPageSelected.
        MenuItem searchItem = menu.findItem(R.id.menu_search);
        MenuItem cartItem = menu.findItem(R.id.menu_items_main_flow_activity);
        searchItem.setVisible(false);
        cartItem.setVisible(false);
        try {
            AppUtils.adjustEllipsisPadding(context, ((Activity) context).findViewById(R.id.activity_main_title));
        } catch (Exception e) {
            AppUtils.adjustEllipsisPadding(context, ((SearchActivity) context).titleView);
        }
    }
}
