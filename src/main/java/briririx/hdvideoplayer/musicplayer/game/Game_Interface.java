/*
 * A Retrofit 2 API whose gamedata() returns a Call for the get-selfie-data path, typed as
 * Game_Model.
 */
package briririx.hdvideoplayer.musicplayer.game;

import retrofit2.Call;
import retrofit2.http.GET;

public interface Game_Interface {
   static final String Base_Url = "http://games.example/api/";

   @GET("get-selfie-data")
     Call<Game_Model> gamedata();
}
