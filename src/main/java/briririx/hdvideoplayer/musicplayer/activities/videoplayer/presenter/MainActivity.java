/*
 * Runs the home screen of a combined video and music player: it wires the navigation drawer and
 * menu buttons, binds to the music playback service and fans its callbacks out to registered
 * listeners, and shows banner, native and interstitial ads. onCreate fixes the setup order:
 * initPreferences binds the service and opens the preference files, loadInterstitialAd starts the
 * first interstitial request, setupViews reads the screen height and finds the views, and
 * setupSettings uses both the preferences and those views. The screen height from setupViews
 * decides whether the native and banner ads are requested at all. The isInBackground flag, set by
 * the lifecycle callbacks, keeps the delayed back-press interstitial from showing once the
 * activity has left the foreground. The shared BririRixApp.appOpenManager.isShowingAd flag is set
 * true whenever an interstitial is shown and reset when it is dismissed or fails.
 */
package briririx.hdvideoplayer.musicplayer.activities.videoplayer.presenter;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.karumi.dexter.Dexter;
import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.Iterator;

import app.musicplayer.aidl.IPlayBackService;
import app.musicplayer.aidl.MusicServiceHelper;
import app.musicplayer.aidl.dialogs.RateDialog;
import app.musicplayer.aidl.listeners.PlaybackListener;
import app.musicplayer.aidl.ui.main.permission.PermissionResultListener;
import app.musicplayer.aidl.utils.FeedbackPrefs;
import app.musicplayer.aidl.utils.LayoutUtils;
import app.ui.utils.NavigationUtils;

import briririx.hdvideoplayer.musicplayer.R;
import briririx.hdvideoplayer.musicplayer.BririRixApp;
import briririx.hdvideoplayer.musicplayer.activities.ActivityMusicPlayerMain;
import briririx.hdvideoplayer.musicplayer.activities.ActivitySettings;
import briririx.hdvideoplayer.musicplayer.activities.ActivityVideoFolders;
import briririx.hdvideoplayer.musicplayer.activities.BaseMusicActivity;
import briririx.hdvideoplayer.musicplayer.activities.BaseVideoPlayerActivity;
import briririx.hdvideoplayer.musicplayer.activities.ExitAdActivity;
import briririx.hdvideoplayer.musicplayer.activities.StartActivity;
import briririx.hdvideoplayer.musicplayer.fragments.ActivityMusicPlayingQueue;
import briririx.hdvideoplayer.musicplayer.fragments.ActivtiySelectFolders;
import briririx.hdvideoplayer.musicplayer.fragments.SongsPlaylistActivity;
import briririx.hdvideoplayer.musicplayer.game.CustomTabActivityHelper;
import briririx.hdvideoplayer.musicplayer.game.WebviewFallback;

public class MainActivity extends BaseMusicActivity implements View.OnClickListener {

    /**
     * Storage permissions checked by setupSettings and requested together through Dexter from the
     * permission dialog; index 0 is read and index 1 is write.
     */
    public static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,

    };
    public SwitchCompat nightModeSwitch;
    /**
     * Token returned by MusicServiceHelper.bind in initPreferences; onDestroy unbinds with it and
     * nulls it, so the unbind runs at most once.
     */
    public MusicServiceHelper.ServiceToken musicServiceHandle;
    /**
     * Opened in initPreferences and read by setupSettings to store the night or light choice, so
     * initPreferences must run first.
     */
    public SharedPreferences videoPrefs;
    public SharedPreferences.Editor videoPrefsEditor;
    public SharedPreferences settingPrefs;
    public SharedPreferences.Editor settingPrefsEditor;
    public SharedPreferences musicPrefs;
    public SharedPreferences.Editor musicPrefsEditor;
    /**
     * Created in setupSettings; onDestroy passes it to unregisterReceiver inside a try, so a
     * failure there is ignored.
     */
    public PlaybackStatus playbackStatus;
    /**
     * Null until a load succeeds and again after each dismissal; every show site checks for null
     * first.
     */
    public InterstitialAd interstitialAd;
    public RelativeLayout adContainer;
    /**
     * Pixel height of the default display, filled in setupViews; it gates the native ad (above
     * 1300) and the banner (above 1400).
     */
    public int screenHeight;
    public AdView adView;
    /**
     * The last native ad delivered by loadNativeAd, kept so onDestroy can destroy it.
     */
    public NativeAd nativeAd;
    public Dialog loadingDialog;
    public LinearLayout gameLayout;
    public Dialog permissionDialog;
    public DrawerLayout drawerLayout;


    /**
     * Playback callbacks received from the service are forwarded to every entry here in order, and
     * null entries are skipped. A listener that adds to or removes from this list during a
     * callback would cause a ConcurrentModificationException, because the loops use the list's own
     * iterator.
     */
    public final ArrayList<PlaybackListener> listeners = new ArrayList<>();
    /**
     * True after onPause, onStop or onDestroy and false after onCreate or onResume; the delayed
     * back-press task reads it before showing an interstitial.
     */
    public boolean isInBackground = false;

    /**
     * Populates a {@link NativeAdView} object with data from a given
     * {@link NativeAd}.
     *
     * @param nativeAd the object containing the ad's assets
     * @param adView   the view to be populated
     */
    public static void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // Binds each asset slot to its view in the admob_native_medium layout before any text is
        // set, so the getters below return those views.
        adView.setMediaView((MediaView) adView.findViewById(R.id.media_view));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.primary));
        adView.setBodyView(adView.findViewById(R.id.secondary));
        adView.setCallToActionView(adView.findViewById(R.id.cta));
        adView.setIconView(adView.findViewById(R.id.icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());


        // These assets aren't guaranteed to be in every NativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.getBody() == null) {
            // INVISIBLE keeps the body's space in the layout, while a missing icon below uses GONE
            // and collapses its space.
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
     * Static accessor that inner callbacks use to reach the drawer; it returns the field as it
     * stands, so it is null before setupViews has run.
     */
    public static DrawerLayout getDrawerLayout(MainActivity mainActivity) {
        return mainActivity.drawerLayout;
    }

    public static InterstitialAd getInterstitialAd(MainActivity mainActivity) {
        return mainActivity.interstitialAd;
    }

    /**
     * Writes the interstitial field and returns the value just stored; the load callbacks pass
     * null here to mark that no ad is ready.
     */
    public static InterstitialAd setInterstitialAd(MainActivity mainActivity, InterstitialAd interstitialAd) {
        mainActivity.interstitialAd = interstitialAd;
        return mainActivity.interstitialAd;
    }

    //is internet connected
    public final boolean isNetworkConnected() {
        // Reports false when no network is active or the active one is not connected;
        // onBackPressed uses it to decide whether to wait for an interstitial.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null || !ni.isConnected()) {
            // There are no active networks.
            return false;
        } else
            return true;
    }

    //is internet connected
    public final boolean isInternetConnected(Context context) {
        // Same test as isNetworkConnected but through the given context; the privacy-policy button
        // uses it before opening the web dialog.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() == null || !cm.getActiveNetworkInfo().isConnected())
            return false;
        else
            return true;
    }

    /**
     * Runs the base handling first and then copies the current title and artist into the home
     * screen, and onServiceConnected also calls it to show the track on first bind.
     */
    @Override
    public void onMetaChanged() {
        super.onMetaChanged();
        updateSongInfo();
    }

    /**
     * Forwards a refresh from the playback service to each registered listener.
     */
    @Override
    public void onRefresh() {
        Iterator<PlaybackListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            PlaybackListener listener = it.next();
            if (listener != null) {
                listener.onRefresh();
            }
        }
    }

    /**
     * Sizes the banner to the full screen width through getAdSize before requesting it;
     * setupBannerAd must have created adView first, because this method dereferences it.
     */
    public final void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    /**
     * Creates the banner only on screens taller than 1400 pixels; on shorter screens the container
     * is hidden and adView stays null. When the banner is shown, the container becomes visible
     * only on a successful load and is hidden again on failure.
     */
    public void setupBannerAd() {

        if (screenHeight > 1400) {
            adView = new AdView(MainActivity.this);
            adView.setAdUnitId(getString(R.string.banner_id));
            adContainer.addView(adView);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    adContainer.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adContainer.setVisibility(View.VISIBLE);
                }

            });
            loadBannerAd();
        } else
            adContainer.setVisibility(View.GONE);
    }

    /**
     * Binds to the music service and opens the video and music preference files; setupSettings
     * later needs videoPrefs from here.
     */
    public final void initPreferences() {
        videoPrefs = getSharedPreferences("VideoMusic", MODE_PRIVATE);

        musicServiceHandle = MusicServiceHelper.bind(this, this);
        musicPrefs = getApplicationContext().getSharedPreferences("MUSIC_PREFS", Context.MODE_PRIVATE);
        musicPrefsEditor = musicPrefs.edit();
        // A missing themeno key reads as -1, so theme 1 is stored only on first run and an
        // existing choice is kept.
        if (musicPrefs.getInt("themeno", -1) == -1) {
            musicPrefsEditor.putInt("themeno", 1);
            musicPrefsEditor.apply();
        }

    }

    /**
     * Shows a full-screen dialog holding a WebView with the policy page; the dialog is not
     * cancelable, so only the OK button closes it.
     */
    public void showPrivacyPolicy(Context aContext) {

        final Dialog aDialog = new Dialog(aContext, R.style.mydialog);

        View work = LayoutInflater.from(aContext).inflate(R.layout.dialog_privacy_policy, null);

        Window window = aDialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
        aDialog.setContentView(work);
        aDialog.setCancelable(false);


        WebView webView = (WebView) work.findViewById(R.id.webViewPolicy);
        MaterialButton btnOk = (MaterialButton) work.findViewById(R.id.okBtn);
        // Tapping OK is the only way out, because setCancelable(false) also ignores the back key
        // and outside touches.
        btnOk.setOnClickListener(view -> aDialog.dismiss());

        webView.loadUrl("https://publisher.example/home");

        // Both overloads load the tapped link into the same WebView and return false, so
        // navigation stays inside the dialog; the request-based overload serves API 24 and later,
        // the string one older releases.
        webView.setWebViewClient(new WebViewClient() {
            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest webViewRequest) {
                view.loadUrl(webViewRequest.getUrl().toString()); // load the WebView
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url); // load the WebView
                return false;
            }
        });
        aDialog.show();

    }

    /**
     * Reads the title and artist from the service helper and updates the two text views only when
     * both are non-null; any exception leaves the views as they were.
     */
    public void updateSongInfo() {
        try {
            String songtitle = MusicServiceHelper.getSongTitle();
            String songartist = MusicServiceHelper.getSongArtist();
            if (songtitle != null && songartist != null) {
                ((TextView) findViewById(R.id.song_title)).setText(songtitle);
                ((TextView) findViewById(R.id.song_artist)).setText(songartist);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Forwards a playlist change from the service to each registered listener, in the same way as
     * onRefresh.
     */
    @Override
    public void onPlaylistChanged() {
        Iterator<PlaybackListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            PlaybackListener listener = it.next();
            if (listener != null) {
                listener.onPlaylistChanged();
            }
        }
    }

    /**
     * Each loaded ad replaces whatever the container held. The last one is kept in nativeAd so
     * onDestroy can call destroy() on it.
     */
    public void loadNativeAd(LinearLayout adContainer, ImageView imgAds) {
        // Uses the native ad unit id from resources; the ad view is inflated fresh for each ad
        // that is delivered.
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.nativeads));


        builder.forNativeAd(nativeAd -> {
            this.nativeAd = nativeAd;

            NativeAdView adView;

            adView = (NativeAdView) LayoutInflater.from(this)
                    .inflate(R.layout.admob_native_medium, null);
            populateNativeAdView(nativeAd, adView);
            adContainer.removeAllViews();
            adContainer.addView(adView);

        });

        // The imgAds view acts as a fallback: it is shown when the native request fails and hidden
        // once an ad loads.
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
     * Builds and shows a non-cancelable, title-less dialog with a looping Lottie animation;
     * onBackPressed creates it and dismisses it after its delay.
     */
    public final void showLoadingDialog() {
        this.loadingDialog = new Dialog(this, android.R.style.Theme_Material_Dialog);
        // Feature 1 is Window.FEATURE_NO_TITLE, so the dialog has no title bar.
        this.loadingDialog.requestWindowFeature(1);
        this.loadingDialog.setContentView(R.layout.loading_view);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(this.loadingDialog.getWindow().getAttributes());
        // The -1 width and -2 height are MATCH_PARENT and WRAP_CONTENT, and gravity 17 is
        // Gravity.CENTER, so the dialog spans the width and sits centred vertically.
        layoutParams.width = -1;
        layoutParams.height = -2;
        layoutParams.gravity = 17;
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout is visible.
        this.loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.loadingDialog.getWindow().setAttributes(layoutParams);
        this.loadingDialog.setCancelable(false);
        LottieAnimationView animationView = (LottieAnimationView) this.loadingDialog.findViewById(R.id.animationView);
        animationView.setAnimation("abc.json");
        animationView.playAnimation();
        this.loadingDialog.show();
    }

    @Override
    public void onBackPressed() {

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer check comes first, so while drawer.isDrawerOpen(START) holds, back only calls
        // drawer.closeDrawer(START) and never reaches the exit flow.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {

            // When online, back shows the loading dialog for 2000 ms to give the interstitial a
            // chance, then opens the exit screen; when offline it opens the exit screen at once.
            if (isNetworkConnected()) {
                showLoadingDialog();
                new Handler().postDelayed(() -> {
                    try {
                        // The activity may be finishing or the dialog already gone by the time the
                        // delay ends, so dismissal is guarded and any error is only logged.
                        if (!isFinishing() && this.loadingDialog != null && this.loadingDialog.isShowing()) {
                            this.loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The exit screen is started before the interstitial is shown, so the ad
                    // appears over it; the ad is skipped if none has loaded or the user left
                    // during the 2 s delay.
                    startActivity(new Intent(MainActivity.this, ExitAdActivity.class));
                    try {
                        if (interstitialAd != null && !isInBackground) {
                            interstitialAd.show(MainActivity.this);
                            BririRixApp.appOpenManager.isShowingAd = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, 2000);
            } else {
                startActivity(new Intent(MainActivity.this, ExitAdActivity.class));
            }
        }
    }

    /**
     * Handles only the settings drawer item: it closes the drawer and opens settings, and ignores
     * any other id.
     */
    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.nav_settings) {
            drawerLayout.closeDrawer(GravityCompat.START);
            startActivity(new Intent(MainActivity.this, ActivitySettings.class));
        }
    }

    /**
     * The order below matters: setupViews sets screenHeight and finds the views, setupSettings
     * uses those views and the prefs from initPreferences, and the ad checks after them depend on
     * screenHeight.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Removing the window background drawable leaves the content layout to draw the whole
        // screen.
        getWindow().setBackgroundDrawable(null);
        this.isInBackground = false;

        initPreferences();
        loadInterstitialAd();
        setupViews();
        setupSettings();

        // The native ad is requested only on screens taller than 1300 pixels, which is lower than
        // the 1400-pixel banner threshold.
        if (screenHeight > 1300)
            loadNativeAd(findViewById(R.id.frmads), findViewById(R.id.adimages));

        setupBannerAd();
    }

    /**
     * Marks the activity as background, frees the native ad, unbinds the service once, unregisters
     * the receiver and clears listeners before calling the base teardown.
     */
    @Override
    public void onDestroy() {
        this.isInBackground = true;
        if (this.nativeAd != null) this.nativeAd.destroy();
        if (this.musicServiceHandle != null) {
            MusicServiceHelper.unbind(this.musicServiceHandle);
            this.musicServiceHandle = null;
        }
        // Any throwable from unregisterReceiver is swallowed; the platform throws if the receiver
        // is not currently registered.
        try {
            unregisterReceiver(this.playbackStatus);
        } catch (Throwable th) {
        }
        this.listeners.clear();
        super.onDestroy();
    }

    /**
     * Setting the flag here stops a pending delayed interstitial from showing while the activity
     * is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        this.isInBackground = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.isInBackground = false;
        // The rate dialog appears only when the launch count is exactly 2 and FeedbackPrefs still
        // allows asking, so a later resume at another count never shows it.
        if (FeedbackPrefs.getLaunchCount() == 2 && FeedbackPrefs.shouldRateApp(this)) {
            RateDialog rateDialog = new RateDialog(this);
            rateDialog.show();
        }
    }

    @Override
    public void onServiceConnected(ComponentName comp, IBinder binder) {
        // Stores the binder proxy in the static MusicServiceHelper.service for other code to use,
        // then refreshes the track info now that the service is available.
        MusicServiceHelper.service = IPlayBackService.PlayBackStub.asInterface(binder);
        onMetaChanged();
    }

    @Override
    public void onServiceDisconnected(ComponentName comp) {
        // Clearing the shared service reference after a disconnect leaves no stale binder for
        // others to call through.
        MusicServiceHelper.service = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Analytics and push setup run on every onStart, not only on the first create.
        FirebaseAnalytics.getInstance(this);
        OneSignal.initWithContext(this);
        OneSignal.setAppId(getResources().getString(R.string.onesignal));

    }

    @Override
    public void onStop() {
        super.onStop();
        this.isInBackground = true;
    }

    /**
     * Shows a non-cancelable dialog whose start button asks for both storage permissions; the
     * result goes to PermissionResultListener and a Dexter error shows a short toast.
     */
    public final void showPermissionDialog() {
        permissionDialog = new Dialog(this, android.R.style.Theme_Material_Dialog);
        permissionDialog.requestWindowFeature(1);
        permissionDialog.setContentView(R.layout.permission_dialog);
        permissionDialog.setCancelable(false);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(permissionDialog.getWindow().getAttributes());
        params.width = -1;
        params.height = -2;
        params.gravity = 17;

        permissionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        permissionDialog.getWindow().setAttributes(params);
        permissionDialog.findViewById(R.id.startBtn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // onSameThread delivers the Dexter callbacks on the calling thread, which is the
                // UI thread here because this runs from a click.
                Dexter.withContext(MainActivity.this)
                        .withPermissions(MainActivity.PERMISSIONS)
                        .withListener(new PermissionResultListener(MainActivity.this))
                        .withErrorListener(dexterError -> Toast.makeText(MainActivity.this, "Error occurred! ", Toast.LENGTH_SHORT).show())
                        .onSameThread()
                        .check();
            }
        });
        permissionDialog.show();
    }

    /**
     * Requests an interstitial and stores it on success; after a dismissal it requests another, so
     * at most one loaded ad is kept in the field at a time.
     */
    public void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, getString(R.string.interads), adRequest,
                new InterstitialAdLoadCallback() {

                    @Override

                    public void onAdFailedToLoad(LoadAdError loadAdError) {

                        // Handle the error

                        MainActivity.setInterstitialAd(MainActivity.this, null);

                        // A failed load clears the stored ad and resets the shared showing flag,
                        // so a flag left true by an earlier show does not stay set.
                        BririRixApp.appOpenManager.isShowingAd = false;

                    }

                    @Override

                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {

                        MainActivity.setInterstitialAd(MainActivity.this, interstitialAd);

                        // The callback is attached right after storing the ad, so each show of
                        // this instance reports back to the handlers below.
                        MainActivity.getInterstitialAd(MainActivity.this).setFullScreenContentCallback(new FullScreenContentCallback() {

                            @Override

                            public void onAdDismissedFullScreenContent() {

                                super.onAdDismissedFullScreenContent();

                                // After onAdDismissedFullScreenContent() the used ad is dropped and a new one is requested, so
                                // the next show has a fresh instance.
                                MainActivity.setInterstitialAd(MainActivity.this, null);

                                loadInterstitialAd();

                                BririRixApp.appOpenManager.isShowingAd = false;

                            }

                            @Override

                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {

                                super.onAdFailedToShowFullScreenContent(adError);

                                // A failed show leaves the ad stored but resets the shared flag;
                                // unlike dismissal, it does not request a new ad.
                                BririRixApp.appOpenManager.isShowingAd = false;
                            }

                            @Override

                            public void onAdShowedFullScreenContent() {

                                super.onAdShowedFullScreenContent();

                                // Called when fullscreen content is shown.

                                BririRixApp.appOpenManager.isShowingAd = true;

                            }

                        });

                    }

                });

    }

    /**
     * Converts the display width from pixels to dp for an adaptive anchored banner; for example,
     * 1080 pixels at density 2.75 give 1080 / 2.75 = 392.7, truncated to 392 dp.
     */
    public final AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    /**
     * Below API 23 this always returns false, since the version check short-circuits before the
     * runtime permission lookup.
     */
    public final boolean isPermissionDenied(String permission) {
        return isMarshmallowOrLater() && ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Reads the screen height and finds the drawer, switch, ad container and game views, then
     * attaches click handlers to the menu buttons and drawer items.
     */
    public final void setupViews() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.screenHeight = metrics.heightPixels;
        this.drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        this.nightModeSwitch = (SwitchCompat) findViewById(R.id.nightmode_switch);
        this.adContainer = (RelativeLayout) findViewById(R.id.ll_ad_main);
        this.gameLayout = (LinearLayout) findViewById(R.id.ll_game);

        // The game tile is shown only when StartActivity.gameUrl is non-null and non-empty; its
        // click handler is attached either way.
        if (StartActivity.gameUrl != null && !StartActivity.gameUrl.equals("")) {
            gameLayout.setVisibility(View.VISIBLE);
            Glide.with(MainActivity.this).load(StartActivity.gameUrl).into((ImageView) findViewById(R.id.img_game));
            ((TextView) findViewById(R.id.txt_game)).setText(StartActivity.gameTitle);
        }

        gameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // On API 24 and later the link opens in a Custom Tab with a WebView fallback,
                    // and on older releases in any app that handles ACTION_VIEW; if none is found,
                    // a toast is shown.
                    if (Build.VERSION.SDK_INT > 23) {
                        CustomTabsIntent builder = new CustomTabsIntent.Builder().build();
                        Uri uri = Uri.parse("https://play.example/");
                        CustomTabActivityHelper.openCustomTab(MainActivity.this, builder, uri, new WebviewFallback());
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.example/"));
                        startActivity(intent);
                    }
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(MainActivity.this, "Something went wrong...", Toast.LENGTH_SHORT).show();
                }

            }
        });

        findViewById(R.id.btnCar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, BaseVideoPlayerActivity.class);
                startActivity(intent);
                // The target screen starts first and the interstitial, if loaded, is shown over
                // it; unlike onBackPressed, this path does not check isInBackground.
                try {
                    if (interstitialAd != null) {
                        interstitialAd.show(MainActivity.this);
                        BririRixApp.appOpenManager.isShowingAd = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        findViewById(R.id.btnBike).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, ActivityVideoFolders.class);
                startActivity(intent);
                try {
                    if (interstitialAd != null) {
                        interstitialAd.show(MainActivity.this);
                        BririRixApp.appOpenManager.isShowingAd = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        findViewById(R.id.btnNews).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, ActivityMusicPlayerMain.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.btnHistory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(MainActivity.this, ActivitySettings.class);
                startActivity(intent);

            }
        });

        findViewById(R.id.nav_settings).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(GravityCompat.START);
                startActivity(new Intent(MainActivity.this, ActivitySettings.class));

            }
        });

        findViewById(R.id.equilizer_video).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
                // The system audio-effects panel opens only if some app resolves the intent, with
                // request code 100; otherwise a toast is shown, and the drawer is closed in both
                // cases.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(intent, 100);

                } else {
                    Toast.makeText(MainActivity.this, "No Equilizer found on this Device",
                            Toast.LENGTH_SHORT).show();
                }
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        });


        findViewById(R.id.nav_playlists).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SongsPlaylistActivity.class));
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        });

        findViewById(R.id.nav_folders).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, ActivtiySelectFolders.class));
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        });

        findViewById(R.id.nav_nowplaying).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NavigationUtils.openNowPlaying(MainActivity.this);
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        });

        findViewById(R.id.nav_queue).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, ActivityMusicPlayingQueue.class));
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        });

        findViewById(R.id.shareApp).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                drawerLayout.closeDrawer(GravityCompat.START);
                Intent intent = new Intent("android.intent.action.SEND");
                // share_app_desc is formatted with the package name, so the shared text can point
                // to this app's own listing.
                String string = MainActivity.this.getResources().getString(R.string.share_app_desc, new Object[]{MainActivity.this.getPackageName()});
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.TEXT", string);
                MainActivity.this.startActivity(Intent.createChooser(intent, "Share App"));
            }
        });

        findViewById(R.id.rateApp).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // When the dialog is shown, the return also skips the drawer.closeDrawer(START) call below.
                if (FeedbackPrefs.shouldRateApp(MainActivity.this)) {
                    RateDialog rateDialog = new RateDialog(MainActivity.this);
                    rateDialog.show();
                    return;
                }
                Toast.makeText(MainActivity.this, "You have already rated this app!", Toast.LENGTH_SHORT).show();
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        });


        // The policy dialog loads a web page, so it opens only when a network is connected and
        // shows a toast otherwise.
        findViewById(R.id.privacyPolicy).setOnClickListener(v -> {
            if (isInternetConnected(MainActivity.this))
                showPrivacyPolicy(MainActivity.this);
            else Toast.makeText(MainActivity.this, "Connect to internet to view privacy policy", Toast.LENGTH_SHORT).show();

        });

        // The global layout listener fires after the drawer is first laid out, so
        // LayoutUtils.onLayoutReady sees measured views.
        drawerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Remove the listener before proceeding
                MainActivity.getDrawerLayout(MainActivity.this).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The listener removes itself first, so onLayoutReady runs once and not on every
                // later layout pass.
                LayoutUtils.onLayoutReady(MainActivity.this);
            }
        });


    }

    /**
     * Needs videoPrefs from initPreferences and nightModeSwitch and drawerLayout from setupViews;
     * calling it earlier would dereference nulls.
     */
    public final void setupSettings() {
        this.settingPrefs = getApplicationContext().getSharedPreferences("SETTING_PREF", MODE_PRIVATE);
        this.settingPrefsEditor = settingPrefs.edit();
        // playersetting is overwritten with VideoSetting on every create of this screen.
        this.settingPrefsEditor.putString("playersetting", "VideoSetting");
        this.settingPrefsEditor.apply();
        this.playbackStatus = new PlaybackStatus(this);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        findViewById(R.id.drawer).setOnClickListener(view -> drawerLayout.openDrawer(GravityCompat.START));
        // The switch starts from the current configuration's night bit, and the matching night or
        // light value is written to videoPrefs before the change listener is attached, so this
        // initial setChecked does not trigger it.
        nightModeSwitch.setChecked(isNightMode(this));


        if (nightModeSwitch.isChecked()) {
            videoPrefsEditor = videoPrefs.edit();
            videoPrefsEditor.putString("isNightModeEnabled", "night");
        } else {
            videoPrefsEditor = videoPrefs.edit();
            videoPrefsEditor.putString("isNightModeEnabled", "light");
        }
        videoPrefsEditor.apply();

        // Turning the switch changes the app-wide default night mode through AppCompatDelegate and
        // stores the matching light or night string.
        nightModeSwitch.setOnCheckedChangeListener((button, b) -> {
            if (!b) {

                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                videoPrefsEditor = videoPrefs.edit();
                videoPrefsEditor.putString("isNightModeEnabled", "light");
            } else {

                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                videoPrefsEditor.putString("isNightModeEnabled", "night");
            }
            videoPrefsEditor.apply();
        });

        // The dialog appears only when both read and write are denied; if either one is granted,
        // no dialog is shown.
        if (isPermissionDenied(PERMISSIONS[0]) && isPermissionDenied(PERMISSIONS[1])) {
            showPermissionDialog();
        }

    }

    //is marshmallow or later versions
    public final boolean isMarshmallowOrLater() {
        // True on API 23 and later, the releases that ask for dangerous permissions at runtime.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    public boolean isNightMode(AppCompatActivity appCompatActivity) {
        // Masks uiMode down to its night bits; both UI_MODE_NIGHT_NO and UI_MODE_NIGHT_UNDEFINED
        // fall through to false.
        switch (appCompatActivity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_YES:
                return true;
            default:
                return false;
        }
    }
}
