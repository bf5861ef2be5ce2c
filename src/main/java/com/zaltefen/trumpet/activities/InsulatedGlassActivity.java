/*
 * Plays a looping background sound for a room type, shows the noise level outside and inside a
 * glazed room, and lets the user pick a glass type that changes the inside level and the playback
 * volume. onCreate reads the room type and title from the intent, builds the glass popup and blink
 * animation, and posts a request whose reply arrives through this activity's onSuccess or onError.
 * onSuccess loads and sorts the solutions, shows the first as the default, starts the sound and
 * hides the network-issue layout; onError stops the sound and shows that layout with a retry
 * button. Tapping a blink image toggles between the outside and inside views, and selectGlassType
 * applies a chosen glass. The selected dB values, glassPosition, the shared solutions list and the
 * single mediaPlayer are fields read across these methods, and updateVolume relies on each being
 * set before it runs.
 */
package com.zaltefen.trumpet.activities;

import app.home.adapter.HomeListAdapter;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltefen.trumpet.R;
import com.zaltefen.trumpet.pojo.AcousticSolution;

import app.core.AppConfig;
import app.core.ResultStatus;

import app.webservice.RequestManager;
import app.webservice.ResponseCallback;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Acts as the click listener for its own buttons and as the web-service callback, so replies from
 * fetchSolutions arrive in onSuccess or onError.
 */
public class InsulatedGlassActivity extends AppCompatActivity implements View.OnClickListener, ResponseCallback {
    public LinearLayout outerLayout, popupBaseLayout, innerLayout, networkIssueLayout;
    public ImageView blinkStartImage, blinkEndImage, acousticImage, infoButton;
    /**
     * lowDbValue and highDbValue hold the selected glass's inside and outside levels as text, and
     * the blink handlers copy them into dbText on each toggle. glassPosition is the selected row
     * as text and starts at "0", the first row.
     */
    public String title, lowDbValue, highDbValue, glassPosition = "0", statusMessage;
    public PopupWindow popupWindow;
    public TextView dbText, titleText, lowDbText, highDbText;
    public RecyclerView glassTypeList;
    public AppCompatButton changeGlassButton;
    public AlphaAnimation blinkAnimation;
    public List<AcousticSolution> solutions;
    public HomeListAdapter<AcousticSolution> solutionAdapter;
    public MediaPlayer mediaPlayer;
    /**
     * wasPlayingBeforePause carries the play state from onPause to onResume. hasData is true only
     * after a reply with at least one solution has been parsed.
     */
    public boolean wasPlayingBeforePause = false, hasData;

    /**
     * Applies a chosen glass: it stores the values updateVolume reads, refreshes the labels,
     * closes the popup and recomputes the volume. Calling it needs popupWindow, so initGlassPopup
     * must have run.
     */
    public void selectGlassType(String glassType, String highDb, String lowDb, String position) {
        highDbValue = highDb;
        lowDbValue = lowDb;
        glassPosition = position;

        titleText.setText(glassType);
        // dbText shows the inside value, since choosing a glass is only enabled in the inside
        // view.
        dbText.setText(lowDb);

        highDbText.setText(highDb);
        lowDbText.setText(lowDb);


        // Closing the popup first lets the title flip be seen.
        popupWindow.dismiss();
        animateFlip();
        updateVolume();
    }

    /**
     * Used by the retry button's listener to issue the request again for the same activity.
     */
    public static void retryFetch(InsulatedGlassActivity insulatedGlassActivity) {
        insulatedGlassActivity.fetchSolutions();
    }

    /**
     * Rebuilds the player and sets its volume from the side in view. The outside view plays at
     * full volume; the inside view scales the volume by the glass's low-to-high dB ratio and its
     * row position.
     */
    public final void updateVolume() {
        // playSound replaces mediaPlayer with a new instance and releases this one, so the volume
        // below applies to the new player. After an error mediaPlayer is null.
        if (mediaPlayer != null)
            mediaPlayer.reset();

        // The label texts are read after playSound, so they must already hold the selected glass's
        // values.
        playSound();
        String lowDb = lowDbText.getText().toString();
        String highDb = highDbText.getText().toString();
        // When no player exists or it is not playing, the volume stays as playSound left it.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            float low = Float.parseFloat(lowDb);
            // With lowDb 30 and highDb 60 the base factor is 0.5. With position 2 over 4 solutions it
            // is cut by half again to 0.25, and scaled by 0.65 to a final volume of 0.1625. The
            // inputs come from the TextViews, so non-numeric text throws NumberFormatException,
            // and an empty solutions list divides by zero.
            float volume = low / Float.parseFloat(highDb);
            float position = Float.parseFloat(glassPosition);
            // The list size is turned into a float so position / size is a fractional share, not
            // integer division.
            float size = Float.parseFloat(String.valueOf(solutions.size()));
            float share = position / size;
            // A later row, with a larger share, lowers the volume more.
            volume -= volume * share;
            float finalVolume = (float) (volume * 0.65);
            Log.d("LOGVOLUME", String.valueOf(finalVolume));
            // blinkEndImage is visible only in the outside view, so the volume is left at 1 there.
            if (blinkEndImage.getVisibility() != View.GONE) {
                mediaPlayer.setVolume(1, 1);
            } else
                mediaPlayer.setVolume(finalVolume, finalVolume);
        }
    }

    /**
     * Builds one fade from fully visible to invisible over 300 ms, reversed and repeated without
     * end. Both blink images share this object, so it must exist before onCreate attaches it.
     */
    public final void createBlinkAnimation() {
        blinkAnimation = new AlphaAnimation(1, 0);
        blinkAnimation.setDuration(300);
        blinkAnimation.setInterpolator(new LinearInterpolator());
        blinkAnimation.setRepeatCount(Animation.INFINITE);
        blinkAnimation.setRepeatMode(Animation.REVERSE);
    }

    /**
     * Sends roomType as the only form field. roomType must be set before this call; onCreate reads
     * it from the intent first.
     */
    public final void fetchSolutions() {
        HashMap<String, String> map = new HashMap<>();
        map.put("roomType", roomType);
        new RequestManager().postWithDialog(this, AppConfig.acousticSolutionUrl, map, this);
    }

    /**
     * Set from the "roomType" extra. It picks the sound and both pictures; a value other than the
     * four handled cases leaves them unchanged.
     */
    public String roomType;

    /**
     * Swaps in a fresh player for the room's sound and starts it looping.
     */
    public final void playSound() {
        selectSoundResource();
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
        // Looping keeps the sound running until the player is paused, stopped or released.
        mediaPlayer.setLooping(true);


    }


    /**
     * The adapter is given the same solutions list that onSuccess fills, so notifyDataSetChanged
     * shows the new rows without building a new adapter. glassTypeList comes from the popup, so
     * initGlassPopup must run first.
     */
    public final void setupGlassList() {

        solutionAdapter = new HomeListAdapter<>(this, solutions, "acousticSolution");
        glassTypeList.setHasFixedSize(false);
        glassTypeList.setLayoutManager(new LinearLayoutManager(this));
        glassTypeList.setAdapter(solutionAdapter);
    }

    /**
     * Spins the title text about its vertical axis from -180 to 0 degrees over 500 ms after a
     * glass is chosen.
     */
    public final void animateFlip() {
        PropertyValuesHolder frontScaleX = PropertyValuesHolder.ofFloat(
                "rotationY",
                180f, 0f
        );
        PropertyValuesHolder frontScaleY = PropertyValuesHolder.ofFloat(
                "rotationY",
                0f, -180f
        );
        // Only this animator is started; it acts on titleText alone.
        ObjectAnimator flipAnim = ObjectAnimator.ofFloat(titleText, "rotationY", -180f, 0f);
        flipAnim.setDuration(500);

        flipAnim.start();
    }

    /**
     * Maps the four room types to a raw sound resource and creates a player for it.
     */
    public final void selectSoundResource() {
        int sound;
        switch (roomType) {
            case "Business":
                sound = R.raw.reception_crowd_new;
                break;
            case "Healthcare":
                sound = R.raw.hospital;
                break;
            case "Hotels":
                sound = R.raw.aeroplane;
                break;
            case "Residential":
                sound = R.raw.home;
                break;

            default:
                return;
        }
        // Each call creates a new player and releases the previous one. An unknown roomType
        // returns before this line, so the previous player, possibly null, is kept.
        if (mediaPlayer != null)
            mediaPlayer.release();
        mediaPlayer = MediaPlayer.create(this, sound);
    }


    /**
     * Shows the room's inside picture, used when the inside view is selected.
     */
    public final void setInnerImage() {
        switch (roomType) {
            case "Business":
                acousticImage.setImageResource(R.drawable.business_conference);
                break;
            case "Healthcare":
                acousticImage.setImageResource(R.drawable.hospital_opd);
                break;
            case "Hotels":
                acousticImage.setImageResource(R.drawable.hotel_inner);
                break;
            case "Residential":
                acousticImage.setImageResource(R.drawable.residential_study_room);
                break;
        }
    }

    /**
     * Shows the room's outside picture, used at start and when the outside view is selected.
     */
    public final void setOuterImage() {
        switch (roomType) {
            case "Business":
                acousticImage.setImageResource(R.drawable.business_reception);
                break;
            case "Healthcare":
                acousticImage.setImageResource(R.drawable.hospital_waiting_area);
                break;
            case "Hotels":
                acousticImage.setImageResource(R.drawable.hotel_outer);
                break;
            case "Residential":
                acousticImage.setImageResource(R.drawable.residential_living_room);
                break;
        }
    }

    /**
     * Shows the product information as fixed HTML in a WebView inside a dialog sized to the
     * screen.
     */
    public final void showInfoPopup() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.custom_popup_info, null);
        WebView infoText = dialogView.findViewById(R.id.info_text);
        ImageView closeButton = dialogView.findViewById(R.id.close_btn);

        String htmlString = "<html>\n" +
                "\n" +
                "        <head>\n" +
                "\n" +
                "        <style>\n" +
                "\n" +
                "            body {\n" +
                "\n" +
                "                font-family: Arial, sans-serif;\n" +
                "\n" +
                "            }\n" +
                "\n" +
                "            h1 {\n" +
                "\n" +
                "                font-size: 24px;\n" +
                "\n" +
                "                font-weight: bold;\n" +
                "\n" +
                "            }\n" +
                "\n" +
                "            h2 {\n" +
                "\n" +
                "                font-size: 20px;\n" +
                "\n" +
                "                font-weight: bold;\n" +
                "\n" +
                "            }\n" +
                "\n" +
                "            ul {\n" +
                "\n" +
                "                margin-left: 20px;\n" +
                "\n" +
                "            }\n" +
                "\n" +
                "            li {\n" +
                "\n" +
                "                margin-bottom: 5px;\n" +
                "\n" +
                "            }\n" +
                "\n" +
                "        </style>\n" +
                "\n" +
                "        </head>\n" +
                "\n" +
                "        <body>\n" +
                "\n" +
                "        <h1>Brightline Quietpane™</h1>\n" +
                "\n" +
                "        <p>THE SOUND-RESISTANT GLASS</p>\n" +
                "\n" +
                "        <p>Brightline Quietpane™ is a laminated glass with a specialized PVB interlayer that significantly dampens external sounds and keeps the interiors calm and quiet. It reduces external noise by up to 90%, an extra 60% when compared to ordinary 5 mm glass. Available in a variety of sizes and thicknesses, Brightline Quietpane™ is the ideal solution for both commercial and living spaces, an effective means to secure privacy and the most efficient way to claim your share of peace, at work and home.</p>\n" +
                "\n" +
                "        <h2>Benefits:</h2>\n" +
                "\n" +
                "        <ul>\n" +
                "\n" +
                "          <li>Reduces 40 dB of external noise</li>\n" +
                "\n" +
                "          <li>Extremely durable with superior aesthetics</li>\n" +
                "\n" +
                "          <li>Enhanced parameters for improved performance</li>\n" +
                "\n" +
                "        </ul>\n" +
                "\n" +
                "        <h2>Usage:</h2>\n" +
                "\n" +
                "        <ul>\n" +
                "\n" +
                "          <li>Windows located in noisy areas</li>\n" +
                "\n" +
                "          <li>Conference room and private cabin partition</li>\n" +
                "\n" +
                "          <li>Hotels</li>\n" +
                "\n" +
                "          <li>Hospitals</li>\n" +
                "\n" +
                "        </ul>\n" +
                "\n" +
                "        <h2>Disclaimer:</h2>\n" +
                "\n" +
                "        <ul>\n" +
                "\n" +
                "          <li>STC Values are for glazing only – no frames</li>\n" +
                "\n" +
                "          <li>Typical test deviation at same lab ± 1 Unit. Estimated values ± 3 Units</li>\n" +
                "\n" +
                "          <li>dBA reduction – sum of STC differences between target glazing and 3mm glass</li>\n" +
                "\n" +
                "          <li>Evaluated in accordance with ASTM E 90, ASTM E 413, ASTM E 1332</li>\n" +
                "\n" +
                "        </ul>\n" +
                "\n" +
                "        </body>\n" +
                "\n" +
                "        </html>\n" +
                "\n" +
                " ";
        // The page needs no base URL because it loads nothing else.
        infoText.loadDataWithBaseURL(null, htmlString, "text/html", "UTF-8", null);


        // Not cancelable, so the back key and touches outside leave it open and only the close
        // button dismisses it.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .setCancelable(false)
                .create();

        // Get the display metrics to calculate screen width and height
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;

        // Show the dialog
        dialog.show();

        // Set the window properties and layout
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // On a 1080 by 2400 pixel screen the dialog becomes 972 by 1680 pixels.
        window.setLayout((int) (screenWidth * 0.9), (int) (screenHeight * 0.7));

        // Set the listener for the close button
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds the glass-type popup once, 600dp wide and as tall as its content, and focusable so
     * touches outside it close it. With density 2.0 the width is 600 * 2.0 + 0.5, truncated to
     * 1200 pixels; the 0.5 rounds to the nearest pixel.
     */
    public final void initGlassPopup() {
        // initialize a pop up window type
        View popupView = getLayoutInflater().inflate(R.layout.custom_popup, null);

        // convert a width of 600dp to pixels
        int width = (int) (600 * getResources().getDisplayMetrics().density + 0.5f);

        // create a LayoutParams object with the width in px and height in wrap content
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                width,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        // create the popup window object with the LayoutParams
        popupWindow = new PopupWindow(
                popupView,
                params.width,
                params.height,
                true
        );
        // find the glass list and base layout inside the popup
        glassTypeList = popupView.findViewById(R.id.glass_type_list);
        // The list found here is the one setupGlassList binds to the adapter.
        popupBaseLayout = popupView.findViewById(R.id.popup_base_layout);

    }

    /**
     * Stops and frees the player only when it is playing. A paused player is kept, and onDestroy
     * releases it.
     */
    public final void releaseSound() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {

            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Marks the activity as having no data and shows the issue layout with the service message.
     */
    @Override
    public void onError(ResultStatus resultStatus, String message, String callAction) {
        hasData = false;
        statusMessage = message;
        showNetworkIssue(true, message);
    }

    /**
     * Shows or hides the network-issue layout. The null check matters because onCreate calls this
     * before every view is looked up.
     */
    public final void showNetworkIssue(boolean show, String message) {
        if (networkIssueLayout != null) {
            if (show) {
                releaseSound();
                networkIssueLayout.setVisibility(View.VISIBLE);
                ImageButton retryNetwork = networkIssueLayout.findViewById(R.id.disconnected_btn);
                TextView errorText = networkIssueLayout.findViewById(R.id.disconnected_text);
                ImageView errorImage = networkIssueLayout.findViewById(R.id.disconnected_img);
                // The error image is 120dp tall; with density 3.0 that is 360 pixels.
                int heightPx = (int) (120 * getResources().getDisplayMetrics().density);
                errorImage.getLayoutParams().height = heightPx;
                errorText.setText(message);
                // A retry posts the request again; the layout stays visible until a reply with
                // rows hides it.
                retryNetwork.setOnClickListener(view -> retryFetch(InsulatedGlassActivity.this));
            } else {
                networkIssueLayout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Parses the reply as an array of solutions, sorts them and selects the first. The sound
     * starts before the rows are read, so it plays at the player's default volume until a toggle
     * or glass choice calls updateVolume.
     */
    @Override
    public void onSuccess(Object result, String message, String callAction) {

        try {
            JSONArray jsonArray = (JSONArray) result;

            playSound();
            String errorMessage = "";
            // An empty array leaves the earlier rows and labels in place but sets the message
            // shown in the issue layout.
            if (jsonArray.length() > 0) {

                // A retry after a reply that failed partway replaces the rows read then.
                solutions.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    solutions.add(AcousticSolution.fromJson(new AcousticSolution(), jsonArray.getJSONObject(i)));
                }
                // getLowVolumeDb is compared as a number, highest first. Index 0 after sorting
                // becomes the default selection shown below.
                solutions.sort(Comparator.comparingDouble((AcousticSolution s) -> Double.parseDouble(s.getLowVolumeDb())).reversed());
                Log.d("LOGITEMS", solutions.toString());

                solutionAdapter.notifyDataSetChanged();
                // The first row is shown with its outside level in dbText, matching the outside
                // view the screen starts in.
                titleText.setText(solutions.get(0).getGlassType());
                dbText.setText(solutions.get(0).getHighVolumeDb());
                highDbText.setText(solutions.get(0).getHighVolumeDb());
                lowDbText.setText(solutions.get(0).getLowVolumeDb());
                // These copies are what the blink handlers write to dbText when the view is
                // toggled.
                lowDbValue = solutions.get(0).getLowVolumeDb();
                highDbValue = solutions.get(0).getHighVolumeDb();
                hasData = true;
            } else {
                hasData = false;
                errorMessage = "No Experience Zone Available";
            }
            // On success statusMessage becomes empty; it is only shown when hasData is false.
            statusMessage = errorMessage;


        } catch (JSONException e) {
            hasData = false;
            statusMessage = e.getMessage();
            showNetworkIssue(!hasData, statusMessage);
            e.printStackTrace();
        }
        // Hides the issue layout when rows were loaded and shows it with statusMessage otherwise.
        showNetworkIssue(!hasData, statusMessage);
    }

    /**
     * Dispatches clicks from the two blink images, the info button, the change-glass button and
     * the back arrow.
     */
    @SuppressLint({"ResourceAsColor", "NonConstantResourceId"})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Switches to the inside view. blinkEndImage is hidden before updateVolume so the
            // volume is scaled by the glass rather than set to 1.
            case R.id.blink_img_end:
                blinkEndImage.clearAnimation();
                blinkEndImage.setVisibility(View.GONE);
                blinkStartImage.setVisibility(View.VISIBLE);
                blinkStartImage.startAnimation(blinkAnimation);
                innerLayout.setAlpha((float) 0.8);
                outerLayout.setAlpha((float) 0.2);
                setInnerImage();
                updateVolume();
                dbText.setText(lowDbValue);
                // Choosing a glass is allowed only in the inside view, where it affects the level
                // shown.
                changeGlassButton.setClickable(true);
                changeGlassButton.setEnabled(true);
                changeGlassButton.setBackgroundResource(R.drawable.button_border);
                break;

            // Switches to the outside view. blinkEndImage is made visible before updateVolume, so
            // the volume becomes 1.
            case R.id.blink_img_start:
                blinkStartImage.clearAnimation();
                blinkStartImage.setVisibility(View.GONE);
                blinkEndImage.setVisibility(View.VISIBLE);
                blinkEndImage.startAnimation(blinkAnimation);
                outerLayout.setAlpha((float) 0.8);
                innerLayout.setAlpha((float) 0.2);
                setOuterImage();
                updateVolume();
                dbText.setText(highDbValue);
                changeGlassButton.setClickable(false);
                changeGlassButton.setEnabled(false);
                // The disabled button gets a plain color background in place of the border
                // drawable.
                changeGlassButton.setBackgroundResource(R.color.text_color);
                break;
            case R.id.info_btn:

                showInfoPopup();

                break;
            // Refreshes the list and opens the popup just below the change-glass button.
            case R.id.change_glass:
                solutionAdapter.notifyDataSetChanged();
                popupWindow.showAsDropDown(changeGlassButton);
                break;

            // Stops the sound before leaving the screen.
            case R.id.back_arrow:
                releaseSound();
                onBackPressed();
                break;
        }
    }

    /**
     * Sets up in a fixed order: the solutions list and popup first, then the animation, then the
     * intent extras that fetchSolutions and the picture methods read, then the views and
     * listeners, and last the request and the list adapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insulated_glass);
        solutions = new ArrayList<>();
        initGlassPopup();
        createBlinkAnimation();
        title = getIntent().getExtras().getString("title", "");
        roomType = getIntent().getExtras().getString("roomType", "");

        findViewById(R.id.change_glass).setOnClickListener(this);
        findViewById(R.id.back_arrow).setOnClickListener(this);

        networkIssueLayout = findViewById(R.id.view_network_issue);
        // On a new activity hasData is still false, so the issue layout starts visible with no
        // message and is hidden only by a reply that has rows.
        if (!hasData)
            showNetworkIssue(true, statusMessage);
        acousticImage = findViewById(R.id.acoustic_img);
        blinkEndImage = findViewById(R.id.blink_img_end);

        blinkStartImage = findViewById(R.id.blink_img_start);
        dbText = findViewById(R.id.soundDB_txt);
        titleText = findViewById(R.id.toolbar_title);
        dbText = findViewById(R.id.soundDB_txt);
        highDbText = findViewById(R.id.soundDB_txt_high);
        lowDbText = findViewById(R.id.soundDB_txt_low);
        outerLayout = findViewById(R.id.layoutDb_outer);
        innerLayout = findViewById(R.id.layoutDb_inner);
        changeGlassButton = findViewById(R.id.change_glass);

        infoButton = findViewById(R.id.info_btn);

        // The screen starts in the outside view, with the inside layout dimmed and blinkEndImage
        // blinking.
        innerLayout.setAlpha((float) 0.2);

        blinkEndImage.setAnimation(blinkAnimation);
        blinkEndImage.startAnimation(blinkAnimation);
        blinkEndImage.setOnClickListener(this);
        blinkStartImage.setOnClickListener(this);
        // blinkStartImage gets the same shared animation object, but it is only started when that
        // image becomes visible.
        blinkStartImage.setAnimation(blinkAnimation);


        infoButton.setOnClickListener(this);

        setOuterImage();
        // The reply to this request drives the sound, the default selection and the issue layout.
        fetchSolutions();

        setupGlassList();

    }

    /**
     * Pauses a playing sound and records that it was playing, so onResume restarts only a sound
     * the pause interrupted.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            wasPlayingBeforePause = true;
        } else {
            wasPlayingBeforePause = false;
        }
    }

    /**
     * Resumes the sound only if onPause paused it, then clears the flag so a later resume does not
     * restart it.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (mediaPlayer != null && wasPlayingBeforePause) {
            mediaPlayer.start();
            wasPlayingBeforePause = false;
        }
    }

    /**
     * Frees any player still held when the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Leaving by the back key pauses the player in onPause; it is released here.
        if (mediaPlayer != null)
            mediaPlayer.release();
    }
}
