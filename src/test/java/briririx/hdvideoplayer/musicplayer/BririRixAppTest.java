/*
 * Robolectric test that the app's image loading follows the IMAGE_LOADING preference. A small PNG
 * written to the cache directory loads as a bitmap at first. After the preference is set to false,
 * the same URI loads as null.
 */
package briririx.hdvideoplayer.musicplayer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import app.musicplayer.aidl.utils.FeedbackPrefs;

@RunWith(RobolectricTestRunner.class)
public class BririRixAppTest {

    @Test
    public void imageLoadingOffInPrefsMakesArtLoadsFail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // ImageLoader is a process singleton that Robolectric keeps from the first test's app: set it up for this app
        ImageLoader.getInstance().destroy();
        // Rerunning onCreate after destroy sets up the loader again for this test's application.
        app.onCreate();
        File art = new File(app.getCacheDir(), "art.png");
        try (FileOutputStream out = new FileOutputStream(art)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String uri = "file://" + art.getPath();
        assertNotNull(ImageLoader.getInstance().loadImageSync(uri));
        // commit writes before returning, so the next load already sees the preference off.
        FeedbackPrefs.getInstance(app).preferences.edit().putBoolean(FeedbackPrefs.IMAGE_LOADING, false).commit();
        assertNull(ImageLoader.getInstance().loadImageSync(uri));
    }
}
