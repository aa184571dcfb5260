package app.ui;

import android.content.Context;

import app.musicplayer.aidl.IPlayBackService;
import app.ui.utils.AppUtils;

import static app.musicplayer.aidl.MusicServiceHelper.service;

/**
 * The screens' calls into the playback service. Each does nothing while no service is bound.
 */
public class MusicPlayer {

    /**
     * Replaces the queue with list and plays it from position. The source id and type name where the
     * list came from; shuffling is not offered.
     */
    public static void playAll(long[] list, int position, long sourceId, AppUtils.IdType idType, boolean forceShuffle) {
        if (service != null) service.open(list, position);
    }

    public static void playNext(Context context, long[] list, long sourceId, AppUtils.IdType idType) {
        if (service != null) service.enqueue(list, IPlayBackService.NEXT);
    }

    public static void addToQueue(Context context, long[] list, long sourceId, AppUtils.IdType idType) {
        if (service != null) service.enqueue(list, IPlayBackService.LAST);
    }

    public static void playOrPause() {
        if (service == null) return;
        if (service.isPlaying()) service.pause();
        else service.play();
    }

    public static boolean isPlaying() {
        return service != null && service.isPlaying();
    }

    public static void next() {
        if (service != null) service.next();
    }

    public static void previous() {
        if (service != null) service.prev();
    }

    public static long getAlbumId() {
        return service == null ? -1 : service.getAlbumId();
    }

    public static long[] getQueue() {
        return service == null ? new long[0] : service.getQueue();
    }

    public static int getQueuePosition() {
        return service == null ? -1 : service.getQueuePosition();
    }

    public static void setQueuePosition(int position) {
        if (service != null) service.setQueuePosition(position);
    }
}
