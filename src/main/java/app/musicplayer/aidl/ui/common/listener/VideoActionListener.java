package app.musicplayer.aidl.ui.common.listener;

/**
 * What a video row hands to its screen: a tap plays the video, a menu choice acts on it.
 */
public interface VideoActionListener {
    void playVideo(String path, int position, long id, boolean isFolder);

    void onMenuAction(String path, int itemId, int position);
}
