/*
 * Binds artists to grid cells that show the name and a combined album and song count. Each bind
 * also asks ArtistInfoClient for information on that artist. Tapping a cell opens the artist
 * details screen with the artist id. getItemId reports the artist id, and the fast scroller's
 * section titles use the first character of the name.
 */
package app.ui.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.models.Artist;
import app.ui.remote.ArtistInfoClient;
import app.ui.remote.queries.ArtistQuery;
import app.ui.scroller.SectionTitleProvider;
import app.ui.utils.AppUtils;

import java.util.List;

import briririx.hdvideoplayer.musicplayer.R;
import briririx.hdvideoplayer.musicplayer.fragments.ArtistDetailsMusicActivity;

public class ArtistAdapter extends RecyclerView.Adapter<ArtistAdapter.ArtistViewHolder> implements SectionTitleProvider {
  public final Activity activity;
  public final List<Artist> artists;

  public ArtistAdapter(Activity activity, List<Artist> artists) {
    this.artists = artists;
    this.activity = activity;
  }

  @Override
  public void onBindViewHolder(ArtistViewHolder holder, int position) {
    Artist artist = artists.get(position);
    holder.artistName.setText(artist.name);
    // Each count becomes a plural-aware label, e.g. 1 album and 12 songs, and the two labels are
    // then joined into one line.
    String albums = AppUtils.makeQuantityLabel(activity, R.plurals.Nalbums, artist.albumCount);
    String songs = AppUtils.makeQuantityLabel(activity, R.plurals.Nsongs, artist.songCount);
    holder.albumSongCount.setText(AppUtils.joinLabels(activity, albums, songs));

    // This is issued on every bind, so a row that scrolls back into view sends the request again.
    ArtistInfoClient.getInstance(activity).fetchArtistInfo(new ArtistQuery(artist.name));
    if (AppUtils.supportsTransitions()) {
      // The name pattern matches the album grid's, e.g. position 0 gives "transition_artist_art0".
      holder.artistImage.setTransitionName("transition_artist_art" + position);
    }

    holder.itemView.setOnClickListener(v -> {
      // The id is looked up at click time, using the position captured when the row was bound.
      activity.startActivity(new Intent(activity, ArtistDetailsMusicActivity.class).putExtra("artist_id", artists.get(position).id));
    });
  }

  @Override
  public ArtistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Inflated without a parent, so the root's XML layout params are not applied.
    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_artist_grid, null);
    return new ArtistViewHolder(itemView);
  }

  @Override
  public String getSectionTitle(int position) {
    // Returns an empty title for a null or empty list before any index is read.
    if (artists == null || artists.size() == 0) return "";
    return Character.toString(artists.get(position).name.charAt(0));
  }

  @Override
  public int getItemCount() {
    if (artists != null) {
      return artists.size();
    } else
      return 0;
  }

  @Override
  public long getItemId(int position) {
    // RecyclerView consults this id only when stable ids are enabled on the adapter.
    return artists.get(position).id;
  }

  public static class ArtistViewHolder extends RecyclerView.ViewHolder {
    public final TextView artistName;
    public final TextView albumSongCount;
    public final ImageView artistImage;

    public ArtistViewHolder(View itemView) {
      super(itemView);
      artistName = itemView.findViewById(R.id.artist_name);
      albumSongCount = itemView.findViewById(R.id.album_song_count);
      artistImage = itemView.findViewById(R.id.artistImage);
    }
  }
}
