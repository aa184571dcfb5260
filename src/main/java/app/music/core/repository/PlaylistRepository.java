/*
 * Builds playlists and their songs from the media store. getPlaylists counts each playlist's
 * members with memberCount, getSongs turns member audio ids into Song objects through
 * SongRepository, and createPlaylist and addToPlaylist insert new rows. LAST_ADDED_ID marks a
 * computed playlist of recent music with no media-store row, so getPlaylists and getSongs build it
 * from the audio rows instead of the playlists table.
 */
package app.music.core.repository;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

import app.music.core.model.Playlist;
import app.ui.models.Song;
import briririx.hdvideoplayer.musicplayer.R;

/**
 * The media store's playlists, and the auto playlist "Last added" (songs added in the last four weeks).
 */
public class PlaylistRepository {
    public static final long LAST_ADDED_ID = -1;
    /**
     * Four weeks in seconds: 4 × 7 × 24 × 3600 = 2,419,200, compared against DATE_ADDED, which the
     * media store keeps in seconds.
     */
    public static final long LAST_ADDED_SECONDS = 4 * 7 * 24 * 3600;

    public static List<Playlist> getPlaylists(Context context, boolean withAuto) {
        List<Playlist> playlists = new ArrayList<>();
        if (withAuto) {
            // The auto playlist goes first, and its count requires running the whole "Last added"
            // song query.
            playlists.add(new Playlist(LAST_ADDED_ID, context.getString(R.string.last_added),
                    getSongs(context, LAST_ADDED_ID).size()));
        }
        try (Cursor c = context.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME}, null, null,
                MediaStore.Audio.Playlists.NAME)) {
            while (c != null && c.moveToNext()) {
                // Each playlist row costs one more members query to get its count.
                playlists.add(new Playlist(c.getLong(0), c.getString(1), memberCount(context, c.getLong(0))));
            }
        }
        return playlists;
    }

    /**
     * The playlist's songs in play order; those of "Last added" newest first.
     */
    public static ArrayList<Song> getSongs(Context context, long playlistId) {
        if (playlistId == LAST_ADDED_ID) {
            // The cutoff is in seconds: with the clock at 3,000,000 s the bound is 3,000,000 −
            // 2,419,200 = 580,800, and only songs added after that match.
            String since = String.valueOf(System.currentTimeMillis() / 1000 - LAST_ADDED_SECONDS);
            return SongRepository.query(context, SongRepository.MUSIC + " AND " + MediaStore.Audio.Media.DATE_ADDED
                    + " > ?", new String[]{since}, MediaStore.Audio.Media.DATE_ADDED + " DESC");
        }
        try (Cursor c = context.getContentResolver().query(members(playlistId),
                new String[]{MediaStore.Audio.Playlists.Members.AUDIO_ID}, null, null,
                MediaStore.Audio.Playlists.Members.PLAY_ORDER)) {
            // The array is sized from the cursor count and filled in PLAY_ORDER order, which
            // getSongsForIds keeps in its result.
            long[] ids = new long[c.getCount()];
            for (int i = 0; c.moveToNext(); i++) ids[i] = c.getLong(0);
            return SongRepository.getSongsForIds(context, ids);
        }
    }

    public static int memberCount(Context context, long playlistId) {
        try (Cursor c = context.getContentResolver().query(members(playlistId),
                new String[]{MediaStore.Audio.Playlists.Members._ID}, null, null, null)) {
            // Counts member rows; a null cursor counts as zero.
            return c == null ? 0 : c.getCount();
        }
    }

    /**
     * Returns the new playlist's id.
     */
    public static long createPlaylist(Context context, String name) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.NAME, name);
        Uri uri = context.getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
        // parseId reads the trailing number of the row URI that the insert returns.
        return ContentUris.parseId(uri);
    }

    /**
     * Appends the songs after the playlist's last member.
     */
    public static void addToPlaylist(Context context, long[] ids, long playlistId) {
        // New songs take play orders counting up from the current member count; three ids added to
        // a playlist of three get orders 3, 4 and 5.
        int order = memberCount(context, playlistId);
        for (long id : ids) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, id);
            values.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, order++);
            context.getContentResolver().insert(members(playlistId), values);
        }
    }

    /**
     * Content URI of one playlist's members on external storage, used for both reading and
     * inserting.
     */
    public static Uri members(long playlistId) {
        return MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
    }
}
