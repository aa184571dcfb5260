/*
 * Keeps the play queue as a list of audio ids plus a current position. Each position change
 * releases the old MediaPlayer, looks the song up through SongRepository and prepares a new player
 * synchronously on the calling thread. When a song completes, next moves on until the position
 * would pass the end, where nothing more happens. Changes to the queue, the song and the play
 * state are announced as broadcasts limited to the app's package, and clients reach this object
 * directly through the binder from onBind.
 */
package app.musicplayer.aidl;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

import app.music.core.repository.SongRepository;
import app.ui.models.Song;

/**
 * Plays the music queue with android.media.MediaPlayer and tells the screens what changed through the
 * broadcasts BaseMusicActivity listens for.
 */
public class MusicPlaybackService extends Service implements IPlayBackService {
    public static final String META_CHANGED = "briririx.hdvideoplayer.musicplayer.metachanged";
    public static final String PLAYSTATE_CHANGED = "briririx.hdvideoplayer.musicplayer.playstatechanged";
    public static final String QUEUE_CHANGED = "briririx.hdvideoplayer.musicplayer.playlistchanged";
    public static final String TRACK_ERROR = "briririx.hdvideoplayer.musicplayer.trackerror";

    /**
     * PlayBackStub wraps this service, so asInterface on a client hands back this same object.
     */
    public final IBinder binder = new PlayBackStub(this);
    public final ArrayList<Long> queue = new ArrayList<>();
    /**
     * -1 means no song chosen yet; enqueue uses it to decide whether to start playing.
     */
    public int position = -1;
    public Song current;
    // set while a song is loaded
    public MediaPlayer player;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Releasing the player stops playback when the service is destroyed.
        release();
        super.onDestroy();
    }

    @Override
    public void open(long[] list, int position) {
        // The old queue is replaced; if position is outside the new list, setQueuePosition returns
        // early and the previous player and position stay as they were.
        queue.clear();
        for (long id : list) queue.add(id);
        notifyChange(QUEUE_CHANGED);
        setQueuePosition(position);
    }

    @Override
    public void enqueue(long[] list, int action) {
        // NEXT inserts right after the current song, while LAST, or any action with nothing
        // chosen, appends; queue [a,b,c] at position 0 with NEXT and [x,y] becomes [a,x,y,b,c].
        int at = action == NEXT && position >= 0 ? position + 1 : queue.size();
        for (int i = 0; i < list.length; i++) queue.add(at + i, list[i]);
        notifyChange(QUEUE_CHANGED);
        // With nothing chosen yet, enqueuing starts playback at index 0.
        if (position < 0) setQueuePosition(0);
    }

    /**
     * Plays the queue's song at position. A song that cannot be played (one no longer in the media
     * store included) is reported with the trackerror broadcast.
     */
    @Override
    public void setQueuePosition(int position) {
        // Out-of-range positions are ignored, which is how next stops at the end of the queue.
        if (position < 0 || position >= queue.size()) return;
        this.position = position;
        // The previous player is released before a new one is made, so the field holds the only
        // live player.
        release();
        List<Song> songs = SongRepository.getSongsForIds(this, new long[]{queue.get(position)});
        // current is null when the id has no media-store row; reading current.path below then
        // throws into the catch.
        current = songs.isEmpty() ? null : songs.get(0);
        try {
            player = new MediaPlayer();
            // Each finished song moves on to the next queue entry.
            player.setOnCompletionListener(mp -> next());
            player.setOnErrorListener((mp, what, extra) -> {
                trackError();
                // Returning true tells MediaPlayer the error is handled, so the completion
                // listener does not fire afterwards.
                return true;
            });
            player.setDataSource(current.path);
            player.prepare();
            player.start();
        } catch (Exception e) {
            trackError();
        }
        // Both broadcasts go out even after a failure, so screens refresh to the new position
        // either way.
        notifyChange(META_CHANGED);
        notifyChange(PLAYSTATE_CHANGED);
    }

    public void trackError() {
        release();
        // The trackname extra carries the failing song's title, or an empty string when no song
        // was found.
        sendBroadcast(new Intent(TRACK_ERROR).setPackage(getPackageName())
                .putExtra("trackname", current == null ? "" : current.title));
    }

    public void release() {
        if (player != null) player.release();
        // Clearing the field makes isPlaying report false and makes play reload the song.
        player = null;
    }

    public void notifyChange(String what) {
        sendBroadcast(new Intent(what).setPackage(getPackageName()));
    }

    @Override
    public void play() {
        // A loaded player resumes; with none, for example after a track error, the song at the
        // current position is loaded again from the start.
        if (player != null) {
            player.start();
            notifyChange(PLAYSTATE_CHANGED);
        } else {
            setQueuePosition(position);
        }
    }

    @Override
    public void pause() {
        // Only a playing player is paused, so pause with no song loaded sends no broadcast.
        if (isPlaying()) {
            player.pause();
            notifyChange(PLAYSTATE_CHANGED);
        }
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Override
    public void next() {
        setQueuePosition(position + 1);
    }

    @Override
    public void prev() {
        // Clamped at 0, so prev on the first song reloads that song from the start.
        setQueuePosition(Math.max(position - 1, 0));
    }

    @Override
    public long[] getQueue() {
        // A new array is filled, so changing it does not change the queue.
        long[] ids = new long[queue.size()];
        for (int i = 0; i < ids.length; i++) ids[i] = queue.get(i);
        return ids;
    }

    @Override
    public int getQueuePosition() {
        return position;
    }

    @Override
    public String getTrackName() {
        return current == null ? null : current.title;
    }

    @Override
    public String getArtistName() {
        return current == null ? null : current.artistName;
    }

    @Override
    public long getAlbumId() {
        // -1 when no song is loaded or the id was not found.
        return current == null ? -1 : current.albumId;
    }
}
