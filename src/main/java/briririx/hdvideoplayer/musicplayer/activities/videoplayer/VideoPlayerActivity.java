/*
 * Builds a list of file paths from the shared video lists once in onCreate, then creates an
 * ExoPlayer in onStart and releases it in onStop. releasePlayer saves the current item index and
 * position into startIndex and startPosition, and initializePlayer passes them to setMediaSources,
 * so returning to the screen resumes where playback stopped. Each onStart makes a fresh bandwidth
 * meter, set of sources and player. paths is not rebuilt, so it keeps the list as it was at
 * launch.
 */
package briririx.hdvideoplayer.musicplayer.activities.videoplayer;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.io.File;
import java.util.ArrayList;

import app.musicplayer.aidl.utils.VideoUtils;

import briririx.hdvideoplayer.musicplayer.BririRixApp;
import briririx.hdvideoplayer.musicplayer.R;
import briririx.hdvideoplayer.musicplayer.models.AlbumItem;
import briririx.hdvideoplayer.musicplayer.models.VideoModel;

/**
 * Plays the list it was started from (the open folder's videos when isFolder, else the all-videos
 * or search list), marker and placeholder rows left out, from the video whose path is
 * "selectedvideo". The player's controls move to the next and previous video of that list.
 */
public class VideoPlayerActivity extends AppCompatActivity {
    public PlayerView playerView;
    public SimpleExoPlayer player;
    public ArrayList<String> paths;
    // Where playback resumes when the player is built again after onStop.
    public int startIndex;
    public long startPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        Intent intent = getIntent();
        // The caller chooses the orientation; without the extra, the system decides.
        setRequestedOrientation(intent.getIntExtra("vid_orientation", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED));
        playerView = findViewById(R.id.player_view);
        paths = new ArrayList<>();
        if (intent.getBooleanExtra("isFolder", false)) {
            for (AlbumItem item : VideoUtils.videoList) {
                if (!item.isAd()) {
                    paths.add(item.getPath());
                }
            }
        } else {
            for (VideoModel video : VideoUtils.videos) {
                if (!video.isAd()) {
                    paths.add(video.getPath());
                }
            }
        }
        // indexOf gives -1 when the selected path is not in the list, and max turns that into 0,
        // the first video. For paths [a, b, c], "b" gives 1, while a missing path gives 0.
        startIndex = Math.max(0, paths.indexOf(intent.getStringExtra("selectedvideo")));
    }

    @Override
    public void onStart() {
        super.onStart();
        // The player lives from onStart to onStop, so it is rebuilt each time the screen becomes
        // visible again.
        initializePlayer();
    }

    @Override
    public void onStop() {
        super.onStop();
        releasePlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // releasePlayer checks for null, so after onStop's release this call does nothing.
        releasePlayer();
    }

    public void initializePlayer() {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(this).build();
        // Local files and content URIs are read directly; the app's HTTP source serves the rest.
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this, bandwidthMeter,
                ((BririRixApp) getApplication()).createDataSourceFactory(bandwidthMeter));
        ArrayList<MediaSource> sources = new ArrayList<>();
        for (String path : paths) {
            sources.add(new ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(MediaItem.fromUri(Uri.fromFile(new File(path)))));
        }
        player = new SimpleExoPlayer.Builder(this).setBandwidthMeter(bandwidthMeter).build();
        playerView.setPlayer(player);
        // On the first start startPosition is still 0, so playback begins at the top of
        // startIndex. Later starts use what releasePlayer saved.
        player.setMediaSources(sources, startIndex, startPosition);
        player.prepare();
        player.setPlayWhenReady(true);
    }

    public void releasePlayer() {
        if (player != null) {
            // Read before release, while the player still holds its position; the clamp keeps the
            // saved position at zero or more.
            startIndex = player.getCurrentWindowIndex();
            startPosition = Math.max(0, player.getContentPosition());
            // Detaching first leaves the view holding no released player.
            playerView.setPlayer(null);
            player.release();
            player = null;
        }
    }
}
