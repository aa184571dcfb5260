/*
 * Static helpers for the music screens. They build album-art and track content URIs from media
 * store ids, make plural and joined labels from string resources, open a share chooser for one
 * track, and show a confirm-then-delete dialog. deleteTracks works through the activity's content
 * resolver and then updates the given adapter, so the adapter must still show the row at position
 * when Delete is pressed.
 */
package app.ui.utils;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;

import java.io.File;

import app.ui.adapters.BaseAdapter;
import briririx.hdvideoplayer.musicplayer.R;

public class AppUtils {

    // What a list of ids played or queued came from.
    public enum IdType {
        NA
    }

    public static Uri getAlbumArtUri(long albumId) {
        return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
    }

    public static boolean supportsTransitions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static String makeQuantityLabel(Context context, int pluralsId, int number) {
        // The number is passed twice: once to pick the plural form and once as the format argument
        // the text shows.
        return context.getResources().getQuantityString(pluralsId, number, number);
    }

    public static String joinLabels(Context context, String first, String second) {
        return context.getString(R.string.join_labels, first, second);
    }

    public static String getAppName(Context context) {
        return context.getString(R.string.app_name);
    }

    public static void shareTrack(Context context, long id) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("audio/*");
        share.putExtra(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id));
        // Lets the app picked in the chooser read the media store URI without holding storage
        // permission itself.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(share, context.getString(R.string.share_song)));
    }

    /**
     * Asks first; then deletes the songs' files and media store rows and takes the row at position
     * out of the adapter.
     */
    public static void deleteTracks(Activity activity, String title, long[] ids, BaseAdapter adapter, int position) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.delete_song)
                .setMessage(activity.getString(R.string.delete_song_message, title))
                .setPositiveButton(R.string.delete, (dialog, which) -> {
                    for (long id : ids) {
                        Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
                        // The file is deleted before the media store row, because that row is
                        // where its path comes from. Once the row is gone, the query would find
                        // nothing.
                        try (Cursor c = activity.getContentResolver().query(uri,
                                new String[]{MediaStore.Audio.Media.DATA}, null, null, null)) {
                            if (c != null && c.moveToFirst()) new File(c.getString(0)).delete();
                        }
                        activity.getContentResolver().delete(uri, null, null);
                    }
                    // Only the one row at position is removed, however many ids were deleted.
                    adapter.removeItem(position);
                    adapter.notifyDataSetChanged();
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
