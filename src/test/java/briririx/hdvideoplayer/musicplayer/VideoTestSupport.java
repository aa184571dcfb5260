/*
 * Shared helpers for the video tests. They register MediaProvider under the media authority, write
 * real files with matching video rows, then count or update those rows through the resolver. They
 * drive the UI by laying out a RecyclerView, picking from a row's popup menu and confirming the
 * newest dialog. pickFromRowMenu and confirm idle the main looper after clicking, so the shown
 * window or dialog and the action's result exist before the next assertion.
 */
package briririx.hdvideoplayer.musicplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.providers.media.MediaProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * The media store stand-in seeded with real files, and taps on rows, row menus and dialogs.
 */
public class VideoTestSupport {
    /**
     * Media-store URIs use the authority "media", so resolver calls on EXTERNAL_CONTENT_URI reach
     * this provider once it is registered; tests call it before adding videos.
     */
    public static void registerMediaStore() {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    /** A real file of sizeBytes in dir and its media-store row, as a media scan would add them. */
    public static String addVideo(File dir, String name, int sizeBytes, long durationMs, String resolution, long dateAdded) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        // The content is sizeBytes zeros, e.g. 6144 bytes for a sizeBytes of 6144; only length and
        // path matter. The row gets no SIZE value, and dateAdded sets list order, larger being
        // newer.
        Files.write(file.toPath(), new byte[sizeBytes]);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, file.getPath());
        values.put(MediaStore.Video.Media.DURATION, durationMs);
        values.put(MediaStore.Video.Media.RESOLUTION, resolution);
        values.put(MediaStore.Video.Media.DATE_ADDED, dateAdded);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        return file.getPath();
    }

    /**
     * Changes only the SIZE column of the row whose _data is path, so the row can claim 3000000000
     * bytes while the file on disk stays small.
     */
    public static void setMediaSize(String path, long bytes) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.SIZE, bytes);
        RuntimeEnvironment.getApplication().getContentResolver().update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values, "_data = ?", new String[]{path});
    }

    public static int mediaRows(String selection, String... args) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, selection, args, null)) {
            // A null selection counts every video row; the try block closes the cursor.
            return c.getCount();
        }
    }

    /** Runs the main looper until the condition holds (work handed to background threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 1000 rounds of a 10 ms sleep followed by a main-looper idle, about ten seconds
        // in all; sleeping gives background threads time, and idling runs what they post back.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    public static View row(RecyclerView list, int position) {
        // RecyclerView creates view holders only during layout, so the list is measured and laid
        // out at 1080x4000 first; only rows within that height get a holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens a row's menu (its ic_more view) and picks the item from the shown popup's list. */
    public static void pickFromRowMenu(View row, int itemId) {
        row.findViewById(R.id.ic_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        // The last root is the newest window, the popup just shown, whose ListView holds the menu
        // items.
        String[] names = windows.getViewRootNames();
        ListView menu = findList(windows.getRootView(names[names.length - 1]));
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((android.view.MenuItem) menu.getAdapter().getItem(i)).getItemId() == itemId) {
                // Clicks the matching MenuItem, passing its position as both position and id.
                menu.performItemClick(null, i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Picks Rename from the row's menu, types the name and confirms. */
    public static void rename(View row, String name) {
        pickFromRowMenu(row, R.id.long_press_menu_rename);
        ((EditText) latestDialog().findViewById(R.id.rename_edit_text)).setText(name);
        confirm();
    }

    public static AlertDialog latestDialog() {
        // The cast assumes the newest dialog is an androidx AlertDialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return (AlertDialog) dialog;
    }

    public static void confirm() {
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
