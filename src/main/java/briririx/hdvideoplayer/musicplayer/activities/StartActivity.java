/*
 * Home screen reached from the splash. A start button leads to MainActivity with an interstitial
 * ad shown over it. When a network is available, the screen also loads a remotely configured game
 * tile, an adaptive banner and a native ad. The interstitial is requested as soon as the screen is
 * created, so it can be ready when the button is tapped. Ad callbacks update the same shared
 * isShowingAd flag as the splash screen, and the banner and native ad are released in onDestroy.
 */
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
import androidx.browser.customtabs.CustomTabsIntent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.thekhaeng.pushdownanim.PushDownAnim;
import com.bumptech.glide.Glide;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import briririx.hdvideoplayer.musicplayer.R;
import briririx.hdvideoplayer.musicplayer.BririRixApp;
import briririx.hdvideoplayer.musicplayer.activities.videoplayer.presenter.MainActivity;
import briririx.hdvideoplayer.musicplayer.game.CustomTabActivityHelper;
import briririx.hdvideoplayer.musicplayer.game.Game_Interface;
import briririx.hdvideoplayer.musicplayer.game.Game_Model;
import briririx.hdvideoplayer.musicplayer.game.WebviewFallback;

public class StartActivity extends AppCompatActivity {
    /**
     * Both ads are created only when a network was found at start, and onDestroy releases
     * whichever exists.
     */
    public AdView bannerAdView;
    public NativeAd nativeAd;

    public LinearLayout gameLayout;
    public RelativeLayout adContainer;

    /**
     * Filled from the game data response. They are static, so the values outlive this activity and
     * stay empty until a successful response.
     */
    public static String gameUrl = "", gameTitle = "";


    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Stays null until the interstitial loads and is set back to null once it is dismissed, so
     * each load is shown at most once.
     */
    public InterstitialAd interstitialAd;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        loadInterstitialAd();
        gameLayout=findViewById(R.id.ll_game);

        adContainer = findViewById(R.id.ll_ad_main);
        // Without a network, the game tile, banner and native ad are not requested; the
        // interstitial above still is.
        if (isNetworkAvailable(StartActivity.this)) {
            fetchGameData();
            setupBannerAd();
            LinearLayout linearLayoutAds = (LinearLayout) findViewById(R.id.fb_frameAds);

            ImageView imgAds = (ImageView) findViewById(R.id.img_ads);
            loadNativeAd(linearLayoutAds,imgAds);
        }

        // The start button shrinks to 89 percent of its size while pressed.
        PushDownAnim pushDownAnim = PushDownAnim.setPushDownAnimTo(findViewById(R.id.btn_start));
        pushDownAnim.setScale(PushDownAnim.MODE_SCALE, 0.89f);
        pushDownAnim.setOnClickListener(v -> {
            // MainActivity is started first and the ad is then shown over it. If no ad has loaded,
            // the tap simply moves on, and this screen finishes either way.
            Intent intent = new Intent(StartActivity.this, MainActivity.class);
            startActivity(intent);
            try {
                if (interstitialAd != null) {
                    interstitialAd.show(StartActivity.this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
        });

        gameLayout.setOnClickListener(v -> {


            try {
                // On API levels above 23, the link opens in a Custom Tab through
                // CustomTabActivityHelper, with a WebviewFallback passed along. Older versions
                // send a plain view intent. If no app can handle the intent,
                // ActivityNotFoundException shows a toast.
                if (Build.VERSION.SDK_INT > 23) {

                    CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
                    CustomTabActivityHelper.openCustomTab(
                            StartActivity.this, customTabsIntent, Uri.parse("https://751.win.qureka.com/"), new WebviewFallback());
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
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }

    }

    public void loadInterstitialAd() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        // If loading fails, the field stays null and the start button navigates without an ad.
        InterstitialAd.load(this, getString(R.string.interads), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                interstitialAd = null;
                // Handle ad failed to load
                BririRixApp.appOpenManager.isShowingAd = Boolean.FALSE;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                // The full-screen callback is attached as soon as the ad arrives, before any show,
                // so showing the ad updates the flag.
                interstitialAd = ad;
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
                        // Ad failed to show
                        BririRixApp.appOpenManager.isShowingAd = Boolean.FALSE;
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

    public final boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Looks up the active network twice. Returns true only when one exists and reports itself
        // connected.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    public final AdSize getAdSize() {
        // Determine the screen width to use for the ad width.

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The width is converted from pixels to dp, with the fraction cut off: 1080 pixels at
        // density 2.625 gives 411.43, so 411.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    public final void loadBannerAd() {
        // Request the ad
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        // The size is set before loadAd, since an AdView's size cannot be changed once it has been
        // set.
        bannerAdView.setAdSize(adSize);
        bannerAdView.loadAd(adRequest);


    }

    /**
     * Fetches game settings through Retrofit, parsed with Gson, from Game_Interface.Base_Url. The
     * call runs asynchronously; a failure is ignored and leaves the tile as the layout defines it.
     */
    public void fetchGameData() {

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(Game_Interface.Base_Url);
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.build().create(Game_Interface.class).gamedata().enqueue(new retrofit2.Callback<Game_Model>() {
            @Override
            public void onFailure(Call<Game_Model> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<Game_Model> call, Response<Game_Model> response) {
                try {
                    // The tile is shown and filled only for HTTP 200 with status true and the data
                    // flag set. A null body or null data throws inside the try and is only
                    // printed.
                    if (response.code() == 200) {
                        if (response.body().isStatus()) {
                            if (response.body().getData().isFlage()) {

                                gameLayout.setVisibility(View.VISIBLE);
                                gameUrl = response.body().getData().getUrl();
                                gameTitle = response.body().getData().getTitle();
                                Glide.with(StartActivity.this).load(response.body().getData().getUrl()).into((ImageView) findViewById(R.id.img_game));
                                TextView textView = findViewById(R.id.txt_game);
                                textView.setText(response.body().getData().getTitle());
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
     * Binds the native ad's headline, body, call to action and icon to the views in adView, looked
     * up by id. A missing body or call to action is made invisible and keeps its space, while a
     * missing icon is set to gone so the layout closes up. setNativeAd comes last, so the ad is
     * registered with its views already filled in.
     */
    public static void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        MediaView mediaView = adView.findViewById(R.id.media_view);
        adView.setMediaView(mediaView);

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.primary));
        adView.setBodyView(adView.findViewById(R.id.secondary));
        adView.setCallToActionView(adView.findViewById(R.id.cta));
        adView.setIconView(adView.findViewById(R.id.icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }


        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }


        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAd);
    }
    /**
     * Requests one native ad from the nativeads unit. When it arrives, it is inflated into the
     * medium template and replaces anything in linearLayoutAds. imgAds is shown if loading fails
     * and hidden once an ad loads.
     */
    public void loadNativeAd(LinearLayout linearLayoutAds, ImageView imgAds) {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.nativeads));
        builder.forNativeAd(unifiedNativeAd -> {
            // Kept so onDestroy can release it.
            nativeAd = unifiedNativeAd;
            NativeAdView adView = (NativeAdView) LayoutInflater.from(StartActivity.this)
                    .inflate(R.layout.admob_native_medium, null);
            populateNativeAdView(unifiedNativeAd, adView);
            linearLayoutAds.removeAllViews();
            linearLayoutAds.addView(adView);
        });
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                imgAds.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                imgAds.setVisibility(View.GONE);
            }
        });
        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Creates the banner in code and adds it to adContainer. The container is hidden if loading
     * fails and shown once an ad arrives. The listener is set before loadBannerAd, so neither
     * outcome is missed.
     */
    public void setupBannerAd() {

        bannerAdView = new AdView(this);
        bannerAdView.setAdUnitId(getString(R.string.banner_id));
        adContainer.addView(bannerAdView);
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adContainer.setVisibility(View.VISIBLE);
            }
        });
        loadBannerAd();

    }
}
