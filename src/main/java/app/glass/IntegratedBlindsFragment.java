/*
 * Loads blinds product configurations from a web service, downloads each product's GIF to local
 * storage, and then shows one scene at a time as a static image plus a GIF that the two switches
 * play. A post from onCreate calls fetchProducts. Its onSuccess parses the JSON array into
 * products, keyed by each entry's "producttype", and starts SceneLoadTask, whose success path
 * calls showScene for "Home". The home and office buttons swap scenes by looking up their own text
 * in products. The gifPlayer tag holds the shown scene's name and gifDrawable its animation, and
 * the click, switch and animation callbacks read both to decide which controls to re-enable.
 */
package app.glass;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;

import com.zaltefen.trumpet.R;

import app.core.AppConfig;
import app.core.ResultStatus;
import app.model.BlindsConfig;
import app.text.HtmlConverter;
import app.webservice.RequestManager;
import app.webservice.ResponseCallback;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Serves as its own web callback, click listener and switch listener, and each handler branches on
 * the id of the view that fired.
 */
public class IntegratedBlindsFragment extends BaseFragment implements ResponseCallback, View
        .OnClickListener, CompoundButton
        .OnCheckedChangeListener {

    public GifImageView gifPlayer;
    public SwitchCompat upDownSwitch;
    public ImageView staticImage;
    public SwitchCompat openCloseSwitch;
    public TextView homeButton;
    public TextView officeButton;
    public TextView openText;
    public TextView closeText;
    public TextView upText;
    public TextView downText;
    public TextView tooltipTitle;
    public TextView tooltipDescription;
    public RelativeLayout tooltipLayout;
    /**
     * Animation of the shown scene. It is null until the first scene loads or when that scene's
     * GIF file cannot be opened, and in that case onCheckedChanged ignores the up/down switch.
     */
    public GifDrawable gifDrawable;
    public LinearLayout networkIssueLayout;
    /**
     * Set true as soon as the product list parses, before SceneLoadTask has downloaded anything;
     * updateNetworkState shows the error view when it is false.
     */
    public boolean loaded;
    public String errorMessage;
    public CardView animContainer;

    /**
     * Keyed by "producttype". The home and office button texts and the literal "Home" are looked
     * up here with case-sensitive HashMap lookups, so they must match the keys exactly.
     */
    public HashMap<String, BlindsConfig> products;
    public Context context;
    /**
     * Points to the most recently created fragment; it is set in onCreate and not cleared by this
     * class.
     */
    public static IntegratedBlindsFragment instance;


    @SuppressLint("SuspiciousIndentation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        products = new HashMap<>();
        // Runs fetchProducts 200 ms later on the thread that called onCreate. By then context is
        // set, because onAttach runs before onCreate.
        new Handler().postDelayed(this::fetchProducts, 200);
    }

    public static IntegratedBlindsFragment newInstance(Bundle bundle) {
        IntegratedBlindsFragment fragment = new IntegratedBlindsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_integrated_blinds, container, false);
        gifPlayer = (GifImageView) view.findViewById(R.id.gif_player);
        staticImage = (ImageView) view.findViewById(R.id.integrated_blind_static_image);
        networkIssueLayout = view.findViewById(R.id.view_network_issue);
        homeButton = (TextView) view.findViewById(R.id.integrated_home_btn);
        officeButton = (TextView) view.findViewById(R.id.integrated_office_btn);
        openText = (TextView) view.findViewById(R.id.integrated_open);
        closeText = (TextView) view.findViewById(R.id.integrated_close);
        upText = (TextView) view.findViewById(R.id.integrated_up);
        downText = (TextView) view.findViewById(R.id.integrated_down);
        tooltipTitle = (TextView) view.findViewById(R.id.tooltip_title);
        tooltipDescription = (TextView) view.findViewById(R.id.tooltip_description);
        tooltipLayout = (RelativeLayout) view.findViewById(R.id.tooltip);
        LinearLayout toolTip = (LinearLayout) view.findViewById(R.id.integrated_tool_tip_info);
        upDownSwitch = (SwitchCompat) view.findViewById(R.id.switch_up_down);
        openCloseSwitch = (SwitchCompat) view.findViewById(R.id.switch_open_close);
        animContainer = (CardView) view.findViewById(R.id.integrated_text_anim_container);
        homeButton.setOnClickListener(this);
        officeButton.setOnClickListener(this);
        toolTip.setOnClickListener(this);
        upDownSwitch.setOnCheckedChangeListener(this);
        openCloseSwitch.setOnCheckedChangeListener(this);

        // Both texts default to empty when the arguments lack them; the description is passed
        // through HtmlConverter, turned into a string and trimmed.
        tooltipTitle.setText(getArguments().getString("title", ""));
        tooltipDescription.setText(new HtmlConverter().convert(getArguments().getString("description", "")).toString().trim());
        return view;
    }

    /**
     * Posts to the blinds URL with no parameters, and the answer comes back to this fragment's
     * onSuccess or onError. The retry button of the network issue view also calls this.
     */
    public void fetchProducts() {
        RequestManager requestManager = new RequestManager();
        requestManager.postWithDialog(context, AppConfig.integratedBlindsUrl, null, this);
    }

    @Override
    public void onSuccess(Object result, String message, String url) {
        JSONArray responseProducts = (JSONArray) result;
        try {
            products = new HashMap<>();
            for (int i = 0; i < responseProducts.length(); i++) {
                JSONObject product = responseProducts.getJSONObject(i);
                BlindsConfig blindsConfig = BlindsConfig.parse(new BlindsConfig(), product, context);
                // Two entries with the same "producttype" leave only the later one in products.
                products.put(product.getString("producttype"), blindsConfig);
            }
            // Downloads start on the thread pool before loaded is set. The network view is then
            // hidden even though SceneLoadTask can still fail, and that failure is reported by its
            // own alert.
            new SceneLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, products);
            loaded = true;
            errorMessage = "";
        } catch (JSONException e) {
            // A parse failure keeps the entries read so far in products but starts no download,
            // and the error view shows the exception message.
            e.printStackTrace();
            loaded = false;
            errorMessage = e.getMessage();
        }
        updateNetworkState(!loaded, errorMessage);
    }

    @Override
    public void onError(ResultStatus status, String message, String detail) {
        loaded = false;
        errorMessage = message;
        updateNetworkState(true, errorMessage);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.switch_open_close:
                // Checked swaps the GIF for the static open image and locks the up/down switch,
                // dimming its labels to 0.5 alpha. Unchecked restores the GIF, the switch and full
                // alpha.
                if (isChecked) {
                    upDownSwitch.setEnabled(false);
                    upText.setAlpha(0.5f);
                    downText.setAlpha(0.5f);
                    gifPlayer.setVisibility(View.GONE);
                    staticImage.setVisibility(View.VISIBLE);
                } else {
                    upDownSwitch.setEnabled(true);
                    upText.setAlpha(1f);
                    downText.setAlpha(1f);
                    gifPlayer.setVisibility(View.VISIBLE);
                    staticImage.setVisibility(View.GONE);
                }
                break;
            case R.id.switch_up_down:
                // With no animation loaded, the toggle changes nothing else. Otherwise the GIF
                // resumes from its current frame: checking also starts GifHalfWaitTask to stop it
                // at the halfway frame, while unchecking lets it run to the loop end, where
                // showScene's listener stops it.
                if (gifDrawable != null) {
                    gifDrawable.start();
                    if (isChecked)
                        new GifHalfWaitTask(gifDrawable).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    // Every control is locked during playback, and GifHalfWaitTask.onPostExecute
                    // or onAnimationCompleted unlocks them again.
                    openCloseSwitch.setEnabled(false);
                    upDownSwitch.setEnabled(false);
                    openText.setAlpha(0.5f);
                    downText.setAlpha(0.5f);
                    closeText.setAlpha(0.5f);
                    upText.setAlpha(0.5f);
                    homeButton.setEnabled(false);
                    officeButton.setEnabled(false);
                }
                break;
        }

    }

    @Override
    public void onClick(View v) {
        ProgressDialog progressDialog;
        switch (v.getId()) {
            case R.id.integrated_home_btn:
                // Does nothing if the tapped button names the scene already shown, and the
                // comparison ignores case. For example, tag "Home" and button text "HOME" match,
                // so nothing reloads.
                if (!gifPlayer.getTag().toString().equalsIgnoreCase(homeButton.getText().toString())) {
                    progressDialog = new ProgressDialog(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
                    progressDialog.setTitle("Please wait...");
                    progressDialog.setMessage("Preparing your screen");
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    // The switches are reset before showScene runs. Unchecking them fires
                    // onCheckedChanged, which can start the old GIF and lock the controls, and
                    // showScene then stops that GIF and unlocks them.
                    upDownSwitch.setChecked(false);
                    openCloseSwitch.setChecked(false);
                    openCloseSwitch.setEnabled(true);
                    openText.setAlpha(1f);
                    closeText.setAlpha(1f);
                    showScene(homeButton.getText().toString(), progressDialog);
                    // The tapped button stays disabled while its scene is shown, and the other
                    // button becomes available.
                    homeButton.setEnabled(false);
                    officeButton.setEnabled(true);
                }
                break;
            case R.id.integrated_office_btn:
                if (!gifPlayer.getTag().toString().equalsIgnoreCase(officeButton.getText()
                        .toString())) {
                    progressDialog = new ProgressDialog(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
                    progressDialog.setTitle("Please wait...");
                    progressDialog.setMessage("Preparing your screen");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    upDownSwitch.setChecked(false);
                    openCloseSwitch.setChecked(false);
                    openCloseSwitch.setEnabled(true);
                    openText.setAlpha(1f);
                    closeText.setAlpha(1f);
                    showScene(officeButton.getText().toString(), progressDialog);
                    officeButton.setEnabled(false);
                    homeButton.setEnabled(true);
                }
                break;
            // Each tap on the info view flips the tooltip between shown and gone.
            case R.id.integrated_tool_tip_info:
                if (tooltipLayout.getVisibility() == View.GONE)
                    tooltipLayout.setVisibility(View.VISIBLE);
                else tooltipLayout.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * sceneName must be a key of products. The static image loads asynchronously and dismisses the
     * dialog on success or error. The GIF is read from its local path, so SceneLoadTask must have
     * downloaded it first. If the file cannot be opened, the scene is shown with no GIF: the
     * tag names it and gifDrawable is null, so the up/down switch does nothing.
     */
    public final void showScene(String sceneName, final ProgressDialog progressDialog) {
        BlindsConfig blindsConfig = products.get(sceneName);
        Picasso.with(context).load(blindsConfig.getOpenImageUrl()).into(staticImage, new Callback() {
            @Override
            public void onSuccess() {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }

            @Override
            public void onError() {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
        try {
            // The previous scene's GIF stops, so it cannot play on offscreen and run its listener.
            if (gifDrawable != null) gifDrawable.stop();
            gifDrawable = new GifDrawable(blindsConfig.getGifPath());
            // The large loop count keeps the drawable from ending on its own. Each completed loop
            // calls onAnimationCompleted, which stops it, so the switch plays at most one pass.
            gifDrawable.setLoopCount(10000);

            gifPlayer.setImageDrawable(gifDrawable);
            gifPlayer.setTag(sceneName);
            // Stopped right after being attached, so the new scene waits without playing until the
            // up/down switch starts it.
            gifDrawable.stop();

            gifDrawable.addAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationCompleted(int loopNumber) {
                    // At each loop end the animation stops and every switch and label is unlocked.
                    // Of the two playback-end handlers, only this one unlocks the open/close
                    // switch.
                    gifDrawable.stop();
                    openCloseSwitch.setEnabled(true);
                    upDownSwitch.setEnabled(true);
                    upText.setAlpha(1f);
                    downText.setAlpha(1f);
                    openText.setAlpha(1f);
                    closeText.setAlpha(1f);
                    // Re-enable the button of the scene that is not currently shown
                    (!gifPlayer.getTag().toString().equalsIgnoreCase(homeButton.getText()
                            .toString()) ? homeButton : officeButton).setEnabled(true);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            gifDrawable = null;
            gifPlayer.setImageDrawable(null);
            gifPlayer.setTag(sceneName);
        }

        // Unlocks the controls whether or not the GIF opened, overriding any lock left by the
        // switch resets in onClick.
        openCloseSwitch.setEnabled(true);
        upDownSwitch.setEnabled(true);
        upText.setAlpha(1f);
        downText.setAlpha(1f);
        openText.setAlpha(1f);
        closeText.setAlpha(1f);
    }


    /**
     * Downloads every product's GIF to its local path, then shows "Home". The first IOException
     * stops the remaining downloads and shows an alert that leaves the screen through
     * the host activity's onBackPressed, so context must be an activity.
     */
    public class SceneLoadTask extends AsyncTask<HashMap, Void, Boolean> {

        /**
         * Shown in onPreExecute. On success it is handed to showScene and dismissed by Picasso's
         * callback; on failure it is dismissed in onPostExecute.
         */
        public ProgressDialog progressDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
            progressDialog.setTitle("Please wait...");
            progressDialog.setMessage("Preparing your screen");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public Boolean doInBackground(HashMap... lists) {
            try {
                // Rebuilds the key list on every pass and fetches by index, so the GIFs download
                // one at a time in the HashMap's iteration order. Each download overwrites any
                // file already at the GIF path.
                for (int i = 0; i < lists[0].size(); i++) {
                    BlindsConfig blindsConfig = (BlindsConfig) lists[0].get(new
                            ArrayList<>(lists[0].keySet()).get(i).toString());

                    FileUtils.copyURLToFile(new URL(blindsConfig.getGifUrl()), new File(blindsConfig
                            .getGifPath()));
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                // For this to succeed, one product's type must be exactly "Home". The home button
                // is then disabled because its scene is now the one shown.
                showScene("Home", progressDialog);
                homeButton.setEnabled(false);
            } else {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                Dialog alertDialog = new AlertDialog.Builder(context)
                        .setTitle("Oops!!!")
                        .setMessage("Unable to create scene. Please try again")
                        .setPositiveButton("Ok", new DialogInterface
                                .OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                ((Activity) context).onBackPressed();
                            }
                        })
                        .create();
                // Back and outside taps cannot dismiss the alert, so OK, which also leaves the
                // screen, is the only exit.
                alertDialog.setCancelable(false);
                alertDialog.show();
            }
        }
    }

    public final void updateNetworkState(boolean shouldBeShown, String title) {
        // Does nothing until onCreateView has set networkIssueLayout. Showing the error hides the
        // animation container, puts title in the message text and points the retry button at
        // fetchProducts; hiding the error restores the container.
        if (networkIssueLayout != null) {
            if (shouldBeShown) {
                networkIssueLayout.setVisibility(View.VISIBLE);
                animContainer.setVisibility(View.GONE);
                ImageButton imageButton = networkIssueLayout.findViewById(R.id.disconnected_btn);
                TextView textView = networkIssueLayout.findViewById(R.id.disconnected_text);
                textView.setText(title);
                imageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fetchProducts();
                    }
                });
            } else {
                animContainer.setVisibility(View.VISIBLE);
                networkIssueLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Plays the current GIF only up to its halfway frame by polling the frame index on a pool
     * thread, then stops the drawable on the main thread.
     */
    public class GifHalfWaitTask extends AsyncTask<Void, Void, Boolean> {

        public GifDrawable gDrawable;
        /**
         * Captured once, at construction, right after start() in onCheckedChanged. If the drawable
         * was not running then, doInBackground returns false at once and this task unlocks
         * nothing.
         */
        public boolean isPlaying;

        public GifHalfWaitTask(GifDrawable gifDrawable) {
            this.gDrawable = gifDrawable;
            isPlaying = gifDrawable.isRunning();
        }

        @Override
        public Boolean doInBackground(Void... voids) {

            // Busy-waits until the animation has reached its halfway point
            while (isPlaying) {
                // Integer division picks the halfway frame: with 25 frames the wait ends once the
                // index reaches 12, and with 40 frames at 20.
                if (gDrawable.getCurrentFrameIndex() >= gDrawable.getNumberOfFrames() / 2) {
                    isPlaying = false;
                    return true;
                }
            }

            return false;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // On success only the up/down switch, its labels and the button of the scene not shown
            // come back. The open/close switch stays locked.
            if (result) {
                gDrawable.stop();
                upDownSwitch.setEnabled(true);
                upText.setAlpha(1f);
                downText.setAlpha(1f);
                (!gifPlayer.getTag().toString().equalsIgnoreCase(homeButton.getText().toString()) ? homeButton : officeButton).setEnabled(true);
            }
        }
    }
}
