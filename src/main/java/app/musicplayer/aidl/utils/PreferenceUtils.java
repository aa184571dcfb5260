package app.musicplayer.aidl.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;

/**
 * The styles chosen in StyleSelectorFragment. The now-playing selector ("style_selector_nowplaying")
 * is the only one; its style id is kept where SongNowPlayingMusicActivity reads it.
 */
public class PreferenceUtils {
    public static final String STYLE_PREFS = "fragment_id";
    public static final String NOWPLAYING_STYLE = "nowplaying_fragment_id";

    public static SharedPreferences stylePrefs(Context context) {
        return context.getSharedPreferences(STYLE_PREFS, Context.MODE_PRIVATE);
    }

    public static String getStyleId(Context context, String key) {
        return stylePrefs(context).getString(NOWPLAYING_STYLE, FragmentProvider.DEFAULT_STYLE);
    }

    public static void setStyleId(Context context, String key, String id) {
        stylePrefs(context).edit().putString(NOWPLAYING_STYLE, id).apply();
    }

    /**
     * The name of the chosen style, for the settings summary.
     */
    public static String getValue(Context context, String key) {
        int index = Arrays.asList(FragmentProvider.STYLE_IDS).indexOf(getStyleId(context, key));
        return context.getString(FragmentProvider.STYLE_NAMES[index]);
    }
}
