/*
 * Robolectric tests run the video search screen against a MediaStore set up by registerMediaStore,
 * with the video files placed in a temporary folder. Each test adds files with addVideo, builds
 * SearchVideoMusicActivity and idles the main looper. It then types queries through search, which
 * returns the titles the results list shows at that moment. Renames and deletes go through a row's
 * long-press menu and a confirming dialog. The test then checks the files on disk, the media rows
 * and a fresh query.
 */
package briririx.hdvideoplayer.musicplayer.activities;

import static briririx.hdvideoplayer.musicplayer.VideoTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.musicplayer.aidl.utils.VideoUtils;
import briririx.hdvideoplayer.musicplayer.R;
import briririx.hdvideoplayer.musicplayer.activities.videoplayer.VideoPlayerActivity;

/** Video search: path matches, clearing, rename, play and delete from the results. */
@RunWith(RobolectricTestRunner.class)
public class VideoSearchTest {
    /**
     * JUnit gives each test its own empty root and deletes it afterwards, so the Movies, Camera
     * and Clips folders of one test never show up in another.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    SearchVideoMusicActivity activity;
    RecyclerView list;

    /**
     * Sets the query without submitting it, so only the text-change path filters. It then reads
     * the title view of every row the adapter reports. It needs activity and list to be assigned
     * first.
     */
    List<String> search(String text) {
        activity.searchView.setQuery(text, false);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) row(list, i).findViewById(R.id.VideoTitleNew)).getText().toString());
        }
        return titles;
    }

    @Test
    public void searchMatchesPathsIgnoringCaseAndResultsRenamePlayAndDelete() throws Exception {
        registerMediaStore();
        File movies = new File(tmp.getRoot(), "Movies");
        addVideo(movies, "Holiday.mp4", 10, 1000, null, 3);
        addVideo(movies, "work.mp4", 10, 1000, null, 2);
        String camera = addVideo(new File(tmp.getRoot(), "Camera"), "HOLIDAY2.mp4", 10, 1000, null, 1);
        activity = Robolectric.buildActivity(SearchVideoMusicActivity.class).setup().get();
        // Runs the work that setup posted to the main looper, so the video list is loaded before
        // the first query.
        shadowOf(Looper.getMainLooper()).idle();
        list = activity.findViewById(R.id.recyclerview);

        // Matching ignores case: "holi" finds Holiday.mp4 and HOLIDAY2.mp4 in two different
        // folders and leaves out work.mp4.
        assertEquals(Arrays.asList("Holiday.mp4", "HOLIDAY2.mp4"), search("holi"));
        // The spaces around " MOVIES " are ignored and the folder part of the path counts too.
        // Both files in Movies match, though neither name contains the word.
        assertEquals(Arrays.asList("Holiday.mp4", "work.mp4"), search(" MOVIES "));
        // An empty query lists nothing rather than every video.
        assertEquals(Arrays.asList(), search(""));

        // Runs the query again so that row 0 is Holiday.mp4 before its menu is opened.
        search("holi");
        pickFromRowMenu(row(list, 0), R.id.long_press_menu_rename);
        ((EditText) latestDialog().findViewById(R.id.rename_edit_text)).setText("holiday_trip");
        confirm();
        // Only "holiday_trip" was typed, yet the new file keeps the .mp4 extension and stays in
        // the Movies folder.
        String renamed = new File(movies, "holiday_trip.mp4").getPath();
        // Both the stored path and the display name of the media row must change to the new
        // values.
        assertEquals(1, mediaRows("_data = ? AND _display_name = ?", renamed, "holiday_trip.mp4"));
        assertEquals(Arrays.asList("holiday_trip.mp4", "HOLIDAY2.mp4"), search("holi"));

        // Tapping a result passes its path in the "selectedvideo" extra. VideoUtils.videos is set
        // to the same list object as the filtered results, and that list is what the player steps
        // through.
        row(list, 0).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(renamed, play.getStringExtra("selectedvideo"));
        assertSame(activity.filteredVideos, VideoUtils.videos);
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup().get();
        assertEquals(Uri.fromFile(new File(renamed)), player.player.getCurrentMediaItem().playbackProperties.uri);
        // Next moves to the Camera clip, the following search result, and not to work.mp4 in the
        // full library.
        player.findViewById(R.id.exo_next).performClick();
        assertEquals(Uri.fromFile(new File(camera)), player.player.getCurrentMediaItem().playbackProperties.uri);

        // "hol" again puts the renamed Movies file at row 0, ahead of HOLIDAY2.mp4.
        search("hol");
        pickFromRowMenu(row(list, 0), R.id.long_press_menu_delete);
        confirm();
        assertFalse(new File(renamed).exists());
        assertEquals(0, mediaRows("_data = ?", renamed));
        // The deleted file is gone from disk, from the MediaStore and from later results.
        assertEquals(Arrays.asList("HOLIDAY2.mp4"), search("holi"));
    }

    @Test
    public void aFailedRenameOrDeleteChangesNothingAndDotlessNamesWork() throws Exception {
        registerMediaStore();
        File movies = new File(tmp.getRoot(), "Movies");
        String clip = addVideo(movies, "clip.mp4", 10, 1000, null, 2);
        addVideo(movies, "raw", 10, 1000, null, 1);
        activity = Robolectric.buildActivity(SearchVideoMusicActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        list = activity.findViewById(R.id.recyclerview);
        // The "movies" query lists clip.mp4 at row 0 and the extensionless "raw" at row 1.
        search("movies");

        // A new name with a slash points into a folder that doesn't exist, so the rename fails
        // with a toast and the media row keeps the old path.
        rename(row(list, 0), "no/such");
        assertEquals("Rename failed", ShadowToast.getTextOfLatestToast());
        assertEquals(1, mediaRows("_data = ?", clip));

        // A file with no dot is renamed to exactly the typed name, with no extension added.
        rename(row(list, 1), "film");
        assertTrue(new File(movies, "film").exists());

        new File(clip).delete(); // gone from under the app, so deleting it fails
        // Queries again so the row reflects the earlier rename while row 0 is still clip.mp4.
        search("movies");
        pickFromRowMenu(row(list, 0), R.id.long_press_menu_delete);
        confirm();
        assertEquals("Delete failed", ShadowToast.getTextOfLatestToast());
        // A failed delete leaves the media row in place and the entry stays in the results.
        assertEquals(1, mediaRows("_data = ?", clip));
        assertEquals(Arrays.asList("clip.mp4", "film"), search("movies"));
    }

    @Test
    public void aRenameFromTheResultsKeepsTheFolderAndLaterQueriesSearchEveryVideo() throws Exception {
        registerMediaStore();
        File clips = new File(tmp.getRoot(), "Clips");
        addVideo(clips, "Clips.mp4", 10, 1000, null, 2);
        addVideo(new File(tmp.getRoot(), "Lectures"), "Lecture01.mp4", 10, 1000, null, 1);
        activity = Robolectric.buildActivity(SearchVideoMusicActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        list = activity.findViewById(R.id.recyclerview);

        // The query matches only Clips.mp4, whose name equals its folder's name.
        search("clips.mp4");
        pickFromRowMenu(row(list, 0), R.id.long_press_menu_rename);
        ((EditText) latestDialog().findViewById(R.id.rename_edit_text)).setText("party");
        confirm();
        // The renamed file stays in Clips and keeps the extension.
        assertTrue(new File(clips, "party.mp4").exists());
        assertEquals(1, mediaRows("_data = ?", new File(clips, "party.mp4").getPath()));
        // A later query still searches every video and not just the last result list, so the
        // Lectures clip is found.
        assertEquals(Arrays.asList("Lecture01.mp4"), search("lecture"));
    }
}
