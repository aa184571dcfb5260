/*
 * Looks up a video's media-store id by its file path and opens the system chooser to share it as a
 * content URI.
 */
package app.musicplayer.aidl.utils;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import briririx.hdvideoplayer.musicplayer.R;

public class ShareUtils {
    /**
     * Offers the video at path to other apps through its media-store content URI. A path with no
     * media-store row has nothing to share.
     */
    public static void share(Context context, String path) {
        Uri uri = null;
        // Matches the DATA column exactly against path and asks only for _ID; when several rows
        // match, the first is used.
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID}, MediaStore.Video.Media.DATA + "=?", new String[]{path}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
            }
            // Closing here frees the cursor whether or not a row was found.
            cursor.close();
        }
        if (uri == null) {
            return;
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("video/*");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        // Grants the receiving app temporary read access to the content URI.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(share, context.getString(R.string.share_video)));
    }
}
