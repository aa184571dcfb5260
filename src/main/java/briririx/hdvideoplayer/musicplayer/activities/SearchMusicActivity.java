/*
 * Searches the music library as the user types. The toolbar SearchView is opened expanded. Each
 * text change cancels any pending SearchTask and starts a new one on a single-thread executor. The
 * task queries songs, then albums, then artists, and builds one flat list of header strings
 * followed by their items, which onPostExecute hands to the adapter. Submitting reuses the change
 * path, then hides the keyboard and saves the query to history. Collapsing the search view
 * finishes the activity.
 */
package briririx.hdvideoplayer.musicplayer.activities;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.MenuItemCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.ui.adapters.SearchResultAdapter;
import app.music.core.repository.AlbumRepository;
import app.music.core.repository.ArtistRepository;
import app.music.core.repository.SongRepository;
import app.ui.models.Album;
import app.ui.models.Artist;
import app.ui.models.Song;
import app.musicplayer.aidl.provider.SearchHistory;

import briririx.hdvideoplayer.musicplayer.R;

public class SearchMusicActivity extends BaseMusicActivity implements SearchView.OnQueryTextListener {

    /**
     * A single thread runs searches one at a time, so a new task waits behind one that is still
     * running.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * The latest task started, or null. Both a new query and onPostExecute clear it.
     */
    public AsyncTask searchTask = null;
    public SearchView searchView;
    public Toolbar toolbar;
    /**
     * The last text handled by onQueryTextChange. It is used to skip repeated events and is saved
     * to history on submit.
     */
    public String query;
    /**
     * An immutable empty list, so clear() on it removes nothing. It is handed to the adapter to
     * show no rows for a blank query.
     */
    public final List<Object> results = Collections.emptyList();
    public SearchResultAdapter adapter;
    public InputMethodManager inputMethodManager;

    /**
     * Saves the query field, which onQueryTextSubmit has just updated through onQueryTextChange.
     */
    public void hideKeyboardAndSaveQuery() {
        if (searchView != null) {
            if (inputMethodManager != null)
                inputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
            searchView.clearFocus();

            // Save the query to the search history
            SearchHistory.getInstance(this).addSearchQuery(query);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        toolbar = findViewById(R.id.toolbar);
        Drawable backIcon = ContextCompat.getDrawable(this, R.drawable.ic_back);

        backIcon.setTint(ContextCompat.getColor(this, R.color.textColorPrimary));
        toolbar.setNavigationIcon(backIcon);
        toolbar.setNavigationOnClickListener(view -> Toast.makeText(this, "asd", Toast.LENGTH_SHORT).show());
        TextView appTitleTv = toolbar.findViewById(R.id.app_title);
        appTitleTv.setText("");

        setSupportActionBar(toolbar);

        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchResultAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_search, menu);

        // The first menu item's action view is taken as the SearchView, while the expand listener
        // below finds the item by R.id.menu_search.
        MenuItem menuItem = menu.getItem(0);


        searchView = (SearchView) menuItem.getActionView();
        searchView.setOnQueryTextListener(this);
        searchView.setQueryHint(getString(R.string.search_library));
        searchView.setIconifiedByDefault(false);
        searchView.setIconified(false); //Opens the searchView at first, so iconified should be false

        MenuItemCompat.setOnActionExpandListener(menu.findItem(R.id.menu_search), new MenuItemCompat.OnActionExpandListener() {
            // Called when SearchView is collapsing
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Returning false blocks the collapse, while finish closes the whole screen.
                SearchMusicActivity.this.finish();
                return false;
            }

            // Called when SearchView is expanding
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }
        });

        // Expands the search item at once; onMenuItemActionExpand returning true lets the
        // expansion proceed.
        menu.findItem(R.id.menu_search).expandActionView();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // cancel(false) does not interrupt the thread. It sets the flag that doInBackground polls,
        // and a cancelled task gets no onPostExecute.
        if (searchTask != null && searchTask.getStatus() != AsyncTask.Status.FINISHED) {
            searchTask.cancel(false);
        }
        // The thread ends once a running search is done.
        executor.shutdown();
        super.onDestroy();
    }

    // Called when the query text changes
    @Override
    public boolean onQueryTextChange(String newText) {
        // On the first event query is null, so equals is false and a search can start.
        if (newText.equals(query)) { //No change in query text
            return true;
        }

        // Cancelling keeps a slower, older search from delivering stale rows, because cancelled
        // tasks skip onPostExecute.
        if (searchTask != null) {
            searchTask.cancel(false);
            searchTask = null;
        }

        this.query = newText;
        // Empty or all-whitespace text clears the list without running a search.
        if (newText.trim().equals("")) {
            results.clear();
            adapter.setData(results);
            adapter.notifyDataSetChanged();
        } else {
            // The query becomes strings[0] in doInBackground.
            searchTask = new SearchTask().executeOnExecutor(executor, query);
        }
        return true;
    }

    // Called when the query is submitted
    @Override
    public boolean onQueryTextSubmit(String query) {
        // If the text did not change, nothing re-runs, but the keyboard is still hidden and the
        // query is saved.
        onQueryTextChange(query);
        hideKeyboardAndSaveQuery();
        return true;
    }

    public class SearchTask extends AsyncTask<String, Void, ArrayList<Object>> {

        @Override
        public ArrayList<Object> doInBackground(String... strings) {

            // The capacity 27 equals the repository arguments 10 + 7 + 7 plus three header
            // strings.
            final ArrayList<Object> searchResults = new ArrayList<Object>(27);

            List<Song> songs = SongRepository.searchSongs(SearchMusicActivity.this, strings[0], 10);
            if (!songs.isEmpty()) {
                // Each header string comes right before its group, so the adapter receives strings
                // and model objects mixed in one list.
                searchResults.add(getString(R.string.songs));
                searchResults.addAll(songs);
            }
            // Checked between queries so a cancelled search skips the remaining ones. The null
            // return is ignored by onPostExecute.
            if (isCancelled()) {
                return null;
            }


            List<Album> albums = AlbumRepository.searchAlbums(SearchMusicActivity.this, strings[0], 7);
            if (!albums.isEmpty()) {
                searchResults.add(getString(R.string.albums));
                searchResults.addAll(albums);
            }
            if (isCancelled()) {
                return null;
            }


            List<Artist> artists = ArtistRepository.searchArtists(SearchMusicActivity.this, strings[0], 7);
            if (!artists.isEmpty()) {
                searchResults.add(getString(R.string.artists));
                searchResults.addAll(artists);
            }

            // When all three groups are empty, the list holds a single "nothing found" string.
            if (searchResults.size() == 0) {
                searchResults.add(getString(R.string.nothing_found));
            }

            return searchResults;
        }

        @Override
        public void onPostExecute(ArrayList<Object> data) {
            super.onPostExecute(data);
            // Cleared so a later query does not cancel a task that has already finished.
            searchTask = null;
            if (data != null) {
                adapter.setData(data);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
