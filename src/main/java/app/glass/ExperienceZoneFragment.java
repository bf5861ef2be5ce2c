/*
 * Loads the first page of ProductsHolder entries for a category and shows them as tabbed pages,
 * with a couch mark view shown on early loads. onCreate reads categoryId and type from the
 * arguments, builds the pager adapter over the products list and posts loadProducts 200 ms later.
 * onSuccess appends the parsed entries to that list and notifies the adapter, and the tab strip
 * follows the pager. Empty or unparsable results and request errors go to showNetworkIssue, whose
 * retry button calls loadProducts again.
 */
package app.glass;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.home.adapter.ProductPagerAdapter;
import app.webservice.RequestManager;
import app.webservice.ResponseCallback;
import app.core.AppConfig;
import app.core.ResultStatus;

import com.zaltefen.trumpet.R;
import com.zaltefen.trumpet.pojo.ProductsHolder;
import com.zaltefen.trumpet.tools.CustomViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ExperienceZoneFragment extends BaseFragment implements ResponseCallback {

    public String categoryId;
    public String type;
    public TabLayout tabLayout;
    public ProductPagerAdapter<ProductsHolder> adapter;
    public List<ProductsHolder> products;
    /**
     * Starts true. A failed or empty load sets it to false, so onCreateView can show the panel for
     * a view built afterwards.
     */
    public boolean loaded;
    public LinearLayout networkIssueView;
    public String errorMessage;
    public ImageView couchMarkView;
    public Context context;


    public ExperienceZoneFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        products = new ArrayList<>();
        loaded = true;
        setHasOptionsMenu(true);
        categoryId = getArguments().getString("categoryId");
        type = getArguments().getString("type");
        // The type argument goes to the adapter along with the list it displays. Later additions
        // to that list reach the pager through notifyDataSetChanged.
        adapter = new ProductPagerAdapter<>(context, this, products, "experience_zone", type);

        new Handler().postDelayed(() -> loadProducts(), 200);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_experience_zone, container, false);
        tabLayout = view.findViewById(R.id.experience_zone_tablayout);
        couchMarkView = view.findViewById(R.id.experience_zone_couch_mark);
        CustomViewPager viewPager = view.findViewById(R.id.experience_zone_viewpager);
        networkIssueView = view.findViewById(R.id.view_network_issue);
        viewPager.setAdapter(adapter);

        // setupWithViewPager builds the tabs from the adapter's page titles and rebuilds them when
        // the adapter reports a change.
        tabLayout.setupWithViewPager(viewPager);
        if (!loaded) {
            showNetworkIssue(true, errorMessage);
        }
        // A tap on the couch mark view hides it until a later load shows it again.
        couchMarkView.setOnClickListener(view1 -> hideCouchMark(view1));
        return view;
    }

    private void hideCouchMark(View view) {
        couchMarkView.setVisibility(View.GONE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem search = menu.findItem(R.id.menu_search);
        MenuItem items = menu.findItem(R.id.menu_items_main_flow_activity);

        // While this fragment adds to the menu, search is hidden and the items entry is shown.
        // Both items must exist in the host's menu.
        search.setVisible(false);
        items.setVisible(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public final void loadProducts() {
        HashMap<String, String> params = new HashMap<>();
        params.put("categoryid", categoryId);
        // Product type is sent empty, and only page 1 is requested.
        params.put("producttypeid", "");
        params.put("pagenumber", "1");
        new RequestManager().postWithDialog(context, AppConfig.productsByTypeUrl, params, this);
    }

    @Override
    public void onSuccess(Object response, String message, String requestUrl) {
        try {

            // This endpoint's response is cast to a JSONArray. A parse error on any element falls
            // to the catch below, and the entries already appended are kept.
            JSONArray items = (JSONArray) response;
            if (items.length() > 0) {
                for (int i = 0; i < items.length(); i++) {
                    products.add(ProductsHolder.fromJson(new ProductsHolder(), items.getJSONObject(i)));
                }

                adapter.notifyDataSetChanged();
                loaded = true;
                errorMessage = "";

                // Show the couch mark for the first three successful loads
                SharedPreferences sharedPreferences = context.getSharedPreferences("couchMark", Context.MODE_PRIVATE);
                // The count lives in the private "couchMark" preferences and persists across
                // launches. It starts at 0, so the first three successful loads (counts 0, 1, 2)
                // show the view and store 1, 2, 3. From the fourth load on, the count is 3 and the
                // view is left as it is. apply writes in the background.
                int couchMarkCount = sharedPreferences.getInt("count", 0);

                if (couchMarkCount < 3) {
                    couchMarkView.setVisibility(View.VISIBLE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("count", couchMarkCount + 1);
                    editor.apply();
                }

            } else {
                // An empty array is treated as a failure, with a fixed message and a retry button.
                loaded = false;
                errorMessage = "No Products available";
            }
        } catch (JSONException e) {
            loaded = false;
            errorMessage = e.getMessage();
            showNetworkIssue(!loaded, errorMessage);
            e.printStackTrace();
        }

        // Hides the panel after a good load, or shows it with errorMessage otherwise.
        showNetworkIssue(!loaded, errorMessage);
    }

    @Override
    public void onError(ResultStatus status, String errorMessage, String url) {
        loaded = false;
        this.errorMessage = errorMessage;
        showNetworkIssue(!loaded, errorMessage);
    }


    /**
     * Does nothing until onCreateView has set networkIssueView. Each time it shows the panel it
     * sets a fresh retry listener.
     */
    public final void showNetworkIssue(boolean visible, String message) {
        if (networkIssueView != null) {
            if (visible) {
                networkIssueView.setVisibility(View.VISIBLE);

                ImageButton disconnectedButton = (ImageButton) networkIssueView.findViewById(R.id.disconnected_btn);
                TextView disconnectedText = (TextView) networkIssueView.findViewById(R.id.disconnected_text);
                disconnectedText.setText(message);

                disconnectedButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadProducts();
                    }
                });
            } else {
                networkIssueView.setVisibility(View.GONE);
            }
        }
    }

}
