/*
 * Lists the device's videos from MediaStore, newest first, and handles play, rename, delete and
 * share actions on them. loadVideos queries MediaStore. readVideosFromCursor turns each row into a
 * VideoModel in allVideos and hands a copy to SaveVideosTask, which inserts the rows into the
 * local all_videos table. showFolderVideos then builds folderVideos, adding marker items, and
 * gives it to a new adapter. The positions that menu actions and deletes use index folderVideos,
 * so they count the marker items. The list reloads on create, on swipe refresh, after a rename and
 * on return from the search screen.
 */
package briririx.hdvideoplayer.musicplayer.activities;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.io.FilenameUtils;

import app.musicplayer.aidl.database.DatabaseHelper;
import app.musicplayer.aidl.utils.ShareUtils;
import app.musicplayer.aidl.utils.VideoUtils;
import app.musicplayer.aidl.state.AppState;
import app.video.adapter.VideoAdapter;
import app.musicplayer.aidl.ui.common.listener.VideoActionListener;

import briririx.hdvideoplayer.musicplayer.R;
import briririx.hdvideoplayer.musicplayer.activities.videoplayer.VideoPlayerActivity;
import briririx.hdvideoplayer.musicplayer.models.VideoModel;
import briririx.hdvideoplayer.musicplayer.widgets.BaseRecyclerView;

public class BaseVideoPlayerActivity extends AppCompatActivity implements VideoActionListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * These are the columns requested for each row. "resolution" is later read by name, and
     * DATE_ADDED is the sort key in loadVideos.
     */
    public static final String[] VIDEO_PROJECTION = new String[]{
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.WIDTH,
            MediaStore.Video.Media.HEIGHT,
            "resolution",
            MediaStore.Video.Media.DATE_ADDED
    };
    public SwipeRefreshLayout swipeRefresh;
    public BaseRecyclerView videoRecyclerView;
    public TextView noDataView;
    public VideoAdapter videoAdapter;

    /**
     * Set to this activity in onCreate and passed to each new VideoAdapter as its action listener.
     */
    public VideoActionListener folderListener;
    /**
     * allVideos keeps the rows in query order. folderVideos is the list shown, meaning those rows
     * plus the marker items.
     */
    public ArrayList<VideoModel> allVideos;
    public ArrayList<VideoModel> folderVideos;
    public DatabaseHelper dbHelper;
    public SharedPreferences.Editor pEdit;
    public SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_folders);
        dbHelper = new DatabaseHelper(this);
        findViewById(R.id.frmlayad).setVisibility(View.GONE);
        prefs = getSharedPreferences("SETTING_PREF", MODE_PRIVATE);
        pEdit = prefs.edit();
        pEdit.putString("playersetting", "VideoSetting");
        // apply writes the preference in the background, so onCreate does not wait on disk.
        pEdit.apply();
        setupViews();
        // Must be set before loadVideos, because showFolderVideos passes it to the adapter. Moving
        // it later would give the first adapter a null listener.
        folderListener = this;
        loadVideos();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list reloads only when returning from the search screen. The marker is then reset so
        // later resumes skip the reload. lastScreen must be non-null here.
        if (AppState.lastScreen.equals(SearchVideoMusicActivity.class.getName())) {
            loadVideos();
            AppState.lastScreen = AppState.class.getName();
        }
    }

    @Override
    public void onRefresh() {
        loadVideos();
        // loadVideos runs on the main thread to completion, so the spinner stops only after the
        // new list is set.
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void playVideo(String path, int position, long id, boolean isFromFolder) {
        // The whole current list, marker items included, is shared through the static
        // VideoUtils.videos before the player starts.
        VideoUtils.videos = folderVideos;
        Intent startVideo = new Intent(this, VideoPlayerActivity.class);
        startVideo.putExtra("selectedvideo", path);
        startVideo.putExtra("selectedvideopos", position);
        startVideo.putExtra("selectedvideo_id", id);
        startVideo.putExtra("isFolder", isFromFolder);
        // The orientation is worked out here from the path, parsed as a Uri, and sent to the
        // player as an extra.
        startVideo.putExtra("vid_orientation", VideoUtils.getOrientation(this, Uri.parse(path)));
        startActivity(startVideo);
    }


    @Override
    public void onMenuAction(String path, int id, int position) {
        switch (id) {
            case R.id.long_press_menu_delete:
                confirmDelete(position);
                break;
            case R.id.long_press_menu_rename:
                // Title, id and path all come from the item at position. The edit box starts with
                // the file name from the path, without its extension. The extension that is kept
                // comes from the display title.
                String FullName = folderVideos.get(position).getTitle();
                int videoId = folderVideos.get(position).getId();
                File file = new File(folderVideos.get(position).getPath());
                String Name = FilenameUtils.removeExtension(file.getName());
                // The extension comes from the display title starting at its last dot, so
                // "clip.mp4" gives ".mp4". A title without a dot has none.
                String Extension = FullName.substring(FilenameUtils.removeExtension(FullName).length());
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                LayoutInflater inflater = LayoutInflater.from(this);
                final View view = inflater.inflate(R.layout.video_renaming, null);
                final EditText editText = view.findViewById(R.id.rename_edit_text);
                editText.setText(Name);
                alert.setView(view);
                alert.setNegativeButton("CANCEL", (dialog, which) -> dialog.cancel());

                alert.setPositiveButton("YES", (dialog, whichButton) -> {
                    // The rename acts on the path given to onMenuAction. The typed name plus the
                    // kept extension, for example "holiday" + ".mp4", becomes the target in the
                    // same folder.
                    File from = new File(path);
                    File to = new File(from.getParent(), editText.getText().toString() + Extension);
                    // An existing target is never overwritten. Only a toast is shown.
                    if (to.exists()) {
                        Toast.makeText(this, "Same File Exists", Toast.LENGTH_LONG).show();
                    } else {
                        String title = editText.getText().toString() + Extension;
                        // MediaStore is touched only after the file rename succeeds, so a failed
                        // rename leaves the row as it was.
                        if (!from.renameTo(to)) {
                            Toast.makeText(this, "Rename failed", Toast.LENGTH_LONG).show();
                            return;
                        }
                        String newname = to.toString();
                        ContentValues values = new ContentValues(2);
                        values.put(MediaStore.Video.Media.DATA, newname);
                        values.put(MediaStore.Video.Media.DISPLAY_NAME, title);
                        // The row is matched by its _ID, and both DATA and DISPLAY_NAME are
                        // rewritten before the list reloads.
                        getContentResolver().update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values, BaseColumns._ID + "=" + videoId, null);
                        loadVideos();
                    }
                });
                alert.show();
                break;
            case R.id.long_press_menu_share:
                ShareUtils.share(this, path);
                break;
        }
    }


    public final void confirmDelete(int pos) {
        // The Files table URI, used after deletion to remove the row whose _data matches the file
        // path.
        Uri filesUri = MediaStore.Files.getContentUri("external");
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Delete");
        // Not cancelable, so only the two buttons close the dialog.
        alertDialog.setCancelable(false);
        alertDialog.setMessage("Are you sure want to delete selected files permanently?");
        alertDialog.setPositiveButton("Delete", (dialog, which) -> {
            try {
                File file = new File(folderVideos.get(pos).getPath());
                // The MediaStore rows and the list entry go only when the file was deleted.
                if (file.delete()) {
                    Toast.makeText(BaseVideoPlayerActivity.this, "Deleted", Toast.LENGTH_SHORT).show();
                    // Asks the media scanner to rescan the removed path. Its completion callback
                    // does nothing.
                    MediaScannerConnection.scanFile(BaseVideoPlayerActivity.this, new String[]{file.toString()}, null, (path, uri) -> {
                    });
                } else {
                    Toast.makeText(BaseVideoPlayerActivity.this, "Delete failed", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The row is removed by the plain path here, then by the canonical or absolute
                // path in deleteFromMediaStore.
                getContentResolver().delete(filesUri, "_data=?", new String[]{file.getPath()});
                deleteFromMediaStore(getContentResolver(), file);
            } catch (Exception e) {
                // Any exception shows its message and returns before the list changes, so
                // folderVideos and the adapter keep the item.
                Toast.makeText(BaseVideoPlayerActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            // pos indexes folderVideos, marker items included, so it must be the position shown in
            // the adapter.
            folderVideos.remove(pos);
            videoAdapter.notifyItemRemoved(pos);
            videoAdapter.notifyDataSetChanged();
            dialog.dismiss();
        });
        alertDialog.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
        AlertDialog alertDeleteDialog = alertDialog.create();
        alertDeleteDialog.show();
    }

    /**
     * Deletes the Files row whose DATA equals the file's canonical path. If getCanonicalPath
     * throws, the absolute path is used instead.
     */
    public void deleteFromMediaStore(ContentResolver resolver, File file) {
        String path;
        try {
            path = file.getCanonicalPath();
        } catch (IOException e) {
            path = file.getAbsolutePath();
        }
        // MediaStore.Files exists only from API 11, so older devices skip this removal.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            final Uri uri = MediaStore.Files.getContentUri("external");
            // retry with the absolute path when the canonical path matched no row
            if (resolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{path}) == 0
                    && !file.getAbsolutePath().equals(path)) {
                resolver.delete(uri,
                        MediaStore.Files.FileColumns.DATA + "=?",
                        new String[]{file.getAbsolutePath()});
            }
        }
    }


    public void loadVideos() {
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VIDEO_PROJECTION, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the current list and adapter unchanged.
        if (cursor != null) {
            readVideosFromCursor(cursor);
        }
    }

    public final void setupViews() {
        // The on-screen back control behaves like the system back button.
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        allVideos = new ArrayList<>();
        // All three lists must exist before the first loadVideos, which clears allVideos and
        // folderVideos.
        cachedVideos = new ArrayList<>();
        folderVideos = new ArrayList<>();
        videoRecyclerView = findViewById(R.id.rv_video_folders);
        swipeRefresh = findViewById(R.id.swipeRefreshLayout);
        noDataView = findViewById(R.id.txtnodata);
        swipeRefresh.setOnRefreshListener(this);
        videoRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        findViewById(R.id.search).setOnClickListener(v -> {
            // The search screen is opened with type 0, the "navigate_search" action and no
            // transition animation.
            Intent intent = new Intent(BaseVideoPlayerActivity.this, SearchVideoMusicActivity.class);
            intent.putExtra("type", 0);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.setAction("navigate_search");
            startActivity(intent);
        });
    }

    /**
     * The parameter hides the field. this.folderVideos is the list shown, and the argument is only
     * read.
     */
    public final void showFolderVideos(ArrayList<VideoModel> folderVideos) {
        this.folderVideos.clear();
        for (int j = 0; j < folderVideos.size(); j++) {
            VideoModel ad = new VideoModel();
            VideoModel model = folderVideos.get(j);
            // an empty marker item goes before the fourth video, or before a lone video
            if ((folderVideos.size() > 3 && j == 3) || folderVideos.size() == 1) {
                // Five videos give v0, v1, v2, marker, v3, v4. One video gives marker, v0. Two or
                // three videos get no marker.
                ad.setAd(true);
                this.folderVideos.add(ad);
            }
            this.folderVideos.add(model);
        }
        // A lone video still makes the list two items long, so the empty text shows only when the
        // query returned no rows.
        noDataView.setVisibility(this.folderVideos.size() > 0 ? View.GONE : View.VISIBLE);
        // A new adapter is built on every call rather than the old one being updated.
        videoAdapter = new VideoAdapter(this, this.folderVideos, folderListener);
        videoRecyclerView.setAdapter(videoAdapter);
    }


    public final void readVideosFromCursor(Cursor cursor) {
        // The previous list is emptied and then replaced by a new one, so anything still holding
        // the earlier list sees it empty.
        allVideos.clear();
        allVideos = new ArrayList<>();
        // moveToFirst together with getCount limits the loop to the rows returned. An empty cursor
        // skips the loop.
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            VideoModel videoModel = new VideoModel();
            videoModel.setId(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)));
            videoModel.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)));
            // The duration is stored already formatted for display, not as milliseconds.
            videoModel.setDuration(VideoUtils.formatDuration(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION))));
            // The size is read as a long and stored as its decimal string.
            videoModel.setSize(String.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE))));
            videoModel.setId(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)));
            // Path and file path both hold the DATA column.
            videoModel.setPath(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA)));
            videoModel.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
            videoModel.setResolution(cursor.getString(cursor.getColumnIndex("resolution")));
            allVideos.add(videoModel);
            cursor.moveToNext();
        }
        // The cursor is closed here, so callers must not use it afterwards.
        cursor.close();
        // The task gets its own copy, so a later reload cannot change the list it saves.
        // showFolderVideos then copies the items into folderVideos.
        new SaveVideosTask().execute(new ArrayList<>(allVideos));
        showFolderVideos(allVideos);
    }

    /**
     * cachedVideos is the list the save task is writing. savedVideos takes it once the save
     * completes on the main thread.
     */
    public ArrayList<VideoModel> cachedVideos, savedVideos;

    public class SaveVideosTask extends AsyncTask<ArrayList<VideoModel>, Void, Void> {

        @SafeVarargs
        @Override
        public final Void doInBackground(ArrayList<VideoModel>... arrayLists) {
            // Each video becomes a new all_videos row, with seek position and window set to 0 and
            // the new flag set.
            cachedVideos = arrayLists[0];
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // All inserts share one transaction. setTransactionSuccessful commits them at
            // endTransaction; without it, endTransaction would roll them all back.
            db.beginTransaction();
            for (int f = 0; f < cachedVideos.size(); f++) {
                ContentValues newValues = new ContentValues();
                newValues.put("COL_VIDEO_ID", cachedVideos.get(f).getId());
                newValues.put("VIDEO_NAME", cachedVideos.get(f).getTitle());
                newValues.put("VIDEO_PATH", cachedVideos.get(f).getPath());
                newValues.put("COL_SEEK_POSITION", 0);
                newValues.put("COL_CURRENT_WINDOW", 0);
                newValues.put("COL_NEW_VIDEO", true);
                db.insert("all_videos", null, newValues);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            savedVideos = cachedVideos;
        }
    }
}
