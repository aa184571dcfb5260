/*
 * Checks the now-playing screen with Alpha and Gamma queued. The stored style picks its fragment
 * layout, the song and play state show, and Next and Play/Pause act. A style chosen in the style
 * selector while the screen is paused rebuilds it on resume with the new layout and the same song.
 */
package briririx.hdvideoplayer.musicplayer.music;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.musicplayer.aidl.utils.PreferenceUtils;
import briririx.hdvideoplayer.musicplayer.R;
import briririx.hdvideoplayer.musicplayer.activities.SongNowPlayingMusicActivity;
import briririx.hdvideoplayer.musicplayer.activities.StyleSelectorActivity;

public class NowPlayingTest extends MusicTestBase {

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int style(SongNowPlayingMusicActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // The fragment carries its layout resource in its arguments under "layout";
        // requireArguments throws if it has none.
        return fragment.requireArguments().getInt("layout");
    }

    @Test
    public void theStoredStyleShowsTheSongAndControlsAndANewStyleRecreatesTheScreen() {
        // Position 0 makes Alpha the current song.
        service.open(new long[]{alpha, gamma}, 0);
        ActivityController<SongNowPlayingMusicActivity> nowPlaying = Robolectric.buildActivity(SongNowPlayingMusicActivity.class).setup();
        idle();
        View screen = nowPlaying.get().findViewById(R.id.container);
        // No style has been stored yet, so this is the layout used by default.
        assertEquals(R.layout.fragment_now_playing_theme2, style(nowPlaying.get()));
        assertEquals("Alpha", text(screen, R.id.song_title));
        assertEquals("Ann", text(screen, R.id.song_artist));
        // The button reads Pause while playing and Play once paused.
        assertEquals("Pause", text(screen, R.id.play_pause));
        screen.findViewById(R.id.next).performClick();
        idle();
        assertEquals("Gamma", text(screen, R.id.song_title));
        screen.findViewById(R.id.play_pause).performClick();
        assertEquals("Play", text(screen, R.id.play_pause));
        nowPlaying.pause();

        StyleSelectorActivity selector = Robolectric.buildActivity(StyleSelectorActivity.class,
                new Intent(app, StyleSelectorActivity.class).putExtra("style_selector_what", "style_selector_nowplaying")).setup().recreate().get();
        // The selector was recreated, and exactly one fragment must be attached, not a second one
        // added over the restored one.
        assertEquals(1, selector.getSupportFragmentManager().getFragments().size());
        ((RadioButton) selector.findViewById(R.id.fragment_container).findViewWithTag("theme1")).performClick();
        // Tapping the radio button tagged theme1 stores "Large album art" under the now-playing
        // style key.
        assertEquals("Large album art", PreferenceUtils.getValue(app, "style_selector_nowplaying"));

        // The screen was paused before the choice, so resuming is where it must pick up the new
        // style.
        nowPlaying.resume();
        idle();
        assertEquals(R.layout.fragment_now_playing_theme1, style(nowPlaying.get()));
        assertEquals("Gamma", text(nowPlaying.get().findViewById(R.id.container), R.id.song_title));
    }
}
