/*
 * Inflates one pager page showing a playlist's name and song count. The playlist is found by
 * re-reading the whole list from PlaylistRepository, with the auto playlist included when the
 * stored setting says so, and taking the entry at the saved position. The position therefore only
 * points at the intended playlist while the list and the setting are as they were when the pager
 * was built. Tapping the page opens that playlist's songs.
 */
package app.music.core.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.music.core.model.Playlist;
import app.music.core.repository.PlaylistRepository;
import app.musicplayer.aidl.utils.FeedbackPrefs;
import app.ui.utils.AppUtils;
import app.ui.utils.NavigationUtils;
import briririx.hdvideoplayer.musicplayer.R;

/**
 * One page of the playlists pager: the name and song count of the playlist at its position, read with
 * the stored show-auto-playlists setting; a tap opens the playlist's songs.
 */
public class PlaylistFragment extends Fragment {

    /**
     * The position is kept in the arguments, so it survives the fragment being recreated.
     */
    public static PlaylistFragment newInstance(int position) {
        PlaylistFragment fragment = new PlaylistFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View page = inflater.inflate(R.layout.item_artist_grid, container, false);
        // With the auto playlist shown, position 0 is "Last added" and the media-store playlists
        // start at 1.
        Playlist playlist = PlaylistRepository.getPlaylists(requireContext(),
                FeedbackPrefs.getInstance(requireContext()).isShowAutoPlaylists()).get(requireArguments().getInt("position"));
        ((TextView) page.findViewById(R.id.artist_name)).setText(playlist.name);
        ((TextView) page.findViewById(R.id.album_song_count)).setText(
                AppUtils.makeQuantityLabel(requireContext(), R.plurals.Nsongs, playlist.songCount));
        page.setOnClickListener(v -> NavigationUtils.goToPlaylist(requireActivity(), playlist));
        return page;
    }
}
