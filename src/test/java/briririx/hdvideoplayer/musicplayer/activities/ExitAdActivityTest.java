/*
 * Tests the exit prompt: No only finishes it, Yes calls finishAffinity, and an ad request is made
 * only when a network is reported. The ExitPrompt subclass records finishAffinity, and adRequested
 * reads Robolectric's captured logs under the "Ads" tag, looking for the nativeads string
 * resource.
 */
package briririx.hdvideoplayer.musicplayer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import briririx.hdvideoplayer.musicplayer.BririRixApp;
import briririx.hdvideoplayer.musicplayer.R;

@RunWith(RobolectricTestRunner.class)
public class ExitAdActivityTest {

    // Records finishAffinity, which Robolectric does not report.
    public static class ExitPrompt extends ExitAdActivity {
        boolean finishedAffinity;

        @Override
        public void finishAffinity() {
            finishedAffinity = true;
            // Still calls through, so the activity really finishes after the flag is set.
            super.finishAffinity();
        }
    }

    private boolean adRequested() {
        // An ad load leaves a log line under "Ads" containing the nativeads resource string; no
        // such line means no request was made.
        return ShadowLog.getLogsForTag("Ads").stream().anyMatch(l -> l.msg.contains(RuntimeEnvironment.getApplication().getString(R.string.nativeads)));
    }

    @Test
    public void noClosesThePromptAndYesFinishesTheTask() {
        // Robolectric creates the application class the manifest names.
        assertTrue(RuntimeEnvironment.getApplication() instanceof BririRixApp);
        ExitPrompt no = Robolectric.buildActivity(ExitPrompt.class).setup().get();
        no.findViewById(R.id.txt_no).performClick();
        assertTrue(no.isFinishing());
        // No finishes only this activity and leaves the flag false.
        assertFalse(no.finishedAffinity);

        ExitPrompt yes = Robolectric.buildActivity(ExitPrompt.class).setup().get();
        yes.findViewById(R.id.txt_yes).performClick();
        assertTrue(yes.finishedAffinity);
    }

    @Test
    public void offlineNoAdIsRequested() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the device look offline before the activity is
        // created.
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(ExitAdActivity.class).setup();
        assertFalse(adRequested());
    }

    @Test
    public void onlineTheFailedAdLeavesThePromptUsable() {
        ActivityController<ExitAdActivity> controller = Robolectric.buildActivity(ExitAdActivity.class).setup();
        // Idling lets the failed load report back; the ad frame then holds no child, and No still
        // closes the prompt.
        ShadowLooper.idleMainLooper();
        ExitAdActivity activity = controller.get();
        assertTrue(adRequested());
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.fb_frameAds)).getChildCount());
        activity.findViewById(R.id.txt_no).performClick();
        assertTrue(activity.isFinishing());
        controller.destroy();
    }
}
