package app.musicplayer.aidl.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import briririx.hdvideoplayer.musicplayer.BririRixApp;

/**
 * The app's settings and feedback state, kept in one SharedPreferences file.
 */
public class FeedbackPrefs {
    public static final String PREFS_NAME = "feedback_prefs";
    public static final String IMAGE_LOADING = "image_loading";
    public static final String LAUNCH_COUNT = "launch_count";

    public final SharedPreferences preferences;

    public FeedbackPrefs(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static FeedbackPrefs getInstance(Context context) {
        return new FeedbackPrefs(context.getApplicationContext());
    }

    public boolean isImageLoadingEnabled() {
        return preferences.getBoolean(IMAGE_LOADING, true);
    }

    public void countLaunch() {
        preferences.edit().putInt(LAUNCH_COUNT, preferences.getInt(LAUNCH_COUNT, 0) + 1).apply();
    }

    // Reads the launches counted by AppInitializer since the app was installed.
    public static int getLaunchCount() {
        return getInstance(BririRixApp.appContext).preferences.getInt(LAUNCH_COUNT, 0);
    }

    // The music library's start page (ActivityMusicPlayerMain) and the now-playing style change
    // (StyleSelectorFragment, SongNowPlayingMusicActivity).
    public static final String START_PAGE_INDEX = "start_page_index";
    public static final String START_PAGE_LAST_OPENED = "start_page_last_opened";
    public static final String RECREATE_REQUIRED = "recreate_required";

    public int getStartPageIndex() {
        return preferences.getInt(START_PAGE_INDEX, 0);
    }

    public void setStartPageIndex(int index) {
        preferences.edit().putInt(START_PAGE_INDEX, index).apply();
    }

    public void setStartPageLastOpened(boolean lastOpened) {
        preferences.edit().putBoolean(START_PAGE_LAST_OPENED, lastOpened).apply();
    }

    // While "Last opened" is chosen (as the settings screen shows at first), the tab shown becomes
    // the start page.
    public void setLastOpenedPage(int index) {
        if (preferences.getBoolean(START_PAGE_LAST_OPENED, true)) setStartPageIndex(index);
    }

    public boolean isRecreateRequired() {
        return preferences.getBoolean(RECREATE_REQUIRED, false);
    }

    public void setRecreateRequired(boolean required) {
        preferences.edit().putBoolean(RECREATE_REQUIRED, required).apply();
    }

    // The settings screen (with the start page setters above), feedback and the rate prompt
    public static final String FEEDBACK_SENT = "feedback_sent";
    public static final String APP_RATED = "app_rated";

    // Stores each boolean of the bundle under its own key ("lockscreen", "psubs").
    public void applySettings(Bundle settings) {
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : settings.keySet()) {
            editor.putBoolean(key, settings.getBoolean(key));
        }
        editor.apply();
    }

    public static void setFeedbackSent(Context context, boolean sent) {
        getInstance(context).preferences.edit().putBoolean(FEEDBACK_SENT, sent).apply();
    }

    public static void setAppRated(Context context) {
        getInstance(context).preferences.edit().putBoolean(APP_RATED, true).apply();
    }

    // The rate prompt is offered until the app was rated or feedback was sent.
    public static boolean shouldRateApp(Context context) {
        SharedPreferences prefs = getInstance(context).preferences;
        return !prefs.getBoolean(APP_RATED, false) && !prefs.getBoolean(FEEDBACK_SENT, false);
    }

    // The playlists screen's layout (0 pager, 1 list, 2 grid) and whether it shows the auto
    // playlist, shown until turned off (SongsPlaylistActivity, PlaylistFragment).
    public static final String LAYOUT_MODE = "playlist_layout_mode";
    public static final String SHOW_AUTO_PLAYLISTS = "show_auto_playlists";

    public int getLayoutMode() {
        return preferences.getInt(LAYOUT_MODE, 0);
    }

    public void setLayoutMode(int mode) {
        preferences.edit().putInt(LAYOUT_MODE, mode).apply();
    }

    public boolean isShowAutoPlaylists() {
        return preferences.getBoolean(SHOW_AUTO_PLAYLISTS, true);
    }

    public void setShowAutoPlaylists(boolean show) {
        preferences.edit().putBoolean(SHOW_AUTO_PLAYLISTS, show).apply();
    }
}
