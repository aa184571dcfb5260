/*
 * Shared Robolectric setup for the music tests. Before each test it clears three static singletons
 * and registers MediaProvider under the "media" authority. It then builds the playback service,
 * makes binding to it yield that instance's binder, and inserts four songs through the content
 * resolver. The static helpers run the main looper, force a fixed-size measure and layout so a
 * RecyclerView creates its rows, read row texts, and poll a condition while the looper runs.
 */
package briririx.hdvideoplayer.musicplayer.music;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.providers.media.MediaProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.musicplayer.aidl.MusicPlaybackService;
import app.musicplayer.aidl.MusicServiceHelper;
import app.musicplayer.aidl.provider.SearchHistory;
import app.ui.remote.ArtistInfoClient;

/**
 * Registers the media store stand-in with a scanned library (Ann: albums First and Bonus, Bob: Second,
 * in the folders Rock and Jazz) and lets the screens bind the playback service.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MusicTestBase {
    protected Application app;
    protected MusicPlaybackService service;
    /**
     * Row ids the provider returns for the four seeded songs; tests compare playback queues
     * against them.
     */
    protected long alpha, beta, gamma, delta;

    @Before
    public void setUpLibrary() throws IOException {
        app = RuntimeEnvironment.getApplication();
        // static state a previous test's application left behind
        MusicServiceHelper.service = null;
        ArtistInfoClient.instance = null;
        SearchHistory.instance = null;
        // Must come before addSong, whose inserts reach this provider through the content
        // resolver.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        service = Robolectric.buildService(MusicPlaybackService.class).create().get();
        // Any screen that binds MusicPlaybackService gets this instance's binder, so tests read
        // the queue from the same service the screens drive.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MusicPlaybackService.class), service.onBind(null));
        alpha = addSong("Rock/alpha.mp3", "Alpha", "Ann", "First");
        beta = addSong("Rock/beta.mp3", "Beta", "Ann", "First");
        gamma = addSong("Jazz/gamma.mp3", "Gamma", "Bob", "Second");
        delta = addSong("Jazz/delta.mp3", "Delta", "Ann", "Bonus");
    }

    // A file and its audio row as a media scan would add them; MediaPlayer can prepare the file.
    protected long addSong(String path, String title, String artist, String album) throws IOException {
        File file = new File(path(path));
        // createNewFile throws IOException when the parent folder does not exist.
        file.getParentFile().mkdirs();
        file.createNewFile();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DATA, file.getPath());
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.ALBUM, album);
        // Registers a 60000 ms duration and no preparation delay for this path with the shadowed
        // MediaPlayer.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The returned URI ends with the new row's id. Artist and album ids are filled in by the
        // provider during the insert.
        return ContentUris.parseId(app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values));
    }

    protected String path(String name) {
        // For example "Rock/alpha.mp3" becomes <files dir>/Music/Rock/alpha.mp3, so Rock is the
        // file's folder name.
        return new File(app.getFilesDir(), "Music/" + name).getPath();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The texts of one view in every row the list shows.
    protected static List<String> texts(RecyclerView list, int id) {
        layout(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each shown row must contain a view with this id, or this throws
            // NullPointerException.
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    protected static void layout(RecyclerView list) {
        // Views are not laid out here on their own, so without this the list has no child rows.
        // The 4000 px height leaves room for the few rows these tests list.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    protected static View row(RecyclerView list, int position) {
        layout(list);
        // Throws NullPointerException if that position is not among the laid-out rows.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    // Waits for work a screen runs on another thread.
    protected static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of 50 ms, about 5 s. It returns without failing if the condition
        // never holds. It idles the main looper each round so results posted back to the main
        // thread are delivered.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }
}
