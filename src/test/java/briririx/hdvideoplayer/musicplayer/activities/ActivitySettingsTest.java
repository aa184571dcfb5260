/*
 * One test walks the settings screen: it picks a start page from the list dialog, toggles two
 * switches, opens the now-playing style entry and presses back, checking after each step what
 * FeedbackPrefs holds or which intent was started.
 */
package briririx.hdvideoplayer.musicplayer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.musicplayer.aidl.utils.FeedbackPrefs;
import briririx.hdvideoplayer.musicplayer.R;

@RunWith(RobolectricTestRunner.class)
public class ActivitySettingsTest {

    @Test
    public void choicesAreStoredInFeedbackPrefsAndTheStyleEntryOpensTheSelector() {
        ActivitySettings activity = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        ActivitySettings.SettingsFragment settings = (ActivitySettings.SettingsFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.frmlayfreg);
        SharedPreferences prefs = FeedbackPrefs.getInstance(activity).preferences;

        // The start-page preference opens a list dialog; idling lets it show before its list is
        // clicked.
        settings.startPagePref.performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        ShadowLooper.idleMainLooper();
        assertEquals("albums", settings.startPagePref.getValue());
        assertEquals(1, prefs.getInt(FeedbackPrefs.START_PAGE_INDEX, -1));
        assertFalse(prefs.getBoolean(FeedbackPrefs.START_PAGE_LAST_OPENED, true));

        // Each click flips a switch once; reading with a default of true proves false was actually
        // written under "lockscreen" and "psubs".
        settings.showAlbumArtPref.performClick();
        settings.subtitlesPref.performClick();
        assertFalse(prefs.getBoolean("lockscreen", true));
        assertFalse(prefs.getBoolean("psubs", true));

        // The style entry starts StyleSelectorActivity from the activities package, with an extra
        // naming the now-playing selector.
        settings.findPreference("now_playing_selector").performClick();
        Intent style = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivitySettings.class.getPackage().getName() + ".StyleSelectorActivity", style.getComponent().getClassName());
        assertEquals("style_selector_nowplaying", style.getStringExtra("style_selector_what"));

        // The back image finishes the screen.
        activity.findViewById(R.id.img_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
