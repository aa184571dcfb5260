/*
 * Robolectric tests cover the album, artist, queue and music-folder screens against the library
 * and service from MusicTestBase. Each test builds one screen, reads its rows through texts and
 * row, acts on a row or menu item, and checks the service's queue and track or the stored
 * playlists. The artist test follows a chain of two dialog fragments, found by tag after an idle,
 * to create a playlist.
 */
package briririx.hdvideoplayer.musicplayer.music;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

import app.music.core.model.Playlist;
import app.music.core.repository.PlaylistRepository;
import app.music.core.repository.SongRepository;
import app.ui.models.Song;
import briririx.hdvideoplayer.musicplayer.R;
import briririx.hdvideoplayer.musicplayer.fragments.ActivityMusicPlayingQueue;
import briririx.hdvideoplayer.musicplayer.fragments.ActivtiySelectFolders;
import briririx.hdvideoplayer.musicplayer.fragments.AlbumDetailMusicActivity;
import briririx.hdvideoplayer.musicplayer.fragments.ArtistDetailsMusicActivity;

public class MusicScreensTest extends MusicTestBase {

    private AlertDialog dialog(ArtistDetailsMusicActivity activity, String tag) {
        // The idle lets the pending fragment transaction commit, so the tagged fragment and its
        // dialog exist when they are looked up.
        idle();
        return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /**
     * Depth-first search for the first EditText under view, checking the view itself first. It
     * returns null if there is none; a view that isn't a ViewGroup ends the loop at once.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void albumAndArtistScreensListTheirSongsAndTheArtistMenuQueuesOrAddsThem() {
        // Alpha's album and artist ids open the two detail screens.
        Song song = SongRepository.getSongsForIds(app, new long[]{alpha}).get(0);
        AlbumDetailMusicActivity album = Robolectric.buildActivity(AlbumDetailMusicActivity.class,
                new Intent(app, AlbumDetailMusicActivity.class).putExtra("album_id", song.albumId)).setup().get();
        assertEquals(Arrays.asList("Alpha", "Beta"), texts(album.findViewById(R.id.recycler_view_songs), R.id.song_title));

        ArtistDetailsMusicActivity artist = Robolectric.buildActivity(ArtistDetailsMusicActivity.class,
                new Intent(app, ArtistDetailsMusicActivity.class).putExtra("artist_id", song.artistId)).setup().get();
        assertEquals("Ann", artist.collapsingToolbar.getTitle().toString());
        // The artist screen lists Ann's songs in this order: Delta, then Alpha and Beta.
        assertEquals(Arrays.asList("Delta", "Alpha", "Beta"), texts(artist.songsRecyclerView, R.id.song_title));
        shadowOf(artist).clickMenuItem(R.id.popup_song_addto_queue);
        // Add-to-queue from the artist menu queues all three songs in the order the screen lists
        // them.
        assertArrayEquals(new long[]{delta, alpha, beta}, service.getQueue());

        shadowOf(artist).clickMenuItem(R.id.popup_song_addto_playlist);
        // Tapping the first entry of the add-to-playlist list opens the create-playlist dialog.
        dialog(artist, "ADD_PLAYLIST").getListView().performItemClick(null, 0, 0);
        AlertDialog create = dialog(artist, "CREATE_PLAYLIST");
        editText(create.getWindow().getDecorView()).setText("Mix");
        create.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        List<Playlist> playlists = PlaylistRepository.getPlaylists(app, false);
        // The new "Mix" playlist comes first and holds all three of the artist's songs.
        assertEquals("Mix", playlists.get(0).name);
        assertEquals(3, playlists.get(0).songCount);
    }

    @Test
    public void theQueueMarksTheCurrentSongAndATapPlaysThatPosition() {
        service.open(new long[]{gamma, alpha, beta}, 1);
        ActivityMusicPlayingQueue queue = Robolectric.buildActivity(ActivityMusicPlayingQueue.class).setup().get();
        idle();
        assertEquals(Arrays.asList("Gamma", "Alpha", "Beta"), texts(queue.list, R.id.song_title));
        // Position 1 of the queue is the only row marked as current.
        assertTrue(row(queue.list, 1).isActivated() && !row(queue.list, 2).isActivated());
        row(queue.list, 2).performClick();
        idle();
        assertEquals("Beta", service.getTrackName());
        // After the tap, the mark moves to Beta's row.
        assertTrue(row(queue.list, 2).isActivated() && !row(queue.list, 1).isActivated());

        // a queued song deleted from the library has no row: the marks and taps still follow the queue
        app.getContentResolver().delete(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, gamma), null, null);
        // Refreshes the list directly after the row is deleted from the provider.
        queue.onPlaylistChanged();
        assertEquals(Arrays.asList("Alpha", "Beta"), texts(queue.list, R.id.song_title));
        // Beta is still current at queue position 2 but now shows as row 1.
        assertTrue(row(queue.list, 1).isActivated() && !row(queue.list, 0).isActivated());
        // Row 0 is Alpha, which sits at queue position 1, and the tap plays Alpha.
        row(queue.list, 0).performClick();
        idle();
        assertEquals("Alpha", service.getTrackName());
    }

    @Test
    public void musicFoldersShowTheirSongCountsAndATapPlaysTheFolder() {
        ActivtiySelectFolders folders = Robolectric.buildActivity(ActivtiySelectFolders.class).setup().get();
        RecyclerView list = folders.findViewById(R.id.recycler_view_songs);
        // Folders are listed by name, each with its song count.
        assertEquals(Arrays.asList("Jazz", "Rock"), texts(list, R.id.song_title));
        assertEquals(Arrays.asList("2 songs", "2 songs"), texts(list, R.id.song_album));
        row(list, 0).performClick();
        // Tapping Jazz queues its two songs in order and plays the first one.
        assertArrayEquals(new long[]{delta, gamma}, service.getQueue());
        assertEquals("Delta", service.getTrackName());
    }
}
