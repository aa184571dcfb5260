/*
 * Robolectric tests cover playing songs from the Songs tab of ActivityMusicPlayerMain with the
 * library and service from MusicTestBase. openSongs builds the screen and keeps the tab's list.
 * menu opens a row's popup and calls its item listener with the chosen item, then idles.
 * nextStarted pops the activity started last. The tests check the service's queue, current track
 * and play state, along with the intents, dialogs and deletions that each menu item causes.
 */
package briririx.hdvideoplayer.musicplayer.music;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

import app.music.core.dialogs.AddToPlaylistDialog;
import app.music.core.repository.SongRepository;
import app.ui.adapters.ArtistSongsAdapter;
import app.ui.models.Song;
import briririx.hdvideoplayer.musicplayer.R;
import briririx.hdvideoplayer.musicplayer.activities.ActivityMusicPlayerMain;
import briririx.hdvideoplayer.musicplayer.activities.SongNowPlayingMusicActivity;

public class MusicPlayingTest extends MusicTestBase {
    private ActivityMusicPlayerMain activity;
    private RecyclerView songs;

    private void openSongs() {
        activity = Robolectric.buildActivity(ActivityMusicPlayerMain.class).setup().get();
        idle();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        songs = (RecyclerView) ((ActivityMusicPlayerMain.TabFragmentAdapter) pager.getAdapter()).getItem(0).getView();
    }

    /**
     * The row's popup_menu button creates the popup. The chosen item is handed straight to the
     * popup's click listener, and the idle lets any work it posts finish.
     */
    private void menu(int position, int item) {
        row(songs, position).findViewById(R.id.popup_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        idle();
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void tappingASongQueuesTheListFromItAndOpensNowPlaying() {
        openSongs();
        row(songs, 2).performClick();
        // 100 ms of simulated time lets the tap's queued playback and the start of the now-playing
        // screen run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The whole list is queued in display order with the tapped row as the position, so Delta
        // at row 2 plays.
        assertArrayEquals(new long[]{alpha, beta, delta, gamma}, service.getQueue());
        assertEquals(2, service.getQueuePosition());
        assertEquals("Delta", service.getTrackName());
        assertTrue(service.isPlaying());
        assertEquals(SongNowPlayingMusicActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theSongMenuActsOnTheRowsOwnSong() {
        openSongs();
        // Keeps the Song object for row 1 to compare its album and artist ids. The field this.beta
        // holds only the id.
        Song beta = ((ArtistSongsAdapter) songs.getAdapter()).songs.get(1);
        menu(1, R.id.popup_song_play);
        assertEquals("Beta", service.getTrackName());
        // Play from the menu starts the song but opens no other screen.
        assertEquals(null, nextStarted());
        // Play-next puts Gamma after Beta and add-to-queue appends Alpha. From alpha, beta, delta,
        // gamma at position 1 this gives alpha, beta, gamma, delta, gamma, alpha.
        menu(3, R.id.popup_song_play_next);
        menu(0, R.id.popup_song_addto_queue);
        assertArrayEquals(new long[]{alpha, this.beta, gamma, delta, gamma, alpha}, service.getQueue());

        menu(1, R.id.popup_song_goto_album);
        assertEquals(beta.albumId, nextStarted().getLongExtra("album_id", 0));
        menu(1, R.id.popup_song_goto_artist);
        assertEquals(beta.artistId, nextStarted().getLongExtra("artist_id", 0));
        menu(1, R.id.popup_song_addto_playlist);
        AddToPlaylistDialog dialog = (AddToPlaylistDialog) activity.getSupportFragmentManager().findFragmentByTag("ADD_PLAYLIST");
        // The add-to-playlist dialog receives only the id of the row's own song.
        assertArrayEquals(new long[]{this.beta}, dialog.requireArguments().getLongArray("songs"));
        dialog.dismiss();
        menu(1, R.id.popup_song_share);
        // Share opens a chooser whose wrapped intent streams the song's MediaStore URI.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/" + this.beta, share.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        menu(1, R.id.popup_song_delete);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the delete removes the file, the MediaStore row and the list row.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new File(beta.path).exists());
        assertEquals(0, SongRepository.getSongsForIds(app, new long[]{this.beta}).size());
        assertEquals(Arrays.asList("Alpha", "Delta", "Gamma"), texts(songs, R.id.song_title));
    }

    @Test
    public void aFailingTrackShowsTheErrorToast() {
        // Makes the player throw when it is given Gamma's file, so that playing it fails.
        ShadowMediaPlayer.addException(DataSource.toDataSource(path("Jazz/gamma.mp3")), new IOException("unreadable"));
        openSongs();
        // Row 3 is Gamma in the alphabetical list.
        menu(3, R.id.popup_song_play);
        assertEquals("Could not play Gamma", ShadowToast.getTextOfLatestToast());
        assertFalse(service.isPlaying());
    }
}
