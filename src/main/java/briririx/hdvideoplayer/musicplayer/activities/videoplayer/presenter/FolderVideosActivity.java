/*
 * Lists the videos of one folder from the shared VideoUtils.videoList in a recycler view and
 * handles the adapter's play, rename, delete and share actions through VideoActionListener.
 * loadVideos builds displayedVideos from the shared list, adding one placeholder item, and
 * installs a new AlbumAdapter. Every change to the list ends with another loadVideos call: a
 * pull-to-refresh, a successful rename and a successful delete. Menu positions index
 * displayedVideos, placeholder included, and the non-placeholder entries are the same objects as
 * in the shared list. onCreate must find the views and set the listener before the first load.
 */
package briririx.hdvideoplayer.musicplayer.activities.videoplayer.presenter;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.io.FilenameUtils;

import app.video.adapter.AlbumAdapter;
import app.musicplayer.aidl.ui.common.listener.VideoActionListener;
import app.musicplayer.aidl.database.DatabaseHelper;
import app.musicplayer.aidl.state.AppState;
import app.musicplayer.aidl.utils.ShareUtils;
import app.musicplayer.aidl.utils.VideoUtils;

import briririx.hdvideoplayer.musicplayer.R;
import briririx.hdvideoplayer.musicplayer.activities.videoplayer.VideoPlayerActivity;
import briririx.hdvideoplayer.musicplayer.models.AlbumItem;
import briririx.hdvideoplayer.musicplayer.models.Video;
import briririx.hdvideoplayer.musicplayer.widgets.BaseRecyclerView;

public class FolderVideosActivity extends AppCompatActivity implements VideoActionListener, SwipeRefreshLayout.OnRefreshListener {

    public static final String[] MEDIA_COLUMNS = {"_id", "_data", "_display_name", "_size", "duration", "width", "height",
            "resolution", "date_added"};

    /**
     * A new instance replaces this one on each loadVideos run that gets as far as creating the
     * adapter.
     */
    public AlbumAdapter adapter;
    public String folderName;
    /**
     * Set to this activity in onCreate and handed to each new AlbumAdapter, so item taps come back
     * to playVideo and onMenuAction.
     */
    public VideoActionListener listener;
    /**
     * Refers to VideoUtils.videoList itself, so resolution updates and removals change the shared
     * list.
     */
    public ArrayList<AlbumItem> sourceVideos;
    /**
     * The source items plus one placeholder. For example, with 5 source videos it holds v0, v1,
     * v2, placeholder, v3, v4, so positions after the placeholder are one higher than in the
     * source.
     */
    public ArrayList<AlbumItem> displayedVideos;

    public BaseRecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public Toolbar toolbar;

    @Override
    public void onRefresh() {
        // loadVideos runs synchronously, so the spinner can be hidden as soon as it returns.
        loadVideos();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void playVideo(String videoPath, int pos, long videoId, boolean isFolder) {
        // The player receives the path, list position, media id and folder flag, plus an
        // orientation that VideoUtils works out from the path.
        Intent videoIntent = new Intent(FolderVideosActivity.this, VideoPlayerActivity.class);
        videoIntent.putExtra("selectedvideo", videoPath);
        videoIntent.putExtra("selectedvideopos", pos);
        videoIntent.putExtra("selectedvideo_id", videoId);
        videoIntent.putExtra("isFolder", isFolder);
        videoIntent.putExtra("vid_orientation", VideoUtils.getOrientation(FolderVideosActivity.this, Uri.parse(videoPath)));
        startActivity(videoIntent);
    }

    public void deleteMediaStoreEntry(final ContentResolver resolver, final File file) {
        // MediaStore may hold either the canonical or the absolute path. These differ when the
        // path goes through a symbolic link, so the canonical form is tried first and the absolute
        // form is used if resolving it fails.
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (final IOException e) {
            canonicalPath = file.getAbsolutePath();
        }

        // Below Honeycomb nothing is deleted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            final Uri uri = MediaStore.Files.getContentUri("external");
            final int result = resolver.delete(uri,
                    MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
            // Only if no row matched the canonical path, and the absolute path is really
            // different, is a second delete tried with the absolute path.
            if (result == 0) {
                final String absolutePath = file.getAbsolutePath();
                if (!absolutePath.equals(canonicalPath)) {
                    resolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?",
                            new String[]{absolutePath});
                }
            }
        }
    }

    public final void loadVideos() {
        // A fresh list on every call. If the shared list is null, the old adapter stays on screen.
        displayedVideos = new ArrayList<>();
        sourceVideos = VideoUtils.videoList;
        if (sourceVideos != null) {
            try {
                if (sourceVideos.size() > 0) {
                    // Each item gets its resolution read from the file, so a load costs one
                    // metadata read per video.
                    for (int i = 0; i < sourceVideos.size(); i++) {
                        AlbumItem video = new Video();
                        // Exactly one placeholder is added per load: after the third item when
                        // there are at least 3, otherwise after the last item (index 0 of 1, or
                        // index 1 of 2).
                        if (sourceVideos.size() >= 3 && i == 2) {
                            sourceVideos.get(i).setResolution(getResolution(sourceVideos.get(i).getFilePath()));
                            displayedVideos.add(sourceVideos.get(i));
                            video.setPlaceholder(true);
                            displayedVideos.add(video);
                        } else if (sourceVideos.size() == 1) {
                            sourceVideos.get(i).setResolution(getResolution(sourceVideos.get(i).getFilePath()));
                            displayedVideos.add(sourceVideos.get(i));
                            video.setPlaceholder(true);
                            displayedVideos.add(video);
                        } else if (sourceVideos.size() == 2 && i == 1) {
                            sourceVideos.get(i).setResolution(getResolution(sourceVideos.get(i).getFilePath()));
                            displayedVideos.add(sourceVideos.get(i));
                            video.setPlaceholder(true);
                            displayedVideos.add(video);
                        } else {
                            sourceVideos.get(i).setResolution(getResolution(sourceVideos.get(i).getFilePath()));
                            displayedVideos.add(sourceVideos.get(i));
                        }
                    }
                }
                // Runs for an empty source list too, so the view is cleared rather than keeping
                // stale rows.
                adapter = new AlbumAdapter(FolderVideosActivity.this, displayedVideos, listener);
                this.recyclerView.setAdapter(adapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns "width x height" with no spaces, e.g. "1920x1080". A missing value, or a file that
     * cannot be read, gives "null" in that place.
     */
    public String getResolution(String str) {

        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        String height = null, media_width = null;
        try {
            mediaMetadataRetriever.setDataSource(str);
            height = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            media_width = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                // Called in finally, so the retriever is freed even when setDataSource throws for
                // an unreadable file.
                mediaMetadataRetriever.release();
            } catch (IOException ignored) {
            }
        }
        String resolution = media_width + "x" + height;
        return resolution;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videofolders);                     // set main view
        // initViews must come first because loadVideos sets the adapter on recyclerView.
        initViews();
        // Assigned before loadVideos so the first adapter gets a non-null listener.
        listener = FolderVideosActivity.this;
        new DatabaseHelper(this);
        Intent intent = getIntent();
        intent.getIntExtra("group_position", 0);                                    // get group position
        folderName = intent.getStringExtra("folder_name");                          // get folder name
        Drawable actionDrawable = ContextCompat.getDrawable(this, R.drawable.ic_back);
        actionDrawable.setTint(ContextCompat.getColor(this, R.color.textColorPrimary));         // set drawable tint
        toolbar.setNavigationIcon(actionDrawable);                                  // set navigation icon of tool bar
        TextView titleTextView = toolbar.findViewById(R.id.app_title);
        //noinspection ConstantConditions
        titleTextView.setText(folderName);                                                  // set title
        setSupportActionBar(toolbar);                                        // set tool bar
        toolbar.setNavigationOnClickListener(v -> finish());
        // The first load happens here; later loads come from refresh, rename and delete.
        loadVideos();
    }

    public final void initViews() {
        toolbar = findViewById(R.id.toolbar);
        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.rv_videos_child);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onMenuAction(String selectedFile, int menuItemId, int position) {
        // position indexes displayedVideos, so it already accounts for the placeholder.
        switch (menuItemId) {
            case R.id.long_press_menu_delete:
                confirmDelete(position);
                break;

            case R.id.long_press_menu_rename:
                // get video file path
                String videoPath = displayedVideos.get(position).getPath();
                // get file id
                long file_id = displayedVideos.get(position).getId();
                // get file name
                String fileName = new File(videoPath).getName();
                String nameWithoutExtension = FilenameUtils.removeExtension(fileName);
                // get extension of file
                String extension = videoPath.substring(FilenameUtils.removeExtension(videoPath).length());
                // initialize alert dialog builder
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

                LayoutInflater layoutInflater = LayoutInflater.from(this);
                @SuppressLint("InflateParams") View dialogView = layoutInflater.inflate(R.layout.video_renaming, null);

                final EditText editText = dialogView.findViewById(R.id.rename_edit_text);
                editText.setText(nameWithoutExtension);
                dialogBuilder.setView(dialogView);

                dialogBuilder.setNegativeButton("CANCEL", (dialogInterface, i) -> dialogInterface.cancel());
                // Renaming runs only on confirmation. If the name is already taken, neither the
                // file, MediaStore nor the list is changed.
                dialogBuilder.setPositiveButton("YES", (dialogInterface, i) -> {
                    File from = new File(selectedFile);
                    // The typed name keeps the old folder and extension.
                    File to = new File(from.getParent(), editText.getText().toString() + extension);
                    if (to.exists()) {
                        Toast.makeText(FolderVideosActivity.this, "Same File Exists", Toast.LENGTH_LONG).show();
                    } else {
                        // The display name keeps the original extension, as the file name does.
                        String fullFileName = editText.getText().toString() + extension;
                        // On failure the method returns before MediaStore or the list is touched,
                        // so they still match the file on disk.
                        if (!from.renameTo(to)) {
                            Toast.makeText(FolderVideosActivity.this, "Rename failed", Toast.LENGTH_LONG).show();
                            return;
                        }
                        String path = to.toString();
                        ContentValues values = new ContentValues(2);
                        values.put(MediaStore.Video.Media.DATA, path);
                        values.put(MediaStore.Video.Media.DISPLAY_NAME, fullFileName);
                        // The MediaStore row is matched by the item's id, so the path and display
                        // name change without a new entry being scanned.
                        getContentResolver().update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values, "_id=" + file_id, null);
                        // These items are shared with VideoUtils.videoList, so the new name and
                        // path survive the loadVideos rebuild that follows.
                        displayedVideos.get(position).setDisplayName(fullFileName);
                        displayedVideos.get(position).setPath(path);
                        loadVideos();
                    }
                });
                dialogBuilder.show();
                break;

            case R.id.long_press_menu_share:
                ShareUtils.share(this, selectedFile);
                break;
        }
    }

    /**
     * Display a confirm delete dialog
     */
    public final void confirmDelete(final int position) {
        // The general Files collection is used, not the Video one, so the row is removed whatever
        // media type it is filed under.
        Uri uri1 = MediaStore.Files.getContentUri("external");

        AlertDialog.Builder deleteDialog = new AlertDialog.Builder(this);
        deleteDialog.setTitle("Delete");
        // The dialog can only be closed through one of its two buttons.
        deleteDialog.setCancelable(false);
        deleteDialog.setMessage("Are you sure want to delete selected files permanently?");
        deleteDialog.setPositiveButton("Delete", (dialog, which) -> {
            dialog.dismiss();
            try {
                File file = new File(displayedVideos.get(position).getFilePath());
                // Only a deleted file gets a scan request. On failure the method returns, and the
                // lists keep the item.
                if (file.delete()) {
                    Toast.makeText(this, "Deleted", Toast.LENGTH_SHORT).show();
                    MediaScannerConnection.scanFile(this, new String[]{file.getPath()}, null, null);
                } else {
                    Toast.makeText(this, "Delete failed", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The first delete matches the path exactly as stored in the item.
                // deleteMediaStoreEntry then tries the canonical and absolute forms in case the
                // stored row uses another form.
                getContentResolver().delete(uri1, "_data=?", new String[]{file.getPath()});
                deleteMediaStoreEntry(getContentResolver(), file);
            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            // Reached only when the file was deleted. The shared list has no placeholder, so it
            // loses the displayed item itself.
            VideoUtils.videoList.remove(displayedVideos.get(position));
            displayedVideos.remove(position);
            // The old adapter is notified, but loadVideos below replaces it with a new adapter
            // built from the updated shared list.
            adapter.notifyItemRemoved(position);
            adapter.notifyDataSetChanged();
            // Records this screen's class name in the shared AppState before the list is reloaded.
            AppState.lastScreen = FolderVideosActivity.class.getName();
            loadVideos();
        });
        deleteDialog.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
        deleteDialog.create().show();

    }
}
