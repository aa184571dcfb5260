/*
 * Tests the folder screens against real temp files listed through MediaProvider. Videos are
 * grouped by parent folder, and opening a folder lists its videos newest first with a placeholder
 * row. A tap starts VideoPlayerActivity with isFolder set, and the row menu renames or deletes
 * both the file and its media row. A failed rename or delete leaves file, row and list unchanged,
 * and stopping then restarting the folder list reloads its counts.
 */
package briririx.hdvideoplayer.musicplayer.activities;

import static briririx.hdvideoplayer.musicplayer.VideoTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import briririx.hdvideoplayer.musicplayer.R;
import briririx.hdvideoplayer.musicplayer.activities.videoplayer.VideoPlayerActivity;
import briririx.hdvideoplayer.musicplayer.activities.videoplayer.presenter.FolderVideosActivity;

/** Video folders → one folder's videos: rows, resolution, play, delete and the reload on return. */
@RunWith(RobolectricTestRunner.class)
public class VideoFoldersTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    Uri playing(VideoPlayerActivity screen) {
        // The URI of the item the player is on, used to follow next and previous.
        return screen.player.getCurrentMediaItem().playbackProperties.uri;
    }

    /**
     * Builds the folder list, waits for its adapter to be set, taps the first folder and builds
     * FolderVideosActivity from the intent that tap started.
     */
    FolderVideosActivity openFirstFolder() throws InterruptedException {
        ActivityVideoFolders folders = Robolectric.buildActivity(ActivityVideoFolders.class).setup().get();
        RecyclerView folderList = folders.findViewById(R.id.rv_video_folders);
        waitFor(() -> folderList.getAdapter() != null);
        row(folderList, 0).performClick();
        return Robolectric.buildActivity(FolderVideosActivity.class, shadowOf(folders).getNextStartedActivity()).setup().get();
    }

    @Test
    public void foldersOpenTheirVideosWhichPlayDeleteAndReloadTheFolderList() throws Exception {
        registerMediaStore();
        File movies = new File(tmp.getRoot(), "Movies");
        String[] clips = new String[4];
        for (int i = 0; i < 4; i++) {
            // dateAdded 10, 9, 8, 7 makes clip0 the newest; the row's resolution is null, so any
            // resolution shown comes from the metadata retriever, which reports 1920 wide and 1080
            // + i high.
            clips[i] = addVideo(movies, "clip" + i + ".mp4", 2048, 1000, null, 10 - i);
            ShadowMediaMetadataRetriever.addMetadata(clips[i], MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1920");
            ShadowMediaMetadataRetriever.addMetadata(clips[i], MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "108" + i);
        }
        // A second folder with one video makes the folder list two rows long.
        addVideo(new File(tmp.getRoot(), "Camera"), "cam.mp4", 2048, 1000, null, 1);

        ActivityController<ActivityVideoFolders> foldersScreen = Robolectric.buildActivity(ActivityVideoFolders.class).setup();
        ActivityVideoFolders folders = foldersScreen.get();
        RecyclerView folderList = folders.findViewById(R.id.rv_video_folders);
        waitFor(() -> folderList.getAdapter() != null);
        assertEquals(2, folderList.getAdapter().getItemCount());
        View moviesRow = row(folderList, 0);
        assertEquals("Movies", text(moviesRow, R.id.parent_txt));
        assertEquals("4 Videos", text(moviesRow, R.id.videoCount));
        assertEquals(movies.getPath(), text(moviesRow, R.id.folder_path));
        // The count label reads "<n> Videos" even for one video.
        assertEquals("1 Videos", text(row(folderList, 1), R.id.videoCount));

        moviesRow.performClick();
        Intent open = shadowOf(folders).getNextStartedActivity();
        assertEquals("Movies", open.getStringExtra("folder_name"));
        FolderVideosActivity folder = Robolectric.buildActivity(FolderVideosActivity.class, open).setup().get();
        RecyclerView list = folder.findViewById(R.id.rv_videos_child);
        // clip0, clip1, clip2, placeholder, clip3
        assertEquals(5, list.getAdapter().getItemCount());
        // Position 3 holds the placeholder view type, which pushes clip3 to position 4.
        assertEquals(1, list.getAdapter().getItemViewType(3));
        assertEquals("clip1.mp4", text(row(list, 1), R.id.VideoTitleNew));
        // Resolution text is width x height from the retriever: 1920 and 1081 for clip1.
        assertEquals("1920x1081", text(row(list, 1), R.id.videoresolution));

        // Tapping clip1 passes isFolder true, so the player works through this folder's list.
        row(list, 1).performClick();
        Intent play = shadowOf(folder).getNextStartedActivity();
        assertTrue(play.getBooleanExtra("isFolder", false));
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup().get();
        assertEquals(Uri.fromFile(new File(clips[1])), playing(player));
        // Next goes from clip1 to clip2, the row below it.
        player.findViewById(R.id.exo_next).performClick();
        assertEquals(Uri.fromFile(new File(clips[2])), playing(player));
        // Row 4 is clip3, after the placeholder; the player gets that clip, not the placeholder.
        row(list, 4).performClick();
        player = Robolectric.buildActivity(VideoPlayerActivity.class, shadowOf(folder).getNextStartedActivity()).setup().get();
        assertEquals(Uri.fromFile(new File(clips[3])), playing(player));

        // Stopping the folder list now lets restart and resume reload it after the delete.
        foldersScreen.pause().stop();
        pickFromRowMenu(row(list, 4), R.id.long_press_menu_delete);
        confirm();
        // Confirming deletes both the file and its media row; the list drops to three clips plus
        // the placeholder, with clip2 still at position 2.
        assertFalse(new File(clips[3]).exists());
        assertEquals(0, mediaRows("_data = ?", clips[3]));
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("clip2.mp4", text(row(list, 2), R.id.VideoTitleNew));

        foldersScreen.restart().resume();
        // The reload runs in the background, so the test waits until the Movies count reads 3.
        waitFor(() -> text(row(folderList, 0), R.id.videoCount).equals("3 Videos"));
    }

    @Test
    public void anUnreadableVideoStillListsAndAFailedRenameOrDeleteChangesNothing() throws Exception {
        registerMediaStore();
        File movies = new File(tmp.getRoot(), "Movies");
        // bad.mp4 is newer (dateAdded 2), so it is row 0, and raw has no extension; the retriever
        // throws for bad.mp4, yet it still gets a row.
        String bad = addVideo(movies, "bad.mp4", 10, 1000, null, 2);
        addVideo(movies, "raw", 10, 1000, null, 1);
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(bad), new IllegalArgumentException("unreadable"));
        FolderVideosActivity folder = openFirstFolder();
        RecyclerView list = folder.findViewById(R.id.rv_videos_child);
        // bad.mp4, raw, placeholder
        assertEquals(3, list.getAdapter().getItemCount());

        // A slash in the new name points into a folder that does not exist, so the rename fails
        // with a toast and the media row keeps the old path.
        rename(row(list, 0), "no/such");
        assertEquals("Rename failed", ShadowToast.getTextOfLatestToast());
        assertEquals(1, mediaRows("_data = ?", bad));

        // A file without an extension is renamed to exactly the typed name, with nothing appended.
        rename(row(list, 1), "film");
        assertTrue(new File(movies, "film").exists());

        new File(bad).delete(); // gone from under the app, so deleting it fails
        // Deleting the missing file fails; the toast shows, and the media row and all three list
        // rows stay.
        pickFromRowMenu(row(list, 0), R.id.long_press_menu_delete);
        confirm();
        assertEquals("Delete failed", ShadowToast.getTextOfLatestToast());
        assertEquals(1, mediaRows("_data = ?", bad));
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void aRenameInAFolderOfTheSameNameKeepsTheFolder() throws Exception {
        registerMediaStore();
        File clips = new File(tmp.getRoot(), "Clips");
        // The file shares its name with its folder, Clips; the rename changes only the file name
        // in the path, keeping the Clips folder and the .mp4 extension.
        addVideo(clips, "Clips.mp4", 10, 1000, null, 1);
        FolderVideosActivity folder = openFirstFolder();
        pickFromRowMenu(row(folder.findViewById(R.id.rv_videos_child), 0), R.id.long_press_menu_rename);
        ((EditText) latestDialog().findViewById(R.id.rename_edit_text)).setText("party");
        confirm();
        assertTrue(new File(clips, "party.mp4").exists());
        assertEquals(1, mediaRows("_data = ?", new File(clips, "party.mp4").getPath()));
    }
}
