/*
 * Tests the launch path and app-open ads. The splash screen moves on to StartActivity once its
 * interstitial fails to load, and Start opens MainActivity. AppOpenManager reacts to the process
 * lifecycle: after the first launch, each return to the foreground calls loadAd. An ad that fails
 * to show is cleared and a new one is requested.
 */
package briririx.hdvideoplayer.musicplayer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.InitializationProvider;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;

import briririx.hdvideoplayer.musicplayer.AppOpenManager;
import briririx.hdvideoplayer.musicplayer.BririRixApp;
import briririx.hdvideoplayer.musicplayer.R;
import briririx.hdvideoplayer.musicplayer.activities.videoplayer.presenter.MainActivity;
import briririx.hdvideoplayer.musicplayer.game.Game_Interface;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void splashMovesOnOnceTheInterstitialFailsAndStartOpensHome() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // No ad loads here, so idling delivers the interstitial's failure, which starts
        // StartActivity and finishes the splash; isShowingAd stays false.
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertFalse(AppOpenManager.isShowingAd);

        // StartActivity is built from the very intent the splash sent.
        StartActivity start = Robolectric.buildActivity(StartActivity.class, next).setup().get();
        start.findViewById(R.id.btn_start).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void failedAdsHideTheirContainersAndTheGameTileStaysHidden() {
        // Registers the androidx startup provider so its initializers run before the activity
        // starts.
        Robolectric.setupContentProvider(InitializationProvider.class, "briririx.hdvideoplayer.musicplayer.androidx-startup");
        // Clearing isFirstLaunch makes the next foreground event request an app-open ad instead of
        // skipping it.
        BririRixApp.appOpenManager.isFirstLaunch = false;
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // A failed ad hides ll_ad_main while img_ads stays visible.
        assertEquals(View.GONE, start.findViewById(R.id.ll_ad_main).getVisibility());
        assertEquals(View.VISIBLE, start.findViewById(R.id.img_ads).getVisibility());
        // the game server's address does not resolve here, so the tile is never shown
        assertThrows(IOException.class, () -> new Retrofit.Builder().baseUrl(Game_Interface.Base_Url)
                .addConverterFactory(GsonConverterFactory.create()).build()
                .create(Game_Interface.class).gamedata().execute());
        // Idling lets the failed game request report back before the tile is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, start.findViewById(R.id.ll_game).getVisibility());
        // coming to the front asked for an app-open ad; it failed, so none is shown
        assertSame(start, BririRixApp.appOpenManager.currentActivity);
        assertNull(BririRixApp.appOpenManager.appOpenAd);
        assertFalse(AppOpenManager.isShowingAd);
    }

    @Test
    public void afterTheFirstLaunchComingBackToTheFrontAsksForAnAppOpenAd() {
        int[] requests = {0};
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        // Moving the process to stopped first makes the next ON_START a real transition back to
        // the front.
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        // The subclass counts loadAd calls and still runs the real load.
        AppOpenManager manager = new AppOpenManager((BririRixApp) RuntimeEnvironment.getApplication()) {
            @Override
            public void loadAd() {
                requests[0]++;
                super.loadAd();
            }
        };
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        // The first return to the front after construction requests nothing; only the second one
        // calls loadAd.
        assertEquals(0, requests[0]);
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        assertEquals(1, requests[0]);
        // The load fails in tests, so appOpenAd stays null and nothing is showing.
        ShadowLooper.idleMainLooper();
        assertNull(manager.appOpenAd);
        assertFalse(AppOpenManager.isShowingAd);

        // an ad that fails to show is dropped and another one asked for
        manager.appOpenAd = new AppOpenAd() {
            FullScreenContentCallback callback;
            @Override public void setFullScreenContentCallback(FullScreenContentCallback c) { callback = c; }
            @Override public void show(Activity activity) { callback.onAdFailedToShowFullScreenContent(new AdError(0, "not shown", "test")); }
        };
        // The stub's show reports a failure at once; the manager's callback drops the ad and calls
        // loadAd, raising the count from 1 to 2.
        manager.showAdIfAvailable();
        assertNull(manager.appOpenAd);
        assertEquals(2, requests[0]);
    }
}
