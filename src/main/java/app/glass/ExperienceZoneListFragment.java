/*
 * Fetches the experience zones and lists them, with a retry panel on failure. onCreate reads
 * categoryId and position from the arguments, publishes the category id through AppConfig and
 * calls loadZones at once. onSuccess rebuilds the list and its adapter and attaches them to
 * zoneList. onError, and empty or unparsable responses, record loaded and errorMessage and go to
 * showNetworkIssue, whose retry button calls loadZones again.
 */
package app.glass;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppConfig;
import app.core.ResultStatus;
import app.home.adapter.HomeListAdapter;
import app.webservice.RequestManager;
import app.webservice.ResponseCallback;

import com.zaltefen.trumpet.R;
import com.zaltefen.trumpet.pojo.ExperienceZone;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Lists experience zones vertically. The adapter and layout manager are attached only after a
 * non-empty response, and again to each view recreated after it.
 */
public class ExperienceZoneListFragment extends BaseFragment implements ResponseCallback {
    public String categoryId;
    public List<ExperienceZone> zones;
    public HomeListAdapter<ExperienceZone> adapter;
    public boolean loaded;
    public LinearLayout networkIssueView;
    public String errorMessage;
    public Context context;
    /**
     * Read from the arguments' "position" entry; it defaults to 0 when absent.
     */
    public int position;
    /**
     * Set in each onCreateView. onSuccess attaches the adapter to whichever list view is current.
     */
    public RecyclerView zoneList;

    public ExperienceZoneListFragment() {
    }

    public static ExperienceZoneListFragment newInstance(Bundle bundle) {
        ExperienceZoneListFragment fragment = new ExperienceZoneListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // loaded starts true so no panel shows before the first response arrives.
        zones = new ArrayList<>();
        loaded = true;

        categoryId = getArguments().getString("categoryId");
        position = getArguments().getInt("position");

        // Creating this fragment overwrites the shared AppConfig.experienceZoneCategoryId with this
        // category id.
        AppConfig.experienceZoneCategoryId = categoryId;

        setHasOptionsMenu(true);
        // Runs with no delay, so the request starts before onCreateView. context is already set
        // because onAttach runs before onCreate.
        loadZones();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_experience_zone_new, container, false);
        networkIssueView = view.findViewById(R.id.view_network_issue);
        zoneList = view.findViewById(R.id.experience_zone_list);

        // A view recreated after the zones loaded gets the adapter that onSuccess built.
        if (adapter != null) {
            zoneList.setLayoutManager(new LinearLayoutManager(context));
            zoneList.setAdapter(adapter);
        }
        // Replays a failure recorded while there was no panel to show it in.
        if (!loaded) {
            showNetworkIssue(true, errorMessage);
        }

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public final void loadZones() {
        // No parameters are sent. The category id reaches other code only through
        // AppConfig.experienceZoneCategoryId.
        new RequestManager().postWithDialog(context, AppConfig.experienceZoneUrl, null, this);
    }

    @Override
    public void onSuccess(Object response, String message, String requestUrl) {
        try {
            // This endpoint's response is cast to a JSONArray of zones.
            JSONArray items = (JSONArray) response;

            // Cleared first, so zones left by an attempt that failed partway are not kept.
            zones.clear();
            if (items.length() > 0) {
                for (int i = 0; i < items.length(); i++) {
                    ExperienceZone zone = ExperienceZone.fromJson(new ExperienceZone(), items.getJSONObject(i));
                    // Zones are appended to the cleared list, and a new adapter over the whole
                    // list replaces any earlier one.
                    this.zones.add(zone);
                }
                // Each successful load builds a new adapter, which onCreateView reuses for later
                // views.
                adapter = new HomeListAdapter<>(context, this, zones, "experienceZone");
                zoneList.setHasFixedSize(false);
                zoneList.setLayoutManager(new LinearLayoutManager(context));
                zoneList.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                loaded = true;
                errorMessage = "";
            } else {
                // An empty array counts as a failure: the list stays cleared, the adapter is not
                // replaced, and the panel shows this message.
                loaded = false;
                errorMessage = "No Experience Zone Available";
            }
        } catch (JSONException e) {
            loaded = false;
            errorMessage = e.getMessage();
            showNetworkIssue(!loaded, errorMessage);
            e.printStackTrace();
        }

        // Hides the panel after a good load, or shows errorMessage otherwise.
        showNetworkIssue(!loaded, errorMessage);
    }

    @Override
    public void onError(ResultStatus status, String errorMessage, String url) {
        loaded = false;
        this.errorMessage = errorMessage;
        showNetworkIssue(!loaded, errorMessage);
    }


    /**
     * Does nothing while networkIssueView is null. Showing the panel replaces the retry listener
     * each time.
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
                        loadZones();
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
