/*
 * Launches WebViewActivity with the extras page() builds. Online, it loads the server page named
 * by urlPath and shows the title extra in its toolbar. With every network marked disconnected, it
 * loads nothing and shows an alert dialog whose positive button dismisses it and finishes the
 * screen.
 */
package com.zaltefen.trumpet.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zaltefen.trumpet.R;

import app.core.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private static Intent page(String path, String title) {
        return new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("urlPath", AppConfig.baseUrl + path).putExtra("title", title);
    }

    @Test
    public void loadsThePageOfItsExtrasFromTheServiceUnderItsTitle() throws Exception {
        stub.StubServer.ensureStarted();
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, page("AIS-html/aboutus.html", "About Us")).setup().get();

        String loaded = shadowOf(activity.webView).getLastLoadedUrl();
        // The loaded URL must be the page URL, then "?", then digits only. Pattern.quote keeps the
        // dots and "?" of that prefix literal, so "aboutus.html?1712" matches but "aboutus.html?"
        // alone does not.
        assertTrue(loaded, loaded.matches(java.util.regex.Pattern.quote(AppConfig.baseUrl + "AIS-html/aboutus.html?") + "\\d+"));
        // The server looks files up by path alone, so the added query still fetches the page with
        // status 200.
        assertEquals(200, ((HttpURLConnection) new URL(loaded).openConnection()).getResponseCode());
        assertEquals("About Us", ((TextView) activity.findViewById(R.id.web_activity_toolbar_title)).getText().toString());
    }

    @Test
    public void offlineShowsADialogWhoseOkClosesTheScreen() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every network type the shadow ConnectivityManager lists is replaced by a disconnected
        // one, so whichever type the activity checks reports no connection.
        for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
            shadowOf(connectivity).setNetworkInfo(network.getType(), ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, network.getType(), 0, true, NetworkInfo.State.DISCONNECTED));
        }
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, page("AIS-html/contactus.html", "Contact Us")).setup().get();

        assertNull(shadowOf(activity.webView).getLastLoadedUrl());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the click posted before the dialog and activity states are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }
}
