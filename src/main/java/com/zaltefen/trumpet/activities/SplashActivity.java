package com.zaltefen.trumpet.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.zaltefen.trumpet.R;

import app.core.ScreenUtils;

public class SplashActivity extends AppCompatActivity {

    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.setAutoOrientation(this);

        String screenSize = ScreenUtils.getScreenSizeName(this);

        // Only "normal" and "small" get the small layout. Every other size name, matched ignoring
        // case, gets the large one.
        int layout = (screenSize.equalsIgnoreCase("normal") || screenSize.equalsIgnoreCase("small"))?R.layout.activity_splash_small:R.layout.activity_splash_large;

        setContentView(layout);

        ImageView animImage = findViewById(R.id.animate_image);
        Animation animation  = AnimationUtils.loadAnimation(this, R.anim.fadein);
        animImage.startAnimation(animation);

        // Moves on after 6000 ms whatever state the animation is in. Back is ignored, so the
        // splash always lasts the full delay. A splash destroyed before then (e.g. turned)
        // removes its pending move in onDestroy; the recreated one posts its own.
        handler.postDelayed(() -> navigateToHome(), 6000);

    }

    private void navigateToHome(){
        startActivity(new Intent(SplashActivity.this, HomeActivity.class));
        // Finishing keeps the splash out of the back stack, so back from Home does not return
        // here.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the splash screen is shown
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
