package briririx.hdvideoplayer.musicplayer.activities;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;

import app.musicplayer.aidl.adapters.DataAdapter;
import app.ui.adapters.FolderAdapter;
import app.musicplayer.aidl.database.DatabaseHelper;
import app.musicplayer.aidl.data.loaders.VideoLoader;
import app.musicplayer.aidl.state.AppState;

import briririx.hdvideoplayer.musicplayer.R;
import briririx.hdvideoplayer.musicplayer.activities.videoplayer.presenter.FolderVideosActivity;
import briririx.hdvideoplayer.musicplayer.models.Albums;
import briririx.hdvideoplayer.musicplayer.widgets.BaseRecyclerView;

/**
 * Lists video folders with pull-to-refresh and a native ad in frmlayad.
 */
public class ActivityVideoFolders extends AppCompatActivity

        implements SwipeRefreshLayout.OnRefreshListener{

    public ArrayList<Albums> albums;
    public BaseRecyclerView recyclerView;

    public SwipeRefreshLayout swipeRefreshLayout;
    public VideoLoader videoLoader;
    public TextView noDataText;

    public DataAdapter<ArrayList<Albums>> folderAdapter;

    //    Cơ sở dữ liệu cục bộ của ứng dụng.
    public DatabaseHelper databaseHelper ;
    public SQLiteDatabase database;
    
    public NativeAd nativeAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_folders);

        databaseHelper = new DatabaseHelper(this);
        database = databaseHelper.getWritableDatabase();
        //  initiate views
        initViews();

        // Loaded synchronously first so albums is never null; the async load below later replaces
        // it.
        albums = VideoLoader.getFolders(this);
        if (albums == null) {
            albums = new ArrayList<>();
        }
        loadVideoFolders();
        loadNativeAd(ActivityVideoFolders.this, 
                findViewById(R.id.frmlayad));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the native ad when the screen is destroyed. It is null if no ad ever loaded.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        // A load still running delivers nothing to this destroyed screen.
        if (videoLoader != null) {
            videoLoader.cancel();
        }
        databaseHelper.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when returning from the folder video screen or the search screen.
        // lastScreen must be non-null here, and it is reset afterwards so later resumes do not
        // reload again.
        if (AppState.lastScreen.equals(FolderVideosActivity.class.
                getName()) || AppState.lastScreen.equals(
                SearchVideoMusicActivity.class.getName())) {

            // refresh/load items in the adapter
            loadVideoFolders();

            // reset state to default
            AppState.lastScreen = AppState.class.getName();
        }

    }

    public final void initViews() {
        
//        Khởi tạo search button
        View button = findViewById(R.id.search);
        button.setVisibility(View.GONE);
        
//        Khởi tạo danh sách thư mục video
        recyclerView = findViewById(R.id.rv_video_folders);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        noDataText = findViewById(R.id.txtnodata);

        // Lắng nghe thao tác kéo để làm mới.
        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView.setLayoutManager(
                new LinearLayoutManager(
                        this));
        //Sự kiện trở về 
        findViewById(R.id.back).setOnClickListener(
                view ->{ onBackPressed();});
    }

    public void loadNativeAd(final 
                                     
            Context context, final 
            FrameLayout frmlayad) 
    {
        try {
            AdLoader.Builder builder =
                    new AdLoader.Builder(context, 
                            getResources().getString(
                                    R.string.nativeads));
            // The ad is kept in the field so onDestroy can release it. Each new ad replaces the
            // previous view in frmlayad.
            builder.forNativeAd(nativeAd -> {
                ActivityVideoFolders.this.nativeAd =nativeAd;
                NativeAdView adView = (NativeAdView) LayoutInflater
                        .from(context)
                        .inflate(R.layout.native_small, null);
                populateNativeAdView(nativeAd, adView);
                frmlayad.removeAllViews(); // remove old native ad
                frmlayad.addView(adView); // add new native ad
            });
            
            builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    // Hides the container on failure so no empty space is left.
                    frmlayad.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    frmlayad.setVisibility(View.VISIBLE);
                }
            });

            AdLoader adLoader = builder.build();
            adLoader.loadAd(new AdRequest.Builder().build());
        }catch (Exception e){
            // A setup failure is printed and swallowed; the container keeps whatever visibility it
            // had.
            e.printStackTrace();
        }
    }
    
    public final void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
//        Sets the headline title  in Native Ads.
        TextView headline = adView.findViewById(R.id.ad_headline);
        adView.setHeadlineView(headline);

//        Sets the  description   in Native Ads.
        TextView description = adView.findViewById(R.id.ad_body);
        adView.setBodyView(description);

//        Sets the action  in Native Ads.
        MaterialButton action = adView.findViewById(R.id.ad_call_to_action);
        adView.setCallToActionView(action);

//        Sets the icon in Native Ads.
        ImageView icon = adView.findViewById(R.id.ad_app_icon);
        adView.setIconView(icon);

//        thay đổi giá trị các title headline, description, action, icon trên màn hình trong quảng cáo 
//        bằng các giá trị trả về từ native ads.
        headline.setText(nativeAd.getHeadline());
        // A missing call-to-action uses INVISIBLE, so the button keeps its space. A missing icon
        // uses GONE and frees its space.
        if (nativeAd.getCallToAction() == null) {
            action.setVisibility(View.INVISIBLE);
        } else {
            action.setVisibility(View.VISIBLE);
            action.setText(nativeAd.getCallToAction());
        }

        description.setText(nativeAd.getBody());

        if (nativeAd.getIcon() == null) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setImageDrawable(nativeAd.getIcon().getDrawable());
            icon.setVisibility(View.VISIBLE);
        }

        // Comes last because the asset views must be registered and filled before the ad is
        // attached.
        adView.setNativeAd(nativeAd);
    }

    @Override
    public void onRefresh() {
        // The load is asynchronous, so the spinner is cleared right away, before the new data
        // arrives.
        loadVideoFolders();
        swipeRefreshLayout.setRefreshing(false);
    }

//        Tải danh sách thư mục video và hiển thị lên danh sách.
    public void loadVideoFolders() {
        // An earlier load is cancelled and dropped before a new one starts.
        if (videoLoader != null) {
            videoLoader.cancel();
            videoLoader = null;
        }

        VideoLoader.Callback loadCallback = new VideoLoader.Callback() {
            @Override
            public void onLoaded(final ArrayList<Albums> data) {
        //            nhận dữ liệu của thư mục video
                final ArrayList<Albums> collections;
                // The list shown comes from a fresh getFolders call, not from data. data is used
                // only for the null check and for the empty-text decision. When data is null,
                // nothing on screen changes and videoLoader stays set.
                collections = VideoLoader.getFolders(ActivityVideoFolders.this);
        //            kiểm tra nếu có thư mục video tìm thấy
                if (data != null) runOnUiThread(() -> {
                        setAlbums(collections);
        //                    đưa ra các giá trị để TextView
                        noDataText.setVisibility(data.size() > 0 ? View.GONE : View.VISIBLE);
                        // A new adapter is built on every load rather than the existing one being
                        // updated.
                        setFolderAdapter(new FolderAdapter(ActivityVideoFolders.this));
                        getFolderAdapter().setData(getAlbums());
                        //  gán RV cho nội dung
                        recyclerView.setAdapter(getFolderAdapter());
                        // hủy bộ tải hiện tại và đặt thành null
                        if (getVideoLoader() != null) {
                            // Clearing the loader after delivery leaves nothing for the next
                            // loadVideoFolders to cancel.
                            getVideoLoader().cancel();
                        }
                        setVideoLoader(null);
                });
            }
        };
        this.videoLoader = new VideoLoader(this);
        videoLoader.load(this,false, loadCallback);
    }

    private VideoLoader getVideoLoader() {
        return videoLoader;
    }

    private void setVideoLoader(VideoLoader videoLoader) {
        this.videoLoader = videoLoader;
    }
    //    Truy xuất tất cả các thư mục.
    private ArrayList<Albums> getAlbums() {
        return albums;
    }
    // Thiết lập danh sách tất cả các thư mục.
    private void setAlbums(ArrayList<Albums> albums) {
        this.albums = albums;
    }
    public DataAdapter<ArrayList<Albums>> getFolderAdapter() {
        return folderAdapter;
    }
    public void setFolderAdapter(DataAdapter<ArrayList<Albums>> folderAdapter) {
        this.folderAdapter = folderAdapter;
    }

}
