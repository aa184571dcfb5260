/*
 * Turns media-store audio rows into Song objects through one query method that the other methods
 * call. MUSIC is the usual filter and keeps only music rows with a non-empty title. Searches cut
 * their result to a limit. getSongsForIds reorders a batch lookup to follow the order of the ids
 * it is given, which PlaylistRepository and the playback service depend on.
 */
package app.music.core.repository;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ui.models.Song;

/**
 * Songs from the media store's audio rows.
 */
public class SongRepository {
    public static final String MUSIC = MediaStore.Audio.Media.IS_MUSIC + " = 1 AND " + MediaStore.Audio.Media.TITLE + " != ''";
    /**
     * query reads these by index into the Song constructor: id, album id, artist id, title,
     * artist, album, file path.
     */
    public static final String[] COLUMNS = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DATA};

    public static ArrayList<Song> getAllSongs(Context context) {
        return query(context, MUSIC, null, MediaStore.Audio.Media.TITLE);
    }

    public static ArrayList<Song> getSongs(Context context, long artistId) {
        // One artist's music, sorted by album name and then by track number within each album.
        return query(context, MUSIC + " AND " + MediaStore.Audio.Media.ARTIST_ID + " = ?",
                new String[]{String.valueOf(artistId)}, MediaStore.Audio.Media.ALBUM + ", " + MediaStore.Audio.Media.TRACK);
    }

    public static List<Song> searchSongs(Context context, String query, int limit) {
        ArrayList<Song> songs = query(context, MUSIC + " AND " + MediaStore.Audio.Media.TITLE + " LIKE ?",
                new String[]{"%" + query + "%"}, MediaStore.Audio.Media.TITLE);
        // The limit is applied after the full title-sorted query, so limit 10 keeps the first 10
        // titles alphabetically.
        return songs.size() > limit ? songs.subList(0, limit) : songs;
    }

    /**
     * The songs of the given ids, in the order of the ids; ids with no row are left out.
     */
    public static ArrayList<Song> getSongsForIds(Context context, long[] ids) {
        String[] args = new String[ids.length];
        for (int i = 0; i < ids.length; i++) args[i] = String.valueOf(ids[i]);
        // One placeholder per id binds each id as an argument, so three ids give "_id IN (?,?,?)";
        // MUSIC is not applied here, so any audio row with a listed id is returned.
        ArrayList<Song> found = query(context, MediaStore.Audio.Media._ID + " IN ("
                + String.join(",", Collections.nCopies(ids.length, "?")) + ")", args, null);
        ArrayList<Song> songs = new ArrayList<>();
        // The provider's row order is ignored: this loop walks the ids and picks matching rows, so
        // an id listed twice yields its song twice.
        for (long id : ids) {
            for (Song song : found) {
                if (song.id == id) songs.add(song);
            }
        }
        return songs;
    }

    public static ArrayList<Song> query(Context context, String selection, String[] args, String sortOrder) {
        ArrayList<Song> songs = new ArrayList<>();
        try (Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                COLUMNS, selection, args, sortOrder)) {
            // A null cursor yields an empty list.
            while (c != null && c.moveToNext()) {
                songs.add(new Song(c.getLong(0), c.getLong(1), c.getLong(2), c.getString(3), c.getString(4),
                        c.getString(5), c.getString(6)));
            }
        }
        return songs;
    }
}
