/*
 * Shows the songs returned by SongRepository as a single-column list, reusing ArtistSongsAdapter
 * for the rows and fetching the songs each time the view is created.
 */
package app.musicplayer.aidl.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.music.core.repository.SongRepository;
import app.ui.adapters.ArtistSongsAdapter;
import briririx.hdvideoplayer.musicplayer.R;

// The library's Songs tab: every song.
public class SongsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Shares fragment_music_list with the artists tab; its root must be a RecyclerView for
        // this cast.
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_music_list, container, false);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(new ArtistSongsAdapter(getActivity(), SongRepository.getAllSongs(getActivity())));
        return list;
    }
}
