package briririx.hdvideoplayer.musicplayer.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import b.m.d.q;
import b.u.g_2;

import app.musicplayer.aidl.utils.FeedbackPrefs;
import app.musicplayer.aidl.utils.PreferenceUtils;

import briririx.hdvideoplayer.musicplayer.R;

//  Màn hình cấu hình
public class ActivitySettings extends AppCompatActivity {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_freg);
        findViewById(R.id.img_back).setOnClickListener(view -> finish());
        // Replace rather than add, so the container holds a single settings fragment.
        q transaction = Q().i();
        transaction.q(R.id.frmlayfreg,new SettingsFragment());
        transaction.i();
    }
    
    public static class SettingsFragment extends g_2
            implements SharedPreferences.OnSharedPreferenceChangeListener {

        // Khai báo View
        public Preference showAlbumArtPref;
        public Preference subtitlesPref;
        public ListPreference startPagePref;
        public FeedbackPrefs preferenceHelper;


        @Override
        public void P0(View view, Bundle savedInstanceState) {
            super.P0(view, savedInstanceState);
        }


        @Override
        public void Q1(Bundle savedInstanceState, String rootKey) {
            // The preferences must be inflated before the key lookups below, which depend on them.
            I1(R.xml.setting_prefs_new);
            preferenceHelper = FeedbackPrefs.getInstance(f());
            //connect the views using the preference keys from the pref.xml
            showAlbumArtPref = c("show_albumart_lockscreen");
            Preference nowPlayingPref = c(
                    "now_playing_selector");
            subtitlesPref = c("toggle_subtitles");
            // The cast requires start_page_preference to be a ListPreference in setting_prefs_new.
            startPagePref = (ListPreference) c("start_page_preference");
            nowPlayingPref.z0(PreferenceUtils.getValue(f(),
                    "style_selector_nowplaying"));
            // Binds listeners for preference changes and updates the associated values
            bindPreferenceListeners();
        }

        public final void bindPreferenceListeners() {
            // Each tab choice turns off "last opened" and stores the index in tab order: songs 0,
            // albums 1, artists 2. An unknown value changes nothing, yet it is still accepted.
            startPagePref.C0((preference, newValue) -> {
                switch ((String) newValue) {
                    case "last_opened":
                        preferenceHelper.setStartPageLastOpened(true);
                        break;
                    case "songs":
                        preferenceHelper.setStartPageLastOpened(false);
                        preferenceHelper.setStartPageIndex(0);
                        break;
                    case "albums":
                        preferenceHelper.setStartPageLastOpened(false);
                        preferenceHelper.setStartPageIndex(1);
                        break;
                    case "artists":
                        preferenceHelper.setStartPageLastOpened(false);
                        preferenceHelper.setStartPageIndex(2);
                        break;
                }
                // Returning true accepts the change, so the new value is persisted.
                return true;
            });

            showAlbumArtPref.C0((preference, newValue) -> {
                Bundle prefsBundle = new Bundle();
                // The cast expects a boolean value; any other type throws ClassCastException.
                prefsBundle.putBoolean("lockscreen", (Boolean) newValue);
                preferenceHelper.applySettings(prefsBundle);
                return  true;
            });

            subtitlesPref.C0((preference, newValue) -> {
                Bundle prefsBundle = new Bundle();
                prefsBundle.putBoolean("psubs", (Boolean) newValue);
                preferenceHelper.applySettings(prefsBundle);
                return  true;
            });

        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        }
    }
}
