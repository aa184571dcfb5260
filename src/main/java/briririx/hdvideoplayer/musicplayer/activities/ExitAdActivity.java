/*
 * Shows an exit-confirmation screen with a native ad. "No" closes only this screen, and "yes"
 * closes this activity together with the activities below it in the task that share its affinity.
 * onCreate wires both buttons first, then requests an ad only if a network is connected. When the
 * ad arrives, the load callback binds it into an inflated template and places that in the
 * container. The nativeAd field is shared between that callback and onDestroy, which releases the
 * ad.
 */
package briririx.hdvideoplayer.musicplayer.activities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.nativead.NativeAd;

import briririx.hdvideoplayer.musicplayer.R;

public class ExitAdActivity extends AppCompatActivity {
    /**
     * Null until the load callback stores an ad, so onDestroy has to check it before releasing.
     */
    public NativeAd nativeAd;

    public final void setupButtons() {
        // onBackPressed here only finishes, so "no" returns to whatever screen opened this one.
        findViewById(R.id.txt_no).setOnClickListener(v -> ExitAdActivity.this.onBackPressed());

        findViewById(R.id.txt_yes).setOnClickListener(v -> {
            // finishAffinity finishes this activity and those below it in the current task that
            // share its affinity, which ends the app's screens in this task.
            finishAffinity();
            ExitAdActivity.this.finish();
        });
    }

    public final boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, so the null test
        // must come before isConnected is called.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_ad_layout);
        ExitAdActivity.this.setupButtons();
        // When offline, no ad request is made and the container keeps only what the layout puts in
        // it.
        if (ExitAdActivity.this.isNetworkConnected(ExitAdActivity.this)) {
            ExitAdActivity.this.loadNativeAd((LinearLayout) ExitAdActivity.this.findViewById(R.id.fb_frameAds));
        }
    }

    public static void populateNativeAdView(NativeAd nativeAd, NativeAdView nativeAdView) {
        // The asset views must be registered on the NativeAdView before setNativeAd, so the SDK
        // can track impressions and clicks on them.
        nativeAdView.setMediaView((MediaView) nativeAdView.findViewById(R.id.media_view));
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.primary));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.secondary));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.cta));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.icon));
        ((TextView) nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
        // Missing body or call-to-action text uses INVISIBLE, which keeps their space in the
        // layout. A missing icon uses GONE, which gives its space back.
        if (nativeAd.getBody() == null) {
            nativeAdView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            nativeAdView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) nativeAdView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            nativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            nativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        if (nativeAd.getIcon() == null) {
            nativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) nativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            nativeAdView.getIconView().setVisibility(View.VISIBLE);
        }
        // Called last, after every asset view is registered and filled.
        nativeAdView.setNativeAd(nativeAd);
    }

    public void loadNativeAd(LinearLayout adContainer) {
        // The ad unit id is read from the nativeads string resource.
        AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(this,
                getString(R.string.nativeads));
        // The ad is kept in a field so onDestroy can pass it to destroy(). Any earlier container content
        // is replaced.
        adLoaderBuilder.forNativeAd(nativeAd -> {
            // An ad that arrives after this screen is gone is released at once.
            if (isDestroyed()) {
                nativeAd.destroy();
                return;
            }
            this.nativeAd = nativeAd;
            NativeAdView adView = (NativeAdView) LayoutInflater.from(this)
                    .inflate(R.layout.admob_native_medium, null);
            populateNativeAdView(nativeAd, adView);
            adContainer.removeAllViews();
            adContainer.addView(adView);
        });
        AdLoader adLoader = adLoaderBuilder.build();
        // The request is asynchronous, and the forNativeAd callback runs only when an ad has
        // loaded.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This stays null when no ad loaded, for example when the screen opened offline.
        if (this.nativeAd != null) {
            this.nativeAd.destroy();
        }
    }
}
