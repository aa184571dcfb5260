/*
 * Binds a list of Playlist objects to rows built from item_artist_song, each showing the
 * playlist's name and a song-count label. A tapped row goes to NavigationUtils.goToPlaylist. The
 * list is kept by reference, so changes to it show only after the usual notify calls.
 */
package app.ui.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.music.core.model.Playlist;
import app.ui.utils.AppUtils;
import app.ui.utils.NavigationUtils;
import briririx.hdvideoplayer.musicplayer.R;

/**
 * The playlists' rows (or grid cells): name and song count; a tap opens the playlist's songs.
 */
public class PlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Activity activity;
    public final List<Playlist> playlists;

    public PlaylistAdapter(Activity activity, List<Playlist> playlists) {
        this.activity = activity;
        this.playlists = playlists;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(activity).inflate(R.layout.item_artist_song, parent, false);
        // Playlist rows have no use for the shared layout's popup menu, so it is hidden once per
        // created row.
        row.findViewById(R.id.popup_menu).setVisibility(View.GONE);
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Playlist playlist = playlists.get(position);
        ((TextView) holder.itemView.findViewById(R.id.song_title)).setText(playlist.name);
        ((TextView) holder.itemView.findViewById(R.id.song_album)).setText(
                AppUtils.makeQuantityLabel(activity, R.plurals.Nsongs, playlist.songCount));
        // The listener is set on every bind, so a recycled row opens the playlist now at its
        // position.
        holder.itemView.setOnClickListener(v -> NavigationUtils.goToPlaylist(activity, playlist));
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }
}
