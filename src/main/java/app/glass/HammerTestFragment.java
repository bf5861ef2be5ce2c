/*
 * Runs a glass breakage test screen: a dialog collects a hammer type and a force, submitInput
 * posts them, and onSuccess fills up to four glass radio buttons from the returned per-glass
 * results and downloads the response's giffile to local storage. DownloadSceneTask reveals the
 * play/result overlay once that file is saved. playAnimation then plays the clip at a speed set by
 * the chosen force, and GifPlaybackTask calls showResult once the last loop is past halfway. The
 * input dialog is kept after it is dismissed, because playAnimation, showResult and the retry
 * button still read its two radio groups. resultsByGlass and selectedGlass link the glass buttons
 * to their results.
 */
package app.glass;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zaltefen.trumpet.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.core.AppConfig;
import app.core.AppUtils;
import app.core.ResultStatus;
import app.model.BreakageConfig;
import app.webservice.RequestManager;
import app.webservice.ResponseCallback;

import com.squareup.picasso.Picasso;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class HammerTestFragment extends BaseFragment implements ResponseCallback, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Set in onCreate to the most recently created fragment.
     */
    public static HammerTestFragment instance = null;
    public Context context;
    public AlertDialog inputDialog;
    public RadioGroup hammerTypeGroup;
    public RadioGroup forceTypeGroup;
    public LinearLayout animView;
    public LinearLayout networkIssueLayout;
    public FrameLayout playOrResultLayer;
    public GifImageView gifPlayer;
    public RadioButton firstGlassRadio;
    public RadioButton secondGlassRadio;
    public RadioButton thirdGlassRadio;
    public RadioButton fourthGlassRadio;
    public FloatingActionButton reloadButton;
    public ScrollView resultContainer;

    /**
     * True from onCreate until a scene download succeeds; onCreateView reads it to decide whether
     * the input dialog must be shown, so a view recreated after the download skips the dialog.
     */
    public boolean inputPending;
    /**
     * Set by onSuccess and onError; errorMessage is empty after a good parse and is the text shown
     * by showNetworkIssue otherwise.
     */
    public boolean sceneReady;
    public String errorMessage;

    /**
     * Keyed by each result's glasstype, which is also the text put on the glass radio buttons, so
     * selectedGlass (a button label) works as the lookup key; a repeated glasstype overwrites the
     * earlier entry.
     */
    public HashMap<String, BreakageConfig> resultsByGlass;
    public String selectedGlass;

    /**
     * Copies the URL passed as the first execute argument to localFile; doInBackground returns ""
     * on success and null on any exception, and onPostExecute uses that to choose between
     * revealing the scene and the error dialog.
     */
    public class DownloadSceneTask extends AsyncTask<String, Void, String> {

        public String localFile;
        public ProgressDialog dialog;

        public DownloadSceneTask(String localFile) {
            this.localFile = localFile;
        }

        @Override
        public String doInBackground(String... strings) {
            try {
                File scene = new File(localFile);
                // Commons IO creates missing parent directories, so the hammer folder need not
                // exist yet, and any earlier file at this path is overwritten.
                FileUtils.copyURLToFile(new URL(strings[0]), scene);
                Log.i("Downloading", strings[0]);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return "";
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            // Success clears inputPending and shows the animation view with its play/result
            // overlay.
            if (s != null) {
                inputPending = false;
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                animView.setVisibility(View.VISIBLE);
                playOrResultLayer.setVisibility(View.VISIBLE);
            } else {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The dialog can't be cancelled, so the user must press Ok, which backs out of
                // this screen.
                Dialog errorDialog = new AlertDialog.Builder(context)
                        .setTitle("Oops!!!")
                        .setMessage("Unable to create scene. Please try again")
                        .setPositiveButton("Ok", (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                            ((Activity) context).onBackPressed();
                        }).create();
                errorDialog.setCancelable(false);
                errorDialog.show();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
            dialog.setTitle("Please wait...");
            dialog.setMessage("Preparing your screen");
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * Watches a playing drawable from a worker thread and, on the UI thread afterwards, stops it
     * and shows the result for the glass it was built with.
     */
    public class GifPlaybackTask extends AsyncTask<GifDrawable, Void, Boolean> {
        public GifDrawable gifDrawable;
        public boolean playing;
        public BreakageConfig result;

        public GifPlaybackTask(BreakageConfig result) {
            this.result = result;
        }

        @Override
        public Boolean doInBackground(GifDrawable... gifDrawables) {
            gifDrawable = gifDrawables[0];
            // If the drawable isn't playing yet, the loop is skipped and false is returned, so
            // onPostExecute does nothing and the glass buttons stay disabled.
            playing = gifDrawable.isPlaying();
            // Poll until the last loop has played past its halfway point
            while (playing) {
                // Example: loop count 3 and 41 frames; done once getCurrentLoop() reports 2 (the
                // third loop) and the frame index reaches 41 / 2 = 20 by integer division.
                boolean done = result.getLoopCount() == gifDrawable.getCurrentLoop() + 1 && gifDrawable.getCurrentFrameIndex() >= gifDrawable.getNumberOfFrames() / 2;
                if (done) {
                    playing = false;
                    return true;
                } else {
                    try {
                        // Polls about every 33 ms; an interrupt is only printed and polling goes
                        // on.
                        Thread.sleep(33);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            return false;
        }

        @Override
        public void onPostExecute(Boolean isLast) {
            super.onPostExecute(isLast);
            // Only a true result stops the drawable and re-enables the glass buttons that
            // playAnimation disabled.
            if (isLast) {
                gifDrawable.stop();
                setGlassButtonsEnabled(Boolean.TRUE);
                showResult(result);
                gifDrawable = null;
            }
        }
    }

    public static HammerTestFragment newInstance(Bundle bundleParams) {
        HammerTestFragment fragment = new HammerTestFragment();
        fragment.setArguments(bundleParams);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hammer_test, container, false);

        animView = view.findViewById(R.id.hammer_test_anim_view);
        networkIssueLayout = view.findViewById(R.id.view_network_issue);
        playOrResultLayer = view.findViewById(R.id.hammer_test_anim_play_or_result_layer);
        LinearLayout playBtn = view.findViewById(R.id.hammer_test_anim_play_animation);
        LinearLayout resultBtn = view.findViewById(R.id.hammer_test_anim_show_result);

        gifPlayer = view.findViewById(R.id.gif_player);
        firstGlassRadio = view.findViewById(R.id.first_radio_btn);
        secondGlassRadio = view.findViewById(R.id.second_radio_btn);
        thirdGlassRadio = view.findViewById(R.id.third_radio_btn);
        fourthGlassRadio = view.findViewById(R.id.forth_glass_radio_btn);

        resultContainer = view.findViewById(R.id.result_container);

        reloadButton = view.findViewById(R.id.reload_hammer_test);

        // inputPending is true on first creation, so the dialog appears; INVISIBLE rather than
        // GONE keeps the animation view's layout space.
        if (inputPending) {
            animView.setVisibility(View.INVISIBLE);
            showInputDialog();
        } else {
            animView.setVisibility(View.VISIBLE);
        }

        playBtn.setOnClickListener(this);
        resultBtn.setOnClickListener(this);
        reloadButton.setOnClickListener(this);

        // All four buttons share onCheckedChanged, which keeps at most one of them checked.
        firstGlassRadio.setOnCheckedChangeListener(this);
        secondGlassRadio.setOnCheckedChangeListener(this);
        thirdGlassRadio.setOnCheckedChangeListener(this);
        fourthGlassRadio.setOnCheckedChangeListener(this);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for dialogs, requests and file paths; set before onCreate and onCreateView run.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inputPending = true;
        instance = this;
    }

    public final void showInputDialog() {
        // Each call builds a new dialog and replaces the groups the other methods read, so later
        // plays and results use the latest choices.
        inputDialog = new AlertDialog.Builder(context)
                .setView(R.layout.hammer_test_dialog_user_input)
                .create();
        inputDialog.show();
        inputDialog.setOnCancelListener(dialog -> ((Activity) context).onBackPressed());

        // Views are looked up after show(), once the dialog's layout has been installed.
        hammerTypeGroup = inputDialog.findViewById(R.id.hammer_test_user_input_hammer_type_grp);
        forceTypeGroup = inputDialog.findViewById(R.id.hammer_test_user_input_force_type_grp);
        Button nextButton = inputDialog.findViewById(R.id.hammer_test_user_input_next);
        nextButton.setOnClickListener(v -> {
            // submitInput runs 200 ms after the tap through a Handler on the calling (main)
            // thread; the dialog stays open until onSuccess or onError dismisses it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    submitInput();
                }
            }, 200);

        });
    }

    /**
     * Does nothing until both groups in inputDialog have a checked button. The retry button also
     * calls this, reusing the choices kept in the dismissed dialog.
     */
    public void submitInput() {
        // With nothing checked, getCheckedRadioButtonId returns -1, findViewById finds no view,
        // and the method returns without a request.
        RadioButton hammerButton = (RadioButton) inputDialog.findViewById(hammerTypeGroup.getCheckedRadioButtonId());
        RadioButton forceButton = (RadioButton) inputDialog.findViewById(forceTypeGroup.getCheckedRadioButtonId());
        if (hammerButton == null || forceButton == null) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        // The server receives the button labels themselves, not ids.
        params.put("hammertype", hammerButton.getText().toString());
        params.put("force", forceButton.getText().toString());

        RequestManager requestManager = new RequestManager();
        // RequestManager reports back through this fragment's onSuccess or onError.
        requestManager.postWithDialog(context, AppConfig.securityUrl, params, this);
    }

    @Override
    public void onSuccess(Object response, String message, String url) {
        JSONObject responseObject = (JSONObject) response;

        try {
            JSONArray securityData = responseObject.getJSONArray("securitydata");
            String dataFile = responseObject.getString("giffile");

            resultsByGlass = new HashMap<>();

            // The local name is the last path segment of giffile: for ".../scenes/drop.gif" the
            // file is saved as hammer/drop.gif under the directory from AppUtils.getFilesDirPath.
            String[] fileParts = dataFile.split("/");
            String sceneFile = fileParts[fileParts.length - 1];
            String absPath = AppUtils.getFilesDirPath(context) + "/hammer/" + sceneFile;

            for (int i = 0; i < securityData.length(); i++) {
                JSONObject result = securityData.getJSONObject(i);
                BreakageConfig config = BreakageConfig.parse(new BreakageConfig(), result, responseObject.getString("giffile"), absPath, context);
                resultsByGlass.put(result.getString("glasstype"), config);
                // Entry 0 also becomes the default selectedGlass; entries from index 3 on all
                // label the fourth button, so with five entries it shows the last one while every
                // entry stays in the map.
                if (i == 0) {
                    firstGlassRadio.setText(result.getString("glasstype"));
                    selectedGlass = result.getString("glasstype");
                } else if (i == 1) {
                    secondGlassRadio.setText(result.getString("glasstype"));
                } else if (i == 2) {
                    thirdGlassRadio.setText(result.getString("glasstype"));
                } else {
                    fourthGlassRadio.setText(result.getString("glasstype"));
                }
            }
            // Buttons past the last entry are hidden, so none is left with a label of no result.
            secondGlassRadio.setVisibility(securityData.length() > 1 ? View.VISIBLE : View.GONE);
            thirdGlassRadio.setVisibility(securityData.length() > 2 ? View.VISIBLE : View.GONE);
            fourthGlassRadio.setVisibility(securityData.length() > 3 ? View.VISIBLE : View.GONE);

            // sceneReady only means the response parsed; whether the file arrived is reported by
            // the task itself.
            DownloadSceneTask task = new DownloadSceneTask(absPath);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, dataFile);

            sceneReady = true;
            errorMessage = "";
        } catch (JSONException e) {
            e.printStackTrace();
            sceneReady = false;
            errorMessage = e.getMessage();
        }

        // Dismissed but not cleared, so the retry button can resubmit the same choices.
        inputDialog.dismiss();
        showNetworkIssue(!sceneReady, errorMessage);
    }

    @Override
    public void onError(ResultStatus status, String message, String url) {
        // Request failures show the network issue view with the service's message.
        inputDialog.dismiss();
        sceneReady = false;
        errorMessage = message;
        showNetworkIssue(true, message);
    }

    public final void setGlassButtonsEnabled(Boolean en) {
        firstGlassRadio.setEnabled(en);
        secondGlassRadio.setEnabled(en);
        thirdGlassRadio.setEnabled(en);
        fourthGlassRadio.setEnabled(en);
    }

    public final void showNetworkIssue(boolean show, String errorMessage) {
        // networkIssueLayout is null before onCreateView, and then nothing is shown.
        if (networkIssueLayout != null) {
            if (show) {
                networkIssueLayout.setVisibility(View.VISIBLE);
                ImageButton retry = networkIssueLayout.findViewById(R.id.disconnected_btn);
                TextView disconnectText = networkIssueLayout.findViewById(R.id.disconnected_text);
                disconnectText.setText(errorMessage);
                // Retry reruns submitInput, which reads the choices still held by the dismissed
                // dialog.
                retry.setOnClickListener(view -> submitInput());
            } else {
                networkIssueLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The unchecked events fired here do nothing because of the isChecked test; the tapped
        // button is checked again and its label becomes the resultsByGlass key.
        if (isChecked) {
            firstGlassRadio.setChecked(false);
            secondGlassRadio.setChecked(false);
            thirdGlassRadio.setChecked(false);
            fourthGlassRadio.setChecked(false);
            buttonView.setChecked(true);
            selectedGlass = buttonView.getText().toString();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hammer_test_anim_play_animation:
                playOrResultLayer.setVisibility(View.GONE);
                // The overlay is hidden first so the player is visible while the clip runs.
                playAnimation(resultsByGlass.get(selectedGlass));
                break;
            case R.id.hammer_test_anim_show_result:
                showResult(resultsByGlass.get(selectedGlass));
                playOrResultLayer.setVisibility(View.GONE);
                break;
            // Starts a new round: hides results, resets the selection to the first glass label,
            // and opens a fresh input dialog; animView stays hidden until the next download
            // finishes.
            case R.id.reload_hammer_test:
                resultContainer.setVisibility(View.GONE);
                reloadButton.setVisibility(View.GONE);
                animView.setVisibility(View.INVISIBLE);
                this.inputDialog = null;
                firstGlassRadio.setChecked(true);
                selectedGlass = firstGlassRadio.getText().toString();
                showInputDialog();
                break;
        }
    }

    /**
     * The clip loops result.getLoopCount() times, the same count GifPlaybackTask waits for, and
     * the glass buttons stay disabled until that task finishes.
     */
    public final void playAnimation(BreakageConfig result) {
        try {
            GifDrawable gifDrawable = new GifDrawable(result.getHammerPath());
            gifDrawable.setLoopCount(result.getLoopCount());

            // Reads the force group of the dismissed input dialog.
            String force = ((RadioButton) forceTypeGroup.findViewById(forceTypeGroup.getCheckedRadioButtonId())).getText().toString();
            // "Low" plays at 1.5x, "High" at 4x, and any other label at 3x.
            if (!force.equalsIgnoreCase("Low")) {
                float speed = force.equalsIgnoreCase("High") ? 4f : 3f;
                gifDrawable.setSpeed(speed);
            } else {
                gifDrawable.setSpeed(1.5f);
            }

            gifPlayer.setImageDrawable(gifDrawable);
            GifPlaybackTask playbackTask = new GifPlaybackTask(result);
            playbackTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, gifDrawable);
            setGlassButtonsEnabled(false);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the result panel from the dialog's current choices, selectedGlass and the given
     * result, scrolling it back to the top first.
     */
    public final void showResult(BreakageConfig result) {
        resultContainer.setVisibility(View.VISIBLE);
        resultContainer.scrollTo(0, 0);
        reloadButton.setVisibility(View.VISIBLE);
        ImageView resultImageView = resultContainer.findViewById(R.id.result_image);
        TextView hammerType = resultContainer.findViewById(R.id.hammer_type);
        TextView glassType = resultContainer.findViewById(R.id.glass_type);
        TextView forceType = resultContainer.findViewById(R.id.force_type);
        TextView attempts = resultContainer.findViewById(R.id.attempts_made);
        TextView resultText = resultContainer.findViewById(R.id.result_text);
        TextView thickness = resultContainer.findViewById(R.id.thickness);
        TextView titleText = resultContainer.findViewById(R.id.breakage_title);

        String hammerButtonText = ((RadioButton) hammerTypeGroup.findViewById(hammerTypeGroup.getCheckedRadioButtonId())).getText().toString();
        hammerType.setText(hammerButtonText);
        glassType.setText(selectedGlass);
        forceType.setText(((RadioButton) forceTypeGroup.findViewById(forceTypeGroup.getCheckedRadioButtonId())).getText().toString());
        attempts.setText(String.valueOf(result.getLoopCount()));
        resultText.setText(result.getResult());
        titleText.setText(result.getBreakageTitle());
        thickness.setText(result.getThickness());

        // An empty image URL hides the image instead of leaving an empty frame; otherwise Picasso
        // loads it asynchronously.
        if (result.getBreakImageUrl().isEmpty()) {
            resultImageView.setVisibility(View.GONE);
        } else {
            resultImageView.setVisibility(View.VISIBLE);
            Picasso.with(context).load(result.getBreakImageUrl()).into(resultImageView);

        }

        WebView view = resultContainer.findViewById(R.id.result_webview);
        view.setFocusable(false);
        // The same result text is also rendered here as HTML, with no base URL.
        view.loadDataWithBaseURL(null, result.getResult(), "text/html", "UTF-8", null);
        // Returning true consumes long presses, so the WebView's own long-press handling, such as
        // text selection, never starts.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

}
