/*
 * Shows a two-column grid of categories fetched from the server for the category id passed in the
 * arguments. onCreate builds the adapter over the categories list and posts loadCategories 200 ms
 * later. The request answers through onSuccess or onError, which fill that list, notify the
 * adapter and set loaded and errorMessage. showNetworkIssue then shows or hides the error panel,
 * and the panel's retry button calls loadCategories again. A result can arrive before the panel
 * exists, so onCreateView replays a failure recorded earlier.
 */
package app.glass;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppConfig;
import app.core.AppUtils;
import app.core.ResultStatus;
import app.home.adapter.HomeListAdapter;
import app.webservice.RequestManager;
import app.webservice.ResponseCallback;

import com.zaltefen.trumpet.R;
import com.zaltefen.trumpet.pojo.Category;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryListFragment extends BaseFragment implements ResponseCallback {
    public ArrayList<Category> categories;
    public String categoryId;
    public HomeListAdapter<Category> adapter;
    /**
     * Starts true so no error panel appears before the first response. Any failed or empty load
     * sets it to false, and onCreateView checks it.
     */
    public boolean loaded;
    public LinearLayout networkIssueView;
    public String errorMessage;
    /**
     * Set in onAttach, which runs before onCreate, so the adapter and the request created from
     * onCreate get a non-null context.
     */
    public Context context;

    public CategoryListFragment() {
    }

    public static CategoryListFragment newInstance(Bundle bundle) {
        CategoryListFragment fragment = new CategoryListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        categories = new ArrayList<>();
        loaded = true;
        // Arguments must be present, as newInstance sets them. This id is sent as the categoryid
        // request parameter.
        categoryId = getArguments().getString("categoryId");

        adapter = new HomeListAdapter<>(context, this, categories, "categories");

        // The Handler binds to the current thread's looper, so loadCategories runs on that thread
        // 200 ms after creation.
        new Handler().postDelayed(() -> loadCategories(), 200);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_categoty_list, container, false);
        RecyclerView theList = (RecyclerView) view.findViewById(R.id.recycle_view);
        networkIssueView = view.findViewById(R.id.view_network_issue);

        theList.setHasFixedSize(false);
        theList.addItemDecoration(new AppUtils.BottomSpacingDecoration(2));
        theList.addItemDecoration(new AppUtils.HorizontalSpacingDecoration(2));
        GridLayoutManager manager = new GridLayoutManager(context, 2);
        theList.setAdapter(adapter);
        // Span size per position, depending on how many categories there are
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int index) {
                // With two columns, span 1 is a half-width cell and span 2 a full row. For six or
                // more categories, indices 0 and 1 are halves, and after that index % 4 of 0 or 1
                // gives a half while 2 or 3 gives a full row: 0,1 half, 2,3 full, 4,5 half, 6,7
                // full. The last item stays half only when index % 4 is 1, so it pairs with the
                // half before it. With 9 items the last index 8 would start a pair alone, so it
                // gets a full row.
                int result = 0;
                if (categories.size() >= 6) {
                    if (index == categories.size() - 1) {
                        if (index % 4 == 1)
                            return 1;
                        return 2;
                    }
                    if (index == 0 || index == 1) return 1;
                    int x = index % 4;
                    if (x == 0 || x == 1)
                        return 1;
                    else
                        return 2;
                } else if (categories.size() == 5) {
                    // Five categories give two halves on the first row, then three full rows.
                    if (index == 0 || index == 1) return 1;
                    else return 2;
                } else if (categories.size() == 4) {
                    // Four categories form a 2 x 2 grid.
                    return 1;
                } else if (categories.size() <= 3) {
                    // Three or fewer categories each take a full row.
                    return 2;
                }

                return result;
            }
        });
        manager.setOrientation(RecyclerView.VERTICAL);
        theList.setLayoutManager(manager);

        // A failure that arrived before this view existed was skipped by showNetworkIssue, so it
        // is shown now.
        if (!loaded) {
            showNetworkIssue(true, errorMessage);
        }

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public final void loadCategories() {
        HashMap<String, String> params = new HashMap<>();
        params.put("categoryid", categoryId);
        new RequestManager().postWithDialog(context, AppConfig.categoriesUrl, params, this);
    }

    @Override
    public void onSuccess(Object response, String message, String requestUrl) {
        try {
            JSONArray items = ((JSONObject) response).getJSONArray("categories");

            if (items.length() > 0) {
                for (int i = 0; i < items.length(); i++) {
                    Category category = Category.fromJson(new Category(), items.getJSONObject(i));
                    this.categories.add(category);
                }
                adapter.notifyDataSetChanged();
                loaded = true;
                errorMessage = "";
            } else {
                loaded = false;
                errorMessage = "No Categories available";
            }
        } catch (JSONException e) {
            loaded = false;
            errorMessage = e.getMessage();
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
     * Does nothing while networkIssueView is null, which is the case before onCreateView. Each
     * call that shows the panel replaces the retry listener.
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
                        loadCategories();
                    }
                });
            } else {
                networkIssueView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
