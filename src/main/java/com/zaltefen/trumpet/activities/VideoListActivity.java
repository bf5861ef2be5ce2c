/*
 * Shows a grid of videos fetched from the server, with a description text and a subscription link.
 * onCreate wires up the toolbar, grid and error panel, then calls loadVideos. Its callback either
 * fills the grid through HomeListAdapter or shows the error panel, whose retry button calls
 * loadVideos again. The loaded flag and message are shared between the callbacks and
 * setNetworkIssue, which uses them to decide whether the panel is visible. recyclerView and
 * networkIssueLayout must be assigned before loadVideos runs, because the callbacks use both.
 */
package com.zaltefen.trumpet.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltefen.trumpet.App;
import com.zaltefen.trumpet.R;

import app.home.adapter.HomeListAdapter;
import app.core.AppConfig;
import app.core.AppUtils;
import app.core.ResultStatus;
import app.core.ScreenUtils;
import app.model.VideoInfo;
import app.webservice.RequestManager;
import app.webservice.ResponseCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class VideoListActivity extends AppCompatActivity {
    // If fetched from webservice
    public boolean loaded;
    /**
     * Text shown in the error panel; set to an empty string after a non-null response.
     */
    public String message;

    public RecyclerView recyclerView;
    public LinearLayout networkIssueLayout;

    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * Tries the YouTube app first by pinning the intent to its package. If that app is not
     * installed, startActivity throws ActivityNotFoundException, and the same channel address is
     * opened with an unpinned VIEW intent that any browser can handle.
     */
    private void onSubscriptionClicked(View view) {
        try
        {
            Intent appIntent = new Intent(Intent.ACTION_VIEW);
            appIntent.setData(Uri.parse("http://www.youtube.com/channel/UCexampleChannelId00000"));
            appIntent.setPackage("com.google.android.youtube");
            startActivity(appIntent);
        }
        catch (ActivityNotFoundException activityNotFoundException)
        {
            Intent webIntent = new Intent(Intent.ACTION_VIEW);
            webIntent.setData(Uri.parse("http://www.youtube.com/channel/UCexampleChannelId00000"));
            startActivity(webIntent);
        }

    }

    private void onLogoClicked(View view) {
        // CLEAR_TOP returns to an existing HomeActivity in the task and finishes the activities
        // above it, rather than stacking a new copy on top.
        startActivity(new Intent(this, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    private void onRetryClicked(View view) {
        loadVideos();
    }

    /**
     * Posts an empty parameter map to AppConfig.videosUrl, and the result is handled in onError or
     * onSuccess below. The retry button can call this again, and each successful call sets a new
     * adapter that replaces the old one.
     */
    public final void loadVideos() {

        HashMap<String, String> params = new HashMap<>();

        RequestManager requestManager = new RequestManager();

        requestManager.postWithDialog(this, AppConfig.videosUrl, params,
                new ResponseCallback() {
                    @Override
                    public void onError(ResultStatus resultStatus, String errorMsg, String url) {
                        // On failure the error text becomes the panel message, and the panel is
                        // shown so the user can retry.
                        setLoaded(false);
                        setMessage(errorMsg);
                        setNetworkIssue(true, errorMsg);
                    }

                    @Override
                    public void onSuccess(Object object, String message, String url) {
                        if (object != null) {
                            TextView description = findViewById(R.id.video_description);
                            // The response object is cast to JSONObject, and "description" fills
                            // the text above the grid; optString gives an empty string if the key
                            // is absent.
                            JSONObject videoData = (JSONObject) object;
                            description.setText(videoData.optString("description"));
                            Gson gson = new Gson();
                            Type videoListType = TypeToken.getParameterized(ArrayList.class, VideoInfo.class).getType();
                            // The "video" field holds a JSON array as a string. Gson turns it into
                            // an ArrayList<VideoInfo> using the parameterized type built above,
                            // because a plain ArrayList.class would lose the element type.
                            ArrayList<VideoInfo> videos = gson.fromJson(videoData.optString("video"), videoListType);
                            // If parsing yields null, no adapter is set and the grid keeps its
                            // previous contents, but the load still counts as successful.
                            if (videos != null) {
                                HomeListAdapter homeListAdapter = new HomeListAdapter(VideoListActivity.this, videos, "videos");
                                getRecyclerView().setAdapter(homeListAdapter);
                            }
                            setLoaded(true);
                            setMessage("");
                        } else {
                            setLoaded(false);
                            setMessage("Our Apps not available");
                        }
                        // Hides the panel after a non-null response and shows it otherwise. For
                        // example, a null object sets loaded to false, so the panel shows "Our
                        // Apps not available".
                        setNetworkIssue(!isLoaded(), getMessage());

                    }
                });
    }


    public final void setNetworkIssue(boolean isShown, String message) {
        // The layout is null until onCreate looks it up, so calls made before that do nothing.
        if (networkIssueLayout != null) {
            if (isShown) {
                networkIssueLayout.setVisibility(View.VISIBLE);
                ImageButton button = networkIssueLayout.findViewById(R.id.disconnected_btn);
                TextView disconnectedText = networkIssueLayout.findViewById(R.id.disconnected_text);
                disconnectedText.setText(message);
                // The retry listener is set again each time the panel is shown, and each tap
                // starts a new loadVideos.
                button.setOnClickListener(view -> onRetryClicked(view));
            } else {
                networkIssueLayout.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onBackPressed() {
        // If the check reports no running HomeActivity, one is started first, so finishing this
        // screen leaves the user on the home screen rather than outside the app.
        if(!AppUtils.isActivityRunning(getBaseContext(),HomeActivity.class)){
            startActivity(new Intent(this, HomeActivity.class));
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos);
        ScreenUtils.setAutoOrientation(this);

        // Starts as true; the first load result replaces it.
        loaded = true;

        Toolbar toolbar = findViewById(R.id.activity_videos_toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        TextView title = toolbar.findViewById(R.id.activity_videos_title);
        title.setText("Our Videos");

        findViewById(R.id.activity_videos_back).setOnClickListener(view -> onBackClicked(view));

        recyclerView = findViewById(R.id.activity_videos_list);
        // Vertical grid with 3 columns when AppConfig.debugEnabled is set, and 2 otherwise.
        recyclerView.setLayoutManager(new GridLayoutManager(this, AppConfig.debugEnabled ? 3 : 2, LinearLayoutManager.VERTICAL, false));

        networkIssueLayout = findViewById(R.id.view_network_issue);

        findViewById(R.id.subscription_layout).setOnClickListener(view -> onSubscriptionClicked(view));


        // Runs after recyclerView and networkIssueLayout are assigned, because the response
        // callbacks read both.
        loadVideos();
        findViewById(R.id.activity_videos_logo).setOnClickListener(view -> onLogoClicked(view));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with markActive in onResume, so App is told each time this screen leaves and
        // re-enters the foreground.
        App.markInactive();
    }

    @Override
    public void onResume() {
        super.onResume();
        App.markActive(this);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
