/*
 * Robolectric tests of the home screen MainActivity cover its buttons and drawer items, the
 * current-song panel, share, equalizer, privacy policy, night mode, the rate dialog, the
 * back-to-exit flow, the storage permission prompt and the ad fallback. setUp registers
 * MediaProvider and creates one MusicPlaybackService. Any bind to that service's component
 * receives the service's binder, so the screen talks to the same instance the tests control. home
 * builds the activity and idles the main looper. next pops the activity the screen started last,
 * so each started screen is checked and consumed in order.
 */
package briririx.hdvideoplayer.musicplayer.activities.videoplayer.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.providers.media.MediaProvider;
import com.karumi.dexter.DexterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.concurrent.TimeUnit;

import app.musicplayer.aidl.MusicPlaybackService;
import app.musicplayer.aidl.MusicServiceHelper;
import app.musicplayer.aidl.dialogs.RateDialog;
import app.musicplayer.aidl.utils.FeedbackPrefs;
import briririx.hdvideoplayer.musicplayer.R;
import briririx.hdvideoplayer.musicplayer.activities.ActivityMusicPlayerMain;
import briririx.hdvideoplayer.musicplayer.activities.ActivitySettings;
import briririx.hdvideoplayer.musicplayer.activities.ActivityVideoFolders;
import briririx.hdvideoplayer.musicplayer.activities.BaseVideoPlayerActivity;
import briririx.hdvideoplayer.musicplayer.activities.ExitAdActivity;
import briririx.hdvideoplayer.musicplayer.activities.FeedbackActivity;
import briririx.hdvideoplayer.musicplayer.activities.SongNowPlayingMusicActivity;
import briririx.hdvideoplayer.musicplayer.fragments.ActivityMusicPlayingQueue;
import briririx.hdvideoplayer.musicplayer.fragments.ActivtiySelectFolders;
import briririx.hdvideoplayer.musicplayer.fragments.SongsPlaylistActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    Application app;
    /**
     * The service instance the activity binds to. Tests call open and next on it directly to
     * change what the home screen shows.
     */
    MusicPlaybackService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The static field survives between tests in the same JVM, so it is cleared before each
        // one.
        MusicServiceHelper.service = null;
        // addSong and the service both read audio rows through this provider, so it has to be
        // registered before either runs.
        Robolectric.setupContentProvider(MediaProvider.class, MediaProvider.AUTHORITY);
        service = Robolectric.buildService(MusicPlaybackService.class).create().get();
        // Every bindService call for MusicPlaybackService now connects to the service created just
        // above.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MusicPlaybackService.class), service.onBind(null));
    }

    MainActivity home() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the service connection and any UI updates posted during setup finish before the
        // test reads views.
        ShadowLooper.idleMainLooper();
        return home;
    }

    String next(MainActivity home) {
        // Each call removes one intent from the queue of started activities. If the screen started
        // nothing, getNextStartedActivity returns null and this throws.
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    // the drawer slides only as it is drawn; Robolectric draws nothing, so step its scroll by hand
    static void settle(DrawerLayout drawer) {
        // Twenty steps of 50 ms give one second of simulated time for the slide to finish.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void homeButtonsAndDrawerItemsOpenTheirScreens() {
        MainActivity home = home();
        // buttons[i] must start screens[i]; the two arrays are matched by index.
        int[] buttons = {R.id.btnCar, R.id.btnBike, R.id.btnNews, R.id.btnHistory};
        Class<?>[] screens = {BaseVideoPlayerActivity.class, ActivityVideoFolders.class, ActivityMusicPlayerMain.class, ActivitySettings.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), next(home));
        }
        int[] items = {R.id.nav_playlists, R.id.nav_folders, R.id.nav_nowplaying, R.id.nav_queue, R.id.nav_settings};
        Class<?>[] drawerScreens = {SongsPlaylistActivity.class, ActivtiySelectFolders.class, SongNowPlayingMusicActivity.class, ActivityMusicPlayingQueue.class, ActivitySettings.class};
        for (int i = 0; i < items.length; i++) {
            // The drawer button only begins the slide, so settle runs before the drawer is checked
            // as open.
            home.findViewById(R.id.drawer).performClick();
            settle(home.drawerLayout);
            assertTrue(home.drawerLayout.isDrawerOpen(GravityCompat.START));
            home.findViewById(items[i]).performClick();
            // Picking an item both closes the drawer and starts its screen, and both are checked
            // after the slide settles.
            settle(home.drawerLayout);
            assertFalse(home.drawerLayout.isDrawerOpen(GravityCompat.START));
            assertEquals(drawerScreens[i].getName(), next(home));
        }
    }

    @Test
    public void homeShowsTheCurrentSongOnceBoundAndAfterATrackChange() {
        long first = addSong("Alpha", "Ann"), second = addSong("Beta", "Bob");
        // Opening the queue before the home screen exists tests that the first bind already fills
        // in Alpha by Ann.
        service.open(new long[]{first, second}, 0);
        MainActivity home = home();
        assertEquals("Alpha", ((TextView) home.findViewById(R.id.song_title)).getText().toString());
        assertEquals("Ann", ((TextView) home.findViewById(R.id.song_artist)).getText().toString());
        service.next();
        // The idle lets the track change reach the home screen's views before they are read.
        ShadowLooper.idleMainLooper();
        assertEquals("Beta", ((TextView) home.findViewById(R.id.song_title)).getText().toString());
        assertEquals("Bob", ((TextView) home.findViewById(R.id.song_artist)).getText().toString());
    }

    /**
     * Inserts only a MediaStore audio row with a path, title and artist; no file is written at
     * that path. It returns the new row id taken from the last segment of the inserted URI.
     */
    long addSong(String title, String artist) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DATA, app.getFilesDir() + "/" + title + ".mp3");
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        return Long.parseLong(app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values).getLastPathSegment());
    }

    @Test
    public void drawerShareEqualizerPrivacyPolicyAndNightMode() throws Exception {
        MainActivity home = home();
        home.findViewById(R.id.shareApp).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share opens a chooser, and the text of the wrapped intent contains the app's package
        // name.
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains(app.getPackageName()));

        home.findViewById(R.id.equilizer_video).performClick();
        // In this environment the equalizer button ends in the not-found toast.
        assertEquals("No Equilizer found on this Device", ShadowToast.getTextOfLatestToast());

        home.findViewById(R.id.privacyPolicy).performClick();
        Dialog policy = ShadowDialog.getLatestDialog();
        assertTrue(policy.isShowing() && policy.findViewById(R.id.webViewPolicy) != null);
        // OK closes the policy dialog.
        policy.findViewById(R.id.okBtn).performClick();
        assertFalse(policy.isShowing());
        // With no active network, opening the policy again only shows a toast. The latest dialog
        // is still the earlier one, so no new dialog was made.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        home.findViewById(R.id.privacyPolicy).performClick();
        assertEquals("Connect to internet to view privacy policy", ShadowToast.getTextOfLatestToast());
        assertEquals(policy, ShadowDialog.getLatestDialog());

        // Night mode is stored in the "VideoMusic" file under "isNightModeEnabled" as "light" or
        // "night".
        SharedPreferences videoPrefs = app.getSharedPreferences("VideoMusic", Context.MODE_PRIVATE);
        assertTrue(home.nightModeSwitch.isChecked());
        // Must run before the switch is clicked, because the click changes night mode and makes
        // AppCompat recreate the activities it tracks.
        forgetOtherActivities(home);
        home.nightModeSwitch.performClick();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertEquals("light", videoPrefs.getString("isNightModeEnabled", null));
        // A new home screen reads the stored "light" value, so its switch starts unchecked.
        home = home();
        assertFalse(home.nightModeSwitch.isChecked());
        home.nightModeSwitch.performClick();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals("night", videoPrefs.getString("isNightModeEnabled", null));
    }

    // AppCompat recreates every activity whose delegate it holds when night mode changes; Robolectric destroys
    // no activity after a test, so drop those of earlier tests (their recreation never settles)
    static void forgetOtherActivities(MainActivity home) throws Exception {
        Field field = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        field.setAccessible(true);
        ((Collection<WeakReference<AppCompatDelegate>>) field.get(null)).removeIf(ref -> ref.get() != home.getDelegate());
    }

    @Test
    public void rateDialogAtTheSecondLaunchOrFromTheDrawer() {
        // commit writes the launch count before the activity is built, so onCreate already sees
        // the second launch and shows the rate dialog.
        FeedbackPrefs.getInstance(app).preferences.edit().putInt(FeedbackPrefs.LAUNCH_COUNT, 2).commit();
        MainActivity home = home();
        RateDialog rate = (RateDialog) ShadowDialog.getLatestDialog();
        ((RatingBar) rate.findViewById(R.id.rating_bar)).setRating(2);
        assertEquals(FeedbackActivity.class.getName(), next(home));
        assertFalse(rate.isShowing());

        home.findViewById(R.id.rateApp).performClick();
        rate = (RateDialog) ShadowDialog.getLatestDialog();
        ((RatingBar) rate.findViewById(R.id.rating_bar)).setRating(5);
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
        home.findViewById(R.id.rateApp).performClick();
        assertEquals("You have already rated this app!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOpensTheExitPromptAtOnceOfflineAndAfterTheLoadingDialogOnline() {
        MainActivity home = home();
        home.onBackPressed();
        // With the network present, back first shows the loading dialog and starts nothing yet.
        assertTrue(home.loadingDialog.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());
        // Two seconds of simulated time later the dialog is closed and ExitAdActivity starts.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(home.loadingDialog.isShowing());
        assertEquals(ExitAdActivity.class.getName(), next(home));

        // Offline, a new home screen never creates the loading dialog, and back starts the exit
        // screen at once.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        home = home();
        home.onBackPressed();
        assertNull(home.loadingDialog);
        assertEquals(ExitAdActivity.class.getName(), next(home));
    }

    @Test
    public void storagePermissionDialogIsDismissedOnceBothAreGranted() {
        MainActivity home = home();
        // The storage permission dialog shows as soon as the screen opens.
        assertTrue(home.permissionDialog.isShowing());
        home.permissionDialog.findViewById(R.id.startBtn).performClick();
        // startBtn starts the Dexter permission activity. It is built from that exact intent so it
        // can deliver the result.
        Intent request = shadowOf(home).getNextStartedActivity();
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, request).setup().get();
        // Both permissions are granted in the shadow first, so Dexter's own check agrees with the
        // result passed to it.
        shadowOf(app).grantPermissions(MainActivity.PERMISSIONS);
        // Zero is PERMISSION_GRANTED, one entry for each requested permission.
        dexter.onRequestPermissionsResult(42, MainActivity.PERMISSIONS, new int[]{0, 0});
        ShadowLooper.idleMainLooper();
        assertFalse(home.permissionDialog.isShowing());
    }

    @Test
    @Config(qualifiers = "w400dp-h900dp-xxhdpi")
    public void failedAdsHideTheBannerAndShowThePlaceholder() {
        MainActivity home = home();
        // When the ads fail to load, the ad container is hidden, the placeholder image shows and
        // gameLayout stays hidden.
        assertEquals(View.GONE, home.findViewById(R.id.ll_ad_main).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.adimages).getVisibility());
        assertEquals(View.GONE, home.gameLayout.getVisibility());
    }
}
