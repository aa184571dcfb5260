/*
 * Shows the music library as three swipeable tabs. onCreate inflates the layout and fetches
 * FeedbackPrefs before setupViews, because setupViews and the page listener both read it.
 * setupViews links the tabs to the pager, installs an adapter holding Songs, Albums and Artists at
 * indices 0, 1 and 2, and then jumps to the saved start page. Each page change is written back as
 * the last opened page. A QuickControlsTask is started once the views exist.
 */
package briririx.hdvideoplayer.musicplayer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import app.musicplayer.aidl.fragments.AlbumsFragment;
import app.musicplayer.aidl.fragments.ArtistsFragment;
import app.musicplayer.aidl.fragments.SongsFragment;
import app.musicplayer.aidl.utils.FeedbackPrefs;

import briririx.hdvideoplayer.musicplayer.R;

public class ActivityMusicPlayerMain extends BaseMusicActivity
        implements View.OnClickListener{
    
    //Khởi tạo View
    public ViewPager viewPager;
    public FeedbackPrefs prefs;
    
    @Override
    public void onClick(View view) {
        switch (view.getId()){
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_music_player_main);
        //tạo 1 lần duy nhất và lấy thể hiện(explicitly creating)
        prefs = FeedbackPrefs.getInstance(this);
        //khởi tạo layout;
        setupViews();
        // Started with an empty string argument, after the views are in place.
        new QuickControlsTask().execute("");
        
    }

    public final void setupViews(){
        viewPager = findViewById(R.id.viewpager);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        // The tab labels come from the adapter's getPageTitle, once setupPagerAdapter installs it.
        tabLayout.setupWithViewPager(viewPager);
        if (viewPager != null) {
            setupPagerAdapter(viewPager);
            // A limit of 2 keeps two pages on each side alive, so with three tabs all three
            // fragments stay created while swiping.
            viewPager.setOffscreenPageLimit(2);
        }
        
        // Sự kiện ấn vào Activity trước đó
        findViewById(R.id.back).setOnClickListener(view -> this.onBackPressed());
        
        // Sự kiện ấn vào menu tìm kiếm âm nhạc
        findViewById(R.id.btn_search).setOnClickListener(view -> {
            // Opens the search screen without a transition animation, tagged with the action
            // "navigate_search".
            Intent searchActivityIntent = new Intent(this, SearchMusicActivity.class);
            searchActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            searchActivityIntent.setAction("navigate_search");
            startActivity(searchActivityIntent);
        });
        // The index refers to the order set in setupPagerAdapter; ActivitySettings stores 0, 1 or
        // 2 for songs, albums and artists to match it.
        viewPager.setCurrentItem(prefs.getStartPageIndex());
    }

    /**
     * fragments and titles are parallel lists that addFragment keeps the same length, so a
     * position indexes both.
     */
    public static class TabFragmentAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();
        public TabFragmentAdapter(FragmentManager fm){super(fm);}

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }

    /**
     * The listener is registered before setupViews calls setCurrentItem. Jumping to a saved page
     * other than 0 therefore also fires onPageSelected, which hides btn_more and records that
     * page.
     */
    public final void setupPagerAdapter(ViewPager viewPager){
        TabFragmentAdapter adapter =
                new TabFragmentAdapter(getSupportFragmentManager());
        
        adapter.addFragment(new SongsFragment(),
                "Songs");
        adapter.addFragment(new AlbumsFragment(),
                "Albums");
        adapter.addFragment(new ArtistsFragment(),
                "Artists");
        viewPager.setAdapter(adapter);
        findViewById(R.id.btn_more).setVisibility(View.VISIBLE);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Written on every selection, including the jump made from setupViews.
                prefs.setLastOpenedPage(position);
                // The more button is shown only on the Songs tab at position 0.
                if (position == 0){
                    findViewById(R.id.btn_more).setVisibility(View.VISIBLE);
                }else {
                    findViewById(R.id.btn_more).setVisibility(View.GONE);
                }
            }
        });
    }
}
