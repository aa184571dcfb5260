package app.musicplayer.aidl.utils;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import briririx.hdvideoplayer.musicplayer.models.AlbumItem;
import briririx.hdvideoplayer.musicplayer.models.VideoModel;

/**
 * The lists the player plays and the helpers the video screens share.
 */
public class VideoUtils {
    /**
     * The list the player plays when it was started from the all-videos or the search list.
     */
    public static ArrayList<VideoModel> videos = new ArrayList<>();
    /**
     * The open folder's videos; the player plays these when it was started from a folder.
     */
    public static ArrayList<AlbumItem> videoList = new ArrayList<>();

    /**
     * "m:ss", or "h:mm:ss" from one hour on.
     */
    public static String formatDuration(long ms) {
        long seconds = ms / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Landscape for a picture wider than high, portrait otherwise (a rotation of 90 or 270 degrees
     * swaps the two); unspecified when the file gives no size.
     */
    public static int getOrientation(Context context, Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            if (width == null || height == null) {
                return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            }
            boolean wide = Integer.parseInt(width) > Integer.parseInt(height);
            if ("90".equals(rotation) || "270".equals(rotation)) {
                wide = !wide;
            }
            return wide ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        } catch (RuntimeException e) {
            return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
            }
        }
    }
}
