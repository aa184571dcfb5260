/*
 * Builds the Albums tab as a two-column grid whose adapter receives the name-sorted album list
 * from AlbumRepository. The albums are queried on the main thread each time the view is created,
 * so the tab reflects the media store as it is at that moment.
 */
package app.musicplayer.aidl.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.music.core.repository.AlbumRepository;
import app.ui.adapters.AlbumAdapter;
import briririx.hdvideoplayer.musicplayer.R;

// The library's Albums tab: a grid of every album.
public class AlbumsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_music_list, container, false);
        list.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        list.setAdapter(new AlbumAdapter(getActivity(), AlbumRepository.getAllAlbums(getActivity())));
        return list;
    }
}
