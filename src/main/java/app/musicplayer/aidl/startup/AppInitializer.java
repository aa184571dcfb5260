package app.musicplayer.aidl.startup;

import android.content.Context;

import app.musicplayer.aidl.utils.FeedbackPrefs;

// Runs once per process start from BririRixApp.onCreate.
public class AppInitializer {
    public static void initialize(Context context) {
        // Counted for the rate prompt, which MainActivity shows at the second launch.
        FeedbackPrefs.getInstance(context).countLaunch();
    }
}
