/*
 * Shows a spinner while a full-screen interstitial ad loads, then moves on to StartActivity
 * whether or not the ad loads. The shared isShowingAd flag on BririRixApp.appOpenManager is set
 * true before loading. It is set false again when loading fails, when the ad is not shown, and
 * when it is dismissed or fails to show. The paused field tracks whether the activity is in the
 * foreground, and the ad is shown only then.
 */
package briririx.hdvideoplayer.musicplayer.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

import briririx.hdvideoplayer.musicplayer.R;
import briririx.hdvideoplayer.musicplayer.BririRixApp;

public class SplashScreenActivity extends Activity {

    public InterstitialAd interstitialAd;
    /**
     * Set true by onPause, onStop or onDestroy, and false again by onResume. It is read when the
     * ad arrives.
     */
    public boolean paused = false;

    public void loadInterstitialAd() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad unit id comes from the interads string resource, and both callbacks run when
        // loading finishes.
        InterstitialAd.load(this, getString(R.string.interads), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                interstitialAd = null;
                // Handle ad failed to load
                BririRixApp.appOpenManager.isShowingAd = Boolean.FALSE;
                // Without an ad, the app goes straight on to StartActivity and closes the splash.
                startActivity(new Intent(SplashScreenActivity.this, StartActivity.class));
                finish();
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                // StartActivity is started before the ad is shown, so the ad appears over it and
                // the splash finishes right after.
                startActivity(new Intent(SplashScreenActivity.this, StartActivity.class));
                try {
                    if (interstitialAd != null && !paused) {
                        interstitialAd.show(SplashScreenActivity.this);
                    } else {
                        // Not shown, so no ad callback will clear the flag.
                        BririRixApp.appOpenManager.isShowingAd = Boolean.FALSE;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
                // Ad loaded
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        // Ad dismissed
                        interstitialAd = null;
                        BririRixApp.appOpenManager.isShowingAd = Boolean.FALSE;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        // StartActivity was already started before the show.
                        BririRixApp.appOpenManager.isShowingAd = Boolean.FALSE;
                        finish();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        // Ad displayed
                        BririRixApp.appOpenManager.isShowingAd = Boolean.TRUE;
                    }
                });
            }
        });
    }

    /**
     * Back is ignored, so the user cannot leave the splash while the ad loads.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialized and the spinner shown, which sets the flag, before the ad request
        // goes out.
        paused = false;
        initializeAds();
        showProgressBarOnUiThread();
        loadInterstitialAd();
    }

    @Override
    public void onDestroy() {
        paused = true;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        paused = true;
    }

    public final void showProgressBarOnUiThread() {
        // Set true here and cleared only by the ad callbacks, so the flag stays set for the whole
        // wait.
        BririRixApp.appOpenManager.isShowingAd = Boolean.TRUE;
        runOnUiThread(this::showProgressBar);
    }

    public final void showProgressBar() {
        RelativeLayout layout = new RelativeLayout(this);
        ProgressBar progressBar = new ProgressBar(this);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#FF4C89"), PorterDuff.Mode.MULTIPLY);

        // The layout is built in code. The spinner is 100 by 100 pixels, centred horizontally at
        // the bottom, with a 50 pixel bottom margin.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        params.setMargins(0, 0, 0, 50);
        layout.addView(progressBar, params);
        setContentView(layout);
    }

    public final void initializeAds() {
        // The completion callback is empty, and the ad request is made without waiting for it.
        MobileAds.initialize(this, initializationStatus -> {

        });
    }
}
