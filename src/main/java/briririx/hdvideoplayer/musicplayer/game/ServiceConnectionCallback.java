package briririx.hdvideoplayer.musicplayer.game;

import androidx.browser.customtabs.CustomTabsClient;

/**
 * An interface representing a callback for service connection events. The callbacks are
 * {@link #onServiceConnected} once the service gets connected, and
 * {@link #onServiceDisconnected()} when it is disconnected.
 */
public interface ServiceConnectionCallback {
    void onServiceConnected(CustomTabsClient service);

    /**
     * After this call, the service handed to onServiceConnected is no longer connected.
     */
    void onServiceDisconnected();
}
