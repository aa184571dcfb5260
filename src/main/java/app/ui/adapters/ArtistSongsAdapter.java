/*
 * Shows one artist's songs as rows with the title, album name and album art. Tapping a row plays
 * the whole list from that song and opens the now-playing screen. Each row's overflow menu offers
 * playback, queueing, navigation, sharing, adding to a playlist and deletion. playIds is an array
 * of song ids kept in the same order as songs. The constructor and setSongs rebuild it, and every
 * playback path indexes into it with a row position. A header view type inflates a nested album
 * list, which gets a spacing decoration when it attaches.
 */
package app.ui.adapters;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.MusicPlayer;
import app.music.core.dialogs.AddToPlaylistDialog;
import app.ui.models.Song;
import app.ui.utils.AppUtils;
import app.ui.utils.NavigationUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import briririx.hdvideoplayer.musicplayer.R;

public class ArtistSongsAdapter extends BaseAdapter<ArtistSongsAdapter.SongViewHolder> {
  public final Activity activity;
  public List<Song> songs;
  /**
   * Must stay parallel to songs. Replacing or shrinking the list without going through setSongs
   * leaves playback indexes pointing at the wrong ids.
   */
  public long[] playIds;

  public ArtistSongsAdapter(Activity activity, List<Song> songs) {
    this.songs = songs;
    this.activity = activity;
    // Built here so that a tap before any setSongs call still has ids to play.
    playIds = computeIds();
  }

  @Override
  public void removeItem(int position) {
    songs.remove(position);
    // Reassigns the same list through setSongs so that playIds drops the removed id and stays
    // aligned.
    setSongs(songs);
  }

  public final void addSpacing(RecyclerView recyclerView) {
    // The card spacing is negated, so the decoration gives items a negative left offset. For
    // example, a dimension of 8 px yields outRect.left = -8, which pulls each item left by 8 px.
    int spacing = -activity.getResources().getDimensionPixelSize(R.dimen.spacing_card);
    recyclerView.addItemDecoration(new SpacingDecoration(spacing));
  }

  public long[] computeIds() {
    // Reads from a copy of the list. ids[i] holds the id of song i, so an index into songs selects
    // the same song in playIds.
    List<Song> mutableSongs = new ArrayList<>(songs);

    long[] ids = new long[mutableSongs.size()];
    for (int i = 0; i < mutableSongs.size(); i++) ids[i] = mutableSongs.get(i).id;
    return ids;
  }

  @Override
  public void onBindViewHolder(SongViewHolder holder, int position) {
    Song song = songs.get(position);
    holder.songTitle.setText(song.title);
    holder.songAlbum.setText(song.albumName);
    // A fresh Handler posts the playback 100 ms later. playSongs is then called with
    // withTransition true, so the now-playing screen opens as well.
    holder.itemView.setOnClickListener(v -> new Handler().postDelayed(() -> playSongs(activity, playIds, position, true), 100));

    DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
    builder.cacheInMemory(true);
    builder.showImageOnLoading(R.drawable.album_default);
    builder.resetViewBeforeLoading(true);
    ImageLoader.getInstance().displayImage(AppUtils.getAlbumArtUri(song.albumId).toString(), holder.albumArt, builder.build());
    // For example, row 4 passes 3 here, and the menu handlers add 1 back to reach songs.get(4).
    setupSongMenu(holder, position - 1);
  }

  @Override
  public int getItemViewType(int position) {
    return 1;
  }

  @Override
  public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View itemView;
    // Both layouts share SongViewHolder. Any view missing from the inflated layout is left null by
    // findViewById.
    if (viewType == 0) {
      itemView = inflater.inflate(R.layout.artist_info_albums_header, null);
      return new SongViewHolder(itemView);
    } else {
      itemView = inflater.inflate(R.layout.item_artist_song, null);
      return new SongViewHolder(itemView);
    }
  }

  @Override
  public void onViewAttachedToWindow(SongViewHolder holder) {
    // Only header holders carry the nested album list, so spacing is added for type 0 alone.
    if (holder.getItemViewType() == 0) {
      addSpacing(holder.albumList);
    }
  }

  // position arrives shifted down by one; every action looks up songs.get(position + 1).
  public final void setupSongMenu(SongViewHolder holder, int position) {
    holder.popupMenu.setOnClickListener(view -> {
      // Created on each tap, anchored to the overflow icon, and inflated from the menu resource
      // just before it is shown.
      PopupMenu popupMenu = new PopupMenu(activity, view);
      popupMenu.setOnMenuItemClickListener(menuItem -> {
        switch (menuItem.getItemId()) {
          case R.id.popup_song_play:
            // Plays the full id array starting at the tapped song's index.
            MusicPlayer.playAll(playIds, position + 1, -1, AppUtils.IdType.NA, false);
            break;
          case R.id.popup_song_play_next:
            MusicPlayer.playNext(activity, new long[]{songs.get(position + 1).id}, -1, AppUtils.IdType.NA);
            break;
          case R.id.popup_song_goto_album:
            NavigationUtils.goToAlbum(activity, songs.get(position + 1).albumId);
            break;
          case R.id.popup_song_goto_artist:
            NavigationUtils.goToArtist(activity, songs.get(position + 1).artistId);
            break;
          case R.id.popup_song_addto_playlist:
            AddToPlaylistDialog.newInstance(new long[]{songs.get(position + 1).id}).show(((AppCompatActivity) activity).getSupportFragmentManager(), "ADD_PLAYLIST");
            break;
          case R.id.popup_song_addto_queue:
            MusicPlayer.addToQueue(activity, new long[]{songs.get(position + 1).id}, -1, AppUtils.IdType.NA);
            break;
          case R.id.popup_song_share:
            AppUtils.shareTrack(activity, songs.get(position + 1).id);
            break;
          case R.id.popup_song_delete:
            // Passes this adapter and the song's index to the delete helper along with the title
            // and id.
            AppUtils.deleteTracks(activity, songs.get(position + 1).title, new long[]{songs.get(position + 1).id}, ArtistSongsAdapter.this, position + 1);
            break;
        }
        // Returning false leaves the menu click unconsumed, as the PopupMenu listener contract
        // defines.
        return false;
      });
      popupMenu.inflate(R.menu.popup_song);
      popupMenu.show();
    });
  }

  public final void setSongs(List<Song> songs) {
    this.songs = songs;
    this.playIds = computeIds();
  }

  @Override
  public int getItemCount() {
    // A null list counts as zero rows.
    if (songs != null) {
      return songs.size();
    } else
      return 0;
  }

  public static class SongViewHolder extends RecyclerView.ViewHolder {
    public final RecyclerView albumList;
    public final TextView songTitle;
    public final TextView songAlbum;
    public final ImageView albumArt, popupMenu;

    public SongViewHolder(View itemView) {
      super(itemView);
      albumList = itemView.findViewById(R.id.recycler_view_album);
      songTitle = itemView.findViewById(R.id.song_title);
      songAlbum = itemView.findViewById(R.id.song_album);
      albumArt = itemView.findViewById(R.id.albumArt);
      popupMenu = itemView.findViewById(R.id.popup_menu);
    }
  }

  public static class SpacingDecoration extends RecyclerView.ItemDecoration {
    public final int offset;

    public SpacingDecoration(int offset) {
      this.offset = offset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      // Only the left offset is set. RecyclerView zeroes the rect before each decoration, so the
      // other sides stay 0.
      outRect.left = offset;
    }
  }
}
