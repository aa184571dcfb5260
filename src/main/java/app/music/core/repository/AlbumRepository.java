/*
 * Reads albums from the media store's albums table through one query method. That method maps each
 * row to an Album in the order of COLUMNS, sorted by album name. Searches and single lookups only
 * supply a selection to it, and an album's songs come from SongRepository's song query instead.
 */
package app.music.core.repository;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

import app.ui.models.Album;
import app.ui.models.Song;

/**
 * Albums as the media store derives them from the audio rows.
 */
public class AlbumRepository {
    /**
     * query reads the cursor by index, so this order must match the Album constructor: id, name,
     * artist, song count.
     */
    public static final String[] COLUMNS = {MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM,
            MediaStore.Audio.Albums.ARTIST, MediaStore.Audio.Albums.NUMBER_OF_SONGS};

    public static ArrayList<Album> getAllAlbums(Context context) {
        return query(context, null, null);
    }

    public static List<Album> searchAlbums(Context context, String query, int limit) {
        ArrayList<Album> albums = query(context, MediaStore.Audio.Albums.ALBUM + " LIKE ?", new String[]{"%" + query + "%"});
        // The limit is applied after the full name-sorted query; with limit 5 and 12 matches, the
        // first 5 by name are returned as a subList view.
        return albums.size() > limit ? albums.subList(0, limit) : albums;
    }

    public static Album getAlbum(Context context, long id) {
        ArrayList<Album> albums = query(context, MediaStore.Audio.Albums._ID + " = ?", new String[]{String.valueOf(id)});
        // An id with no row yields a placeholder with empty strings and zero songs instead of
        // null.
        return albums.isEmpty() ? new Album(id, "", "", 0) : albums.get(0);
    }

    public static ArrayList<Song> getAlbumSongs(Context context, long albumId) {
        // Only music rows of this album, ordered by track number and then by title.
        return SongRepository.query(context, SongRepository.MUSIC + " AND " + MediaStore.Audio.Media.ALBUM_ID + " = ?",
                new String[]{String.valueOf(albumId)}, MediaStore.Audio.Media.TRACK + ", " + MediaStore.Audio.Media.TITLE);
    }

    public static ArrayList<Album> query(Context context, String selection, String[] args) {
        ArrayList<Album> albums = new ArrayList<>();
        try (Cursor c = context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                COLUMNS, selection, args, MediaStore.Audio.Albums.ALBUM)) {
            // A null cursor leaves the list empty; try-with-resources skips closing a null
            // resource.
            while (c != null && c.moveToNext()) {
                albums.add(new Album(c.getLong(0), c.getString(1), c.getString(2), c.getInt(3)));
            }
        }
        return albums;
    }
}
