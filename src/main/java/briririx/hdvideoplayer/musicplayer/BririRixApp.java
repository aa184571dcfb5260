package briririx.hdvideoplayer.musicplayer;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.multidex.MultiDexApplication;

import b.b.k.c_2;

import c.e.b.b.q0.l_2;
import c.e.b.b.q0.p;
import c.e.b.b.q0.r;
import c.e.b.b.r0.x;
import c.h.a.b.d_2;
import c.h.a.b.e_2;
import c.j.a.f_2;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

import app.musicplayer.aidl.startup.AppInitializer;
import app.musicplayer.aidl.utils.FeedbackPrefs;

//Lớp cơ sở cho app có thể lưu trữ các  lực toàn cục(static instances) và cung cấp
//  lắng nghe vào tạo và kết thúc quá trình.
public class BririRixApp extends MultiDexApplication {
    /**
     * Static handles assigned in onCreate; they are null until the application has been created.
     */
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor preferencesEditor;
    public static AppOpenManager appOpenManager;
    public static Context appContext;
    public String appName;
    
    
    /**
     * Reads appName, which is assigned in onCreate, so call this only after onCreate has run.
     */
    public r.b_2 createDataSourceFactory(l_2 defaultBandwidthMeter) {
        return new p(appName, defaultBandwidthMeter);
    }
    
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        b.r.a_2.l(base);
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        f_2.b(this).a();
        // Must be set before AppOpenManager loads, because loadAd reads the ad unit id through
        // appContext.
        appContext = this;
        appOpenManager = new AppOpenManager(BririRixApp.this);
        appName = x.x(this, "HD Video Player");
        
        preferences = getSharedPreferences(
                "VideoMusic", 
                Context.MODE_PRIVATE
        );
        preferencesEditor = preferences.edit();
        
//        Chọn thiết lập ban đêm (2: ban đêm, 1: ban ngày)
        if (Objects.equals(preferences.getString("isNightModeEnabled", "system"), "system") ||
                Objects.equals(preferences.getString("isNightModeEnabled", "system"), "night")) {
            // Both the default "system" and "night" select night mode, so a first run with nothing
            // stored starts dark. The resolved value is written back, so "system" never stays
            // stored.
            c_2.F(2);
            preferencesEditor.putString("isNightModeEnabled", "night");
        }else {
            c_2.F(1);
            preferencesEditor.putString("isNightModeEnabled", "light");
        }
        preferencesEditor.apply();


        e_2.b_2 config;
        config = new e_2.b_2(this);
        // Không cho tải ảnh khi tùy chọn tải ảnh bị tắt
        config.u(new c.h.a.b.m.a_2(this) {
            public final FeedbackPrefs feedbackPrefs = FeedbackPrefs.getInstance(BririRixApp.this);

            @Override
            public InputStream h(String imageUri, Object extra) throws IOException {
                if (!feedbackPrefs.isImageLoadingEnabled()) {
                    // Makes every image load fail while image loading is turned off in
                    // FeedbackPrefs.
                    throw new IOException();
                } else {
                    return super.h(imageUri, extra);
                }
            }
        });

        // Khởi tạo ImageLoader với cấu trúc này
        e_2 imageLoaderConfiguration = config.t();
        d_2.h().i(imageLoaderConfiguration);

        c.h.a.c.c_2.i(false);
        c.h.a.c.c_2.b();
        c.h.a.c.c_2.h(false);


        AppInitializer.initialize(this);

    }
}
