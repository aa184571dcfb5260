/*
 * Hosts the now-playing screen, choosing its fragment from a stored id and rebuilding itself when
 * a FeedbackPrefs flag asks for it.
 */
package briririx.hdvideoplayer.musicplayer.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentTransaction;

import app.musicplayer.aidl.utils.FeedbackPrefs;
import app.musicplayer.aidl.utils.FragmentProvider;

import briririx.hdvideoplayer.musicplayer.R;

public class SongNowPlayingMusicActivity extends BaseMusicActivity {

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_song_now_playing);


        SharedPreferences sharedPreferences = getSharedPreferences("fragment_id", Context.MODE_PRIVATE);
        // The saved id picks the fragment from FragmentProvider. 'theme2' is used when no id has
        // been stored.
        String id = sharedPreferences.getString("nowplaying_fragment_id", "theme2");

        Fragment fragment = FragmentProvider.createFragment(id);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    @Override
    public void onResume() {
        super.onResume();

        if(FeedbackPrefs.getInstance(this).isRecreateRequired()) {
            // The flag is cleared before recreate, because the new instance resumes again and
            // would otherwise recreate without end.
            FeedbackPrefs.getInstance(this).setRecreateRequired(false);
            recreate();
        }
    }
}
