/*
 * Fetches product holders for a category, or for given product ids, and shows them as ViewPager
 * pages, with tabs only when there is more than one holder. onCreate posts the request 200 ms
 * later. onSuccess refills holders, the list the adapter was built over, and then shows either the
 * pages or the network issue view with a retry button. An empty result counts as a failure. A
 * qualifying result also replaces the shared AppConfig.productsHolders.
 */
package app.glass;

import app.home.adapter.ProductPagerAdapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zaltefen.trumpet.R;
import com.zaltefen.trumpet.pojo.Product;
import com.zaltefen.trumpet.pojo.ProductsHolder;
import com.google.android.material.tabs.TabLayout;

import app.core.AppConfig;
import app.core.ResultStatus;
import app.webservice.RequestManager;
import app.webservice.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ProductListFragment extends BaseFragment implements ResponseCallback {

    public String categoryId;
    public List<ProductsHolder> holders;
    public Context context;
    public ProductPagerAdapter<ProductsHolder> holderAdapter;
    public TabLayout tabLayout;
    public LinearLayout networkIssueLayout;
    public boolean loaded;
    public String errorMessage;
    /**
     * When true, a successful load with several holders selects the second tab.
     */
    public boolean fromDetail;

    public static ProductListFragment newInstance(Bundle bundle) {
        ProductListFragment fragment = new ProductListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        holders = new ArrayList<>();
        // Starts true so that onCreateView does not show the error view before the first request
        // answers.
        loaded = true;
        categoryId = getArguments().getString("categoryId", "");
        fromDetail = getArguments().getBoolean("fromDetail", false);
        // Built over holders with the context onAttach has already set; onSuccess refills that
        // list and notifies this adapter.
        holderAdapter = new ProductPagerAdapter<>(context, this, holders, "productsHolder", "");
        new Handler().postDelayed(this::fetchProductsDelayed, 200);
    }

    private void fetchProductsDelayed() {
        fetchProducts();
    }

    public final void fetchProducts() {
        HashMap<String, String> params = new HashMap<>();
        params.put("categoryid", categoryId);
        params.put("productid", getArguments().getString("productIds", ""));
        params.put("producttypeid", "");
        params.put("pagenumber", "1");
        RequestManager requestManager = new RequestManager();
        // An empty "productIds" argument sends the request to the type URL, and otherwise it goes
        // to the ids URL. Both get the same parameters, and only page 1 is requested.
        requestManager.postWithDialog(context, params.get("productid").isEmpty() ?
                AppConfig.productsByTypeUrl : AppConfig.productsByIdsUrl, params, this);
    }

    @Override
    public void onSuccess(Object result, String message, String url) {
        try {

            JSONArray productListArray = (JSONArray) result;
            // Cleared first, so holders left by an attempt that failed partway are not kept.
            holders.clear();
            // An empty array is treated as a failure with the message "No Products available".
            if (productListArray.length() > 0) {
                for (int i = 0; i < productListArray.length(); i++) {
                    holders.add(ProductsHolder.fromJson(new ProductsHolder(),
                            productListArray.getJSONObject(i)));
                }
                // When the last holder's last product's view mode is "Glass", the shared
                // AppConfig.productsHolders is replaced with these holders.
                List<Product> products = holders.get(holders.size() - 1).getProducts();
                // For example, holders [X, Y] qualify when Y's last product has view mode "GLASS",
                // because the comparison ignores case. If Y has no products, the isEmpty check
                // stops the test and the shared list is left unchanged.
                if (!products.isEmpty() && products.get(products.size() - 1).getViewAs().equalsIgnoreCase("Glass")) {
                    AppConfig.productsHolders.clear();
                    AppConfig.productsHolders.addAll(holders);
                }
                // Two or more holders show the tabs. The 100 ms delay lets notifyDataSetChanged
                // below run before the second tab is selected, and holders.size() > 1 ensures tab
                // index 1 exists.
                if (holders.size() > 1) {
                    tabLayout.setVisibility(View.VISIBLE);
                    if (fromDetail) {
                        new Handler().postDelayed(this::selectSecondTab, 100);
                    }
                } else tabLayout.setVisibility(View.GONE);
                holderAdapter.notifyDataSetChanged();
                loaded = true;
                errorMessage = "";
            } else {
                loaded = false;
                errorMessage = "No Products available";
            }
        } catch (JSONException e) {
            // Holders parsed before the error stay in the list, and the error view shows the
            // exception message.
            loaded = false;
            errorMessage = e.getMessage();
            updateNetworkState(!loaded, errorMessage);
            e.printStackTrace();
        }
        updateNetworkState(!loaded, errorMessage);
    }

    private void selectSecondTab() {
        tabLayout.getTabAt(1).select();
    }

    @Override
    public void onError(ResultStatus status, String message, String detail) {
        loaded = false;
        errorMessage = message;
        updateNetworkState(!loaded, errorMessage);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_list, container, false);
        tabLayout = (TabLayout) view.findViewById(R.id.product_tablayout);
        ViewPager productViewPager = (ViewPager) view.findViewById(R.id.product_viewpager);
        networkIssueLayout = view.findViewById(R.id.view_network_issue);
        productViewPager.setAdapter(holderAdapter);
        tabLayout.setupWithViewPager(productViewPager);
        // Applies the state reached before the view existed: tab visibility from the holder count,
        // and the error view if a request had already failed while networkIssueLayout was still
        // null.
        tabLayout.setVisibility(holders.size() > 1 ? View.VISIBLE : View.GONE);
        if (!loaded)
            updateNetworkState(true, errorMessage);
        return view;
    }

    public final void updateNetworkState(boolean shouldBeShown, String title) {
        // Does nothing before onCreateView. Showing the error sets the message and makes the retry
        // button call fetchProducts again with the same arguments.
        if (networkIssueLayout != null) {
            if (shouldBeShown) {
                networkIssueLayout.setVisibility(View.VISIBLE);
                ImageButton imageButton = networkIssueLayout.findViewById(R.id.disconnected_btn);
                TextView textView = networkIssueLayout.findViewById(R.id.disconnected_text);
                textView.setText(title);
                imageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fetchProducts();
                    }
                });
            } else networkIssueLayout.setVisibility(View.GONE);
        }
    }
}
