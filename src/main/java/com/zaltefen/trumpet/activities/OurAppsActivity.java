/*
 * Shows a banner slider and a list of apps, both filled from one POST to the banners endpoint that
 * is made on create and again from the retry button. The request callbacks set the shared loaded
 * and message fields and then call showNetworkIssue, which either shows the error panel with that
 * message or hides it. The back and logo buttons both lead to HomeActivity. The resume and pause
 * hooks report this screen to App as active or inactive.
 */
package com.zaltefen.trumpet.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.home.adapter.HomeListAdapter;

import com.zaltefen.trumpet.App;
import com.zaltefen.trumpet.R;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.google.gson.Gson;

import app.model.AdConfig;
import app.model.BannerImage;

import app.core.AppConfig;
import app.core.AppUtils;
import app.core.ResultStatus;
import app.core.ScreenUtils;

import app.webservice.RequestManager;
import app.webservice.ResponseCallback;

import java.util.HashMap;
import java.util.List;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;

public class OurAppsActivity extends AppCompatActivity {

    public SliderLayout slider;
    public RecyclerView appsList;
    /**
     * True after the last load returned a response and false after an error or a null response. It
     * is set to true in onCreate before the first request, and the success callback passes its
     * negation to showNetworkIssue.
     */
    public boolean loaded;
    /**
     * Text shown in the error panel; it is reset to empty after a successful load.
     */
    public String message;
    public LinearLayout networkIssueLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_our_apps);

        ScreenUtils.setAutoOrientation(this);

        loaded = true;

        Toolbar toolbar = findViewById(R.id.activity_our_apps_toolbar);

        toolbar.setTitle("");

        setSupportActionBar(toolbar);

        TextView title = toolbar.findViewById(R.id.activity_our_apps_title);
        title.setText("Our Apps");

        findViewById(R.id.activity_our_apps_back).setOnClickListener(this::onBackClick);

        appsList = findViewById(R.id.activity_our_apps_list);

        networkIssueLayout = findViewById(R.id.view_network_issue);

        slider = findViewById(R.id.activity_our_apps_slider);

        slider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);

        // Runs only after the list, panel and slider are bound, because the callbacks write into
        // all three.
        loadApps();

        findViewById(R.id.activity_our_apps_logo).setOnClickListener(this::onLogoClick);
    }



    private void onBackClick(View view){
        onBackPressed();
    }

    private void onLogoClick(View view){
        // With CLEAR_TOP, an existing HomeActivity in the task has the activities above it closed,
        // so the logo returns to home instead of stacking a new copy on top.
        startActivity(new Intent(OurAppsActivity.this, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    private void onRetryClick(View view) {
        loadApps();
    }

    public final void addSlides(List<BannerImage> images){
        // Clears earlier slides first, so a retry replaces the banners instead of adding to them;
        // an empty list leaves the slider empty.
        slider.removeAllSliders();

        for (BannerImage image : images){
            BaseSliderView sliderView = new DefaultSliderView(this);

            sliderView.image(image.getBannerImageUrl()).setScaleType(BaseSliderView.ScaleType.CenterCrop);

            slider.addSlider(sliderView);
        }
    }

    public final void loadApps(){

        HashMap<String, String> requestData = new HashMap<>();

        RequestManager requestManager = new RequestManager();
        // Sends an empty parameter map; the banner list and the app list both come from this
        // single response.
        requestManager.postWithDialog(this, AppConfig.bannersUrl, requestData, new ResponseCallback() {
            @Override
            public void onError(ResultStatus status, String message, String detail) {
                loaded = false;
                OurAppsActivity.this.message = message;
                // Always shows the panel, and its retry button calls loadApps again.
                showNetworkIssue(true, message);
            }

            @Override
            public void onSuccess(@Nullable Object response, @Nullable String message, @Nullable String detail) {

                if(response!=null){
                    // Gson parses the response's string form; a banner or app list missing from
                    // the JSON stays null, and its view is left as it was.
                    AdConfig adData = new Gson().fromJson(response.toString(), AdConfig.class);

                    if(adData != null){
                        if(adData!=null && adData.getBanners()!=null)
                            addSlides(adData.getBanners());

                        if(adData!=null && adData.getOurApps()!=null)
                            appsList.setAdapter(new HomeListAdapter<>(OurAppsActivity.this, adData.getOurApps(), "ourApps"));
                    }

                    // Any non-null response counts as loaded, even one that yields no banners or
                    // apps, so the panel is hidden.
                    loaded = true;
                    OurAppsActivity.this.message = "";

                } else{
                    loaded = false;
                    OurAppsActivity.this.message = "Our Apps not available";
                }

                // One call covers both branches: the panel is hidden after data and shown with the
                // not-available text after a null response.
                showNetworkIssue(!loaded, OurAppsActivity.this.message);
            }
        });

    }

    public final void showNetworkIssue(boolean show, String message){

        // Does nothing when the layout has no panel view.
        if(networkIssueLayout != null){
            if(show){

                networkIssueLayout.setVisibility(View.VISIBLE);

                ImageButton retry = networkIssueLayout.findViewById(R.id.disconnected_btn);

                TextView networkMessage = networkIssueLayout.findViewById(R.id.disconnected_text);

                networkMessage.setText(message);

                // Rebinds retry each time the panel is shown; a tap reloads both the slider and
                // the list.
                retry.setOnClickListener(this::onRetryClick);

            } else {

                networkIssueLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        App.markActive(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        App.markInactive();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the slider's automatic cycling so it does not keep running after the screen is
        // destroyed.
        slider.stopAutoCycle();
    }
    @Override
    public void onBackPressed() {
        // If HomeActivity is not running, it is started first so that back still lands on home.
        if (!AppUtils.isActivityRunning(getBaseContext(), HomeActivity.class))
            startActivity(new Intent(OurAppsActivity.this, HomeActivity.class));

        finish();


    }
}
