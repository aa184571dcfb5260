/*
 * Shows a list of AlbumItem entries in a RecyclerView, where each entry is either a video row
 * (view type 0) or a native ad slot (view type 1), as reported by isAd(). onCreateViewHolder
 * inflates the layout for each type. onBindViewHolder fills only video rows and sends taps and
 * popup menu choices to the shared VideoActionListener. Ad holders request their Google Mobile Ads
 * native ad once, when they are constructed, and only when a network is connected and the list has
 * more than two entries. getSectionTitle gives the fast-scroller the first character of each
 * title.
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
import app.musicplayer.aidl.util.FileSizeUtils;
import app.musicplayer.aidl.utils.VideoUtils;
import app.ui.scroller.SectionTitleProvider;

import briririx.hdvideoplayer.musicplayer.R;
import briririx.hdvideoplayer.musicplayer.activities.utilsvideo.utilsvideothumbnail.CustomImageView;
import briririx.hdvideoplayer.musicplayer.models.AlbumItem;

public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SectionTitleProvider {

    /**
     * Used for inflation, Glide, the ad loader and the connectivity service, and it must be an
     * Activity because the constructor casts it.
     */
    public final Context context;
    public final Activity activity;
    public VideoActionListener listener;

    /**
     * The caller's list is stored as given and is not copied, so the caller's later changes appear
     * here once it notifies the adapter.
     */
    public final ArrayList<AlbumItem> albums;

    public AlbumAdapter(final Context context, final ArrayList<AlbumItem> albums, VideoActionListener myInterface) {
        this.context = context;
        // Throws ClassCastException if the context passed in is not an Activity.
        this.activity = (Activity) context;
        this.albums = albums;


        try {
            this.listener = myInterface;

        } catch (ClassCastException e) {
            throw new ClassCastException("Parent class must implement VideoUserInteraction");
        }


    }

    @Override
    public String getSectionTitle(final int position) {
        // Returns the title's first character as a one-character string, so "Beach" gives "B". A
        // null or empty list gives "". Ad entries are read here too, so every entry needs a
        // non-empty title, or charAt(0) throws.
        return albums != null && albums.size() != 0 ?
                Character.toString(albums.get(position).getTitle().charAt(0))
                : "";
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView shows no rows.
        return albums != null ? albums.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // These values must match the cases in onCreateViewHolder and the type check in
        // onBindViewHolder. No null check is needed here because RecyclerView asks only for
        // positions below getItemCount.
        return albums.get(position).isAd() ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AlbumItem album = albums.get(position);

        // Ad holders are skipped because they fill themselves in their constructor. A recycled ad
        // holder keeps the ad it already shows.
        if (holder.getItemViewType() == 0) {
            AlbumViewHolder viewHolder = (AlbumViewHolder) holder;
            viewHolder.titleView.setText(album.getTitle());
            String videoDuration = VideoUtils.formatDuration(album.getDuration());
            String videoSize = FileSizeUtils.formatSize(context, album.getSize(context));
            viewHolder.sizeView.setText(videoSize);
            viewHolder.resolutionView.setText(album.getResolution());

            viewHolder.durationView.setText(videoDuration);
            Glide.with(context).load(album.getThumbnail()).into(viewHolder.thumbnailView);
            // The position is captured at bind time, so it stays fixed until the row is bound
            // again. The last argument is true here, while VideoAdapter's matching call passes
            // false.
            viewHolder.itemView.setOnClickListener(v->listener.playVideo(album.getPath(), position, album.getId(), true));

            // A new PopupMenu is built on each tap and anchored to the more button. The chosen
            // item id is forwarded with the path and the bound position, and returning true marks
            // the click as handled.
            viewHolder.moreButton.setOnClickListener(view -> {
                final PopupMenu popupMenu = new PopupMenu(
                        viewHolder.itemView.getContext(), viewHolder.moreButton);
                popupMenu.getMenuInflater().inflate(R.menu.menu_video_long_press, popupMenu.getMenu());

                popupMenu.setOnMenuItemClickListener(menuItem -> {
                    listener.onMenuAction(album.getPath(), menuItem.getItemId(), position);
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
                return new AlbumViewHolder(view);
            }
            case 1: {
                View view = LayoutInflater.from(context).inflate(R.layout.item_native_adapter, parent, false);
                return new AlbumNativeAdHolder(view);
            }
            default: {
            }
        }
        return null;
    }

    /**
     * Declared as an inner class so it can read albums and context and call isNetworkAvailable on
     * the enclosing adapter.
     */
    public class AlbumNativeAdHolder extends RecyclerView.ViewHolder {

        public final LinearLayout nativeCard;
        public final FrameLayout adContainer;

        public AlbumNativeAdHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.admob_native_container);
            nativeCard = itemView.findViewById(R.id.native_card);
            // The count includes ad entries. With three entries the ad loads, while with two the
            // card is hidden and no request is made.
            if (isNetworkAvailable() && albums.size() > 2) {
                loadNativeAd();
            } else {
                nativeCard.setVisibility(View.GONE);
            }

            // init and load AdMob native ad here
        }

        public final void loadNativeAd() {
            AdLoader.Builder builder = new AdLoader.Builder(context, context.getResources().getString(R.string.nativeads));
            // On success, a parentless admob_native_video view is filled and the card is shown.
            // The container is emptied first so that a second delivery replaces the old view
            // rather than stacking on it.
            builder.forNativeAd(nativeAd -> {
                NativeAdView adView = (NativeAdView) LayoutInflater.from(context).inflate(R.layout.admob_native_video, null);
                populateNativeAdView(nativeAd,adView);

                nativeCard.setVisibility(View.VISIBLE);
                adContainer.removeAllViews();
                adContainer.addView(adView);

            });
            // Hiding the card on failure leaves no empty ad space in the list.
            builder.withAdListener(new AdListener()
            {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    nativeCard.setVisibility(View.GONE);
                }
            });
            AdLoader adLoader = builder.build();
            // Loading runs asynchronously, and until one of the callbacks above fires, the card
            // keeps its layout visibility.
            adLoader.loadAd(new AdRequest.Builder().build());
        }

        /**
         * Each asset view is registered with adView and filled in before setNativeAd is called at
         * the end.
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

            // A missing body or call-to-action is made INVISIBLE, which keeps its space. A missing
            // icon further down is made GONE, which collapses it.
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
     * Returns true only when an active network exists and reports itself connected.
     * getActiveNetworkInfo needs the network-state permission.
     */
    public final boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * Looks up the row's child views once, so that each bind only sets their contents.
     */
    public static class AlbumViewHolder extends RecyclerView.ViewHolder {

        public final TextView titleView;
        public final TextView sizeView;
        public TextView resolutionView;
        public final TextView durationView;
        public final CustomImageView thumbnailView;
        public final ImageView moreButton;

        public AlbumViewHolder(View itemView) {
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
