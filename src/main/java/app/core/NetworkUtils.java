package app.core;

import android.content.Context;

/**
 * Connectivity helpers the home screen calls.
 */
public class NetworkUtils {

    public static boolean isConnected(Context context) {
        return ScreenUtils2.isNetworkConnected(context);
    }

    /**
     * Home calls this once when it is created. Nothing in the app listens for connectivity
     * changes, so there is nothing to register.
     */
    public static void register(Context context) {
    }
}
