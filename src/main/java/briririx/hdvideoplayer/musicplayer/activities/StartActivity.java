package briririx.hdvideoplayer.musicplayer.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import c.e.b.c.a.c_2;
import c.e.b.c.a.e_2;
import c.e.b.c.a.f_2;
import c.e.b.c.a.g_2;
import c.e.b.c.a.j_2;
import c.e.b.c.a.k_2;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

import l.d_2;
import l.t;
import l.u;

import briririx.hdvideoplayer.musicplayer.R;
import briririx.hdvideoplayer.musicplayer.BririRixApp;
import briririx.hdvideoplayer.musicplayer.activities.videoplayer.presenter.MainActivity;
import briririx.hdvideoplayer.musicplayer.game.CustomTabActivityHelper;
import briririx.hdvideoplayer.musicplayer.game.Game_Interface;
import briririx.hdvideoplayer.musicplayer.game.Game_Model;
import briririx.hdvideoplayer.musicplayer.game.WebviewFallback;

/**
 * Landing screen. The start button opens MainActivity and shows a preloaded interstitial. The game
 * tile, banner and native ad are requested only when a network is connected.
 */
public class StartActivity extends AppCompatActivity {
    public AdView bannerAdView;
    public c.e.b.c.a.c0.a_2 nativeAd;

    public LinearLayout gameLayout;
    public RelativeLayout adContainer;

    /**
     * These fields are static, so the last fetched values are shared by every instance and outlive
     * the activity.
     */
    public static String gameUrl = "", gameTitle = "";


    @Override
    public void onBackPressed() {
        finish();
    }

    public c.e.b.c.a.a0.a_2 interstitialAd;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        loadInterstitialAd();
        gameLayout=findViewById(R.id.ll_game);

        adContainer = findViewById(R.id.ll_ad_main);
        // Offline, none of these are requested, and their views keep the state set in the layout.
        if (isNetworkAvailable(StartActivity.this)) {
            fetchGameData();
            setupBannerAd();
            LinearLayout linearLayoutAds = (LinearLayout) findViewById(R.id.fb_frameAds);

            ImageView imgAds = (ImageView) findViewById(R.id.img_ads);
            loadNativeAd(linearLayoutAds,imgAds);
        }

        c.l.a.b_2 threeDee = c.l.a.b_2.r(findViewById(R.id.btn_start));
        threeDee.t(0, 0.89f);
        // MainActivity starts before the ad is shown, and this screen finishes either way. A null
        // ad, meaning not loaded or already dismissed, is skipped.
        threeDee.setOnClickListener(v -> {
            Intent intent = new Intent(StartActivity.this, MainActivity.class);
            startActivity(intent);
            try {
                if (interstitialAd != null) {
                    interstitialAd.d(StartActivity.this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
        });

        gameLayout.setOnClickListener(v -> {


            try {
                // Builds above 23 (API 24+) open a custom tab with WebviewFallback. Older builds
                // hand the link to any app via ACTION_VIEW, and a missing handler ends in a toast.
                if (Build.VERSION.SDK_INT > 23) {

                    b.d.b.c_2 intentBuilder = new b.d.b.c_2.a_2().a();
                    CustomTabActivityHelper.openCustomTab(
                            StartActivity.this, intentBuilder, Uri.parse("https://751.win.qureka.com/"), new WebviewFallback());
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://751.win.qureka.com/")));
                }
            } catch (ActivityNotFoundException e) {
                Toast.makeText(StartActivity.this, "Something went wrong...", Toast.LENGTH_SHORT).show();
            }


        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // nativeAd is set only once a native ad has loaded, so it may still be null here.
        if (nativeAd != null) {
            nativeAd.a();
        }

    }

    public void loadInterstitialAd() {
        // Create an ad request.
        f_2 adRequest = new f_2.a_2().c();
        c.e.b.c.a.a0.a_2.a(this, getString(R.string.interads), adRequest, new c.e.b.c.a.a0.b_2() {
            @Override
            public void a(k_2 loadAdError) {
                // After a failure interstitialAd stays null, so the start button goes on without
                // showing an ad.
                interstitialAd = null;
                // Handle ad failed to load
                BririRixApp.appOpenManager.isShowingAd = Boolean.FALSE;
            }

            @Override
            public void b(c.e.b.c.a.a0.a_2 ad) {
                interstitialAd = ad;
                // Ad loaded
                interstitialAd.b(new j_2() {

                    @Override
                    public void a() {
                        super.a();
                        // Ad dismissed
                        interstitialAd = null;
                        BririRixApp.appOpenManager.isShowingAd = Boolean.FALSE;
                    }

                    @Override
                    public void b(c.e.b.c.a.a_2 adError) {
                        super.b(adError);
                        // Ad failed to show
                        BririRixApp.appOpenManager.isShowingAd = Boolean.FALSE;
                    }

                    @Override
                    public void d() {
                        super.d();
                        // Ad displayed
                        BririRixApp.appOpenManager.isShowingAd = Boolean.TRUE;
                    }
                });
            }
        });
    }

    /**
     * Reads the active network through ConnectivityManager, which needs the ACCESS_NETWORK_STATE
     * permission. No active network counts as unavailable.
     */
    public final boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    public final g_2 getAdSize() {
        // Determine the screen width to use for the ad width.

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the width to dp by dividing pixels by density; for example, 1080 px at density
        // 3.0 gives 360.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return g_2.a(this, adWidth);
    }

    public final void loadBannerAd() {
        // Request the ad
        f_2 adRequest = new f_2.a_2().c();
        g_2 adSize = getAdSize();
        bannerAdView.setAdSize(adSize);
        bannerAdView.b(adRequest);


    }

    /**
     * The game tile stays hidden unless the HTTP code is 200, the body status is true and the data
     * flag is set. The failure callback does nothing, and any exception while reading the response
     * is only logged.
     */
    public void fetchGameData() {

        u.b_2 builder = new u.b_2();
        builder.b("http://games.example/api/");
        builder.a(l.z.a.a_2.f());
        builder.d().b(Game_Interface.class).gamedata().X(new l.f_2<Game_Model>() {
            @Override
            public void a(d_2<Game_Model> call, Throwable t) {
            }

            @Override
            public void b(d_2<Game_Model> call, t<Game_Model> response) {
                try {
                    if (response.b() == 200) {
                        if (response.a().isStatus()) {
                            if (response.a().getData().isFlage()) {

                                gameLayout.setVisibility(View.VISIBLE);
                                gameUrl = response.a().getData().getUrl();
                                gameTitle = response.a().getData().getTitle();
                                // The tile image is loaded from the same URL that is stored in
                                // gameUrl.
                                c.c.a.b_2.v(StartActivity.this).r(response.a().getData().getUrl()).z0((ImageView) findViewById(R.id.img_game));
                                TextView textView = findViewById(R.id.txt_game);
                                textView.setText(response.a().getData().getTitle());
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A missing body or call-to-action is made INVISIBLE and keeps its layout space. A missing
     * icon is made GONE and frees its space.
     */
    public static void populateNativeAdView(c.e.b.c.a.c0.a_2 nativeAd, NativeAdView adView) {
        MediaView mediaView = adView.findViewById(R.id.media_view);
        adView.setMediaView(mediaView);

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.primary));
        adView.setBodyView(adView.findViewById(R.id.secondary));
        adView.setCallToActionView(adView.findViewById(R.id.cta));
        adView.setIconView(adView.findViewById(R.id.icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.d());

        if (nativeAd.b() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.b());
        }


        if (nativeAd.c() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) adView.getCallToActionView()).setText(nativeAd.c());
        }

        if (nativeAd.e() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.e().a());
            adView.getIconView().setVisibility(View.VISIBLE);
        }


        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAd);
    }
    /**
     * Each loaded native ad replaces whatever linearLayoutAds holds. imgAds is shown in the
     * callback that receives a loadAdError and hidden in the other one.
     */
    public void loadNativeAd(LinearLayout linearLayoutAds, ImageView imgAds) {
        e_2.a_2 builder = new e_2.a_2(this, getString(R.string.nativeads));
        builder.c(unifiedNativeAd -> {
            nativeAd = unifiedNativeAd;
            NativeAdView adView = (NativeAdView) LayoutInflater.from(StartActivity.this)
                    .inflate(R.layout.admob_native_medium, null);
            populateNativeAdView(unifiedNativeAd, adView);
            linearLayoutAds.removeAllViews();
            linearLayoutAds.addView(adView);
        });
        builder.e(new c_2() {
            @Override
            public void l(k_2 loadAdError) {
                super.l(loadAdError);
                imgAds.setVisibility(View.VISIBLE);
            }

            @Override
            public void o() {
                super.o();
                imgAds.setVisibility(View.GONE);
            }
        });
        e_2 adLoader = builder.a();
        adLoader.a(new f_2.a_2().c());
    }

    public void setupBannerAd() {

        // The banner is added to adContainer before loading. The container is hidden on a load
        // error and shown again in the other callback.
        bannerAdView = new AdView(this);
        bannerAdView.setAdUnitId(getString(R.string.banner_id));
        adContainer.addView(bannerAdView);
        bannerAdView.setAdListener(new c_2() {
            @Override
            public void l(k_2 loadAdError) {
                super.l(loadAdError);
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void o() {
                super.o();
                adContainer.setVisibility(View.VISIBLE);
            }
        });
        loadBannerAd();

    }
}
