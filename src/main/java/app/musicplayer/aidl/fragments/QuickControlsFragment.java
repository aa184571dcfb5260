/*
 * Shows the current song's title and artist in a strip with a play/pause button, and a tap
 * elsewhere on the strip opens the now-playing screen through NavigationUtils. It registers with
 * its BaseMusicActivity as a PlaybackListener so that onMetaChanged refreshes the texts on song
 * changes. The layout must contain song_title, song_artist and play_pause.
 */
package app.musicplayer.aidl.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.musicplayer.aidl.MusicServiceHelper;
import app.musicplayer.aidl.listeners.PlaybackListener;
import app.ui.MusicPlayer;
import app.ui.utils.NavigationUtils;
import briririx.hdvideoplayer.musicplayer.R;
import briririx.hdvideoplayer.musicplayer.activities.BaseMusicActivity;

/**
 * The current song under the library, with play/pause; a tap opens now playing.
 */
public class QuickControlsFragment extends Fragment implements PlaybackListener {
    public TextView title, artist, playPause;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quick_controls, container, false);
        title = view.findViewById(R.id.song_title);
        artist = view.findViewById(R.id.song_artist);
        playPause = view.findViewById(R.id.play_pause);
        // The label is refreshed right after toggling so it changes without waiting for a
        // broadcast.
        playPause.setOnClickListener(v -> {
            MusicPlayer.playOrPause();
            onMetaChanged();
        });
        view.setOnClickListener(v -> NavigationUtils.openNowPlaying(requireActivity()));
        ((BaseMusicActivity) requireActivity()).addListener(this);
        // Fills the texts once at creation.
        onMetaChanged();
        return view;
    }

    @Override
    public void onMetaChanged() {
        title.setText(MusicServiceHelper.getSongTitle());
        artist.setText(MusicServiceHelper.getSongArtist());
        // Reads Play whenever no service is bound, since isPlaying is then false.
        playPause.setText(MusicPlayer.isPlaying() ? R.string.pause : R.string.play);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onPlaylistChanged() {
    }
}
