/*
 * Groups every song in the library by the directory that holds its file and lists one row per
 * directory, showing its name and song count. The groups are built once in onCreate into a map
 * sorted by directory path and handed to FolderAdapter as a list of entries. Tapping a row gives
 * the music player that folder's song ids, in the order getAllSongs returned them.
 */
package briririx.hdvideoplayer.musicplayer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import app.music.core.repository.SongRepository;
import app.ui.MusicPlayer;
import app.ui.models.Song;
import app.ui.utils.AppUtils;
import briririx.hdvideoplayer.musicplayer.R;
import briririx.hdvideoplayer.musicplayer.activities.BaseMusicActivity;

/**
 * The folders that hold songs, with their song counts; a tap plays the folder's songs.
 */
public class ActivtiySelectFolders extends BaseMusicActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_artist_info);
        AlbumDetailMusicActivity.setupList(this, getString(R.string.music_folders));
        // A TreeMap sorts the rows by full directory path, in string order.
        TreeMap<String, ArrayList<Song>> folders = new TreeMap<>();
        for (Song song : SongRepository.getAllSongs(this)) {
            // Songs at /sdcard/Music/a.mp3 and /sdcard/Music/b.mp3 share the key /sdcard/Music,
            // which gives one row with two songs.
            folders.computeIfAbsent(new File(song.path).getParent(), k -> new ArrayList<>()).add(song);
        }
        ((RecyclerView) findViewById(R.id.recycler_view_songs)).setAdapter(new FolderAdapter(new ArrayList<>(folders.entrySet())));
    }

    public static class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final ArrayList<Map.Entry<String, ArrayList<Song>>> folders;

        public FolderAdapter(ArrayList<Map.Entry<String, ArrayList<Song>>> folders) {
            this.folders = folders;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_artist_song, parent, false);
            row.findViewById(R.id.popup_menu).setVisibility(View.GONE);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The key is the full path; the row shows only its last segment, e.g. "Music".
            ArrayList<Song> songs = folders.get(position).getValue();
            ((TextView) holder.itemView.findViewById(R.id.song_title)).setText(new File(folders.get(position).getKey()).getName());
            ((TextView) holder.itemView.findViewById(R.id.song_album)).setText(
                    AppUtils.makeQuantityLabel(holder.itemView.getContext(), R.plurals.Nsongs, songs.size()));
            // The ids array is built at bind time, so each click captures its own folder's ids.
            long[] ids = new long[songs.size()];
            for (int i = 0; i < ids.length; i++) ids[i] = songs.get(i).id;
            holder.itemView.setOnClickListener(v -> MusicPlayer.playAll(ids, 0, -1, AppUtils.IdType.NA, false));
        }

        @Override
        public int getItemCount() {
            return folders.size();
        }
    }
}
