/*
 * Exercises the playlists screen over the seeded library plus a playlist Mix holding Alpha and
 * Beta. Helpers open the screen, pick an item from its options popup by menu id, and search a view
 * tree for a type. They read each playlist as "name: count", from the pager's pages when the pager
 * is visible and otherwise from the recycler rows. The tests cover the stored layout mode (0
 * default, 1 list, 2 grid) and its menu switches, creating a playlist, and hiding the automatic
 * playlists. They also cover adding a song from the main screen's song menu, and opening a
 * playlist, then playing and deleting a song and reloading counts on return.
 */
package briririx.hdvideoplayer.musicplayer.music;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.music.core.repository.PlaylistRepository;
import app.musicplayer.aidl.utils.FeedbackPrefs;
import briririx.hdvideoplayer.musicplayer.R;
import briririx.hdvideoplayer.musicplayer.activities.ActivityMusicPlayerMain;
import briririx.hdvideoplayer.musicplayer.fragments.PlaylistDetailMusicActivity;
import briririx.hdvideoplayer.musicplayer.fragments.SongsPlaylistActivity;

public class PlaylistsTest extends MusicTestBase {
    private SongsPlaylistActivity activity;
    private FeedbackPrefs prefs;

    @Before
    public void seedPlaylist() {
        // createPlaylist returns the new playlist's id, into which Alpha and Beta are added in
        // that order.
        PlaylistRepository.addToPlaylist(app, new long[]{alpha, beta}, PlaylistRepository.createPlaylist(app, "Mix"));
        // Holds the layout mode and auto-playlist flag the screen reads; setting them before
        // open() decides how it starts.
        prefs = FeedbackPrefs.getInstance(app);
    }

    private void open() {
        activity = Robolectric.buildActivity(SongsPlaylistActivity.class).setup().get();
        idle();
    }

    // Pops up the options button's menu and taps the item.
    private void choose(int itemId) {
        // The button with id create_playlist opens a popup whose list is added as a new window, so
        // the last window view is taken as the menu.
        activity.findViewById(R.id.create_playlist).performClick();
        idle();
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        ListView menu = find(windows.get(windows.size() - 1), ListView.class);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Clicks each item whose id matches; an id not in the menu clicks nothing.
            if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == itemId) menu.performItemClick(null, i, 0);
        }
        idle();
    }

    private static <T> T find(View view, Class<T> type) {
        // Depth-first: the view itself, then each child in order. Returns null if nothing matches.
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    // "name: count" of each row, or of each page when the pager shows.
    private List<String> shown() {
        List<String> shown = new ArrayList<>();
        if (activity.pager.getVisibility() == View.VISIBLE) {
            // Whenever the pager shows, the recycler view must be gone.
            assertEquals(View.GONE, activity.playlistRecyclerView.getVisibility());
            for (int i = 0; i < activity.pager.getChildCount(); i++) {
                View page = activity.pager.getChildAt(i);
                shown.add(((TextView) page.findViewById(R.id.artist_name)).getText() + ": "
                        + ((TextView) page.findViewById(R.id.album_song_count)).getText());
            }
            return shown;
        }
        // Both lists come from the same laid-out rows, so index i of names and counts is the same
        // playlist. The count text sits in the song_album view.
        List<String> counts = texts(activity.playlistRecyclerView, R.id.song_album);
        List<String> names = texts(activity.playlistRecyclerView, R.id.song_title);
        for (int i = 0; i < names.size(); i++) shown.add(names.get(i) + ": " + counts.get(i));
        return shown;
    }

    private int columns() {
        // 1 column in list mode, 2 in grid mode.
        return ((GridLayoutManager) activity.playlistRecyclerView.getLayoutManager()).getSpanCount();
    }

    @Test
    public void theScreenShowsThePlaylistsWithTheirSongCountsInTheStoredLayout() {
        open();
        // With nothing stored the pager shows. "Last added" counts all four seeded songs, and Mix
        // counts its two.
        assertEquals(Arrays.asList("Last added: 4 songs", "Mix: 2 songs"), shown());
        // Mode 2 is stored before reopening, so the screen starts as a two-column grid.
        prefs.setLayoutMode(2);
        open();
        assertEquals(Arrays.asList("Last added: 4 songs", "Mix: 2 songs"), shown());
        assertEquals(2, columns());
    }

    @Test
    public void eachMenuChoiceSwitchesAndStoresTheLayout() {
        open();
        // Each choice relays the playlists out at once and stores its mode: list 1, grid 2,
        // default 0.
        choose(R.id.menu_show_as_list);
        assertEquals(Arrays.asList("Last added: 4 songs", "Mix: 2 songs"), shown());
        assertEquals(1, columns());
        assertEquals(1, prefs.getLayoutMode());
        choose(R.id.menu_show_as_grid);
        assertEquals(Arrays.asList("Last added: 4 songs", "Mix: 2 songs"), shown());
        assertEquals(2, columns());
        assertEquals(2, prefs.getLayoutMode());
        choose(R.id.menu_show_as_default);
        assertEquals(Arrays.asList("Last added: 4 songs", "Mix: 2 songs"), shown());
        assertEquals(0, prefs.getLayoutMode());
    }

    private void createPlaylist(String name) {
        choose(R.id.action_new_playlist);
        // The new-playlist item shows a dialog fragment tagged CREATE_PLAYLIST; its first EditText
        // takes the name.
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("CREATE_PLAYLIST")).getDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void aNewPlaylistShowsAndAnEmptyNameIsRefused() {
        open();
        // A name of only spaces is refused with a toast and adds no playlist.
        createPlaylist(" ");
        assertEquals("Enter a name for the playlist", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Last added: 4 songs", "Mix: 2 songs"), shown());
        createPlaylist("Road");
        // The new playlist is listed after Mix with no songs.
        assertEquals(Arrays.asList("Last added: 4 songs", "Mix: 2 songs", "Road: 0 songs"), shown());
    }

    @Test
    public void theAutoPlaylistsToggleIsStored() {
        // List mode, so shown() reads recycler rows rather than pager pages.
        prefs.setLayoutMode(1);
        open();
        // The first tap hides "Last added" and stores false; the second shows it again and stores
        // true.
        choose(R.id.action_view_auto_playlists);
        assertEquals(Arrays.asList("Mix: 2 songs"), shown());
        assertFalse(prefs.isShowAutoPlaylists());
        choose(R.id.action_view_auto_playlists);
        assertEquals(Arrays.asList("Last added: 4 songs", "Mix: 2 songs"), shown());
        assertTrue(prefs.isShowAutoPlaylists());
    }

    @Test
    public void songsAddedFromASongMenuShowInTheirPlaylistsCount() {
        ActivityMusicPlayerMain main = Robolectric.buildActivity(ActivityMusicPlayerMain.class).setup().get();
        idle();
        ViewPager tabs = main.findViewById(R.id.viewpager);
        // The first tab's fragment view is itself the songs RecyclerView.
        RecyclerView songs = (RecyclerView) ((ActivityMusicPlayerMain.TabFragmentAdapter) tabs.getAdapter()).getItem(0).getView();
        row(songs, 3).findViewById(R.id.popup_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's click listener directly with the add-to-playlist item.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.popup_song_addto_playlist));
        // Once this runs, the ADD_PLAYLIST dialog is up. Its list item 1 is Mix, as the count of 3
        // below shows.
        idle();
        ((AlertDialog) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ADD_PLAYLIST")).getDialog())
                .getListView().performItemClick(null, 1, 0);
        open();
        assertEquals(Arrays.asList("Last added: 4 songs", "Mix: 3 songs"), shown());
    }

    private PlaylistDetailMusicActivity openTapped(ShadowActivity.IntentForResult opened) {
        // The playlists screen must start the detail screen for a result with request code 111.
        assertEquals(111, opened.requestCode);
        return Robolectric.buildActivity(PlaylistDetailMusicActivity.class, opened.intent).setup().get();
    }

    @Test
    public void aTapOnAPlaylistListsItsSongsAndTheCountsReloadOnReturn() {
        open();
        // Pager page 0 is "Last added", whose detail lists all four songs.
        activity.pager.getChildAt(0).performClick();
        RecyclerView lastAdded = openTapped(shadowOf(activity).getNextStartedActivityForResult()).findViewById(R.id.recycler_view_songs);
        assertEquals(4, lastAdded.getAdapter().getItemCount());

        choose(R.id.menu_show_as_list);
        // In list mode Mix is row 1.
        row(activity.playlistRecyclerView, 1).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        PlaylistDetailMusicActivity mix = openTapped(opened);
        assertEquals("Mix", ((CollapsingToolbarLayout) mix.findViewById(R.id.collapsing_toolbar)).getTitle().toString());
        RecyclerView songs = mix.findViewById(R.id.recycler_view_songs);
        assertEquals(Arrays.asList("Alpha", "Beta"), texts(songs, R.id.song_title));
        row(songs, 1).performClick();
        // Moves the main looper clock 100 ms, so tasks posted with a delay up to then run before
        // the queue is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Tapping the second row queues the playlist's songs in order and plays Beta.
        assertArrayEquals(new long[]{alpha, beta}, service.getQueue());
        assertEquals("Beta", service.getTrackName());

        row(songs, 1).findViewById(R.id.popup_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.popup_song_delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Hands the detail screen's result code to the playlists screen as a returning activity
        // result, which leads to the reload checked below.
        shadowOf(activity).receiveResult(opened.intent, shadowOf(mix).getResultCode(), null);
        // Deleting Beta removes it from the library, so Last added drops to 3 and Mix to 1, shown
        // with the singular "song".
        assertEquals(Arrays.asList("Last added: 3 songs", "Mix: 1 song"), shown());
    }
}
