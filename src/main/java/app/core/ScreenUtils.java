/*
 * Static helpers that read the screen's size class and pixel size, check for an active network,
 * and lock an activity's orientation. setAutoOrientation depends on getScreenSizeName, so the size
 * names that method returns and the names it compares must stay in step.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Display;

public class ScreenUtils {

    /**
     * Returns one of "small", "normal", "large" or "xLarge" from the configuration's screenLayout.
     * A tablet whose layout size is LARGE gives "large"; a phone with NORMAL keeps the default
     * "normal".
     */
    public static String getScreenSizeName(Context context) {
        String sizeName = "normal";
        try {
            // The mask keeps only the size bits. Anything other than large, xlarge or normal,
            // including an undefined size, yields "small".
            if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                    == Configuration.SCREENLAYOUT_SIZE_LARGE)
                sizeName = "large";
            else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                    == Configuration.SCREENLAYOUT_SIZE_XLARGE)
                sizeName = "xLarge";
            else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                    != Configuration.SCREENLAYOUT_SIZE_NORMAL)
                sizeName = "small";
        } catch (Exception e) {
            // On any failure the method still returns its starting value, "normal".
            e.printStackTrace();
        }
        return sizeName;
    }

    /**
     * Width in pixels of the resources' current display metrics, which reflect the activity's
     * current configuration and so its orientation.
     */
    public static int getScreenWidth(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The returned width comes from the display metrics, not from the display size read above.
        return activity.getResources().getDisplayMetrics().widthPixels;
    }
    /**
     * Height in pixels from the same display metrics as getScreenWidth, so both describe the same
     * orientation when read together.
     */
    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isNetworkConnected(Context context) {
        // The cast relies on CONNECTIVITY_SERVICE naming the ConnectivityManager system service;
        // Activity inherits that constant from Context.
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Activity.CONNECTIVITY_SERVICE);


        if (connectivityManager != null) {
            // Returns true as soon as any network reports CONNECTED, whatever its type. A null
            // manager or a null array gives false.
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // phones (normal or small screens) are locked to portrait, larger screens to landscape
    public static void setAutoOrientation(final Activity activity) {
        // An undefined size maps to "small" and so gets portrait. Only large and xLarge get
        // landscape.
        String screenSize = getScreenSizeName(activity);
        // The names are compared case-insensitively, so "normal" and "small" pick portrait, and
        // anything else, such as "large" or "xLarge", picks landscape.
        activity.setRequestedOrientation(screenSize.equalsIgnoreCase("normal") || screenSize.equalsIgnoreCase("small") ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

}
