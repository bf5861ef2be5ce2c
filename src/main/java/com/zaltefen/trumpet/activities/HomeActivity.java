/*
 * Builds the home screen: seven entries placed on a wheel whose geometry is computed in code for
 * the current orientation, an image carousel from the server, and a menu of web pages and other
 * screens. onCreate reads stored categories through CategoryStore, then loadData asks the server
 * for categories and carousel images, and every reply reaches onSuccess or onError on this
 * activity. The shared categories list, filled from either source, decides in onClick whether a
 * category tile opens MainFlowActivity or a Retry dialog. A local broadcast carries the device id
 * to a receiver that posts it to the server.
 */
package com.zaltefen.trumpet.activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zaltefen.trumpet.App;
import com.zaltefen.trumpet.FCM.FCMRegister;
import com.zaltefen.trumpet.R;
import com.zaltefen.trumpet.pojo.Category;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;

import app.category.db.CategoryStore;
import app.core.AppConfig;
import app.core.AppUtils;
import app.core.NetworkUtils;
import app.core.ResultStatus;
import app.core.ScreenUtils;

import app.webservice.RequestManager;
import app.webservice.ResponseCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen: seven entries arranged around a wheel, an image carousel, and the options menu. It
 * is its own ResponseCallback for the category and carousel requests.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener, ResponseCallback {

    /**
     * The seven wheel entries. All of them use this activity as their click listener, and
     * applyPortraitLayout or applyLandscapeLayout positions them by editing the layout params each
     * view already holds.
     */
    private LinearLayout glassSolutionLayout,
            windowSolutionLayout,
            specialisedAppLayout,
            experienceZoneLayout,
            videoLayout,
            queriesLayout,
            ourAppsLayout;

    /**
     * Titles of the four category tiles. onSuccess fills them from the first category names, and
     * onClick reads them back as the "title" extra.
     */
    private TextView glassSolutionTitle,
            windowSolutionTitle,
            specialisedAppTitle,
            experienceZoneTitle;

    /**
     * Local copy of the categories. onCreate reads it with this activity as the callback, and
     * onSuccess clears and rewrites it whenever the server sends a non-empty list; replies tagged
     * "from DB" are never written back.
     */
    private CategoryStore categoryStore;

    /**
     * Carousel whose slides are replaced on every carousel reply; onDestroy stops its auto cycle.
     */
    private SliderLayout homeSlider;

    boolean initialized = false;
    /**
     * Created in onCreate before loadData first runs, because loadData unregisters and then
     * registers this same instance.
     */
    BroadcastReceiver deviceIdReceiver;

    /**
     * Holds the id from the latest broadcast. It starts empty and becomes null when a broadcast
     * lacks the extra.
     */
    public String deviceId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_previous);
        ScreenUtils.setAutoOrientation(this);

        // Registered in loadData for AppConfig.callbackKey, unregistered in onDestroy. When a
        // device id arrives it is posted silently with the device type, and the outcome is not
        // acted on.
        deviceIdReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Received the device id, register it with the server
                if (intent != null) {
                    // getStringExtra returns null when the intent has no "DeviceId" extra, and
                    // that null is then posted as the deviceid parameter.
                    HomeActivity.this.deviceId = intent.getStringExtra("DeviceId");

                    // The server receives two form fields, devicetype and deviceid, sent through
                    // postSilently rather than the postWithDialog used by loadData.
                    HashMap<String, String> params = new HashMap<>();
                    params.put("devicetype", "Android");
                    params.put("deviceid", HomeActivity.this.deviceId);

                    new RequestManager().postSilently(context, AppConfig.saveDeviceIdUrl, params, new ResponseCallback() {
                        @Override
                        public void onSuccess(Object response, String source, String url) {

                        }

                        @Override
                        public void onError(ResultStatus resultStatus, String message, String url) {

                        }
                    });
                }
            }
        };

        categoryStore = new CategoryStore(this);

        // The title is blanked before the toolbar becomes the action bar that onCreateOptionsMenu
        // fills.
        Toolbar toolbar = (Toolbar) findViewById(R.id.home_activity_toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        // The casts assume the layout declares these ids as LinearLayout and TextView; any other
        // view type fails here with ClassCastException.
        glassSolutionLayout = (LinearLayout) findViewById(R.id.glass_solution);
        windowSolutionLayout = (LinearLayout) findViewById(R.id.window_solution);
        specialisedAppLayout = (LinearLayout) findViewById(R.id.specialised_app);
        experienceZoneLayout = (LinearLayout) findViewById(R.id.experience_zone);
        videoLayout = (LinearLayout) findViewById(R.id.video);
        queriesLayout = (LinearLayout) findViewById(R.id.queries);
        ourAppsLayout = (LinearLayout) findViewById(R.id.our_apps);

        glassSolutionTitle = (TextView) findViewById(R.id.glass_solution_title);
        windowSolutionTitle = (TextView) findViewById(R.id.window_solution_title);
        specialisedAppTitle = (TextView) findViewById(R.id.specialised_app_title);
        experienceZoneTitle = (TextView) findViewById(R.id.experience_zone_title);

        homeSlider = (SliderLayout) findViewById(R.id.home_slider);

        // All seven entries share the one onClick below, which tells them apart by view id.
        glassSolutionLayout.setOnClickListener(this);
        windowSolutionLayout.setOnClickListener(this);
        specialisedAppLayout.setOnClickListener(this);
        experienceZoneLayout.setOnClickListener(this);
        videoLayout.setOnClickListener(this);
        queriesLayout.setOnClickListener(this);
        ourAppsLayout.setOnClickListener(this);

        // The item positions depend on orientation and are worked out in code after layout, not
        // taken from the XML.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            applyPortraitLayout();
        } else {
            applyLandscapeLayout();
        }

        // The list has to exist before the store is read and before loadData runs, because
        // onSuccess adds to it and onClick reads it.
        categories = new ArrayList<>();
        // A JSONException while reading the store is only printed, and onCreate goes on to the
        // network requests, so the server reply or the Retry dialog still has a chance to fill the
        // list.
        try {
            categoryStore.getCategories(this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs before the service is started, so deviceIdReceiver is already listening when that
        // service broadcasts the id.
        loadData();
        // The registration broadcasts the device id to deviceIdReceiver
        startService(new Intent(this, FCMRegister.class));

        NetworkUtils.register(this);

        View decorView = getWindow().getDecorView();
        // Showing or hiding the navigation bar reruns the layout for the current orientation,
        // which adds a new one-shot layout listener.
        decorView.setOnSystemUiVisibilityChangeListener(visibility -> {
            updateNavBarVisibility(visibility);
        });
    }

    /**
     * The hide-navigation bit clear means the bar is visible.
     */
    private void updateNavBarVisibility(int visibility) {
        // For example, a visibility value with only SYSTEM_UI_FLAG_FULLSCREEN set still has the
        // hide-navigation bit clear, so it counts as visible.
        if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
            Log.d("NavBar", "visible");
            navBarVisible = true;
        } else {
            Log.d("NavBar", "not visible");
            navBarVisible = false;
        }
        // Re-apply the layout on nav bar change
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // The orientation is read again on each change. Each call adds its own one-shot
            // listener, so quick repeated changes can queue several, and each of them removes only
            // itself after placing the items.
            applyPortraitLayout();
        } else {
            applyLandscapeLayout();
        }
    }

    /**
     * Called from onCreate and from every Retry button. Each call sends both requests again and
     * registers deviceIdReceiver anew, in place of its earlier registration.
     */
    private void loadData() {
        // Neither request sends parameters, and each uses a new RequestManager.
        new RequestManager().postWithDialog(this, AppConfig.categoriesUrl,
                null, HomeActivity.this);

        new RequestManager().postWithDialog(this, AppConfig.carouselImagesUrl,
                null, HomeActivity.this);
        // On the first call nothing is registered yet, and LocalBroadcastManager then simply
        // returns without doing anything.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(deviceIdReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(
                deviceIdReceiver, new IntentFilter(AppConfig.callbackKey)
        );
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home_activity_previous, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Categories in server order. The first four name the four category tiles, and the whole list
     * is handed to MainFlowActivity.
     */
    private ArrayList<Category> categories;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        Intent intent;
        // Each handled item returns true. Any other id goes to the superclass.
        switch (item.getItemId()) {
            case R.id.menu_rate_us:
                AppUtils.openStoreListing(this);
                return true;
            case R.id.menu_our_apps:
                intent = new Intent(this, OurAppsActivity.class);
                startActivity(intent);

                return true;
            case R.id.menu_queries:
                // The item's title is a CharSequence, while onClick passes the fixed String
                // "Queries"; both travel under the same "title" key.
                intent = new Intent(this, QueryActivity.class).putExtra("title", item.getTitle());
                startActivity(intent);

                return true;
            case R.id.menu_ais_advantage:
                // Web pages are built from AppConfig.baseUrl plus a fixed path, and the menu
                // item's title becomes the screen title.
                intent = new Intent(this, WebViewActivity.class)
                        .putExtra("urlPath",
                                AppConfig.baseUrl + "AIS-html/aisadvantage.html")
                        .putExtra("title", item.getTitle());
                startActivity(intent);

                return true;
            case R.id.menu_about:
                // Same pattern as the item above; only the page path under AppConfig.baseUrl
                // differs.
                intent = new Intent(this, WebViewActivity.class).
                        putExtra("urlPath",
                                AppConfig.baseUrl + "AIS-html/aboutus.html")
                        .putExtra("title", item.getTitle());
                startActivity(intent);

                return true;
            case R.id.menu_contact_us:
                intent = new Intent(this, WebViewActivity.class).
                        putExtra("urlPath",
                                AppConfig.baseUrl + "AIS-html/contactus.html")
                        .putExtra("title", item.getTitle());
                startActivity(intent);

                return true;
            case R.id.menu_policy:
                intent = new Intent(this, WebViewActivity.class)
                        .putExtra("urlPath",
                                AppConfig.baseUrl + "AIS-html/privacy-policy.html")
                        .putExtra("title", item.getTitle());
                startActivity(intent);

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Going back works only when the stored "date" matches today formatted as two-digit day,
        // short month name and four-digit year in the default locale, ignoring case. The stored
        // value must use the same pattern and locale. When no value is stored, the empty default
        // never matches, so back works only while offline. Otherwise the press is consumed and
        // does nothing.
        Date currentDate = Calendar.getInstance().getTime();
        // The month is a text name in the default locale, so a stored value written under another
        // locale can fail the comparison even on the same day.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        String dateInString = sdf.format(currentDate);

        // The preferences file is named after the package and read from the application context,
        // so other screens reading the same name see this "date".
        SharedPreferences preferences = getSharedPreferences
                (App.getAppContext().getPackageName(), Context.MODE_PRIVATE);

        String lastLoginDate = preferences.getString("date", "");

        // Going back is allowed when the stored date is today or when there is no connection
        if (lastLoginDate.equalsIgnoreCase(dateInString) || !ScreenUtils.isNetworkConnected(this)) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // The four category tiles need a loaded list. Their position extras 0 to 3 match the title
        // index used in onSuccess. Video, queries and our apps open without any data.
        switch (view.getId()) {
            case R.id.glass_solution:
                // An empty list opens a dialog that cannot be cancelled. Retry reruns loadData,
                // whose replies refill the list, but the user must then tap the tile again.
                if (categories.isEmpty()) {
                    Dialog alertDialog = new AlertDialog.Builder(this)
                            .setMessage(getString(R.string.data_not_found_try_again))
                            .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    HomeActivity.this.loadData();
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create();

                    // The dialog cannot be dismissed with back or an outside touch, so the user
                    // must pick Retry or Cancel.
                    alertDialog.setCancelable(false);
                    alertDialog.show();

                } else {
                    // The whole list is put in as a Serializable extra, so every Category in it
                    // must be serializable when the intent is started. The title is the tile's
                    // current text: whatever onSuccess last set, or the layout's text if no
                    // category has arrived.
                    intent = new Intent(this, MainFlowActivity.class)
                            .putExtra("position", 0)
                            .putExtra("title", glassSolutionTitle.getText().toString())
                            .putExtra("category", categories);
                    startActivity(intent);
                }
                break;
            case R.id.window_solution:
                // Same dialog and Retry flow as the glass tile; only the position extra and the
                // title view differ.
                if (categories.isEmpty()) {
                    Dialog alertDialog = new AlertDialog.Builder(this)
                            .setMessage(getString(R.string.data_not_found_try_again))
                            .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    HomeActivity.this.loadData();
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create();

                    alertDialog.setCancelable(false);
                    alertDialog.show();
                } else {
                    intent = new Intent(this, MainFlowActivity.class)
                            .putExtra("position", 1)
                            .putExtra("title", windowSolutionTitle.getText().toString())
                            .putExtra("category", categories);
                    startActivity(intent);
                }
                break;
            case R.id.specialised_app:
                // Same flow again, for position 2.
                if (categories.isEmpty()) {
                    Dialog alertDialog = new AlertDialog.Builder(this)
                            .setMessage(getString(R.string.data_not_found_try_again))
                            .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    HomeActivity.this.loadData();
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create();

                    alertDialog.setCancelable(false);
                    alertDialog.show();
                } else {
                    intent = new Intent(this, MainFlowActivity.class)
                            .putExtra("position", 2)
                            .putExtra("title", specialisedAppTitle.getText().toString())
                            .putExtra("category", categories);
                    startActivity(intent);
                }
                break;
            case R.id.experience_zone:
                // Same flow again, for position 3.
                if (categories.isEmpty()) {
                    Dialog alertDialog = new AlertDialog.Builder(this)
                            .setMessage(getString(R.string.data_not_found_try_again))
                            .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    HomeActivity.this.loadData();
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create();

                    alertDialog.setCancelable(false);
                    alertDialog.show();
                } else {
                    intent = new Intent(this, MainFlowActivity.class)
                            .putExtra("position", 3)
                            .putExtra("title", experienceZoneTitle.getText().toString())
                            .putExtra("category", categories);
                    startActivity(intent);
                }
                break;
            case R.id.video:
                intent = new Intent(this, VideoListActivity.class);
                startActivity(intent);
                break;
            case R.id.queries:
                // The title here is a fixed String, not a menu title.
                intent = new Intent(this, QueryActivity.class).putExtra("title", "Queries");
                startActivity(intent);
                break;
            case R.id.our_apps:
                intent = new Intent(this, OurAppsActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * On large screens the wheel is 75% of the screen width and offset is half of that. Otherwise
     * offset is half the width less 60 dp. The negated offset pulls the wheel left and down past
     * the parent's edges. For example, with width 1280 and density 2 on a screen that is not
     * large, offset is 640 - 120 = 520, which becomes -520, and the margins passed are -130 on the
     * left and -260 at the bottom.
     */
    private void applyLandscapeLayout() {
        final FrameLayout wheeler = (FrameLayout) findViewById(R.id.wheeler);

        // Width in pixels as ScreenUtils reports it; in landscape this is the long side.
        int size = ScreenUtils.getScreenWidth(this);

        int padding;
        int offset;
        // The size name is compared ignoring case, and any name other than "large" takes the else
        // branch.
        if (ScreenUtils.getScreenSizeName(this).equalsIgnoreCase("large")) {
            // Padding scales with screen height on large screens, so a height of 1600 px gives 40
            // px; on other screens it is a fixed 30 dp.
            padding = ScreenUtils.getScreenHeight(this) / 40;
            AppUtils.intDpToPx(this, 50);
            // For example, a width of 2000 gives a 1500 px wheel and an offset of 750.
            size = (int) (size * .75f);
            offset = size / 2;
        } else {
            padding = AppUtils.intDpToPx(this, 30);
            offset = (size / 2) - AppUtils.intDpToPx(this, 60);
        }


        // A new params object replaces the wheel's own, dropping any rules the other orientation
        // set on it; the items keep theirs, because only their fields are changed.
        RelativeLayout.LayoutParams wheelerLayoutParams = new RelativeLayout.LayoutParams(size, size);
        wheelerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        offset = 0 - offset;
        wheelerLayoutParams.setMargins(
                offset / 4,
                AppUtils.intDpToPx(this, 10),
                0,
                offset / 2);
        wheelerLayoutParams.addRule(RelativeLayout.BELOW, R.id.modern_solution);

        wheeler.setLayoutParams(wheelerLayoutParams);

        // Copied into a final local because the anonymous listener can only capture effectively
        // final variables, and padding is assigned in two branches.
        final int finalPadding = padding;

        // The item positions need the wheel's measured bounds, which exist only after a layout
        // pass. The listener removes itself, so each apply call places the items once.
        ViewTreeObserver viewTreeObserver = wheeler.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int x = wheeler.getWidth() - wheeler.getLeft();
                System.out.println("centerX " + wheeler.getWidth() + ", " + wheeler.getLeft() + ", " + x);

                // The casts assume every item sits directly in a RelativeLayout.
                RelativeLayout.LayoutParams itemLayoutParams = (RelativeLayout.LayoutParams) glassSolutionLayout.getLayoutParams();
                // Every landscape item is placed by the wheel's right edge minus a fixed dp amount
                // that differs between large and other screens. Changing the wheel size moves all
                // the items with it.
                itemLayoutParams.leftMargin = wheeler.getRight() - AppUtils.intDpToPx(HomeActivity.this,
                        ScreenUtils.getScreenSizeName(HomeActivity.this).equalsIgnoreCase("large") ?
                                200
                                : 250);
                // With the wheel's top at 100 px and a density of 2, the top margin is 150 on
                // other screens and 90 on large ones, just above the wheel's top.
                itemLayoutParams.topMargin = wheeler.getTop() + AppUtils.intDpToPx(HomeActivity.this,
                        ScreenUtils.getScreenSizeName(HomeActivity.this).equalsIgnoreCase("large") ?
                                -5 : 25);

                // Padding order is left, top, right, bottom, so the glass item is padded only at
                // top and right.
                glassSolutionLayout.setPadding(0, finalPadding, finalPadding, 0);

                itemLayoutParams = (RelativeLayout.LayoutParams) queriesLayout.getLayoutParams();
                itemLayoutParams.leftMargin = wheeler.getRight() - AppUtils.intDpToPx(HomeActivity.this,
                        ScreenUtils.getScreenSizeName(HomeActivity.this).equalsIgnoreCase("large") ?
                                40: 50);
                // addRule changes the layout params object each view keeps, so rules added here
                // stay in place for later passes in either orientation.
                itemLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                queriesLayout.setPadding(finalPadding, finalPadding, finalPadding, finalPadding);

                // Keeps queries 10 dp above the parent's bottom, and the items chained above it
                // move with it.
                itemLayoutParams.bottomMargin = AppUtils.intDpToPx(HomeActivity.this, 10);

                itemLayoutParams = (RelativeLayout.LayoutParams) windowSolutionLayout.getLayoutParams();
                // Glass gives the top of a vertical chain: window sits below glass, specialised
                // sits between window and experience.
                itemLayoutParams.addRule(RelativeLayout.BELOW, R.id.glass_solution);
                itemLayoutParams.leftMargin = wheeler.getRight() - AppUtils.intDpToPx(HomeActivity.this,
                        ScreenUtils.getScreenSizeName(HomeActivity.this).equalsIgnoreCase("large") ?
                                130: 160);

                windowSolutionLayout.setPadding(0, finalPadding, finalPadding, 0);

                itemLayoutParams = (RelativeLayout.LayoutParams) videoLayout.getLayoutParams();
                // The bottom of the same chain: video sits above queries, and experience sits
                // above video.
                itemLayoutParams.addRule(RelativeLayout.ABOVE, R.id.queries);
                // The test is negated here, so 60 dp applies to screens that are not large and 40
                // dp to large ones.
                itemLayoutParams.leftMargin = wheeler.getRight() - AppUtils.intDpToPx(HomeActivity.this,
                        !ScreenUtils.getScreenSizeName(HomeActivity.this).equalsIgnoreCase("large") ? 60
                                : 40);

                videoLayout.setPadding(finalPadding, finalPadding, finalPadding, finalPadding);

                itemLayoutParams = (RelativeLayout.LayoutParams) specialisedAppLayout.getLayoutParams();
                itemLayoutParams.addRule(RelativeLayout.ABOVE, R.id.experience_zone);
                itemLayoutParams.addRule(RelativeLayout.BELOW, R.id.window_solution);
                // Anchored both below window and above experience, so its vertical place comes
                // from both neighbours as well as the 5 dp top margin.
                itemLayoutParams.leftMargin = wheeler.getRight() - AppUtils.intDpToPx(HomeActivity.this,
                        ScreenUtils.getScreenSizeName(HomeActivity.this).equalsIgnoreCase("large") ?
                                        85
                                : 130);

                // Set, not added to, so a later pass, such as one after a nav bar change, keeps
                // the same 5 dp.
                itemLayoutParams.topMargin = AppUtils.intDpToPx(HomeActivity.this, 5);

                specialisedAppLayout.setPadding(finalPadding, 0, 0, finalPadding);

                itemLayoutParams = (RelativeLayout.LayoutParams) experienceZoneLayout.getLayoutParams();
                itemLayoutParams.addRule(RelativeLayout.ABOVE, R.id.video);
                // The test is negated again: 80 dp for screens that are not large, 50 dp for large
                // ones.
                itemLayoutParams.leftMargin = wheeler.getRight() - AppUtils.intDpToPx(HomeActivity.this,
                        !ScreenUtils.getScreenSizeName(HomeActivity.this).equalsIgnoreCase("large") ? 80
                        : 50);

                // Padded on left, right and bottom, not top.
                experienceZoneLayout.setPadding(finalPadding, 0, finalPadding, finalPadding);

                // Without this removal the positions would be worked out again after every layout
                // pass.
                wheeler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }


        });
    }

    /**
     * The wheel is a square as wide as the screen, pulled left by half its width less 40 dp so
     * that mostly its right half shows. The items sit on a circle of radius left (half the width),
     * 40 dp in from the wheel's left edge.
     */
    private void applyPortraitLayout() {
        final FrameLayout wheeler = (FrameLayout) findViewById(R.id.wheeler);

        int size = ScreenUtils.getScreenWidth(this);
        // Half the screen width, used both to pull the wheel left and as the circle's radius. With
        // a 1080 px width and a density of 3, the left margin becomes -540 + 120 = -420.
        int left = size / 2;

        // As in landscape, a new params object replaces the wheel's, so rules set in the other
        // orientation do not carry over.
        RelativeLayout.LayoutParams wheelerLayoutParams = new RelativeLayout.LayoutParams(size, size);
        wheelerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        wheelerLayoutParams.setMargins(0 - left + AppUtils.intDpToPx(this, 40),
                AppUtils.intDpToPx(this, 20), 0, AppUtils.intDpToPx(this, 20));

        wheeler.setLayoutParams(wheelerLayoutParams);

        ViewTreeObserver viewTreeObserver = wheeler.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The wheel's left edge lies at -left + 40 dp and its width is 2 × left, so its
                // center is exactly offset px from the parent's left. Each item's left margin is
                // therefore that center plus cos × radius. The middle below is placed 15 dp above
                // the wheel's true vertical center.
                int offset = AppUtils.intDpToPx(HomeActivity.this, 40);
                // vertical center of the wheel
                int middle = wheeler.getTop() + wheeler.getHeight() / 2 - AppUtils.intDpToPx(HomeActivity.this, 15);
                // Items above the wheel's middle subtract the sine (85, 45, 11 degrees) and items
                // below add it (17, 51, 85), so top to bottom the order is glass, window,
                // specialised, experience, video, queries. With a 1080 px width the radius is 540,
                // so at 85 degrees the x part is 47 and the y part 537, and at 45 degrees both are
                // 381.
                int angle85 = 85;
                int angle51 = 51;
                int angle45 = 45;
                int angle17 = 17;
                int angle11 = 11;

                RelativeLayout.LayoutParams itemLayoutParams = (RelativeLayout.LayoutParams) glassSolutionLayout.getLayoutParams();
                // The (int) cast truncates, which for these positive products rounds down: 537.9
                // becomes 537. Glass is also raised a further 10 dp above its point on the circle.
                itemLayoutParams.leftMargin = (int) (left * Math.cos(Math.toRadians(angle85))) + offset;
                itemLayoutParams.topMargin = middle - (int) (left * Math.sin(Math.toRadians(angle85)))
                        - AppUtils.intDpToPx(HomeActivity.this, 10);

                itemLayoutParams = (RelativeLayout.LayoutParams) windowSolutionLayout.getLayoutParams();
                // Window, specialised, experience and video are each moved 10 dp left of their
                // points on the circle; glass and queries are not.
                itemLayoutParams.leftMargin = (int) (left * Math.cos(Math.toRadians(angle45))) + offset - AppUtils.intDpToPx(HomeActivity.this, 10);
                itemLayoutParams.topMargin = middle - (int) (left * Math.sin(Math.toRadians(angle45)));

                itemLayoutParams = (RelativeLayout.LayoutParams) specialisedAppLayout.getLayoutParams();
                // At 11 degrees with a 540 radius, the x part is 530 and the y part 103, so
                // specialised sits near the wheel's right edge just above the middle.
                itemLayoutParams.leftMargin = (int) (left * Math.cos(Math.toRadians(angle11))) + offset - AppUtils.intDpToPx(HomeActivity.this, 10);
                itemLayoutParams.topMargin = middle - (int) (left * Math.sin(Math.toRadians(angle11)));

                itemLayoutParams = (RelativeLayout.LayoutParams) experienceZoneLayout.getLayoutParams();
                itemLayoutParams.leftMargin = (int) (left * Math.cos(Math.toRadians(angle17))) + offset - AppUtils.intDpToPx(HomeActivity.this, 10);
                // At 17 degrees with a 540 radius, the x part is 516 and the y part 157, added
                // below the middle.
                itemLayoutParams.topMargin = (int) (left * Math.sin(Math.toRadians(angle17))) + middle;

                itemLayoutParams = (RelativeLayout.LayoutParams) videoLayout.getLayoutParams();
                itemLayoutParams.leftMargin = (int) (left * Math.cos(Math.toRadians(angle51))) + offset - AppUtils.intDpToPx(HomeActivity.this, 10);
                itemLayoutParams.topMargin = (int) (left * Math.sin(Math.toRadians(angle51))) + middle;

                itemLayoutParams = (RelativeLayout.LayoutParams) queriesLayout.getLayoutParams();
                // Mirrors glass across the middle, without glass's extra 10 dp lift.
                itemLayoutParams.topMargin = middle + (int) (left * Math.sin(Math.toRadians(angle85)));
                itemLayoutParams.leftMargin = offset + (int) (left * Math.cos(Math.toRadians(angle85)));

                // Removed after one pass, as in landscape, so the items are placed once per apply
                // call.
                wheeler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }


        });
    }

    /**
     * Both requests from loadData land here and are told apart by url only: the carousel reply
     * must be a JSONArray, and any other reply is read as a JSONObject holding a "categories"
     * array.
     */
    @Override
    public void onSuccess(Object response, String source, String url) {
        try {
            // The url is compared ignoring case. Any other url goes to the category branch, where
            // a reply that is not a JSONObject throws ClassCastException, which the JSONException
            // catch below does not handle.
            if (url.equalsIgnoreCase(AppConfig.carouselImagesUrl)) {
                JSONArray jsonArray = (JSONArray) response;
                // A repeated request (Retry) replaces the slides instead of adding them again.
                homeSlider.removeAllSliders();

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jObj = jsonArray.getJSONObject(i);

                    // A missing "imageurl" throws JSONException, which ends the loop and skips the
                    // indicator and auto-cycle setup below; slides added before it stay.
                    String imagePath = jObj.getString("imageurl");

                    String pathWithoutExtension = imagePath.substring(0, imagePath.lastIndexOf("."));
                    String extension = imagePath.substring(imagePath.lastIndexOf("."), imagePath.length());

                    // create a slide for the image
                    BaseSliderView sliderView = new DefaultSliderView(this);
                    // CenterCrop fills the slide and crops whatever overflows it.
                    sliderView
                            .image(imagePath)
                            .setScaleType(BaseSliderView.ScaleType.CenterCrop);

                    homeSlider.addSlider(sliderView);

                }

                // The page indicator is hidden, so nothing on screen shows how many slides there
                // are.
                homeSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
                homeSlider.setPresetTransformer(SliderLayout.Transformer.Default);
                // Slides change on a 2000 ms cycle, and the true flag lets cycling resume after
                // the user touches the slider.
                homeSlider.startAutoCycle(2000, 2000, true);
            } else {
                JSONObject result = (JSONObject) response;
                // A reply without a "categories" array throws JSONException here, before anything
                // is cleared.
                JSONArray jsonArray = result.getJSONArray("categories");

                if (jsonArray.length() > 0) {
                    // Fresh server data replaces both the stored and the in-memory list before the
                    // rebuild. Data tagged "from DB" is appended without clearing or saving again.
                    // An empty array leaves whatever is already loaded untouched.
                    if (!source.equalsIgnoreCase("from DB")) {
                        categoryStore.clearCategories();
                        categories.clear();
                    }

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jObj = jsonArray.getJSONObject(i);

                        // Pulling items from the array
                        Category category = new Category();

                        category = Category.fromJson(category, jObj);

                        categories.add(category);

                        if (!source.equalsIgnoreCase("from DB")) {
                            // Each fresh category is saved as soon as it is parsed, so the store
                            // fills in the same order as the list.
                            categoryStore.saveCategory(category);
                        }

                        // Indexes 0 to 2 name the first three tiles, and every later index
                        // overwrites experienceZoneTitle, so with more than four categories the
                        // last one's name shows on the fourth tile.
                        if (i == 0) {
                            // With only two categories, just the glass and window titles change,
                            // and the other two tiles keep the text they already had.
                            glassSolutionTitle.setText(category.getName());
                        } else if (i == 1) {
                            windowSolutionTitle.setText(category.getName());
                        } else if (i == 2) {
                            specialisedAppTitle.setText(category.getName());
                        } else {
                            experienceZoneTitle.setText(category.getName());
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Processing stops at the first JSONException. For fresh category data, the store and
            // list were already cleared, so they keep only the items parsed before the failure.
            e.printStackTrace();
        }
    }


    /**
     * Both server requests and the store read report here; this method neither retries nor changes
     * state, and any reloading is left to the Retry dialog.
     */
    @Override
    public void onError(ResultStatus resultStatus, String message, String url) {
        // This tests message, not url, against "from DB". The toast shows only while no
        // categories are loaded, and an error from either request can cause it.
        if (!message.equalsIgnoreCase("from DB")) {
            if (categories.isEmpty())
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Set by updateNavBarVisibility on each system UI change; starts true.
     */
    private boolean navBarVisible = true;

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with markActive in onResume, so App is told only about the span while this
        // activity is resumed.
        App.markInactive();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including after coming back from
        // MainFlowActivity or a web page, so App again points at this instance.
        App.markActive(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A single unregister is enough, because loadData always unregisters before it registers,
        // so at most one registration exists.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(deviceIdReceiver);
        // Stops the auto cycle that onSuccess started for the carousel.
        homeSlider.stopAutoCycle();
    }
}
