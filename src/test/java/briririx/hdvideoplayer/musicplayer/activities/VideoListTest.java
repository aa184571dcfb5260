/*
 * Tests the all-videos screen, BaseVideoPlayerActivity, over real temp files. addClips gives clip
 * i a size of 1536·i bytes, a duration of 65000·i ms, a resolution of "i280x720" and dateAdded i,
 * so higher numbers are newer and list first. The list mixes in a marker row of view type 1. The
 * row menu renames, deletes and shares; a tap opens VideoPlayerActivity with the shared video
 * list; and a refresh rereads the media store and saves the rows to the all_videos table.
 */
package briririx.hdvideoplayer.musicplayer.activities;

import static briririx.hdvideoplayer.musicplayer.VideoTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.DatabaseUtils;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.musicplayer.aidl.database.DatabaseHelper;
import app.musicplayer.aidl.utils.VideoUtils;
import briririx.hdvideoplayer.musicplayer.R;
import briririx.hdvideoplayer.musicplayer.activities.videoplayer.VideoPlayerActivity;

/** The all-videos screen: list, refresh, rename, delete, share and play. */
@RunWith(RobolectricTestRunner.class)
public class VideoListTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * The folder the clips go in; setUp points it at Movies, and a test may repoint it before
     * adding clips.
     */
    File movies;

    @Before
    public void setUp() {
        registerMediaStore();
        movies = new File(tmp.getRoot(), "Movies");
    }

    // clip1 (oldest) .. clipN (newest)
    String[] addClips(int from, int to) throws Exception {
        // Indexed by clip number, so paths[i] is clip i's path and the slots below from stay null.
        String[] paths = new String[to + 1];
        for (int i = from; i <= to; i++) {
            paths[i] = addVideo(movies, "clip" + i + ".mp4", 1536 * i, 65000 * i, i + "280x720", i);
        }
        return paths;
    }

    BaseVideoPlayerActivity start() {
        return Robolectric.buildActivity(BaseVideoPlayerActivity.class).setup().get();
    }

    String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsNewestFirstWithMarkerRowsRefreshesAndSavesTheRows() throws Exception {
        BaseVideoPlayerActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.rv_video_folders);
        // With no videos, the empty-state text shows and the adapter is empty.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtnodata).getVisibility());
        assertEquals(0, list.getAdapter().getItemCount());

        addClips(1, 1);
        // onRefresh rereads the media store; one clip yields two rows, with the marker at 0 and
        // clip1 at 1.
        activity.onRefresh();
        assertEquals(View.GONE, activity.findViewById(R.id.txtnodata).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(1, list.getAdapter().getItemViewType(0));
        // Titles on this screen drop the .mp4 extension.
        assertEquals("clip1", text(row(list, 1), R.id.VideoTitleNew));

        addClips(2, 4);
        activity.onRefresh();
        // Four clips give five rows: clip4, clip3, clip2, the marker at 3, then clip1.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(1, list.getAdapter().getItemViewType(3));
        View newest = row(list, 0);
        assertEquals("clip4", text(newest, R.id.VideoTitleNew));
        // For clip4, 6144 bytes shows as 6 KB, 260000 ms as 4:20, and the resolution string
        // "4280x720" as stored.
        assertEquals("6 KB", text(newest, R.id.VideoSizeNew));
        assertEquals("4:20", text(newest, R.id.VideoDurationNew));
        assertEquals("4280x720", text(newest, R.id.videoresolution));
        assertEquals("clip1", text(row(list, 4), R.id.VideoTitleNew));

        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // The rows are saved to all_videos in the background, so the test waits for four entries,
        // then checks clip4's name with its extension and its full path.
        waitFor(() -> DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "all_videos") == 4);
        assertEquals(1, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "all_videos",
                "VIDEO_NAME = ? AND VIDEO_PATH = ?", new String[]{"clip4.mp4", new File(movies, "clip4.mp4").getPath()}));
    }

    @Test
    public void renameRenamesFileAndRowAndRefusesAnExistingName() throws Exception {
        movies = new File(tmp.getRoot(), "clip2"); // a folder named as the file renamed below
        String[] paths = addClips(1, 2);
        BaseVideoPlayerActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.rv_video_folders);

        // Row 0 is clip2, the newer of the two; the dialog pre-fills the name without its
        // extension.
        pickFromRowMenu(row(list, 0), R.id.long_press_menu_rename);
        EditText name = latestDialog().findViewById(R.id.rename_edit_text);
        assertEquals("clip2", name.getText().toString());
        name.setText("holiday");
        confirm();
        // The extension is kept and the folder named clip2 is left alone, so the new path is
        // clip2/holiday.mp4; the media row's path and display name follow.
        String renamed = new File(movies, "holiday.mp4").getPath();
        assertFalse(new File(paths[2]).exists());
        assertTrue(new File(renamed).exists());
        assertEquals(1, mediaRows("_data = ? AND _display_name = ?", renamed, "holiday.mp4"));
        assertEquals("holiday", text(row(list, 0), R.id.VideoTitleNew));

        pickFromRowMenu(row(list, 1), R.id.long_press_menu_rename);
        ((EditText) latestDialog().findViewById(R.id.rename_edit_text)).setText("holiday");
        // Renaming clip1 to the now-taken holiday is refused with a toast; the file and row keep
        // the old path.
        confirm();
        assertEquals("Same File Exists", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(paths[1]).exists());
        assertEquals(1, mediaRows("_data = ?", paths[1]));
    }

    @Test
    public void deleteAfterConfirmingRemovesFileRowAndThatListRow() throws Exception {
        String[] paths = addClips(1, 4);
        BaseVideoPlayerActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.rv_video_folders);

        // Row 4 is clip1, after the marker; nothing is deleted until the dialog is confirmed.
        pickFromRowMenu(row(list, 4), R.id.long_press_menu_delete);
        assertTrue(new File(paths[1]).exists());
        confirm();
        assertFalse(new File(paths[1]).exists());
        assertEquals(0, mediaRows("_data = ?", paths[1]));
        // Three rows remain in the media store and four in the list: clip4, clip3, clip2 and the
        // marker.
        assertEquals(3, mediaRows(null));
        assertEquals(4, list.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            assertEquals("clip" + (4 - i), text(row(list, i), R.id.VideoTitleNew));
        }
    }

    @Test
    public void aFailedRenameChangesNothingAndDotlessNamesAndSizesPast2GbWork() throws Exception {
        String[] paths = addClips(1, 2);
        // raw has dateAdded 3, so it is row 0 and clip2 is row 1.
        addVideo(movies, "raw", 10, 1000, null, 3);
        // 3000000000 exceeds the int range; the file stays 3072 bytes, so the 2.8 GB shown
        // (3000000000 / 1024³ ≈ 2.79) comes from the row's SIZE value.
        setMediaSize(paths[2], 3_000_000_000L);
        BaseVideoPlayerActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.rv_video_folders);
        assertEquals("2.8 GB", text(row(list, 1), R.id.VideoSizeNew));

        // A slash in the new name points into a folder that was never made, so the rename fails
        // and clip2's row keeps its path.
        rename(row(list, 1), "no/such");
        assertEquals("Rename failed", ShadowToast.getTextOfLatestToast());
        assertEquals(1, mediaRows("_data = ?", paths[2]));

        rename(row(list, 0), "film");
        assertTrue(new File(movies, "film").exists());
    }

    @Test
    public void shareSendsTheVideoAsContentUri() throws Exception {
        String[] paths = addClips(1, 1);
        BaseVideoPlayerActivity activity = start();
        // With one clip, row 1 is clip1, since row 0 is the marker.
        pickFromRowMenu(row(activity.findViewById(R.id.rv_video_folders), 1), R.id.long_press_menu_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri video = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", video.getScheme());
        // The stream is a content URI whose last segment is the video's media-store _id, not a
        // file path.
        assertEquals(1, mediaRows("_id = ? AND _data = ?", video.getLastPathSegment(), paths[1]));
    }

    @Test
    public void tapPlaysThatVideoAndTheControlsMoveThroughTheList() throws Exception {
        String[] paths = addClips(1, 4);
        // Setting 720 wide and 1280 high through the metadata retriever makes clip1 portrait.
        ShadowMediaMetadataRetriever.addMetadata(paths[1], MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(paths[1], MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        BaseVideoPlayerActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.rv_video_folders);

        row(list, 4).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(paths[1], intent.getStringExtra("selectedvideo"));
        // The position sent is the adapter position, marker included; the id is 1 because clip1
        // was the first row inserted.
        assertEquals(4, intent.getIntExtra("selectedvideopos", -1));
        assertEquals(1, intent.getLongExtra("selectedvideo_id", -1));
        assertFalse(intent.getBooleanExtra("isFolder", true));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, intent.getIntExtra("vid_orientation", -1));
        // The player reads the same list object the screen holds, through the static
        // VideoUtils.videos.
        assertSame(activity.folderVideos, VideoUtils.videos);

        ActivityController<VideoPlayerActivity> player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        VideoPlayerActivity screen = player.get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, screen.getRequestedOrientation());
        assertEquals(Uri.fromFile(new File(paths[1])), screen.player.getCurrentMediaItem().playbackProperties.uri);
        screen.findViewById(R.id.exo_prev).performClick();
        // Previous moves from clip1 to clip2, the row above it in the list.
        assertEquals(Uri.fromFile(new File(paths[2])), screen.player.getCurrentMediaItem().playbackProperties.uri);
        player.pause().stop();
        // Stopping the player releases it and clears the field.
        assertNull(screen.player);
    }
}
