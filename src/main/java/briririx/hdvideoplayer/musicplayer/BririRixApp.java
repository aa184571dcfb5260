/*
 * Sets up process-wide state when the application starts. attachBaseContext installs MultiDex,
 * then onCreate runs these steps in order: it initializes Hawk, publishes this instance as
 * appContext, creates the AppOpenManager, opens the "VideoMusic" preferences and settles the night
 * mode, configures the image loader, and finally calls AppInitializer. The static fields are only
 * filled in onCreate, so other code may read them only after the application has been created.
 */
package briririx.hdvideoplayer.musicplayer;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.multidex.MultiDexApplication;
import androidx.multidex.MultiDex;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.L;
import com.orhanobut.hawk.Hawk;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

import app.musicplayer.aidl.startup.AppInitializer;
import app.musicplayer.aidl.utils.FeedbackPrefs;

//Lớp cơ sở cho app có thể lưu trữ các  lực toàn cục(static instances) và cung cấp
//  lắng nghe vào tạo và kết thúc quá trình.
public class BririRixApp extends MultiDexApplication {
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor preferencesEditor;
    public static AppOpenManager appOpenManager;
    public static Context appContext;
    public String appName;
    
    
    /**
     * appName is the user-agent string built in onCreate, so this factory should only be requested
     * after onCreate has run.
     */
    public HttpDataSource.Factory createDataSourceFactory(DefaultBandwidthMeter defaultBandwidthMeter) {
        return new DefaultHttpDataSourceFactory(appName, defaultBandwidthMeter);
    }
    
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate, so the extra dex files are available before
        // any class in them is loaded.
        MultiDex.install(base);
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        Hawk.init(this).build();
        // Must be set before the AppOpenManager is built, because its loadAd reads the ad unit id
        // through BririRixApp.appContext.
        appContext = this;
        appOpenManager = new AppOpenManager(BririRixApp.this);
        appName = Util.getUserAgent(this, "HD Video Player");
        
        preferences = getSharedPreferences(
                "VideoMusic", 
                Context.MODE_PRIVATE
        );
        preferencesEditor = preferences.edit();
        
//        Chọn thiết lập ban đêm (2: ban đêm, 1: ban ngày)
        if (Objects.equals(preferences.getString("isNightModeEnabled", "system"), "system") ||
                Objects.equals(preferences.getString("isNightModeEnabled", "system"), "night")) {
            // A missing key reads as "system", so a first launch lands here too: it turns dark
            // mode on and stores "night", and the "system" value is never kept.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            preferencesEditor.putString("isNightModeEnabled", "night");
        }else {
            // Any other stored value, for example "light", selects day mode and stores it back as
            // "light".
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            preferencesEditor.putString("isNightModeEnabled", "light");
        }
        // The one shared editor is also exposed statically, and apply writes the choice
        // asynchronously.
        preferencesEditor.apply();


        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(this);
        // Không cho tải ảnh khi tùy chọn tải ảnh bị tắt
        config.imageDownloader(new BaseImageDownloader(this) {
            public final FeedbackPrefs feedbackPrefs = FeedbackPrefs.getInstance(BririRixApp.this);

            @Override
            public InputStream getStream(String imageUri, Object extra) throws IOException {
                // Throwing makes the image loader treat each request as a failed download, and the
                // flag is read on every request rather than once.
                if (!feedbackPrefs.isImageLoadingEnabled()) {
                    throw new IOException();
                } else {
                    return super.getStream(imageUri, extra);
                }
            }
        });

        // Khởi tạo ImageLoader với cấu trúc này
        ImageLoader.getInstance().init(config.build());

        // These three calls turn off all of the image loader's log output.
        L.writeDebugLogs(false);
        L.disableLogging();
        L.writeLogs(false);


        AppInitializer.initialize(this);

    }
}
