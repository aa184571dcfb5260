package briririx.hdvideoplayer.musicplayer;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import b.o.e_2;
import b.o.h_2;
import b.o.p;
import b.o.q;

import c.e.b.c.a.f_2;
import c.e.b.c.a.j_2;
import c.e.b.c.a.k_2;
import c.e.b.c.a.u.a_2;

import java.util.Date;

// Kiểm soát vòng đời của ứng dụng bằng các phương thức của Vòng đời quy trình. 
// Truy cập người đại diện Vòng đời của quá trình thông qua `ProcessLifecycleOwner`.
// Application lifecycle callbacks to track activity lifecycle
public class AppOpenManager implements h_2, Application.ActivityLifecycleCallbacks {
    /**
     * Holds at most one loaded ad. Null means none is ready, and isAdAvailable checks only this
     * field, not loadTime.
     */
    public a_2 appOpenAd = null;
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
        q.j().b().a(this);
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
            a_2.a_3 loadCallback = new a_2.a_3() {
                @Override
                public void b(a_2 ad) {
                    super.b(ad);
                    appOpenAd = ad;
                    // Milliseconds since the epoch, stored with the ad; nothing in this class
                    // reads it.
                    loadTime = (new Date()).getTime();
                }

                @Override
                public void a(k_2 loadAdError) {
                    // On failure appOpenAd stays null, so a later loadAd or showAdIfAvailable
                    // requests again.
                    super.a(loadAdError);
                    
                }
            };
            
    //        Mã quảng cáo được đọc từ tài nguyên chuỗi
            f_2 request = createAdRequest();
    //        Tải quảng cáo mở ứng dụng
            a_2.a(this.application, 
                    BririRixApp.appContext.getString(R.string.open_app_ad_id),
                    request, 
                    1, 
                    loadCallback);
        }catch (Exception e){
            e.printStackTrace();
        }
        
    }

    // Sử dụng Request mới để yêu cầu 
    public final f_2 createAdRequest() {
        return new f_2.a_2().c();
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
            j_2 fullScreenContentCallback =
                    new j_2() {
                        @Override
                        public void a() {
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
                        public void b(c.e.b.c.a.a_2 adError) {
                        }

                        @Override
                        public void d() {
                            // Đánh dấu quảng cáo đang hiển thị.
                            AppOpenManager.setShowingAd(true);
                        }
                    };
            // Attached before showing, so the dismiss handler can clear the ad and request the
            // next one.
            appOpenAd.b(fullScreenContentCallback);
            appOpenAd.c(currentActivity);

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
    @p(e_2.a_2.ON_START)
    public void onStart() {
        // Chỉ hiển thị quảng cáo khi không phải lần khởi chạy đầu tiên.
        String text = currentActivity + "";
        // isFirstLaunch starts as TRUE, and while it stays true no ad is shown on start.
        if (!isFirstLaunch){
            showAdIfAvailable();
        }
    }
}
