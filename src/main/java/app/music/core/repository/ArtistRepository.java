/*
 * Reads artists from the media store's artists table in the same way as AlbumRepository. Every
 * lookup passes a selection to query, which maps each row, sorted by artist name, to an Artist
 * with its album and track counts.
 */
package app.music.core.repository;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

import app.ui.models.Artist;

/**
 * Artists as the media store derives them from the audio rows, with their album and song counts.
 */
public class ArtistRepository {
    /**
     * Read by index in query: id, name, album count, track count, in the order the Artist
     * constructor takes them.
     */
    public static final String[] COLUMNS = {MediaStore.Audio.Artists._ID, MediaStore.Audio.Artists.ARTIST,
            MediaStore.Audio.Artists.NUMBER_OF_ALBUMS, MediaStore.Audio.Artists.NUMBER_OF_TRACKS};

    public static ArrayList<Artist> getAllArtists(Context context) {
        return query(context, null, null);
    }

    public static List<Artist> searchArtists(Context context, String query, int limit) {
        ArrayList<Artist> artists = query(context, MediaStore.Audio.Artists.ARTIST + " LIKE ?", new String[]{"%" + query + "%"});
        // The % on both sides matches the text anywhere in the name; the result is then cut to at
        // most limit entries.
        return artists.size() > limit ? artists.subList(0, limit) : artists;
    }

    public static Artist getArtist(Context context, long id) {
        ArrayList<Artist> artists = query(context, MediaStore.Audio.Artists._ID + " = ?", new String[]{String.valueOf(id)});
        // A missing id gives an Artist with an empty name and zero counts rather than null.
        return artists.isEmpty() ? new Artist(id, "", 0, 0) : artists.get(0);
    }

    public static ArrayList<Artist> query(Context context, String selection, String[] args) {
        ArrayList<Artist> artists = new ArrayList<>();
        try (Cursor c = context.getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
                COLUMNS, selection, args, MediaStore.Audio.Artists.ARTIST)) {
            // A null cursor gives an empty list.
            while (c != null && c.moveToNext()) {
                artists.add(new Artist(c.getLong(0), c.getString(1), c.getInt(2), c.getInt(3)));
            }
        }
        return artists;
    }
}
