/*
 * Base adapter with empty defaults: no rows, a null view holder, and a removeItem that does
 * nothing, all meant for subclasses to override. playSongs is the shared helper that starts
 * playback of an id array at a given index and can open the now-playing screen.
 */
package app.ui.adapters;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.MusicPlayer;
import app.ui.utils.AppUtils;
import app.ui.utils.NavigationUtils;

public class BaseAdapter<V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {
  @Override
  public int getItemViewType(int position) {
    return super.getItemViewType(position);
  }

  /**
   * Plays every id in playIds beginning at position, then opens the now-playing screen if
   * withTransition is true.
   */
  public void playSongs(Activity activity, long[] playIds, int position, boolean withTransition) {
    MusicPlayer.playAll(playIds, position, -1, AppUtils.IdType.NA, false);
    if (withTransition) NavigationUtils.openNowPlaying(activity);
  }

  public void removeItem(int position) {
  }

  @Override
  public V onCreateViewHolder(ViewGroup parent, int viewType) {
    return null;
  }

  @Override
  public void onBindViewHolder(V holder, int position) {
  }

  @Override
  public int getItemCount() {
    return 0;
  }
}
