/*
 * Shows a single web page whose address and toolbar title come from the "urlPath" and "title"
 * intent extras. onCreate configures the WebView, then either loads the page or, with no network,
 * shows a dialog that closes the screen. ProgressChromeClient passes load progress to
 * updateProgress, which fills the progress bar and hides it at 100.
 */
package com.zaltefen.trumpet.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zaltefen.trumpet.App;
import com.zaltefen.trumpet.R;

import app.core.ScreenUtils;

public class WebViewActivity extends AppCompatActivity {

    public ProgressBar progressBar;
    public WebView webView;

    /**
     * The dialog is not cancelable, so this OK handler is the only way out; it also finishes the
     * activity, since there is no page to show.
     */
    private void onNetworkDialogOk(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        finish();
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onLogoClicked(View view) {
        startActivity(new Intent(this, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        finish();
        return true;
    }

    /**
     * Progress runs from 0 to 100 to match setMax(100) in onCreate, and the bar is hidden once it
     * reaches 100.
     */
    public void updateProgress(int progress) {

        progressBar.setProgress(progress);
        //Hide the progress bar if the loading is complete
        if (progress == 100) {
            progressBar.setVisibility(View.GONE);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ScreenUtils.setAutoOrientation(this);

        // Both extras default to an empty string when absent.
        String urlPath =  getIntent().getExtras().getString("urlPath","");
        String title = getIntent().getExtras().getString("title","");

        Toolbar toolbar = findViewById(R.id.web_activity_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("");

        TextView toolbarTitle = toolbar.findViewById(R.id.web_activity_toolbar_title);
        toolbarTitle.setText(title);

        webView = findViewById(R.id.web_view);
        progressBar = findViewById(R.id.progress_web_view);

        progressBar.setMax(100);
        progressBar.setProgress(0);

        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

        // Long clicks are disabled here and also consumed by consumeLongClick below, so the
        // WebView's own long-press handling does not run.
        webView.setLongClickable(false);
        webView.setHapticFeedbackEnabled(false);

        webView.setWebChromeClient(new ProgressChromeClient());
        webView.setOnLongClickListener(view -> consumeLongClick(view));

        if(ScreenUtils.isNetworkConnected(this)){
            if(!urlPath.isEmpty()) {
                // Appending the current time as a query string gives each load a distinct URL. An
                // empty path loads nothing and leaves the view blank.
                webView.loadUrl(urlPath+"?"+System.currentTimeMillis());
            }
        }else{
            new AlertDialog.Builder(this).setTitle("Network not Connected").setMessage("Please check your Internet Connection").setCancelable(false).setPositiveButton("OK", (dialogInterface, i) -> onNetworkDialogOk(dialogInterface, i)).show();
        }

        findViewById(R.id.activity_webview_back).setOnClickListener(view -> onBackClicked(view));
        findViewById(R.id.activity_webview_logo).setOnClickListener(view -> onLogoClicked(view));
    }

    /**
     * Returning true marks the long click as handled, so no default long-press action follows.
     */
    public static boolean consumeLongClick(View view) {
        return true;
    }

    /**
     * Declared as an inner, non-static class so it can call the enclosing activity's
     * updateProgress.
     */
    public class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
            // Updates the bar before passing the event on to the default client.
            updateProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        App.markInactive();
    }

    @Override
    public void onResume() {
        super.onResume();
        App.markActive(this);
    }
}
