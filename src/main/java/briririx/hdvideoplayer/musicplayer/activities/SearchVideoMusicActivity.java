/*
 * Lets the user search the device's videos from a toolbar SearchView and act on the matches. When
 * the options menu is built, every external video is read once from MediaStore into allVideos,
 * newest first. Each change to the query filters that list by file path into filteredVideos, which
 * backs the RecyclerView adapter. Taps and long-press actions come back through
 * VideoActionListener with a position that indexes filteredVideos, so rename, delete and play all
 * read from that list. Delete and rename change the file on disk and its MediaStore row, then
 * update the lists so the view and later searches agree.
 */
package briririx.hdvideoplayer.musicplayer.activities;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;

import org.apache.commons.io.FilenameUtils;

import app.ui.adapters.VideoAdapter;
import app.musicplayer.aidl.state.AppState;
import app.musicplayer.aidl.ui.common.listener.VideoActionListener;
import app.musicplayer.aidl.utils.ShareUtils;
import app.musicplayer.aidl.utils.VideoUtils;

import briririx.hdvideoplayer.musicplayer.R;
import briririx.hdvideoplayer.musicplayer.activities.videoplayer.VideoPlayerActivity;
import briririx.hdvideoplayer.musicplayer.activities.videoplayer.presenter.FolderVideosActivity;
import briririx.hdvideoplayer.musicplayer.models.VideoModel;

public class SearchVideoMusicActivity extends BaseMusicActivity implements
        SearchView.OnQueryTextListener, VideoActionListener {

    /**
     * Holds the cursor from the first MediaStore query. loadVideosFromCursor closes it, so it must
     * not be read again afterwards.
     */
    public Cursor cursor;
    public VideoAdapter videoAdapter;
    public Toolbar toolbar;
    public SearchView searchView;
    public RecyclerView recyclerView;
    public InputMethodManager inputMethodManager;
    /**
     * allVideos holds every video read from MediaStore and is the source that each search filters.
     * filteredVideos is the list bound to the adapter, and the positions passed to onMenuAction
     * and playVideo index into it.
     */
    public ArrayList<VideoModel> allVideos, filteredVideos;
    /**
     * The last text seen by onQueryTextChange, reused to filter again after a rename.
     */
    public String searchQuery;
    /**
     * Points at this activity, so each adapter built here routes taps and menu actions back to
     * onMenuAction and playVideo.
     */
    public VideoActionListener clickListener;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        clickListener = this;
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        toolbar = findViewById(R.id.toolbar);
        // The back arrow is tinted with the primary text colour before it is set on the toolbar.
        // The drawable is used without a null check, so the resource must exist.
        Drawable icBack = ContextCompat.getDrawable(this, R.drawable.ic_back);
        icBack.setTint(ContextCompat.getColor(this, R.color.textColorPrimary));
        toolbar.setNavigationIcon(icBack);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(SearchVideoMusicActivity.this, "asd", Toast.LENGTH_SHORT).show();
            }
        });


        TextView tvTitle = (TextView) toolbar.findViewById(R.id.app_title);
        tvTitle.setText("");
        setSupportActionBar(toolbar);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

    }//oncreate


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_search, menu);
        searchView = (SearchView) menu.getItem(0).getActionView();

        // Videos are loaded here rather than in onCreate, and the query listener is attached only
        // after this, so filterVideos never meets a null allVideos. The query takes every external
        // video, newest first, using the columns in FolderVideosActivity.MEDIA_COLUMNS. Those
        // columns must include every column that loadVideosFromCursor reads with
        // getColumnIndexOrThrow, or that call throws IllegalArgumentException.
        cursor = getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                FolderVideosActivity.MEDIA_COLUMNS, null, null,
                MediaStore.Video.Media.DATE_ADDED + " DESC");

        loadVideosFromCursor(cursor);
        searchView.setOnQueryTextListener(this);
        searchView.setQueryHint("Search Videos");
        // Turning iconified off and expanding the menu item opens the search field straight away,
        // instead of showing only a search icon.
        searchView.setIconifiedByDefault(false);
        searchView.setIconified(false);
        menu.findItem(R.id.menu_search).expandActionView();
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Hides the soft keyboard and takes focus off the search field. Does nothing until the menu
     * has created searchView.
     */
    public void hideKeyboard() {
        if (searchView != null) {
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(),0);
            }
            searchView.clearFocus();
        }
    }

    @Override
    public boolean onQueryTextChange(String newText) {
         // An empty query shows an empty list with no click listener, not every video. Any other
         // text filters the full allVideos list again, so deleting characters widens the matches.
         searchQuery = newText;
        if (!TextUtils.isEmpty(newText)) {
            filterVideos(allVideos, newText);
        } else {
            recyclerView.setAdapter(new VideoAdapter(this, new ArrayList<>(), null));
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting runs the same filter, then hides the keyboard.
        onQueryTextChange(query);
        hideKeyboard();
        return true;
    }



    /**
     * Keeps each video whose lower-cased path contains the trimmed, lower-cased query, so folder
     * names match as well as file names, and the newest-first order is kept. For example, ' Cat '
     * becomes 'cat' and matches both /sdcard/Movies/cats/a.mp4 and /sdcard/DCIM/bobcat.mp4.
     * Entries with a null path are skipped, and a null query matches nothing. The result replaces
     * filteredVideos and gets a new adapter.
     */
    public final void filterVideos(ArrayList<VideoModel> videos, String query) {
        filteredVideos = new ArrayList<>();
        for (VideoModel video : videos) {
            if (video.getFilePath() != null) {
                String filePath = video.getFilePath().toLowerCase().trim();
                if (query != null && filePath.contains(query.toLowerCase().trim())) {
                    filteredVideos.add(video);
                }
            }
        }
        setupAdapter(recyclerView,filteredVideos);
    }

    /**
     * Builds one VideoModel per cursor row, stepping with moveToFirst and moveToNext getCount
     * times; an empty cursor gives an empty allVideos. The duration is stored as text from
     * VideoUtils.formatDuration, and the size as the byte count in text, so 1048576 becomes
     * "1048576". The cursor is closed at the end, so the caller hands it over for good.
     */
    public final void loadVideosFromCursor(Cursor cursor) {
        allVideos = new ArrayList<>();
        cursor.moveToFirst();

        for (int i = 0; i < cursor.getCount(); i++) {
            VideoModel video = new VideoModel();

            video.setSelected(false);

            video.setId(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)));

            video.setTitle(
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)));
            video.setDuration(VideoUtils.formatDuration(
                    cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION))));
            video.setSize(String.valueOf(
                    cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE))));

            video.setId(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)));

            // Both filePath and path take the DATA column. filterVideos and renameVideo read
            // filePath, while deleteVideo and the rename dialog's confirm step read path.
            video.setFilePath(
                    cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA)));

            video.setPath(
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));

            video.setResolution(cursor.getString(
                    cursor.getColumnIndex(MediaStore.Video.Media.RESOLUTION)));

            allVideos.add(video);
            cursor.moveToNext();
        }

        cursor.close();
    }

    /**
     * A fresh adapter and layout manager are made on each call, so the view never keeps a list
     * from an earlier search.
     */
    public void setupAdapter(RecyclerView rv, ArrayList<VideoModel> videos) {
        videoAdapter = new VideoAdapter(this, videos, clickListener);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(videoAdapter);
    }

    /**
     * Uses the same row mapping as loadVideosFromCursor, but reads the rows into filteredVideos
     * and binds that to the view; allVideos keeps every video.
     */
    public final void refreshVideosFromCursor(Cursor cursor) {

        filteredVideos = new ArrayList<>();
        cursor.moveToFirst();

        for (int i = 0; i < cursor.getCount(); i++) {
            VideoModel video = new VideoModel();

            video.setSelected(false);

            video.setId(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)));

            video.setTitle(
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)));
            video.setDuration(VideoUtils.formatDuration(
                    cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION))));
            video.setSize(String.valueOf(
                    cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE))));

            video.setId(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)));

            video.setFilePath(
                    cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA)));

            video.setPath(
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));

            video.setResolution(cursor.getString(
                    cursor.getColumnIndex(MediaStore.Video.Media.RESOLUTION)));
            filteredVideos.add(video);

            cursor.moveToNext();
        }

        cursor.close();


        // the rows shown are the ones the menu and taps index
        videoAdapter = new VideoAdapter(this,filteredVideos,clickListener);
        recyclerView.setAdapter(videoAdapter);
    }

    @Override
    public void onMenuAction(String videoPath, int itemId, int pos) {

        // itemId is the chosen long-press menu entry and pos indexes filteredVideos. Ids not
        // listed here are ignored.
        switch (itemId) {
            case R.id.long_press_menu_rename:
                renameVideo(pos);
                break;
            case R.id.long_press_menu_delete:
                deleteVideo(pos);
                break;
            case R.id.long_press_menu_share:
                ShareUtils.share(this, videoPath);
                break;
        }

    }
    public final void  deleteVideo(int position) {
        // The MediaStore row is removed through the generic Files table for external storage,
        // matched below by its DATA path.
        Uri uri = MediaStore.Files.getContentUri("external");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Delete");
        // The dialog cannot be dismissed from outside, so the user must choose Delete or Cancel.
        builder.setCancelable(false);
        builder.setMessage("Are you sure want to delete selected files permanently?");
        builder.setPositiveButton("Delete", (dialog, which) -> {
            dialog.dismiss();
            try {
                // The entry is looked up when Delete is pressed, so position must still index the
                // same video in filteredVideos.
                File file = new File(filteredVideos.get(position).getPath());
                boolean deleted = file.delete();

                if (deleted){
                    Toast.makeText(this, "Deleted", Toast.LENGTH_SHORT).show();
                    // After a delete, API 19 and later rescan just that path. Older versions get a
                    // media-mounted broadcast for the whole external storage root, so the media
                    // database notices the file is gone.
                    if (Build.VERSION.SDK_INT>=19){
                        MediaScannerConnection.scanFile(this, new String[] {
                                file.getPath()
                        }, null, null);

                    }else {
                        sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED",
                                Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                    }

                } else {
                    // A failed delete leaves both lists and the MediaStore row untouched.
                    Toast.makeText(this, "Delete failed", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The row whose DATA equals the deleted path is removed as well, so a new query
                // will not return it.
                getContentResolver().delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{

                        file.getPath()
                });
            }catch (Exception e){
                // Any exception, including a position out of range, only shows its message and
                // leaves the lists as they were.
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            // Reached only when the file was deleted, so the row and the list entry go with it.
            allVideos.remove(filteredVideos.remove(position));
            videoAdapter.notifyItemRemoved(position);
            videoAdapter.notifyDataSetChanged();
            AppState.lastScreen = SearchVideoMusicActivity.class.getName();


        });
        builder.setNegativeButton("Cancel", (dialog, which) -> {
            dialog.dismiss();
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
    /**
     * The extension is taken from the last '.' of the file name; a name without one has none.
     */
    public final void renameVideo(int position) {

        // The path and MediaStore id are read when the dialog opens, and the extension keeps its
        // dot. For /sdcard/Movies/clip.final.mp4 the edit box starts with 'clip.final' and
        // fileExtension is '.mp4'; typing 'holiday' renames the file to
        // /sdcard/Movies/holiday.mp4.
        String path = filteredVideos.get(position).getFilePath();
        int id      = filteredVideos.get(position).getId();
        String filenameWithoutExtension = FilenameUtils.removeExtension(new File(path).getName());
        String fileExtension = path.substring(FilenameUtils.removeExtension(path).length());

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View customLayout = LayoutInflater.from(this).inflate(R.layout.video_renaming, null);
        final EditText editText = customLayout.findViewById(R.id.rename_edit_text);
        editText.setText(filenameWithoutExtension);

        builder.setView(customLayout);


        builder.setNegativeButton("CANCEL", (dialog, which) -> dialog.cancel());

        builder.setPositiveButton("YES", (dialog, which) -> {

            // The new file stays in the same folder and keeps the old extension. If a file of that
            // name already exists, the rename is abandoned.
            File from = new File(filteredVideos.get(position).getPath());
            File to = new File(from.getParent(), editText.getText().toString() + fileExtension);


            if (to.exists()) {
                Toast.makeText(this, "Same File Exists", Toast.LENGTH_LONG).show();
                return;
            }
            String editedFilename = editText.getText().toString() + fileExtension;

            // File.renameTo reports failure by returning false rather than throwing. The
            // MediaStore row is changed only after the file itself has moved.
            if (!from.renameTo(to)) {
                Toast.makeText(this, "Rename failed", Toast.LENGTH_LONG).show();
                return;
            }
            String filePath = to.toString();

            ContentValues values = new ContentValues(2);
            values.put(MediaStore.Video.Media.DATA, filePath);
            values.put(MediaStore.Video.Media.DISPLAY_NAME, editedFilename);
            // The row is matched by the id captured when the dialog opened. Both DATA and
            // DISPLAY_NAME are rewritten, so MediaStore shows the new name.
            getContentResolver().update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values, MediaStore.Video.Media._ID + "=" + id, null);
            // Reads every video again, so the list shows the new name and later queries search them all.
            loadVideosFromCursor(getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    FolderVideosActivity.MEDIA_COLUMNS, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC"));
            // Filtering again with the stored searchQuery rebuilds filteredVideos and the adapter,
            // so the renamed entry stays in the list or drops out according to its new path.
            filterVideos(allVideos, searchQuery);
        });

        builder.show();
    }

    /**
     * Asks MediaStore for videos whose path contains the trimmed query, newest first, and shows
     * them through refreshVideosFromCursor. The pattern is a bound argument wrapped in LIKE
     * wildcards, so a '%' or '_' typed in the query also acts as a wildcard. query must not be
     * null.
     */
    public final void searchVideos(String query) {

        Cursor videoCursor = getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                FolderVideosActivity.MEDIA_COLUMNS, MediaStore.Audio.Media.DATA + " like?",
                new String[]{"%" + query.trim() + "%"}, MediaStore.Video.Media.DATE_ADDED + " DESC");
        refreshVideosFromCursor(videoCursor);
    }

    @Override
    public void playVideo(String videoPath, int pos, long videoId, boolean isFolder) {
        hideKeyboard();
        // The player reads this shared static list, and pos indexes it, so the player steps
        // through the same results in the same order.
        VideoUtils.videos = filteredVideos;

        Intent intent = new Intent(this, VideoPlayerActivity.class);
        intent.putExtra("selectedvideo", videoPath);
        intent.putExtra("selectedvideopos", pos);
        intent.putExtra("selectedvideo_id", videoId);
        intent.putExtra("isFolder", isFolder);
        intent.putExtra(
                "vid_orientation", VideoUtils.getOrientation(this, Uri.parse(videoPath)));
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden before finishing, so it is not left open.
        hideKeyboard();
        finish();
    }
}
