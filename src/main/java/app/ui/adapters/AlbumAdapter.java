/*
 * Binds a list of albums to grid cells that show the title, the artist name and the album art, and
 * tints each cell's footer with a colour taken from the loaded art. The art loads asynchronously
 * through Universal Image Loader. When loading succeeds, a Palette is generated in the background,
 * and its callback colours the footer if the holder still shows the same position. Tapping a cell
 * opens the album detail screen with the album id. Section titles for the fast scroller come from
 * the first character of each album title.
 */
package app.ui.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.models.Album;
import app.ui.scroller.SectionTitleProvider;
import app.ui.utils.AppUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

import briririx.hdvideoplayer.musicplayer.R;
import briririx.hdvideoplayer.musicplayer.fragments.AlbumDetailMusicActivity;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> implements SectionTitleProvider {
  public final Activity activity;
  /**
   * Held as passed, not copied, so later changes to the caller's list show up at the next bind or
   * count.
   */
  public final List<Album> albums;

  public AlbumAdapter(Activity activity, List<Album> albums) {
    this.albums = albums;
    this.activity = activity;
  }

  @Override
  public void onBindViewHolder(AlbumViewHolder holder, int position) {
    Album album = albums.get(position);
    holder.albumTitle.setText(album.title);
    holder.albumArtist.setText(album.artistName);

    // Options are rebuilt on every bind. They cache decoded art in memory, show a placeholder
    // while loading, and reset the view before loading so a recycled cell does not briefly show
    // the previous album's art. The art fades in over 400 ms.
    DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
    builder.cacheInMemory(true);
    builder.showImageOnLoading(R.drawable.album_default);
    builder.resetViewBeforeLoading(true);
    builder.displayer(new FadeInBitmapDisplayer(400));
    // The art URI is derived from the album id, and the loader takes it in string form.
    ImageLoader.getInstance().displayImage(AppUtils.getAlbumArtUri(album.id).toString(), holder.albumArt, builder.build(), new SimpleImageLoadingListener() {
      @Override
      public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Runs after generation finishes. A holder rebound to another album by then is left alone.
        new Palette.Builder(loadedImage).generate(palette -> {
          if (holder.getAdapterPosition() != position) return;
          // An ARGB value of 0 is fully transparent, so starting from 0 means "no tint" unless a
          // swatch is found.
          int color = 0;
          Palette.Swatch swatch = palette.getVibrantSwatch();
          if (swatch != null) {
            color = swatch.getRgb();
          } else {
            // Falls back to a second swatch. If neither exists, the footer gets no tint (0).
            swatch = palette.getMutedSwatch();
            if (swatch != null) color = swatch.getRgb();
          }
          holder.footer.setBackgroundColor(color);
        });
      }

      @Override
      public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Clearing the tint on failure keeps a recycled cell from keeping the colour of the album
        // it showed before.
        holder.footer.setBackgroundColor(0);
      }
    });

    if (AppUtils.supportsTransitions()) {
      // Appending the position keeps the shared-element names unique, e.g. position 3 gives
      // "transition_album_art3".
      holder.albumArt.setTransitionName("transition_album_art" + position);
    }

    // The list is read at click time with the position captured at bind time.
    holder.itemView.setOnClickListener(v -> activity.startActivity(new Intent(activity, AlbumDetailMusicActivity.class).putExtra("album_id", albums.get(position).id)));
  }

  @Override
  public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // With no parent passed, the root element's XML layout params are not applied to the inflated
    // view.
    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_song_album_grid, null);
    return new AlbumViewHolder(itemView);
  }

  @Override
  public String getSectionTitle(int position) {
    // A null or empty list yields an empty title instead of indexing into the list.
    if (albums == null || albums.size() == 0) return "";
    return Character.toString(albums.get(position).title.charAt(0));
  }

  @Override
  public int getItemCount() {
    if (albums != null) {
      return albums.size();
    } else
      return 0;
  }

  /**
   * Looks up the four child views once per inflated cell so that binding does not search the
   * hierarchy again.
   */
  public static class AlbumViewHolder extends RecyclerView.ViewHolder {
    public final TextView albumTitle;
    public final TextView albumArtist;
    public final ImageView albumArt;
    public final View footer;

    public AlbumViewHolder(View itemView) {
      super(itemView);
      albumTitle = itemView.findViewById(R.id.album_title);
      albumArtist = itemView.findViewById(R.id.album_artist);
      albumArt = itemView.findViewById(R.id.album_art);
      footer = itemView.findViewById(R.id.footer);
    }
  }
}
