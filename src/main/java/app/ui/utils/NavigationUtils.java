/*
 * Starts the album, artist, playlist and now-playing activities, passing ids as extras under the
 * keys album_id, artist_id, playlist_id and playlist_name. AlbumDetailMusicActivity and
 * PlaylistDetailMusicActivity read these same keys back, so renaming a key here means renaming it
 * there too.
 */
package app.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.music.core.model.Playlist;
import briririx.hdvideoplayer.musicplayer.activities.SongNowPlayingMusicActivity;
import briririx.hdvideoplayer.musicplayer.fragments.AlbumDetailMusicActivity;
import briririx.hdvideoplayer.musicplayer.fragments.ArtistDetailsMusicActivity;
import briririx.hdvideoplayer.musicplayer.fragments.PlaylistDetailMusicActivity;

public class NavigationUtils {

    public static void goToAlbum(Context context, long albumId) {
        context.startActivity(new Intent(context, AlbumDetailMusicActivity.class).putExtra("album_id", albumId));
    }

    public static void goToArtist(Context context, long artistId) {
        context.startActivity(new Intent(context, ArtistDetailsMusicActivity.class).putExtra("artist_id", artistId));
    }

    /**
     * With request code 111, so that the playlists screen reloads its counts on return.
     */
    public static void goToPlaylist(Activity activity, Playlist playlist) {
        // Needs an Activity rather than a Context, since only an activity can start another for a
        // result. The caller's onActivityResult must check for 111.
        activity.startActivityForResult(new Intent(activity, PlaylistDetailMusicActivity.class)
                .putExtra("playlist_id", playlist.id).putExtra("playlist_name", playlist.name), 111);
    }

    public static void openNowPlaying(Context context) {
        context.startActivity(new Intent(context, SongNowPlayingMusicActivity.class));
    }
}
