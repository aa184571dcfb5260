package app.musicplayer.aidl.listeners;

/**
 * Told of the playback service's broadcasts by BaseMusicActivity.
 */
public interface PlaybackListener {
    // the current song changed
    void onMetaChanged();

    void onRefresh();

    // the queue changed
    void onPlaylistChanged();
}
