package briririx.hdvideoplayer.musicplayer;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

// Kiểm soát vòng đời của ứng dụng bằng các phương thức của Vòng đời quy trình. 
// Truy cập người đại diện Vòng đời của quá trình thông qua `ProcessLifecycleOwner`.
// Application lifecycle callbacks to track activity lifecycle
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Holds at most one loaded ad. Null means none is ready, and isAdAvailable checks only this
     * field, not loadTime.
     */
    public AppOpenAd appOpenAd = null;
    public final BririRixApp application;
    public Activity currentActivity;
    public long loadTime;
    public Boolean isFirstLaunch = Boolean.TRUE;
    /**
     * Static, so every instance shares it. It becomes true only when the ad reports it was shown,
     * and false when it is dismissed.
     */
    public static boolean isShowingAd = false;

    
    public AppOpenManager(BririRixApp myApplication) {
        this.application = myApplication;
        
//        đăng ký một đối tượng gọi lại sẽ được gọi khi các thành phần từ ứng dụng được bắt đầu,
//        " Destroyed, " Paused, " Resumed, và ", " Stopped.
        application.registerActivityLifecycleCallbacks(this);
        
//        Đăng ký lắng nghe vòng đời của toàn bộ tiến trình ứng dụng
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

//    Yêu cầu cho Quảng cáo AppOpen, hoặc sử dụng lại AppOpenAd hiện tại
    public void loadAd() {
        // Any exception here is printed and swallowed. appOpenAd then stays null, so the next call
        // requests again.
        try {
            // sử dụng hàm để kiểm tra quảng cáo đã tồn tại chưa
            // nếu tồn tại sẽ không gọi lần thứ hai   
            if (isAdAvailable()) {
                // The early return stops a second request from replacing an ad that has not been
                // shown yet.
                return;
            }

    //        Khi tải xong thì lưu quảng cáo và thời điểm tải
            AppOpenAd.AppOpenAdLoadCallback loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdLoaded(AppOpenAd ad) {
                    super.onAdLoaded(ad);
                    appOpenAd = ad;
                    // Milliseconds since the epoch, stored with the ad; nothing in this class
                    // reads it.
                    loadTime = (new Date()).getTime();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // On failure appOpenAd stays null, so a later loadAd or showAdIfAvailable
                    // requests again.
                    super.onAdFailedToLoad(loadAdError);
                    
                }
            };
            
    //        Mã quảng cáo được đọc từ tài nguyên chuỗi
            AdRequest request = createAdRequest();
    //        Tải quảng cáo mở ứng dụng
            AppOpenAd.load(this.application, 
                    BririRixApp.appContext.getString(R.string.open_app_ad_id),
                    request, 
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, 
                    loadCallback);
        }catch (Exception e){
            e.printStackTrace();
        }
        
    }

    // Sử dụng Request mới để yêu cầu 
    public final AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    // true nếu đã có quảng cáo được tải.
    public boolean isAdAvailable() {
        return appOpenAd != null;
    }

    /**
     * Shows the held ad over currentActivity when nothing else is showing. Otherwise it starts a
     * load, so an ad may be ready next time.
     */
    public void showAdIfAvailable() {
        //         Chỉ hiện quảng cáo mở ứng dụng nếu không có quảng cáo khác đang hiển thị.
        if (!isShowingAd && isAdAvailable()) {

    //            Khi quảng cáo được đóng thì tải quảng cáo khác.
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            try {
                                // Đặt null để chỉ ra rằng quảng cáo không còn khả dụng và sẽ không
                                // được hiển thị một lần nữa.
                                appOpenAd = null;
                                AppOpenManager.setShowingAd(false);
                                // This load only goes ahead because appOpenAd was cleared above;
                                // loadAd returns early while an ad is still held.
                                loadAd();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // The ad that failed is dropped, so the next one can load.
                            appOpenAd = null;
                            loadAd();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Đánh dấu quảng cáo đang hiển thị.
                            AppOpenManager.setShowingAd(true);
                        }
                    };
            // Attached before showing, so the dismiss handler can clear the ad and request the
            // next one.
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(currentActivity);

        } else {
            // Nếu không sẵn có, hãy sử dụng lại để tải quảng cáo.
            loadAd();
        }
    }

    /**
     * Returns the value passed in, not the previous one.
     */
    public static boolean setShowingAd(boolean showingAd) {
        isShowingAd = showingAd;
        return showingAd;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {}

    @Override
    public void onActivityStarted(Activity activity) {
        // Cập nhật Hoạt động hiện tại mỗi khi một Hoạt động mở.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Cập nhật Hoạt động hiện tại mỗi khi một Hoạt động mới được tiếp tục.
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Any destroyed activity clears the reference, not only the one held in currentActivity.
        currentActivity = null;
    }

    // Được gọi mỗi khi ứng dụng chuyển sang nền trước.
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Chỉ hiển thị quảng cáo khi không phải lần khởi chạy đầu tiên.
        // isFirstLaunch starts as TRUE and the first start clears it, so each later start asks for an ad.
        if (!isFirstLaunch){
            showAdIfAvailable();
        }
        isFirstLaunch = false;
    }
}
