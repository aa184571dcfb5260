/*
 * Formats a byte count as a readable size string through Android's Formatter.
 */
package app.musicplayer.aidl.util;

import android.content.Context;
import android.text.format.Formatter;

public class FileSizeUtils {
    public static String formatSize(Context context, long bytes) {
        return Formatter.formatFileSize(context, bytes);
    }
}
