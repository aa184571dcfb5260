/*
 * Shows a list of VideoModel entries in a RecyclerView, where isAd() marks native ad slots (view
 * type 1) and every other entry is a video row (view type 0). onCreateViewHolder inflates the
 * matching layout. onBindViewHolder fills video rows with the title without its extension, the
 * preformatted duration, the size from SizeFormatter, the resolution and a Glide thumbnail. Taps
 * and popup menu choices go to the shared VideoActionListener. Ad holders request a Google Mobile
 * Ads native ad in their constructor whenever a network is connected, whatever the list size.
 */
package app.video.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.widget.PopupMenu;

import com.bumptech.glide.Glide;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;

import app.musicplayer.aidl.ui.common.listener.VideoActionListener;
import app.ui.screens.helpers.SizeFormatter;
import app.ui.scroller.SectionTitleProvider;

import briririx.hdvideoplayer.musicplayer.R;
import briririx.hdvideoplayer.musicplayer.activities.utilsvideo.utilsvideothumbnail.CustomImageView;
import briririx.hdvideoplayer.musicplayer.models.VideoModel;
import org.apache.commons.io.FilenameUtils;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SectionTitleProvider {
    public VideoActionListener listener;
    /**
     * The caller's list is stored as given, so its changes appear only after the caller notifies
     * the adapter.
     */
    public final ArrayList<VideoModel> videos;
    public final Context context;
    public final Activity activity;

    public VideoAdapter(final Context context, final ArrayList<VideoModel> videos, VideoActionListener myInterface) {
        this.context = context;
        // The cast throws ClassCastException unless the context is an Activity.
        this.activity = (Activity) context;
        this.videos = videos;

        try {
            this.listener = myInterface;
        } catch (ClassCastException e) {
            throw new ClassCastException("Parent class must implement VideoUserInteraction");
        }
    }

    @Override
    public String getSectionTitle(final int position) {
        // Returns the first character of the full stored title, extension included, as a section
        // label, or "" for a null or empty list. Every entry, ad slots included, needs a non-empty
        // title for charAt(0).
        return videos != null && videos.size() != 0 ?
                Character.toString(videos.get(position).getTitle().charAt(0))
                : "";
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return videos != null ? videos.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The type values must stay in step with onCreateViewHolder and the check in
        // onBindViewHolder.
        return videos.get(position).isAd() ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoModel video = videos.get(position);

        // Only video rows are bound here. An ad holder loads its ad once in its constructor and
        // keeps it when recycled.
        if (holder.getItemViewType() == 0) {
            VideoViewHolder viewHolder = (VideoViewHolder) holder;
            // removeExtension drops the text after the last dot, so "clip.mp4" shows as "clip".
            viewHolder.titleView.setText(FilenameUtils.removeExtension(video.getTitle()));
            String videoDuration = video.getDuration();
            String videoSize = SizeFormatter.format(video.getSize());
            viewHolder.sizeView.setText(videoSize);
            viewHolder.resolutionView.setText(video.getResolution());

            viewHolder.durationView.setText(videoDuration);
            Glide.with(context).load(video.getThumbnail()).into(viewHolder.thumbnailView);
            // The position is captured when the row is bound, and the last argument is false,
            // where AlbumAdapter passes true.
            viewHolder.itemView.setOnClickListener(v->listener.playVideo(video.getPath(), position, video.getId(), false));

            // A new popup anchored to the more button is built on each tap, and the chosen menu
            // item id is forwarded with the path and position.
            viewHolder.moreButton.setOnClickListener(view -> {
                final PopupMenu popupMenu = new PopupMenu(
                        viewHolder.itemView.getContext(), viewHolder.moreButton);
                popupMenu.getMenuInflater().inflate(R.menu.menu_video_long_press, popupMenu.getMenu());

                popupMenu.setOnMenuItemClickListener(menuItem -> {
                    listener.onMenuAction(video.getPath(), menuItem.getItemId(), position);
                    return true;
                });
                popupMenu.show();
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        switch (viewType) {
            case 0: {
                View view = LayoutInflater.from(context).inflate(R.layout.item_video, parent, false);
                return new VideoViewHolder(view);
            }
            case 1: {
                View view = LayoutInflater.from(context).inflate(R.layout.item_native_adapter, parent, false);
                return new VideoNativeAdHolder(view);
            }
            default: {
            }
        }
        return null;
    }

    /**
     * Declared as an inner class so it can use the adapter's context and isNetworkAvailable.
     */
    public class VideoNativeAdHolder extends RecyclerView.ViewHolder {

        public final LinearLayout nativeCard;
        public final FrameLayout adContainer;

        public VideoNativeAdHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.admob_native_container);
            nativeCard = itemView.findViewById(R.id.native_card);
            // The ad slot is collapsed up front when no network is connected, so no request is
            // sent.
            if (isNetworkAvailable()) {
                loadNativeAd();
            } else {
                nativeCard.setVisibility(View.GONE);
            }

            // init and load AdMob native ad here
        }

        public final void loadNativeAd() {
            AdLoader.Builder builder = new AdLoader.Builder(context, context.getResources().getString(R.string.nativeads));
            // On success, the inflated ad view is filled, the container is emptied so repeated
            // deliveries do not stack, and the new view is added.
            builder.forNativeAd(nativeAd -> {
                NativeAdView adView = (NativeAdView) LayoutInflater.from(context).inflate(R.layout.admob_native_video, null);
                populateNativeAdView(nativeAd,adView);

                adContainer.setVisibility(View.VISIBLE);
                adContainer.removeAllViews();
                adContainer.addView(adView);

            });
            // The failure callback only calls the superclass, so the card keeps whatever
            // visibility it had.
            builder.withAdListener(new AdListener()
            {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                }
            });
            AdLoader adLoader = builder.build();
            // The request completes asynchronously through the callbacks registered above.
            adLoader.loadAd(new AdRequest.Builder().build());
        }

        /**
         * All asset views are registered and filled before setNativeAd binds the ad to the view.
         */
        public void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
            // Set the media view.
            adView.setMediaView((MediaView) adView.findViewById(R.id.media_view));

            // Set other ad assets.
            adView.setHeadlineView(adView.findViewById(R.id.primary));
            adView.setBodyView(adView.findViewById(R.id.secondary));
            adView.setCallToActionView(adView.findViewById(R.id.cta));
            adView.setIconView(adView.findViewById(R.id.icon));

            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

            // Missing text assets become INVISIBLE and keep their space, while a missing icon
            // becomes GONE.
            if (nativeAd.getBody() == null) {
                adView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            }

            if (nativeAd.getCallToAction() == null) {
                adView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            }

            if (nativeAd.getIcon() == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(
                        nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }

            adView.setNativeAd(nativeAd);
        }

    }

    /**
     * Returns true only for an active network that reports itself connected.
     */
    public final boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * Caches the row's child views at creation, so binding only sets their values.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {

        public final TextView titleView;
        public final TextView sizeView;
        public TextView resolutionView;
        public final TextView durationView;
        public final CustomImageView thumbnailView;
        public final ImageView moreButton;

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
