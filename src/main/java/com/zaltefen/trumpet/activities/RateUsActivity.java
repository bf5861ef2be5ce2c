/*
 * Asks the user to rate the app and stores the answer in the package-named private preferences
 * under "ratingStatus": "done" for rate us, "no" for no thanks and "later" for maybe later. Each
 * of the three buttons writes its value and closes the screen.
 */
package com.zaltefen.trumpet.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.zaltefen.trumpet.R;

public class RateUsActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_us);

        findViewById(R.id.rate_us).setOnClickListener(this);
        findViewById(R.id.maybe_later).setOnClickListener(this);
        findViewById(R.id.no_thanks).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        SharedPreferences.Editor editor = getSharedPreferences(getPackageName(), MODE_PRIVATE).edit();

        switch (v.getId()){
            case R.id.rate_us:
                editor.putString("ratingStatus", "done");
                break;
            case R.id.no_thanks:
                editor.putString("ratingStatus", "no");
                break;
            case R.id.maybe_later:
                editor.putString("ratingStatus", "later");
                break;
        }

        // apply() writes asynchronously, so finish() right after it does not wait for the disk
        // write.
        editor.apply();

        finish();
    }
}
