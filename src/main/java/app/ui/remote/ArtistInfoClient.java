/*
 * Fetches Last.fm artist info through a Retrofit service built on the lastfm_api_root endpoint,
 * and keeps each reply in an in-memory map keyed by artist name. getInstance makes one shared
 * client on first use. fetchArtistInfo returns at once when the name is already a key. Otherwise
 * the reply arrives later in the callback and is stored. A failure is only logged, so the name
 * stays absent and a later call asks again.
 */
package app.ui.remote;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

import app.music.core.network.models.ArtistInfo;
import app.ui.remote.queries.ArtistQuery;
import briririx.hdvideoplayer.musicplayer.R;
import briririx.hdvideoplayer.musicplayer.lastfmapi.LastFmRestService;
import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Asks Last.fm about artists; each reply is kept by artist name, so an artist is asked about once.
 */
public class ArtistInfoClient {
    public static ArtistInfoClient instance;
    public final LastFmRestService service;
    public final HashMap<String, ArtistInfo> cache = new HashMap<>();

    public ArtistInfoClient(Context context) {
        service = new RestAdapter.Builder().setEndpoint(context.getString(R.string.lastfm_api_root)).build()
                .create(LastFmRestService.class);
    }

    public static ArtistInfoClient getInstance(Context context) {
        // The application context is kept, so the shared client holds no activity.
        if (instance == null) instance = new ArtistInfoClient(context.getApplicationContext());
        return instance;
    }

    public void fetchArtistInfo(ArtistQuery query) {
        if (cache.containsKey(query.artistName)) return;
        service.getArtistInfo(query.artistName, new Callback<ArtistInfo>() {
            @Override
            public void success(ArtistInfo artistInfo, Response response) {
                cache.put(query.artistName, artistInfo);
            }

            @Override
            public void failure(RetrofitError error) {
                Log.w("ArtistInfoClient", "No artist info from " + error.getUrl() + ": " + error.getMessage());
            }
        });
    }
}
