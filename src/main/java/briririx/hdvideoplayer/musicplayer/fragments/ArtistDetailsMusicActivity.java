/*
 * Shows one artist's songs. onCreate finds the views, sets up the toolbar, reads the "artist_id"
 * extra and then calls loadSongs. loadSongs looks up the artist and its songs by that id, fills
 * the list, sets the collapsing title and posts an ArtistNameEvent with the name on AppBus. The
 * two menu actions both take their ids from the adapter that loadSongs creates, so they depend on
 * onCreate having finished. The toolbar background is set to transparent on every resume.
 */
package briririx.hdvideoplayer.musicplayer.fragments;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.ArrayList;

import app.ui.MusicPlayer;
import app.ui.adapters.ArtistSongsAdapter;
import app.music.core.decorations.DividerDecoration;
import app.music.core.dialogs.AddToPlaylistDialog;
import app.ui.models.Artist;
import app.ui.models.Song;
import app.music.core.network.AppBus;
import app.music.core.network.models.ArtistNameEvent;
import app.music.core.repository.ArtistRepository;
import app.music.core.repository.SongRepository;
import app.ui.utils.AppUtils;

import briririx.hdvideoplayer.musicplayer.R;
import briririx.hdvideoplayer.musicplayer.activities.BaseMusicActivity;

public class ArtistDetailsMusicActivity extends BaseMusicActivity {
    public Toolbar toolbar;
    public RecyclerView songsRecyclerView;
    public ArtistSongsAdapter adapter;
    public long artistId;
    public CollapsingToolbarLayout collapsingToolbar;

    /**
     * The same artistId is passed to both repositories, so the title and the song list come from
     * one lookup key. The adapter is stored in a field because onOptionsItemSelected reads it
     * later.
     */
    public final void loadSongs() {

        Artist artist=ArtistRepository.getArtist(this,artistId);

        ArrayList<Song> songs = SongRepository.getSongs(this, artistId);
        adapter = new ArtistSongsAdapter(this, songs);
        songsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The decoration is added on each call. This method is only called once, from onCreate.
        songsRecyclerView.addItemDecoration(new DividerDecoration(this, 1));
        songsRecyclerView.setAdapter(adapter);
        collapsingToolbar.setTitle(artist.name);
        // The artist name is sent to AppBus listeners as well as shown in the title.
        AppBus.get(this).post(new ArtistNameEvent(artist.name));
    }

    public final void setupToolbar(){
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        // The built-in title is hidden; loadSongs puts the artist name on the collapsing toolbar
        // instead.
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_artist_info);
        // These views must be found before setupToolbar and loadSongs run, because both use these
        // fields directly.
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        songsRecyclerView= (RecyclerView) findViewById(R.id.recycler_view_songs);
        toolbar= (Toolbar) findViewById(R.id.toolbar);

        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_more);
        toolbar.setOverflowIcon(drawable);

        setupToolbar();
        // If the extra is absent, -1 is passed to both repositories as the artist id.
        artistId = getIntent().getLongExtra("artist_id", -1L);
        loadSongs();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.artist_detail, menu);
        // Replaces the icon of the first inflated menu item with the same ic_more drawable used
        // for the overflow icon.
        menu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_more));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.popup_song_addto_playlist:
                // Hands the adapter's computed ids to the playlist dialog, shown under the tag
                // "ADD_PLAYLIST".
                AddToPlaylistDialog.newInstance(adapter.computeIds())
                        .show(getSupportFragmentManager(), "ADD_PLAYLIST");
                break;

            case R.id.popup_song_addto_queue:
                // Queues the same id set, passing -1L and AppUtils.IdType.NA alongside it.
                MusicPlayer.addToQueue(this, adapter.computeIds(), -1L,
                        AppUtils.IdType.NA);
                break;
        }
        // Every item, handled or not, is then passed on to the superclass, and its result is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs after super.onResume, so the transparent background is reapplied each time the
        // activity comes back to the front.
        toolbar.setBackgroundColor(Color.TRANSPARENT);
    }
}
