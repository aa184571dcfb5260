/*
 * Lists playlists in one of three layouts chosen by FeedbackPrefs.getLayoutMode(). Mode 0 uses a
 * pager of PlaylistFragment pages, mode 2 a two-column grid and any other mode a one-column list.
 * The playlists and their count come from PlaylistRepository, filtered by the show-auto-playlists
 * flag, and are reloaded whenever that flag changes or a result with code 111 and RESULT_OK
 * arrives. A popup menu on the create_playlist view toggles the flag, opens the create dialog or
 * switches and saves the layout. The pager and the list share the fields isPagerView, isGrid,
 * gridLayoutManager and itemDecoration, and only one of the two views is visible at a time.
 */
package briririx.hdvideoplayer.musicplayer.fragments;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import app.ui.adapters.PlaylistAdapter;
import app.music.core.decorations.DividerDecoration;
import app.music.core.dialogs.CreatePlaylistDialog;
import app.music.core.fragments.PlaylistFragment;
import app.music.core.model.Playlist;
import app.music.core.repository.PlaylistRepository;
import app.musicplayer.aidl.utils.FeedbackPrefs;

import briririx.hdvideoplayer.musicplayer.R;
import briririx.hdvideoplayer.musicplayer.widgets.MultiViewPager;

public class SongsPlaylistActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {

    public FeedbackPrefs settings;
    public List<Playlist> playlists = new ArrayList<>();
    public MultiViewPager pager;
    public boolean isPagerView;
    public boolean isGrid;
    public RecyclerView.ItemDecoration itemDecoration;
    public int playlistCount;
    public GridLayoutManager gridLayoutManager;
    public RecyclerView playlistRecyclerView;
    public boolean showAutoPlaylists;

    /**
     * Hides the list and clears its adapter, then gives the pager a new adapter. The pager's page
     * count is the playlistCount held when pages are requested.
     */
    public final void setupPager(){
        pager.setVisibility(View.VISIBLE);
        playlistRecyclerView.setVisibility(View.GONE);
        playlistRecyclerView.setAdapter(null);
        FragmentStatePagerAdapter pagerAdapter=new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return playlistCount;
            }

            @Override
            public Fragment getItem(int position) {
                // Each page gets only its position, not the Playlist object.
                return PlaylistFragment.newInstance(position);
            }
        };
        pager.setAdapter(pagerAdapter);
        pager.setOffscreenPageLimit(3);
    }

    /**
     * The layout manager is built before the adapter is attached. setupItemDecoration runs last,
     * so it can replace any decoration from an earlier setup.
     */
    public final void setupRecycler(){
        playlistRecyclerView.setVisibility(View.VISIBLE);
        pager.setVisibility(View.GONE);
        setupLayoutManager();
        PlaylistAdapter adapter = new PlaylistAdapter(this, playlists);
        playlistRecyclerView.setAdapter(adapter);
        setupItemDecoration();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result leaves the current list unchanged.
        if (requestCode ==111 && resultCode == RESULT_OK)
            reloadPlaylists();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_song_playlist);

        settings = FeedbackPrefs.getInstance(this);
        // Mode 2 sets the grid flag and mode 0 the pager flag. Mode 1, or any other value, leaves
        // both false, which gives the one-column list.
        isGrid = settings.getLayoutMode() == 2;
        isPagerView = settings.getLayoutMode() == 0;
        showAutoPlaylists = settings.isShowAutoPlaylists();
        Toolbar toolbar=findViewById(R.id.toolbar);
        pager= (MultiViewPager) findViewById(R.id.playlistpager);
        playlistRecyclerView=findViewById(R.id.recyclerview);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_back);
        drawable.setTint(ContextCompat.getColor(this,R.color.textColorPrimary));
        toolbar.setNavigationIcon(drawable);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> finish());
        TextView title=((TextView)toolbar.findViewById(R.id.app_title));
        title.setText("Playlists");
        playlists = PlaylistRepository.getPlaylists(this, showAutoPlaylists);
        // playlistCount must be set before setupPager, because the pager adapter's getCount
        // returns it.
        playlistCount = playlists.size();
        if (isPagerView) {
            setupPager();
        } else {
            setupRecycler();
        }
        findViewById(R.id.create_playlist).setOnClickListener( this::showMenu);
    }
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_view_auto_playlists:
                // Flips the flag and saves it, then rebuilds the current view with the new filter.
                if (showAutoPlaylists) {
                    showAutoPlaylists = false;
                    settings.setShowAutoPlaylists(false);
                } else {
                    showAutoPlaylists = true;
                    settings.setShowAutoPlaylists(true);
                }
                reloadPlaylists();
                invalidateOptionsMenu();
                // After break, the item falls through to the superclass's onOptionsItemSelected,
                // whose result is returned; the other cases return true directly.
                break;
            case R.id.action_new_playlist:
                CreatePlaylistDialog.newInstance()
                        .show(getSupportFragmentManager(), "CREATE_PLAYLIST");
                return true;
            case R.id.menu_show_as_list:
                settings.setLayoutMode(1);
                isGrid = false;
                isPagerView = false;
                setupRecycler();
                // setupRecycler has already built a one-column manager because isGrid is false.
                // changeLayout then reloads the data and sets the span to 1 again.
                changeLayout( 1);
                return true;
            case R.id.menu_show_as_default:
                settings.setLayoutMode(0);
                // isGrid keeps its old value, so a later reloadPlaylists in pager mode still calls
                // only setupPager.
                isPagerView = true;
                setupPager();
                return true;
            case R.id.menu_show_as_grid:
                settings.setLayoutMode(2);
                isGrid = true;
                isPagerView = false;
                setupRecycler();
                // Here setupRecycler has built a manager with span 2, and changeLayout sets span 2
                // again after refreshing the adapter.
                changeLayout( 2);
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Re-reads both the list and its count, then rebuilds whichever view isPagerView selects. The
     * pager therefore gets a new adapter with the new count.
     */
    public void reloadPlaylists() {
        playlists = PlaylistRepository.getPlaylists(this, showAutoPlaylists);
        playlistCount = playlists.size();
        if (isPagerView) {
            setupPager();
        } else {
            setupRecycler();
        }
    }
    public final void setupItemDecoration() {
        // drop the previous decoration so repeated setups don't stack spacing or dividers
        if (itemDecoration != null) {
            playlistRecyclerView.removeItemDecoration(itemDecoration);
        }
        // The grid gets even spacing from the spacing_card_album_grid dimension. The list gets a
        // DividerDecoration instead.
        if (isGrid) {
            int spacing = getResources().getDimensionPixelSize(R.dimen.spacing_card_album_grid);
            itemDecoration=new SpacingDecoration(spacing);

        } else {
          itemDecoration=  new DividerDecoration(this, 1);
        }
        playlistRecyclerView.addItemDecoration(itemDecoration);
    }

    public final void setupLayoutManager(){
        // Both branches build a GridLayoutManager, so changeLayout can call setSpanCount whichever
        // mode is active. The span is 2 for the grid and 1 for the list.
        gridLayoutManager = isGrid ? new GridLayoutManager(this, 2)
                : new GridLayoutManager(this, 1);
        playlistRecyclerView.setLayoutManager(gridLayoutManager);
    }
    /**
     * Needs gridLayoutManager and itemDecoration to be set, which setupRecycler does before every
     * call. The list loaded here goes into a new adapter only, so the playlists field and
     * playlistCount keep their earlier values.
     */
    public final void changeLayout( int spanCount) {
        playlistRecyclerView.removeItemDecoration(itemDecoration);
        List<Playlist> freshPlaylists = PlaylistRepository.getPlaylists(this, showAutoPlaylists);
        PlaylistAdapter adapter = new PlaylistAdapter(this, freshPlaylists);
        playlistRecyclerView.setAdapter(adapter);
        gridLayoutManager.setSpanCount(spanCount);
        gridLayoutManager.requestLayout();
        // Re-adds a decoration that matches the current isGrid value, after the one removed above.
        setupItemDecoration();

    }
    /**
     * Gives every item the same inset on all four sides. Neighbours are therefore separated by
     * twice the spacing: with 8 px, there are 16 px between two cards and 8 px at the outer edges.
     */
    public static class SpacingDecoration extends RecyclerView.ItemDecoration {

        public final int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = spacing;
            outRect.top = spacing;
            outRect.right = spacing;
            outRect.bottom = spacing;
        }
    }
    /**
     * The popup is anchored to the tapped view. Because this activity is the listener, every
     * choice reaches onMenuItemClick.
     */
    public void showMenu(View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.getMenuInflater().inflate(R.menu.menu_playlist, popupMenu.getMenu());
        popupMenu.show();
    }
}
