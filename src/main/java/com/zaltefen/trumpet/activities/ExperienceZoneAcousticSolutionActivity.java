/*
 * Shows a four-column grid of room types fetched from a web endpoint. onCreate builds the list,
 * adapter and toolbar, then calls loadRoomTypes, which posts to AppConfig.roomTypeUrl with this
 * activity as the callback. onSuccess parses a JSON array into the roomTypes list the adapter
 * holds, and onError records the failure message. Both callbacks end in showNetworkIssue, which
 * either shows a panel with a retry button that calls loadRoomTypes again, or hides it. The fields
 * hasRooms and statusMessage carry the last outcome into that call.
 */
package com.zaltefen.trumpet.activities;

import app.home.adapter.HomeListAdapter;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltefen.trumpet.R;
import com.zaltefen.trumpet.pojo.RoomType;

import app.core.AppConfig;

import app.webservice.RequestManager;
import app.webservice.ResponseCallback;
import app.core.ResultStatus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExperienceZoneAcousticSolutionActivity extends AppCompatActivity implements View.OnClickListener, ResponseCallback {
    //Experience Zones Grid
    public RecyclerView roomTypeList;
    public HomeListAdapter<RoomType> roomTypeAdapter;
    /**
     * Handed to the adapter in onCreate; the callbacks change this list in place so the grid sees
     * the rows.
     */
    public List<RoomType> roomTypes;

    public LinearLayout networkIssueLayout;
    /**
     * True only after a reply with at least one row parsed without error; its negation decides
     * whether the issue panel shows.
     */
    public boolean hasRooms;
    public String statusMessage;

    /**
     * With flag false the panel is hidden; with flag true it is shown with the message and a retry
     * button. Nothing happens if the layout has no panel.
     */
    public final void showNetworkIssue(final boolean flag, final String statusMessage) {
        if (this.networkIssueLayout != null) {
            if (flag) {
                this.networkIssueLayout.setVisibility(View.VISIBLE);

                final ImageButton btnRetry = (ImageButton) networkIssueLayout.findViewById(R.id.disconnected_btn);
                final TextView txtDisConnectedText = (TextView) networkIssueLayout.findViewById(R.id.disconnected_text);
                final ImageView disconnectedImage = networkIssueLayout.findViewById(R.id.disconnected_img);

                final DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
                // Height is 120 dp in pixels, e.g. density 3.0 gives 360 px.
                disconnectedImage.getLayoutParams().height = (int) (displayMetrics.density * 120);

                txtDisConnectedText.setText(statusMessage);
                // The listener is set again on each show and replaces the earlier one, so one tap
                // starts one request.
                btnRetry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        ExperienceZoneAcousticSolutionActivity.this.loadRoomTypes();
                    }
                });
                return;
            }
            this.networkIssueLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(ResultStatus status, String message, String url) {
        this.hasRooms = false;
        this.statusMessage = message;
        this.showNetworkIssue(!this.hasRooms, this.statusMessage);
    }

    @Override
    public void onSuccess(Object response, String message, String url) {
        try {
            JSONArray jsonArray = (JSONArray) response;
            if (jsonArray.length() > 0) {
                // A retry after a reply that failed partway replaces the rows read then.
                roomTypes.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    // Rows are added to the list the adapter holds.
                    roomTypes.add(RoomType.fromJson(new RoomType(), obj));
                }

                this.roomTypeAdapter.notifyDataSetChanged();
                this.hasRooms = true;
                this.statusMessage = "";
            } else {
                // An empty array leaves any earlier rows in the list and shows this message
                // instead.
                this.hasRooms = false;
                this.statusMessage = "No Experience Zone Available";
            }

        } catch (JSONException e) {
            // Rows read before the failure stay in the list; the adapter is told of them.
            this.roomTypeAdapter.notifyDataSetChanged();
            this.hasRooms = false;
            this.statusMessage = e.getMessage();
            this.showNetworkIssue(!this.hasRooms, this.statusMessage);
            e.printStackTrace();
        }
        this.showNetworkIssue(!this.hasRooms, this.statusMessage);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.activity_back) {
            this.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        roomTypes = new ArrayList<>();

        setContentView(R.layout.activity_experience_zone_acoustic_solution);
        networkIssueLayout = findViewById(R.id.view_network_issue);
        // No reply has arrived yet, so the panel is shown with a null message until a callback
        // replaces it.
        if (!this.hasRooms) {
            this.showNetworkIssue(true, this.statusMessage);
        }

        //Title from intent extras
        Bundle extras = this.getIntent().getExtras();
        // An absent title falls back to an empty string.
        String title = extras.getString("title", "");

        //Toolbar  Setup
        final Toolbar toolbar = findViewById(R.id.activity_query_toolbar);
        setSupportActionBar(toolbar);

        toolbar.setTitle("");

        final TextView txtTitle = (TextView) toolbar.findViewById(R.id.activity_main_title);
        txtTitle.setText(title);

        final View btnBack = this.findViewById(R.id.activity_back);
        btnBack.setOnClickListener(this);

        //Experience Zone List
        roomTypeList = findViewById(R.id.room_type_list);
        roomTypeAdapter = new HomeListAdapter<>(this, roomTypes, "acousticRoomType");
        roomTypeList.setHasFixedSize(false);
        // Four cells per row.
        roomTypeList.setLayoutManager(new GridLayoutManager(this, 4));
        roomTypeList.setAdapter(roomTypeAdapter);

        //load Data from API
        loadRoomTypes();
    }

    /**
     * Each call builds a new RequestManager and posts with a null body; the reply comes back to
     * this activity's onSuccess or onError.
     */
    public final void loadRoomTypes() {
        final RequestManager requestManager = new RequestManager();
        requestManager.postWithDialog(this, AppConfig.roomTypeUrl, null, this);
    }
}
