/*
 * A Retrofit 1 API for the Last.fm album and artist info methods. Each method returns void and
 * delivers its result asynchronously to the given Callback. The method name, key and JSON format
 * are fixed in the path, and the arguments are appended as query parameters.
 */
package briririx.hdvideoplayer.musicplayer.lastfmapi;

import app.music.core.network.models.AlbumInfo;
import app.music.core.network.models.ArtistInfo;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Query;

/**
 * Acts as an endpoint to retrieve information about albums and artists
 */
public interface LastFmRestService {

    /**
     * The artist and album values are added as query parameters after the fixed method query. The
     * request also sends a public Cache-Control header.
     */
    @GET("/?method=album.getinfo&api_key=YOUR_LASTFM_API_KEY&format=json")
    @Headers("Cache-Control: public")
    void getAlbumInfo(@Query(value = "artist") String artist,
                      @Query(value = "album") String album,
                      Callback<AlbumInfo> cb);

    /**
     * Works like getAlbumInfo but sends only the artist name, and the result is typed as
     * ArtistInfo.
     */
    @GET("/?method=artist.getinfo&api_key=YOUR_LASTFM_API_KEY&format=json")
    @Headers("Cache-Control: public")
    void getArtistInfo(@Query(value = "artist") String artist,
                       Callback<ArtistInfo> cb);
}
