/*
 * Sends the typed name to the product search service when the user submits the query and turns the
 * reply into pager pages, hiding tabs for a single result and showing a message when nothing or an
 * error comes back. The fragment is its own ResponseCallback, so onSuccess and onError run on the
 * main thread after search and update the same pager, tabs and message views.
 */
package app.glass;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.viewpager.widget.ViewPager;

import app.core.AppConfig;
import app.core.ResultStatus;
import app.home.adapter.ProductPagerAdapter;
import app.webservice.RequestManager;
import app.webservice.ResponseCallback;

import com.google.android.material.tabs.TabLayout;
import com.zaltefen.trumpet.R;
import com.zaltefen.trumpet.pojo.ProductsHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Searches the products by name and shows the ones found by product type in tabs; a found product
 * opens in SearchActivity.
 */
public class SearchFragment extends BaseFragment implements ResponseCallback {
    public Context context;
    public ViewPager resultPager;
    public TabLayout tabLayout;
    public TextView message;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        SearchView query = view.findViewById(R.id.search_fragment_query);
        message = view.findViewById(R.id.search_fragment_message);
        tabLayout = view.findViewById(R.id.search_fragment_tablayout);
        resultPager = view.findViewById(R.id.search_fragment_viewpager);
        // The tabs take their titles from the pager's adapter, so each new adapter set in
        // onSuccess rebuilds them.
        tabLayout.setupWithViewPager(resultPager);
        query.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String text) {
                // Only a submitted query searches; returning true tells SearchView the submit is
                // handled.
                search(text);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                // Typing alone sends nothing; false leaves the change to SearchView's default
                // handling.
                return false;
            }
        });
        return view;
    }

    /**
     * Always asks for the first page; pagenumber is never raised here.
     */
    public final void search(String text) {
        HashMap<String, String> params = new HashMap<>();
        params.put("productname", text);
        params.put("pagenumber", "1");
        // Shows a blocking progress dialog until the reply arrives; the reply comes back to this
        // fragment's onSuccess or onError.
        new RequestManager().postWithDialog(context, AppConfig.productSearchUrl, params, this);
    }

    @Override
    public void onSuccess(Object result, String message, String url) {
        List<ProductsHolder> holders = new ArrayList<>();
        try {
            // A JSONException partway through the array stops the loop and keeps the holders
            // parsed before it, so a bad third entry leaves two pages.
            JSONArray found = (JSONArray) result;
            for (int i = 0; i < found.length(); i++) {
                holders.add(ProductsHolder.fromJson(new ProductsHolder(), found.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        resultPager.setAdapter(new ProductPagerAdapter<>(context, this, holders, "search", ""));
        // One holder needs no tabs, so tabs appear only for two or more.
        tabLayout.setVisibility(holders.size() > 1 ? View.VISIBLE : View.GONE);
        // A null text hides the message, so results and the empty notice are never shown together.
        showMessage(holders.isEmpty() ? "No Products available" : null);
    }

    @Override
    public void onError(ResultStatus status, String message, String url) {
        // Clears any earlier results so the error message is not shown over old pages.
        resultPager.setAdapter(null);
        showMessage(message);
    }

    /**
     * Null hides the view; any other text, including an empty one, shows it.
     */
    private void showMessage(String text) {
        message.setText(text);
        message.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }
}
