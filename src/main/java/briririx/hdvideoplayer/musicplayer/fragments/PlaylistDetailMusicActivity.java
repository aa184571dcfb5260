package briririx.hdvideoplayer.musicplayer.fragments;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import app.music.core.repository.PlaylistRepository;
import app.ui.adapters.ArtistSongsAdapter;
import briririx.hdvideoplayer.musicplayer.R;
import briririx.hdvideoplayer.musicplayer.activities.BaseMusicActivity;

/**
 * The songs of the playlist given by the "playlist_id" extra, titled with "playlist_name". It returns
 * RESULT_OK, so that the playlists screen reloads its counts.
 */
public class PlaylistDetailMusicActivity extends BaseMusicActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_artist_info);
        setResult(RESULT_OK);
        AlbumDetailMusicActivity.setupList(this, getIntent().getStringExtra("playlist_name"));
        RecyclerView songs = findViewById(R.id.recycler_view_songs);
        songs.setAdapter(new ArtistSongsAdapter(this,
                PlaylistRepository.getSongs(this, getIntent().getLongExtra("playlist_id", 0))));
    }
}
