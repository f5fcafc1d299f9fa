package app.online.server.api.client.service;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The short-video feed: the feed's address (from the native library), a type and the user id.
 */
public interface VideoApi {
    @GET
    Call<JsonObject> call(@Url String feedPath, @Query("type") String type, @Query("userid") String userId);
}
