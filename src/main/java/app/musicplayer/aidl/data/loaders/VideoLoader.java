package app.musicplayer.aidl.data.loaders;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import briririx.hdvideoplayer.musicplayer.models.Albums;
import briririx.hdvideoplayer.musicplayer.models.Video;

/**
 * Reads the media store's videos grouped by the folder that holds them.
 */
public class VideoLoader {

    public interface Callback {
        void onLoaded(ArrayList<Albums> albums);
    }

    public final Context context;
    public volatile boolean cancelled;

    public VideoLoader(Context context) {
        this.context = context;
    }

    /**
     * One Albums per parent folder, folders in the order of their newest video, each folder's
     * videos newest first.
     */
    public static ArrayList<Albums> getFolders(Context context) {
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION};
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return null;
        }
        LinkedHashMap<String, Albums> folders = new LinkedHashMap<>();
        while (cursor.moveToNext()) {
            String path = cursor.getString(1);
            File folder = new File(path).getParentFile();
            String folderPath = folder != null ? folder.getPath() : "";
            Albums album = folders.get(folderPath);
            if (album == null) {
                album = new Albums(folder != null ? folder.getName() : "", folderPath);
                folders.put(folderPath, album);
            }
            Video video = new Video();
            video.setId(cursor.getLong(0));
            video.setPath(path);
            video.setDisplayName(cursor.getString(2));
            video.setDuration(cursor.getLong(3));
            album.getVideos().add(video);
        }
        cursor.close();
        return new ArrayList<>(folders.values());
    }

    /**
     * Reads the folders on a background thread and hands them to the callback on that thread,
     * unless cancel() came first. The flag is taken in the caller's form and changes nothing.
     */
    public void load(Context context, boolean flag, Callback callback) {
        new Thread(() -> {
            ArrayList<Albums> albums = getFolders(context);
            if (!cancelled) {
                callback.onLoaded(albums);
            }
        }).start();
    }

    public void cancel() {
        cancelled = true;
    }
}
