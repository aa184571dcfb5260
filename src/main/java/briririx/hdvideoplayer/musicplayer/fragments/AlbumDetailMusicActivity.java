/*
 * Shows the songs of one album from AlbumRepository, keyed by the album_id extra. Its static
 * setupList lays out the shared fragment_artist_info screen: toolbar with up, collapsing title,
 * vertical list and dividers. The playlist, queue and folder screens call it too.
 */
package briririx.hdvideoplayer.musicplayer.fragments;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import app.music.core.decorations.DividerDecoration;
import app.music.core.repository.AlbumRepository;
import app.ui.adapters.ArtistSongsAdapter;
import briririx.hdvideoplayer.musicplayer.R;
import briririx.hdvideoplayer.musicplayer.activities.BaseMusicActivity;

/**
 * The songs of the album given by the "album_id" extra.
 */
public class AlbumDetailMusicActivity extends BaseMusicActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_artist_info);
        // -1 when the extra is missing.
        long albumId = getIntent().getLongExtra("album_id", -1L);
        setupList(this, AlbumRepository.getAlbum(this, albumId).title);
        RecyclerView songs = findViewById(R.id.recycler_view_songs);
        songs.setAdapter(new ArtistSongsAdapter(this, AlbumRepository.getAlbumSongs(this, albumId)));
    }

    /**
     * The toolbar (with up) and the list of a screen laid out by fragment_artist_info.
     */
    public static void setupList(BaseMusicActivity activity, String title) {
        // Finds views in the already-set layout, so callers must call setContentView before this.
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        // The collapsing toolbar shows the title, so the action bar's own title is hidden to avoid
        // showing it twice.
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((CollapsingToolbarLayout) activity.findViewById(R.id.collapsing_toolbar)).setTitle(title);
        RecyclerView list = activity.findViewById(R.id.recycler_view_songs);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.addItemDecoration(new DividerDecoration(activity, 1));
    }
}
