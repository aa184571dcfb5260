/*
 * Shows the music player's queue. On create, and on every meta or playlist change, it reads the
 * queue ids and current position and replaces the list's adapter with a new QueueAdapter. The
 * adapter maps each row, a song found for a queue id, back to its queue index. It marks the row
 * whose index is the current position, and a tap sets the queue position to that index.
 */
package briririx.hdvideoplayer.musicplayer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.music.core.repository.SongRepository;
import app.ui.MusicPlayer;
import app.ui.models.Song;
import briririx.hdvideoplayer.musicplayer.R;
import briririx.hdvideoplayer.musicplayer.activities.BaseMusicActivity;

/**
 * The playing queue with the current song marked; a tap plays that position.
 */
public class ActivityMusicPlayingQueue extends BaseMusicActivity {
    public RecyclerView list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_artist_info);
        AlbumDetailMusicActivity.setupList(this, getString(R.string.playing_queue));
        list = findViewById(R.id.recycler_view_songs);
        // Fills the list once at creation, before any change callback arrives.
        onPlaylistChanged();
    }

    @Override
    public void onMetaChanged() {
        super.onMetaChanged();
        // The adapter's current position is final, so moving the mark to a new song needs a new
        // adapter.
        onPlaylistChanged();
    }

    @Override
    public void onPlaylistChanged() {
        super.onPlaylistChanged();
        long[] queue = MusicPlayer.getQueue();
        list.setAdapter(new QueueAdapter(SongRepository.getSongsForIds(this, queue), queue,
                MusicPlayer.getQueuePosition()));
    }

    public static class QueueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final ArrayList<Song> songs;
        public final int current;
        /**
         * The queue position of each row: a song deleted from the library has no row.
         */
        public final int[] positions;

        /**
         * songs must hold queue songs in queue order, possibly with some missing. The loop walks
         * the queue and advances a row only on a match. For example, queue [5, 7, 9] with song ids
         * [5, 9] gives positions [0, 2].
         */
        public QueueAdapter(ArrayList<Song> songs, long[] queue, int current) {
            this.songs = songs;
            this.current = current;
            positions = new int[songs.size()];
            for (int i = 0, row = 0; row < positions.length; i++) {
                if (queue[i] == songs.get(row).id) positions[row++] = i;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_artist_song, parent, false);
            // Queue rows have no per-song menu.
            row.findViewById(R.id.popup_menu).setVisibility(View.GONE);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Song song = songs.get(position);
            ((TextView) holder.itemView.findViewById(R.id.song_title)).setText(song.title);
            ((TextView) holder.itemView.findViewById(R.id.song_album)).setText(song.artistName);
            holder.itemView.setActivated(positions[position] == current);
            // Sets the queue index, not the row number, which differs once a queued song has no
            // row.
            holder.itemView.setOnClickListener(v -> MusicPlayer.setQueuePosition(positions[position]));
        }

        @Override
        public int getItemCount() {
            return songs.size();
        }
    }
}
