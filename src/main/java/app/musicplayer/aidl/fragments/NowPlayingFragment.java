/*
 * Renders one now-playing style. newInstance stores a layout resource id in the arguments and
 * onCreateView inflates that layout, so every style layout must contain the song_title,
 * song_artist, album_art, play_pause, next and previous views. The fragment registers itself with
 * its BaseMusicActivity as a PlaybackListener. Whenever the activity reports a song change,
 * onMetaChanged refills the texts, the button label and the album art from MusicServiceHelper and
 * MusicPlayer.
 */
package app.musicplayer.aidl.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.musicplayer.aidl.MusicServiceHelper;
import app.musicplayer.aidl.listeners.PlaybackListener;
import app.ui.MusicPlayer;
import app.ui.utils.AppUtils;
import briririx.hdvideoplayer.musicplayer.R;
import briririx.hdvideoplayer.musicplayer.activities.BaseMusicActivity;

/**
 * The now-playing screen in one style (its layout): title, artist, album art and the controls.
 */
public class NowPlayingFragment extends Fragment implements PlaybackListener {
    public TextView title, artist, playPause;
    public ImageView albumArt;

    public static NowPlayingFragment newInstance(int layout) {
        NowPlayingFragment fragment = new NowPlayingFragment();
        Bundle args = new Bundle();
        args.putInt("layout", layout);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(requireArguments().getInt("layout"), container, false);
        title = view.findViewById(R.id.song_title);
        artist = view.findViewById(R.id.song_artist);
        albumArt = view.findViewById(R.id.album_art);
        playPause = view.findViewById(R.id.play_pause);
        // Refreshing right after the toggle updates the Play/Pause label without waiting for a
        // broadcast.
        playPause.setOnClickListener(v -> {
            MusicPlayer.playOrPause();
            onMetaChanged();
        });
        view.findViewById(R.id.next).setOnClickListener(v -> MusicPlayer.next());
        view.findViewById(R.id.previous).setOnClickListener(v -> MusicPlayer.previous());
        ((BaseMusicActivity) requireActivity()).addListener(this);
        // Fills the views once at creation, before any broadcast has arrived.
        onMetaChanged();
        return view;
    }

    @Override
    public void onMetaChanged() {
        title.setText(MusicServiceHelper.getSongTitle());
        artist.setText(MusicServiceHelper.getSongArtist());
        // With no bound service isPlaying is false, so the button reads Play.
        playPause.setText(MusicPlayer.isPlaying() ? R.string.pause : R.string.play);
        // With no bound service the album id is -1. Any art that fails to load shows album_default
        // instead.
        ImageLoader.getInstance().displayImage(AppUtils.getAlbumArtUri(MusicPlayer.getAlbumId()).toString(), albumArt,
                new DisplayImageOptions.Builder().showImageOnFail(R.drawable.album_default).build());
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onPlaylistChanged() {
    }
}
