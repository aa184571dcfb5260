/*
 * Binds to the playback service and passes its playback broadcasts on to registered listeners.
 * onCreate binds and creates the PlaybackStatus receiver. onStart registers that receiver for five
 * actions, and onStop unregisters it and drops the binding, which onResume restores when the
 * handle is null. When the service connects, its binder is stored in the static
 * MusicServiceHelper.service and onMetaChanged notifies every non-null listener in the list. The
 * receiver holds the activity only through a weak reference and maps each action to the matching
 * method, or to a toast on a track error.
 */
package briririx.hdvideoplayer.musicplayer.activities;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.musicplayer.aidl.IPlayBackService;
import app.musicplayer.aidl.MusicServiceHelper;
import app.musicplayer.aidl.fragments.QuickControlsFragment;
import app.musicplayer.aidl.listeners.PlaybackListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import briririx.hdvideoplayer.musicplayer.R;

/**
 * Subclasses get the three PlaybackListener callbacks directly, and other objects join through
 * addListener.
 */
public class BaseMusicActivity extends AppCompatActivity implements ServiceConnection, PlaybackListener {
    public FragmentManager fragmentManager;
    public PlaybackStatus playbackStatus;
    public MusicServiceHelper.ServiceToken serviceHandle;
    /**
     * Listeners are called in the order they were added. Duplicates are kept, so one added twice
     * is called twice. The list is cleared in onDestroy.
     */
    public final ArrayList<PlaybackListener> listeners = new ArrayList<>();

    @Override
    public void onMetaChanged() {
        for (PlaybackListener action : listeners) {
            // An IllegalStateException from one listener is printed and the loop goes on to the
            // next. onRefresh and onPlaylistChanged have no such guard.
            try {
                if (action != null)
                    action.onMetaChanged();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onRefresh() {
        for (PlaybackListener listener : listeners) {
            if (listener != null)
                listener.onRefresh();
        }
    }

    @Override
    public void onPlaylistChanged() {
        for (PlaybackListener listener : listeners) {
            if (listener != null)
                listener.onPlaylistChanged();
        }
    }

    public void addListener(PlaybackListener listener) {
        // Adding the activity itself would make onMetaChanged call itself again from inside its
        // own loop, so it is refused at once.
        if (listener == this)
            throw new UnsupportedOperationException(
                    "Override the method, don't add a listener");

        // A null listener is ignored without an error.
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failed bind is only printed. serviceHandle then stays null, so onResume tries to bind
        // again.
        try {
            serviceHandle = MusicServiceHelper.bind(this, this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        fragmentManager = getSupportFragmentManager();
        // The receiver must exist before onStart registers it.
        playbackStatus = new PlaybackStatus(this);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (serviceHandle != null) {
            MusicServiceHelper.unbind(serviceHandle);
            serviceHandle = null;
        }
        // onStop has normally unregistered the receiver already. Unregistering it a second time
        // throws, and the catch swallows that.
        try {
            unregisterReceiver(playbackStatus);
        } catch (Throwable ignored) {
        }
        listeners.clear();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // A new bind is made only when this activity holds no binding, as after onStop.
        if (serviceHandle == null) {
            serviceHandle = MusicServiceHelper.bind(this, this);
        }
        super.onResume();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder iBinder) {
        // The binder is turned into the service interface and kept in a static field that
        // MusicServiceHelper shares. Then onMetaChanged notifies every listener.
        MusicServiceHelper.service = IPlayBackService.PlayBackStub.asInterface(iBinder);
        onMetaChanged();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Cleared so that code reading MusicServiceHelper.service sees null and not a disconnected
        // binder.
        MusicServiceHelper.service = null;
    }

    @Override
    public void onStart() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction("briririx.hdvideoplayer.musicplayer.playstatechanged");
        filter.addAction("briririx.hdvideoplayer.musicplayer.metachanged");
        filter.addAction("briririx.hdvideoplayer.musicplayer.refresh");
        filter.addAction("briririx.hdvideoplayer.musicplayer.playlistchanged");
        filter.addAction("briririx.hdvideoplayer.musicplayer.trackerror");
        // The same instance is passed to unregisterReceiver in onStop.
        registerReceiver(playbackStatus, filter);

        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Pairs with the registerReceiver in onStart. If the receiver is not registered the
            // call throws, and the catch ignores that.
            unregisterReceiver(playbackStatus);
        } catch (Throwable ignored) {
        }
        if (serviceHandle != null) {
            MusicServiceHelper.unbind(serviceHandle);
            serviceHandle = null;
        }
    }

    /**
     * The background step only returns a fixed string. The real work is in onPostExecute, which
     * places a new QuickControlsFragment in R.id.quickcontrols_container.
     */
    public class QuickControlsTask extends AsyncTask<String, Void, String> {

        @Override
        public void onPreExecute() {
        }

        @Override
        public String doInBackground(String... urls) {
            return "Executed";
        }

        @Override
        public void onPostExecute(String result) {
            // Fragment transactions belong on the main thread.
            QuickControlsFragment mControlsFragment = new QuickControlsFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.quickcontrols_container, mControlsFragment);
            transaction.commit();
        }

    }

    public static final class PlaybackStatus extends BroadcastReceiver {

        /**
         * A weak reference, so a pending broadcast does not keep a destroyed activity alive.
         * onReceive does nothing once the activity is gone.
         */
        public final WeakReference<BaseMusicActivity> mReference;

        public PlaybackStatus(BaseMusicActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            BaseMusicActivity baseActivity = this.mReference.get();
            if (baseActivity != null) {
                switch (action) {
                    case "briririx.hdvideoplayer.musicplayer.metachanged":
                        baseActivity.onMetaChanged();
                        break;
                    // Play-state broadcasts are received but trigger nothing here.
                    case "briririx.hdvideoplayer.musicplayer.playstatechanged":
                        break;
                    case "briririx.hdvideoplayer.musicplayer.refresh":
                        baseActivity.onRefresh();
                        break;
                    case "briririx.hdvideoplayer.musicplayer.playlistchanged":
                        baseActivity.onPlaylistChanged();
                        break;
                    case "briririx.hdvideoplayer.musicplayer.trackerror":
                        // The "trackname" extra is added straight after the error text.
                        Toast.makeText(baseActivity, context.getString(R.string.error_playing_track) + intent.getStringExtra("trackname"), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }
    }

}
