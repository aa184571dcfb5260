package app.ui.utils;

import android.content.Context;
import android.content.Intent;

import briririx.hdvideoplayer.musicplayer.activities.SongNowPlayingMusicActivity;
import briririx.hdvideoplayer.musicplayer.fragments.AlbumDetailMusicActivity;
import briririx.hdvideoplayer.musicplayer.fragments.ArtistDetailsMusicActivity;

public class NavigationUtils {

    public static void goToAlbum(Context context, long albumId) {
        context.startActivity(new Intent(context, AlbumDetailMusicActivity.class).putExtra("album_id", albumId));
    }

    public static void goToArtist(Context context, long artistId) {
        context.startActivity(new Intent(context, ArtistDetailsMusicActivity.class).putExtra("artist_id", artistId));
    }

    public static void openNowPlaying(Context context) {
        context.startActivity(new Intent(context, SongNowPlayingMusicActivity.class));
    }
}
