/*
 * Drives the music search screen under Robolectric against the library the base class seeds. A
 * query is typed into the screen's search view, and the helper waits for the screen's background
 * search to finish. It then lays out the result list and reads one text per row. The test checks
 * matches grouped under headers, that a submitted query lands in the search history table, what
 * tapping a song, album or artist row opens, and the rows for a query with no match and for a
 * blank query.
 */
package briririx.hdvideoplayer.musicplayer.music;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.musicplayer.aidl.provider.SearchHistory;
import briririx.hdvideoplayer.musicplayer.R;
import briririx.hdvideoplayer.musicplayer.activities.SearchMusicActivity;
import briririx.hdvideoplayer.musicplayer.activities.SongNowPlayingMusicActivity;
import briririx.hdvideoplayer.musicplayer.fragments.AlbumDetailMusicActivity;
import briririx.hdvideoplayer.musicplayer.fragments.ArtistDetailsMusicActivity;

public class MusicSearchTest extends MusicTestBase {
    private SearchMusicActivity activity;
    private RecyclerView list;

    // The search runs on the screen's own thread; waits for its results.
    private List<String> search(String query, boolean submit) throws InterruptedException {
        activity.searchView.setQuery(query, submit);
        // Polls until the screen clears its search task, for at most about 5 s. On timeout it
        // carries on and reads whatever rows are laid out.
        await(() -> activity.searchTask == null);
        layout(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.song_title);
            // Rows without a song_title view, such as the headers, are read from the row's root
            // view as a TextView.
            rows.add((title != null ? title : (TextView) list.getChildAt(i)).getText().toString());
        }
        return rows;
    }

    private String nextStarted() {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void searchListsMatchesUnderHeadersKeepsSubmittedQueriesAndOpensRows() throws InterruptedException {
        activity = Robolectric.buildActivity(SearchMusicActivity.class).setup().get();
        idle();
        list = activity.findViewById(R.id.recyclerview);
        // Of the seeded titles, albums and artists only Beta, Bonus and Bob contain "b", each
        // under its group's header. Positions 1, 3 and 5 tapped below are these three rows.
        assertEquals(Arrays.asList("Songs", "Beta", "Albums", "Bonus", "Artists", "Bob"), search("b", true));
        try (Cursor c = SearchHistory.getInstance(app).getReadableDatabase().rawQuery("SELECT query FROM search_history", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("b", c.getString(0));
        }
        row(list, 1).performClick();
        assertArrayEquals(new long[]{beta}, service.getQueue());
        assertEquals(SongNowPlayingMusicActivity.class.getName(), nextStarted());
        row(list, 3).performClick();
        assertEquals(AlbumDetailMusicActivity.class.getName(), nextStarted());
        row(list, 5).performClick();
        assertEquals(ArtistDetailsMusicActivity.class.getName(), nextStarted());

        assertEquals(Arrays.asList("Nothing found"), search("zz", false));
        // A blank query lists no rows at all, not even the "Nothing found" row.
        assertEquals(Arrays.asList(), search("  ", false));
    }
}
