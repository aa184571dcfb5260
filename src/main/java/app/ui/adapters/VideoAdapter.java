/*
 * Binds VideoModel entries to rows that show the title, formatted size, resolution, duration and a
 * thumbnail loaded with Glide. The adapter performs no video actions itself. A row tap and each
 * popup menu choice are handed to the VideoActionListener with the video's path and the row
 * position.
 */
package app.ui.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.screens.helpers.SizeFormatter;
import app.musicplayer.aidl.ui.common.listener.VideoActionListener;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import briririx.hdvideoplayer.musicplayer.R;
import briririx.hdvideoplayer.musicplayer.activities.utilsvideo.utilsvideothumbnail.CustomImageView;
import briririx.hdvideoplayer.musicplayer.models.VideoModel;

public class VideoAdapter extends BaseAdapter<VideoAdapter.VideoViewHolder> {
  public final Activity activity;
  public final ArrayList<VideoModel> videos;
  /**
   * Receives every tap and menu action raised by the rows.
   */
  public final VideoActionListener listener;

  public VideoAdapter(Activity activity, ArrayList<VideoModel> videos, VideoActionListener listener) {
    this.activity = activity;
    this.videos = videos;
    this.listener = listener;
  }

  @Override
  public void onBindViewHolder(VideoViewHolder holder, int position) {
    VideoModel videoModel = videos.get(position);
    holder.titleView.setText(videoModel.getTitle());

    String durationText = videoModel.getDuration();
    // The raw size value is turned into display text by SizeFormatter before it is shown.
    String sizeText = SizeFormatter.format(videoModel.getSize());
    holder.sizeView.setText(sizeText);
    holder.resolutionView.setText(videoModel.getResolution());
    holder.durationView.setText(durationText);
    // Glide.with(activity) ties the load to the activity's lifecycle, so pending loads stop when
    // it is destroyed.
    Glide.with(activity)
        .load(videoModel.getThumbnail())
        .into(holder.thumbnailView);

    // Captures this row's model and bind-time position, and passes the path, position and id to
    // playVideo.
    holder.itemView.setOnClickListener(v -> listener.playVideo(videoModel.getPath(), position, videoModel.getId(), false));

    holder.moreButton.setOnClickListener(v -> {
      // Built on each tap from the AndroidX PopupMenu, anchored to the more button, with the
      // long-press menu inflated into it.
      PopupMenu popupMenu = new PopupMenu(holder.itemView.getContext(), holder.moreButton);
      popupMenu.getMenuInflater().inflate(R.menu.menu_video_long_press, popupMenu.getMenu());

      popupMenu.setOnMenuItemClickListener(item -> {
        // The menu passes the path first, as playVideo does.
        listener.onMenuAction(videoModel.getPath(), item.getItemId(), position);
        // Returning true marks the menu click as handled.
        return true;
      });

      popupMenu.show();
    });
  }

  @Override
  public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(activity).inflate(R.layout.item_video, parent, false);
    return new VideoViewHolder(view);
  }

  @Override
  public int getItemCount() {
    return videos.size();
  }

  /**
   * Caches the row's views once per inflation, including the more button that anchors the popup.
   */
  static public class VideoViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView sizeView;
    public final CustomImageView thumbnailView;
    public final TextView durationView;
    public final ImageView moreButton;
    public TextView resolutionView;

    public VideoViewHolder(View itemView) {
      super(itemView);
      moreButton = itemView.findViewById(R.id.ic_more);
      titleView = itemView.findViewById(R.id.VideoTitleNew);
      sizeView = itemView.findViewById(R.id.VideoSizeNew);
      thumbnailView = itemView.findViewById(R.id.VideoThumbnailNew);
      durationView = itemView.findViewById(R.id.VideoDurationNew);
      resolutionView = itemView.findViewById(R.id.videoresolution);
    }
  }
}
