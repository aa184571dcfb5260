/*
 * Maps a stored now-playing style id to a NowPlayingFragment built with that style's layout.
 */
package app.musicplayer.aidl.utils;

import androidx.fragment.app.Fragment;

import app.musicplayer.aidl.fragments.NowPlayingFragment;
import briririx.hdvideoplayer.musicplayer.R;

/**
 * The now-playing styles: their ids, names and fragments.
 */
public class FragmentProvider {
    /**
     * STYLE_IDS and STYLE_NAMES are parallel: index i of each describes the same style.
     */
    public static final String[] STYLE_IDS = {"theme1", "theme2"};
    public static final int[] STYLE_NAMES = {R.string.style_theme1, R.string.style_theme2};
    public static final String DEFAULT_STYLE = "theme2";

    public static Fragment createFragment(String id) {
        // Only "theme1" picks the first layout; any other id, including null, gets theme2's.
        return NowPlayingFragment.newInstance(STYLE_IDS[0].equals(id) ? R.layout.fragment_now_playing_theme1
                : R.layout.fragment_now_playing_theme2);
    }
}
