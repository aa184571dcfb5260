/*
 * Robolectric tests cover the tabs of ActivityMusicPlayerMain against the library that
 * MusicTestBase provides. That library has four songs, three albums and two artists. The tests
 * check what each tab lists, which tab opens first according to FeedbackPrefs, and the quick
 * controls bound to the shared service. A last test checks that artist rows trigger info lookups
 * that fail and cache nothing. Tab contents are read by taking each pager fragment's view as the
 * list.
 */
package briririx.hdvideoplayer.musicplayer.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import app.musicplayer.aidl.utils.FeedbackPrefs;
import app.ui.remote.ArtistInfoClient;
import briririx.hdvideoplayer.musicplayer.R;
import briririx.hdvideoplayer.musicplayer.activities.ActivityMusicPlayerMain;
import briririx.hdvideoplayer.musicplayer.activities.SearchMusicActivity;

public class MusicLibraryTest extends MusicTestBase {

    /**
     * Takes the fragment at the pager position and treats its root view as the RecyclerView. This
     * works only after setup has created the fragment views.
     */
    private RecyclerView tab(ActivityMusicPlayerMain activity, int position) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        return (RecyclerView) ((ActivityMusicPlayerMain.TabFragmentAdapter) pager.getAdapter()).getItem(position).getView();
    }

    @Test
    public void tabsListTheLibraryFromTheStoredStartPage() {
        // The start page is stored before the activity is built, so onCreate opens the pager at
        // index 2.
        FeedbackPrefs.getInstance(app).setStartPageIndex(2);
        ActivityMusicPlayerMain activity = Robolectric.buildActivity(ActivityMusicPlayerMain.class).setup().get();
        idle();
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        // Songs and albums are listed in alphabetical order.
        assertEquals(Arrays.asList("Alpha", "Beta", "Delta", "Gamma"), texts(tab(activity, 0), R.id.song_title));
        assertEquals(Arrays.asList("Bonus", "First", "Second"), texts(tab(activity, 1), R.id.album_title));
        assertEquals(Arrays.asList("Ann", "Bob"), texts(tab(activity, 2), R.id.artist_name));
        // The counts use the singular for one, as in "1 album | 1 song" for Bob against "2 albums
        // | 3 songs" for Ann.
        assertEquals(Arrays.asList("2 albums | 3 songs", "1 album | 1 song"), texts(tab(activity, 2), R.id.album_song_count));

        activity.findViewById(R.id.btn_search).performClick();
        assertEquals(SearchMusicActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private ViewPager openTabs() {
        // Each call builds a new activity, so the next call shows which tab a new start opens on.
        ViewPager tabs = Robolectric.buildActivity(ActivityMusicPlayerMain.class).setup().get().findViewById(R.id.viewpager);
        idle();
        return tabs;
    }

    @Test
    public void lastOpenedStartsOnTheTabShownLastWhileAChosenTabStays() {
        FeedbackPrefs prefs = FeedbackPrefs.getInstance(app);
        prefs.setStartPageLastOpened(true);
        // With last-opened on, leaving the first activity on tab 1 makes the next one start on tab
        // 1.
        openTabs().setCurrentItem(1);
        assertEquals(1, openTabs().getCurrentItem());
        prefs.setStartPageLastOpened(false);
        prefs.setStartPageIndex(2);
        // With last-opened off, the tab chosen here is ignored and the next start uses the stored
        // index 2.
        openTabs().setCurrentItem(0);
        assertEquals(2, openTabs().getCurrentItem());
    }

    @Test
    public void quickControlsShowTheSongAndTogglePlayback() throws InterruptedException {
        // Position 1 makes Gamma by Bob the current song.
        service.open(new long[]{alpha, gamma}, 1);
        ActivityMusicPlayerMain activity = Robolectric.buildActivity(ActivityMusicPlayerMain.class).setup().get();
        // Waits until the quick controls have added their play_pause button before reading the
        // song views.
        await(() -> activity.findViewById(R.id.play_pause) != null);
        View controls = activity.findViewById(R.id.quickcontrols_container);
        assertEquals("Gamma", ((TextView) controls.findViewById(R.id.song_title)).getText().toString());
        assertEquals("Bob", ((TextView) controls.findViewById(R.id.song_artist)).getText().toString());
        TextView playPause = controls.findViewById(R.id.play_pause);
        // The first click pauses the song that open started and sets the label to "Play". The
        // second click resumes playback and sets it back to "Pause".
        playPause.performClick();
        assertFalse(service.isPlaying());
        assertEquals("Play", playPause.getText().toString());
        playPause.performClick();
        assertTrue(service.isPlaying());
        assertEquals("Pause", playPause.getText().toString());
    }

    @Test
    public void boundArtistRowsAskLastFmAndCacheNothingOnFailure() throws InterruptedException {
        ActivityMusicPlayerMain activity = Robolectric.buildActivity(ActivityMusicPlayerMain.class).setup().get();
        // Reading the artist tab binds its two rows, and each bound row asks for its artist's
        // info.
        texts(tab(activity, 2), R.id.artist_name);
        await(() -> ShadowLog.getLogsForTag("ArtistInfoClient").size() == 2);
        // Both requests fail, and each log line names the getinfo query for its own artist.
        assertEquals(2, ShadowLog.getLogsForTag("ArtistInfoClient").stream()
                .filter(l -> l.msg.startsWith("No artist info from http://localhost:1/?method=artist.getinfo")
                        && (l.msg.contains("&artist=Ann:") || l.msg.contains("&artist=Bob:"))).count());
        // A failed lookup leaves nothing in the client's cache.
        assertTrue(ArtistInfoClient.getInstance(activity).cache.isEmpty());
    }
}
