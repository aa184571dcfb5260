package app.musicplayer.aidl.utils;

import briririx.hdvideoplayer.musicplayer.activities.videoplayer.presenter.MainActivity;

public class LayoutUtils {

    // Called once the home is laid out: fills its now-playing title and artist.
    public static void onLayoutReady(MainActivity activity) {
        activity.updateSongInfo();
    }
}
