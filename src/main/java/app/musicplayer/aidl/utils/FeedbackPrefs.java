package app.musicplayer.aidl.utils;

import android.content.Context;
import android.content.SharedPreferences;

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
}
