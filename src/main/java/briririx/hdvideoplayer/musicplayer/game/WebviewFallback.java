package briririx.hdvideoplayer.musicplayer.game;

import android.app.Activity;
import android.net.Uri;

/**
 * Fallback for {@link CustomTabActivityHelper} that does nothing when no Custom Tab is available.
 */
public class WebviewFallback implements CustomTabActivityHelper.CustomTabFallback {
    @Override
    public void openUri(Activity activity, Uri uri) {
    }
}
