/*
 * Lists video folders held by the DataAdapter base. Each row shows the video count, the folder
 * name and its path, over a background whose tint cycles through seven colours by position.
 * Tapping a row places that folder's videos in the static VideoUtils.videoList and opens
 * FolderVideosActivity with the position and folder name. The screen being opened reads that
 * static list, so it must be set before the activity starts.
 */
package app.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.musicplayer.aidl.adapters.DataAdapter;
import app.musicplayer.aidl.utils.VideoUtils;

import java.util.ArrayList;

import briririx.hdvideoplayer.musicplayer.R;
import briririx.hdvideoplayer.musicplayer.activities.videoplayer.presenter.FolderVideosActivity;
import briririx.hdvideoplayer.musicplayer.models.Albums;

public class FolderAdapter extends DataAdapter<ArrayList<Albums>> {

  public final Context context;
  public final Activity activity;

  public FolderAdapter(Context context) {
    this.context = context;
    // The cast throws ClassCastException unless the context passed in is an Activity.
    activity = (Activity) context;
  }

  @Override
  public int getItemCount() {
    // Counts the list returned by getData() directly.
    return getData().size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    FolderViewHolder mRVHolder = (FolderViewHolder) holder;

    if (mRVHolder != null) {
      Albums folder = getData().get(position);
      // The count is turned into a string by concatenation before being formatted into the
      // videos_count resource.
      mRVHolder.videoCount.setText(context.getString(R.string.videos_count, folder.getVideos().size() + ""));
      mRVHolder.parentName.setText(folder.getName());
      mRVHolder.folderPath.setText(folder.getPath());

      // position % 7 picks the tint, e.g. position 9 gives 2 and colour pos3. Cases 0–2 use SRC,
      // which replaces the drawable's pixels with the colour. Cases 3–6 use SRC_ATOP, which keeps
      // the drawable's alpha shape.
      switch (position % 7) {
        case 0:
          mRVHolder.folderBackground.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.pos1), PorterDuff.Mode.SRC);
          break;

        case 1:
          mRVHolder.folderBackground.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.pos2), PorterDuff.Mode.SRC);
          break;

        case 2:
          mRVHolder.folderBackground.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.pos3), PorterDuff.Mode.SRC);
          break;

        case 3:
          mRVHolder.folderBackground.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.pos4), PorterDuff.Mode.SRC_ATOP);
          break;

        case 4:
          mRVHolder.folderBackground.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.pos5), PorterDuff.Mode.SRC_ATOP);
          break;

        case 5:
          mRVHolder.folderBackground.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.pos6), PorterDuff.Mode.SRC_ATOP);
          break;

        case 6:
          mRVHolder.folderBackground.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.pos7), PorterDuff.Mode.SRC_ATOP);
          break;
      }

      mRVHolder.itemView.setOnClickListener(view -> {
        // The folder's videos are handed over through the static VideoUtils.videoList. The intent
        // carries only the position and the name.
        VideoUtils.videoList = getData().get(position).getVideos();

        Intent mIntent = new Intent(context, FolderVideosActivity.class);
        mIntent.putExtra("group_position", position);
        mIntent.putExtra("folder_name", getData().get(position).getName());
        context.startActivity(mIntent);
      });
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Inflated against the parent with attachToRoot false, so the root's layout params apply
    // without adding the view twice.
    return new FolderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_folder_parent, parent, false));
  }

  public static class FolderViewHolder extends RecyclerView.ViewHolder {
    public final RelativeLayout folderBackground;
    public final TextView parentName;
    public final TextView videoCount;
    public final TextView folderPath;

    public FolderViewHolder(View itemView) {
      super(itemView);
      folderBackground = itemView.findViewById(R.id.folderImageBG);
      parentName = itemView.findViewById(R.id.parent_txt);
      videoCount = itemView.findViewById(R.id.videoCount);
      folderPath = itemView.findViewById(R.id.folder_path);
    }
  }
}
