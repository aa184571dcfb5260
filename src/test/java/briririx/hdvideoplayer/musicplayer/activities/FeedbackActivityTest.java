/*
 * One test drives the feedback form's Send button. An empty title, and then an empty description,
 * each produce their own toast and start nothing. Once both fields are filled, Send opens a
 * chooser wrapping a mailto intent and clears the rate-app prompt.
 */
package briririx.hdvideoplayer.musicplayer.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.musicplayer.aidl.utils.FeedbackPrefs;
import briririx.hdvideoplayer.musicplayer.R;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void emptyTitleThenDescriptionAreRefusedThenTheMailGoesToAChooser() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        View send = activity.findViewById(R.id.SendEmail);
        send.performClick();
        assertEquals(activity.getString(R.string.TITLE_TEXT_SET_PRE_CONDITION), ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.TextTitle)).setText("Crash");
        // A title alone is still refused: the description check runs next, no activity starts and
        // the rate-app flag stays set.
        send.performClick();
        assertEquals(activity.getString(R.string.DESCRIPTION_TEXT_SET_PRE_CONDITION), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(FeedbackPrefs.shouldRateApp(activity));

        ((EditText) activity.findViewById(R.id.TextDescription)).setText("It stops");
        send.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the mail intent in EXTRA_INTENT; the subject is a fixed prefix plus
        // the title, and the body is the description verbatim.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:", mail.getDataString());
        assertArrayEquals(new String[]{"feedback@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("HD Video Player: Crash", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("It stops", mail.getStringExtra(Intent.EXTRA_TEXT));
        // Sending feedback turns off the rate-app prompt.
        assertFalse(FeedbackPrefs.shouldRateApp(activity));
    }
}
