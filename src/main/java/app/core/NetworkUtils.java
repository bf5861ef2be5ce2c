package app.core;

import android.content.Context;

/**
 * Connectivity registration the home screen calls; connectivity itself is
 * ScreenUtils.isNetworkConnected.
 */
public class NetworkUtils {

    /**
     * Home calls this once when it is created. Nothing in the app listens for connectivity
     * changes, so there is nothing to register.
     */
    public static void register(Context context) {
    }
}
