/*
 * Shows the settings screen. onCreate inflates a layout, wires the back image to finish, and
 * places a SettingsFragment in frmlayfreg. The fragment builds its preferences from XML, finds
 * them by key, shows the stored now-playing style as a summary, and binds change listeners that
 * pass each new value on to FeedbackPrefs. Every listener returns true, so the preference library
 * also saves the new value.
 */
package briririx.hdvideoplayer.musicplayer.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceFragmentCompat;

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
        // This runs on every onCreate, including after recreation, so any fragment restored into
        // the container is swapped for a new one.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frmlayfreg,new SettingsFragment());
        transaction.commit();
    }
    
    public static class SettingsFragment extends PreferenceFragmentCompat
            implements SharedPreferences.OnSharedPreferenceChangeListener {

        // Khai báo View
        public Preference showAlbumArtPref;
        public Preference subtitlesPref;
        public ListPreference startPagePref;
        public FeedbackPrefs preferenceHelper;


        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
        }


        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // This must come first, because the findPreference lookups below search the hierarchy
            // it builds.
            addPreferencesFromResource(R.xml.setting_prefs_new);
            preferenceHelper = FeedbackPrefs.getInstance(getActivity());
            //connect the views using the preference keys from the pref.xml
            showAlbumArtPref = findPreference("show_albumart_lockscreen");
            Preference nowPlayingPref = findPreference(
                    "now_playing_selector");
            subtitlesPref = findPreference("toggle_subtitles");
            // The cast requires the XML entry with this key to be a ListPreference.
            startPagePref = (ListPreference) findPreference("start_page_preference");
            // The summary is set once, when the screen is built, and nothing here refreshes it
            // later.
            nowPlayingPref.setSummary(PreferenceUtils.getValue(getActivity(),
                    "style_selector_nowplaying"));
            // Binds listeners for preference changes and updates the associated values
            bindPreferenceListeners();
        }

        public final void bindPreferenceListeners() {
            // "last_opened" sets only the flag and leaves the earlier index in place. The other
            // values clear the flag and store 0, 1 or 2 to match the tab order of the music
            // screen. An unrecognized value changes nothing, but it is still accepted.
            startPagePref.setOnPreferenceChangeListener((preference, newValue) -> {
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
                // Returning true lets the ListPreference save the chosen value.
                return true;
            });

            // The new value is wrapped in a Bundle under the single key "lockscreen". The Boolean
            // cast assumes a two-state preference.
            showAlbumArtPref.setOnPreferenceChangeListener((preference, newValue) -> {
                Bundle prefsBundle = new Bundle();
                prefsBundle.putBoolean("lockscreen", (Boolean) newValue);
                preferenceHelper.applySettings(prefsBundle);
                return  true;
            });

            // Works the same way as the lockscreen listener, but uses the key "psubs".
            subtitlesPref.setOnPreferenceChangeListener((preference, newValue) -> {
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
