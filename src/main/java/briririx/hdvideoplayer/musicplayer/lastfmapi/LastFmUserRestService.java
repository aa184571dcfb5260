/*
 * A Retrofit 1 API that sends a form-encoded POST to the root path. The api_sig and format fields
 * are sent alongside every entry of the parameters map, and the ScrobbleResponse arrives
 * asynchronously through the Callback.
 */
package briririx.hdvideoplayer.musicplayer.lastfmapi;

import java.util.Map;

import app.music.core.network.models.ScrobbleResponse;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface LastFmUserRestService {

    @FormUrlEncoded
    @POST("/")
    void getScrobbleInfo(@Field(value = "api_sig") String signature,
                         @Field(value = "format") String format,
                         @FieldMap Map<String, String> parameters,
                         Callback<ScrobbleResponse> cb);
}
