/*
 * Shows a product's glass effect as a foreground image laid over a background scene photo, with
 * Home and Office scenes to swap between. Shortly after creation it asks the web service for the
 * product's scene image URLs for the current orientation. onSuccess parses the reply into the
 * scenes map and loads the Home scene, while onError shows the network-issue view, whose retry
 * button sends the request again. The "viewAs" argument picks the bottom controls, either a switch
 * or a pair of normal/effect buttons, and both hide or fade in the foreground. loadScene records
 * the current scene in the background view's tag, which the Home and Office click handlers read
 * before switching.
 */
package app.glass;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.zaltefen.trumpet.R;

import app.model.SceneImages;

import app.core.AppConfig;
import app.core.AppUtils;
import app.core.ResultStatus;

import app.webservice.RequestManager;
import app.webservice.ResponseCallback;

import app.text.HtmlConverter;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for three sources: the web-service response, view clicks (onClick
 * dispatches by view id), and switch toggles.
 */
public class GlassFragment extends BaseFragment
        implements ResponseCallback, View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * Set in onAttach and later cast to Activity for the configuration lookup and for the
     * back-press after a failed scene load.
     */
    public Context context;
    public ImageView backgroundImg, foregroundImg;
    /**
     * Maps each element's "producttype" string to its parsed images. It is null until the first
     * successful response and is replaced on every response.
     */
    public HashMap<String, SceneImages> scenes;
    public Button normalButton, effectButton;
    public SwitchCompat switchEffect;
    public TextView switchText, homeButton, officeButton;
    public ProgressBar loadingProgress;
    public FrameLayout imageContainer, glassContainer;
    public RelativeLayout tooltip;
    public TextView tooltipTitle, tooltipDescription;
    public LinearLayout tooltipInfo;
    /**
     * Record the outcome of the last response. onSuccess passes them to showNetworkIssue to show
     * or hide the error view.
     */
    public boolean loadSuccess;
    public String errorMessage;
    public LinearLayout networkIssueView;
    // Most recently created instance.
    public static GlassFragment instance;

    public GlassFragment() {
    }

    public static GlassFragment newInstance(Bundle bundle) {
        GlassFragment glassFragment = new GlassFragment();
        glassFragment.setArguments(bundle);
        return glassFragment;
    }


    @SuppressLint("SuspiciousIndentation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            instance = this;
            // Posts the request to the current thread's looper with a 200 ms delay, so it is sent
            // after onCreate returns rather than inside it. The response handlers use views that
            // onCreateView assigns.
            new Handler().postDelayed(this::requestScenes,200L);
    }

    /**
     * Wired to the network-issue view's retry button. It sends the same request again and ignores
     * the tapped view.
     */
    private void retry(View view) {
        requestScenes();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept as a field because onAttach runs before onCreate, so every later callback can use
        // it.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_glass_fragment, container, false);
        glassContainer = view.findViewById(R.id.glass_fragment_container);
        networkIssueView = view.findViewById(R.id.view_network_issue);
        tooltipInfo = view.findViewById(R.id.product_tool_tip_info);
        tooltip = view.findViewById(R.id.tooltip);
        tooltipTitle = view.findViewById(R.id.tooltip_title);
        tooltipDescription = view.findViewById(R.id.tooltip_description);
        backgroundImg = view.findViewById(R.id.background_img);
        foregroundImg = view.findViewById(R.id.foreground_img);
        imageContainer = view.findViewById(R.id.glass_fragment_image_container);
        loadingProgress = view.findViewById(R.id.img_loading_progress);
        homeButton = view.findViewById(R.id.glass_fragment_home_btn);
        officeButton = view.findViewById(R.id.glass_fragment_office_btn);
        imageContainer.setOnClickListener(this);
        tooltipInfo.setOnClickListener(this);
        // A "viewAs" of "swytch" (case-insensitive) gets the switch. "milky" gets Milky buttons,
        // and any other value, including a missing argument, falls back to Frosted buttons.
        if (getArguments().getString("viewAs", "").equalsIgnoreCase("swytch")) {
            addSwitchView();
        } else {
            String compareText, cloakingType;
            if (getArguments().getString("viewAs", "").equalsIgnoreCase("milky")) {
                compareText = getString(R.string.milky_glass_compare);
                cloakingType = "Milky";
            } else {
                compareText = getString(R.string.frosty_glass_compare);
                cloakingType = "Frosted";
            }
            addCompareButtons(cloakingType, compareText);
        }
        // Home starts dimmed because onSuccess loads the Home scene first. It stays enabled; a tap
        // is ignored while the tag says the current scene is not office.
        homeButton.setAlpha(0.5f);
        homeButton.setOnClickListener(this);
        officeButton.setOnClickListener(this);
        return view;
    }



    /**
     * Inflates the switch bar and appends it to the container. Its listener is this fragment's
     * onCheckedChanged.
     */
    public final void addSwitchView() {
        RelativeLayout switchView = (RelativeLayout) LayoutInflater
                .from(context)
                .inflate(R.layout.switch_bottom_view, null);
        switchEffect = switchView.findViewById(R.id.switch_effect);
        switchText = switchView.findViewById(R.id.switch_text);
        switchText.setText(getString(R.string.swytch_glass_compare));
        switchEffect.setTrackResource(R.drawable.on_button_switch);
        switchEffect.setOnCheckedChangeListener(this);
        glassContainer.addView(switchView);
    }

    /**
     * Inflates the two-button bar. The effect button is labelled with the cloaking type and starts
     * grey, marking the normal view as selected.
     */
    public final void addCompareButtons(String cloakingType, String compareString) {
        RelativeLayout normalAndCloak = (RelativeLayout)
                LayoutInflater.from(context).inflate(R.layout.milky_view_bottom, null);
        TextView compareText = normalAndCloak.findViewById(R.id.milky_view_milky_text);
        compareText.setText(compareString);
        normalButton = normalAndCloak.findViewById(R.id.normal_btn);
        effectButton = normalAndCloak.findViewById(R.id.effect_btn);
        effectButton.setText(cloakingType);
        effectButton.setBackgroundResource(R.drawable.translucent_corner_bg_grey);
        normalButton.setOnClickListener(this);
        effectButton.setOnClickListener(this);
        glassContainer.addView(normalAndCloak);
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked means the plain view: the foreground is hidden. Unchecking shows it again with a
        // 2-second fade-in.
        if (isChecked) {
            if (foregroundImg.getVisibility() == View.VISIBLE) {
                foregroundImg.setVisibility(View.GONE);
                switchEffect.setTrackResource(R.drawable.on_button_switch);
            }
        } else {
            foregroundImg.setVisibility(View.VISIBLE);
            switchEffect.setTrackResource(R.drawable.off_button_switch);
            Animation animation;
            animation = AnimationUtils.loadAnimation(context, R.anim.fadein);
            animation.setDuration(2000L);
            foregroundImg.startAnimation(animation);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.glass_fragment_image_container:
                // Tapping the image area only closes an open tooltip and never opens one.
                if (tooltip.getVisibility() == View.VISIBLE) tooltip.setVisibility(View.GONE);
                break;
            case R.id.product_tool_tip_info:
                if (tooltip.getVisibility() == View.GONE) {
                    tooltip.setVisibility(View.VISIBLE);
                    // Title and description are read from the arguments on each open. The
                    // description is converted from HTML and trimmed to plain text.
                    tooltipTitle.setText(getArguments().getString("title"));
                    tooltipDescription.setText(new HtmlConverter().convert(getArguments()
                            .getString("description")).toString().trim());
                } else tooltip.setVisibility(View.GONE);
                break;
            case R.id.effect_btn:
                // The fade runs only when the foreground is hidden. The normal button is disabled
                // until the 2-second animation ends, so it cannot hide the image mid-fade.
                if (foregroundImg.getVisibility() == View.GONE) {
                    normalButton.setEnabled(false);
                    foregroundImg.setVisibility(View.VISIBLE);
                    Animation animation;
                    animation = AnimationUtils.loadAnimation(context, R.anim.fadein);
                    animation.setDuration(2000L);
                    foregroundImg.startAnimation(animation);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) { }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            normalButton.setEnabled(true);
                        }
                        @Override
                        public void onAnimationRepeat(Animation animation) { }
                    });
                }
                // Button colours are updated even when the foreground was already showing, so the
                // effect button always ends up highlighted.
                normalButton.setBackgroundResource(R.drawable.translucent_corner_bg_grey);
                effectButton.setBackgroundResource(R.drawable.translucent_corner_bg);
                effectButton.setTextColor(Color.BLACK);
                normalButton.setTextColor(Color.WHITE);
                break;
            case R.id.normal_btn:
                foregroundImg.setVisibility(View.GONE);
                normalButton.setBackgroundResource(R.drawable.translucent_corner_bg);
                effectButton.setBackgroundResource(R.drawable.translucent_corner_bg_grey);
                normalButton.setTextColor(Color.BLACK);
                effectButton.setTextColor(Color.WHITE);
                break;
            case R.id.glass_fragment_home_btn:
                // The tag holds the name of the last scene passed to loadScene. String.valueOf
                // turns a null tag into the text "null", which matches neither scene.
                if (String.valueOf(backgroundImg.getTag()).equalsIgnoreCase("office")) {
                    homeButton.setEnabled(false);
                    homeButton.setAlpha(0.5f);
                    // The tapped button stays disabled until the other scene finishes loading,
                    // then callback onSuccess() re-enables the opposite one.
                    loadScene(homeButton.getText().toString());
                }
                break;
            case R.id.glass_fragment_office_btn:
                if (String.valueOf(backgroundImg.getTag()).equalsIgnoreCase("home")) {
                    loadScene(officeButton.getText().toString());
                    officeButton.setEnabled(false);
                    officeButton.setAlpha(0.5f);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Deletes the directory formed by appending the "viewAs" argument to the app's files
            // path. An IOException is printed and otherwise ignored.
            FileUtils
                    .deleteDirectory(new File(AppUtils.getFilesDirPath(context) + getArguments()
                            .getString("viewAs")));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the scene by the exact key given, so the name must match a "producttype" value from
     * the response. The scenes map must already be filled.
     */
    public final void loadScene(String sceneName) {
        loadingProgress.setVisibility(View.VISIBLE);
        final SceneImages images = scenes.get(sceneName);
        // Set before loading starts, so the click handlers see the new scene even while its image
        // is still downloading.
        backgroundImg.setTag(sceneName);
        // Each scene starts in the plain view: the foreground is hidden and the controls are reset
        // to their normal state.
        foregroundImg.setVisibility(View.GONE);
        if (getArguments().getString("viewAs", "").equalsIgnoreCase("swytch")) {
            switchEffect.setChecked(true);
            switchEffect.setTrackResource(R.drawable.on_button_switch);
        } else {
            normalButton.setTextColor(Color.BLACK);
            effectButton.setTextColor(Color.WHITE);
            normalButton.setBackgroundResource(R.drawable.translucent_corner_bg);
            effectButton.setBackgroundResource(R.drawable.translucent_corner_bg_grey);
        }
        // Only the background load drives the spinner, the error dialog and re-enabling the other
        // scene button. The foreground image below loads with no callback.
        Picasso.with(context)
                .load(images.getBackgroundUrl())
                .into(backgroundImg, new Callback() {
                    @Override
                    public void onError() {
                        loadingProgress.setVisibility(View.GONE);
                        Dialog dialog = new AlertDialog.Builder(context)
                                .setTitle("Oops!!!")
                                .setMessage("Unable to load Scene. Please try again")
                                .setPositiveButton("Ok", (dialog1, which) -> {
                                    dismissAndExit(dialog1, which);
                                })
                                .create();
                        // The dialog cannot be dismissed by back or outside taps. Its OK button
                        // dismisses it and then calls the activity's onBackPressed.
                        dialog.setCancelable(false);
                        dialog.show();
                    }

                    @Override
                    public void onSuccess() {
                        loadingProgress.setVisibility(View.GONE);
                        // After loading office, Home is enabled again; after any other scene,
                        // Office is. So only the button for the scene not shown becomes tappable.
                        if (sceneName.equalsIgnoreCase("office")) {
                            homeButton.setEnabled(true);
                            homeButton.setAlpha(1.0f);
                        } else {
                            officeButton.setEnabled(true);
                            officeButton.setAlpha(1.0f);
                        }
                    }

                    private void dismissAndExit(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ((Activity) context).onBackPressed();
                    }
                });
        Picasso.with(context)
                .load(images.getForegroundUrl())
                .into(foregroundImg);
    }

    public void requestScenes() {
        HashMap<String, String> params = new HashMap<>();
        // Sends the "productId" argument as "prodid". "privacytype" is "portrait" or "landscape"
        // from the activity's current orientation, so a rotation leads to a fresh request for the
        // other layout.
        params.put("prodid", getArguments().getString("productId"));
        params.put("privacytype",
                ((Activity) context).getResources()
                        .getConfiguration().orientation
                        == Configuration.ORIENTATION_PORTRAIT ? "portrait" : "landscape");
        new RequestManager().sendRequest(context,
                AppConfig.privacyImagesUrl, params, this);
    }

    @Override
    public void onError(ResultStatus resultStatus, String message, String url) {
        loadSuccess = false;
        // The message, not the url, is what the network-issue view displays.
        errorMessage = message;
        showNetworkIssue(true, message);
    }

    public final void showNetworkIssue(boolean show, String message) {
        // The view may not exist yet if a response arrives before onCreateView, and in that case
        // nothing is shown.
        if (networkIssueView != null) {
            if (show) {
                networkIssueView.setVisibility(View.VISIBLE);
                ImageButton retry = networkIssueView.findViewById(R.id.disconnected_btn);
                TextView disconnectedText = networkIssueView.findViewById(R.id.disconnected_text);
                disconnectedText.setText(message);

                        // The listener is set again on every show. This replaces the previous one,
                        // so a tap triggers one request.
                        retry.setOnClickListener(retryView -> retry(retryView));
            } else {
                networkIssueView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onSuccess(Object result, String message, String url) {
        // The result is expected to be a JSONArray of scene objects. For example, two elements
        // with producttype "Home" and "Office" give two map entries; a repeated producttype keeps
        // the later element.
        JSONArray jsonArray = (JSONArray) result;
        scenes = new HashMap<>();
        int count = 0;
        try {
            while (count < jsonArray.length()) {
                JSONObject object = jsonArray.getJSONObject(count);
                scenes.put(object.getString("producttype"),
                        SceneImages.parse(new SceneImages(), object, getArguments()
                                .getString("viewAs"), context));
                count++;
            }
            // Home is loaded right after parsing, before loadSuccess is set. Any element that
            // fails to parse stops the loop and skips this call.
            loadScene("Home");
            loadSuccess = true;
            errorMessage = "";
        } catch (JSONException e) {
            e.printStackTrace();
            loadSuccess = false;
            errorMessage = e.getMessage();
        }
        // On success the message is empty and the error view is hidden. On a JSON failure the
        // exception message is shown, with the retry button.
        showNetworkIssue(!loadSuccess, errorMessage);
    }
}
