package app.musicplayer.aidl;

import android.os.Binder;
import android.os.IBinder;

/**
 * What the music playback service offers its clients. The service runs in the app's own process, so
 * its binder hands out the service object itself.
 */
public interface IPlayBackService {
    // where enqueue puts the songs
    int NEXT = 2;
    int LAST = 3;

    void open(long[] list, int position);

    void enqueue(long[] list, int action);

    void setQueuePosition(int position);

    void play();

    void pause();

    boolean isPlaying();

    void next();

    void prev();

    long[] getQueue();

    int getQueuePosition();

    String getTrackName();

    String getArtistName();

    long getAlbumId();

    class PlayBackStub extends Binder {
        public final IPlayBackService service;

        public PlayBackStub(IPlayBackService service) {
            this.service = service;
        }

        public static IPlayBackService asInterface(IBinder binder) {
            return binder instanceof PlayBackStub ? ((PlayBackStub) binder).service : null;
        }
    }
}
