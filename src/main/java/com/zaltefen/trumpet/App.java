/*
 * Holds two process-wide static references: the application context, stored once in onCreate, and
 * the activity that screens set while resumed and clear when paused.
 */
package com.zaltefen.trumpet;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * The application (declared in the manifest). Written from its callers: the screens ask it for the
 * application context and mark themselves active in onResume and inactive in onPause.
 */
public class App extends Application {

    private static Context appContext;
    private static Activity activeActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        // Static callers get a context that outlives any single activity through this field;
        // getAppContext returns null until onCreate has run.
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void markActive(Activity activity) {
        activeActivity = activity;
    }

    public static void markInactive() {
        activeActivity = null;
    }
}
