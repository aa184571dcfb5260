/*
 * Shows a flat List<Object> in which String entries become header rows (view type 0) and every
 * other entry becomes a title-and-subtitle row from item_artist_song (view type 1).
 * onBindViewHolder picks the texts and the tap action by the item's runtime class, so data may
 * hold only String, Song, Album or Artist objects. Anything else reaches the Artist cast and
 * throws ClassCastException.
 */
package app.ui.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.ui.MusicPlayer;
import app.ui.models.Album;
import app.ui.models.Artist;
import app.ui.models.Song;
import app.ui.utils.AppUtils;
import app.ui.utils.NavigationUtils;
import briririx.hdvideoplayer.musicplayer.R;

/**
 * The music search's mixed list: header strings and Song, Album and Artist rows. A song row plays
 * the song; album and artist rows open their screens.
 */
public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Activity activity;
    public List<Object> data = new ArrayList<>();

    public SearchResultAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only swaps the reference; the list redraws once a notify method is called.
     */
    public void setData(List<Object> data) {
        this.data = data;
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position) instanceof String ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header layout's root must be a TextView, since binding casts itemView to one.
        View row = LayoutInflater.from(activity).inflate(viewType == 0 ? R.layout.item_search_header
                : R.layout.item_artist_song, parent, false);
        // Search rows have no menu, so the shared layout's popup button is hidden.
        if (viewType == 1) row.findViewById(R.id.popup_menu).setVisibility(View.GONE);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = data.get(position);
        if (item instanceof String) {
            ((TextView) holder.itemView).setText((String) item);
            return;
        }
        TextView title = holder.itemView.findViewById(R.id.song_title);
        TextView subtitle = holder.itemView.findViewById(R.id.song_album);
        if (item instanceof Song) {
            Song song = (Song) item;
            title.setText(song.title);
            subtitle.setText(song.artistName);
            holder.itemView.setOnClickListener(v -> {
                // Replaces the queue with this one song, starting at index 0, and passes -1 and
                // IdType.NA as its source.
                MusicPlayer.playAll(new long[]{song.id}, 0, -1, AppUtils.IdType.NA, false);
                NavigationUtils.openNowPlaying(activity);
            });
        } else if (item instanceof Album) {
            Album album = (Album) item;
            title.setText(album.title);
            subtitle.setText(album.artistName);
            holder.itemView.setOnClickListener(v -> NavigationUtils.goToAlbum(activity, album.id));
        } else {
            Artist artist = (Artist) item;
            title.setText(artist.name);
            subtitle.setText(AppUtils.joinLabels(activity,
                    AppUtils.makeQuantityLabel(activity, R.plurals.Nalbums, artist.albumCount),
                    AppUtils.makeQuantityLabel(activity, R.plurals.Nsongs, artist.songCount)));
            // Listeners are reset on every bind, so a recycled row always acts on the item now at
            // its position.
            holder.itemView.setOnClickListener(v -> NavigationUtils.goToArtist(activity, artist.id));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
