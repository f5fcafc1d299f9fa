/*
 * Declares the POST calls behind the proxy that APIClientLyrical builds; each path resolves
 * against that client's base URL, and each Call runs only when it is executed or enqueued.
 */
package com.torverel.statusmaker.mbitvideo.magicvideoeditor.Retrofit;

import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface LyUserServiceInterface {

    /**
     * Posts the JsonObject as the raw JSON body and reads the reply as a JsonObject.
     */
    @POST("like.php")
    Call<JsonObject> likeVideo(@Body JsonObject likeModel);


    @FormUrlEncoded
    @POST("login")
    Call<LoginModel> login_api(
            @HeaderMap Map<String, String> headers,
            @Field("secrateKey") String ran
    );


    @FormUrlEncoded
    @POST("videos-by-category")
    Call<LyCatagoryVideoResponse> getCat_Video(
            @HeaderMap Map<String, String> headers,
            @Field("appid") String ran,
            @Field("page") String page,
            @Field("cid") String cid,
            @Field("ids") String ids

    );

    /**
     * The form key decides meaning here: the parameter ran goes out as id, and page goes out as
     * appid.
     */
    @FormUrlEncoded
    @POST("video")
    Call<LyOptions_Response> getCat_Video_ooptions(
            @HeaderMap Map<String, String> headers,
            @Field("id") String ran,
            @Field("appid") String page

    );

    @FormUrlEncoded
    @POST("get-update")
    Call<LyDialogueImage> get_all_mydialgue(
            @HeaderMap Map<String, String> headers,
            @Field("appid") String ran
    );

    @FormUrlEncoded
    @POST("categories")
    Call<LyCategoryImage> get_all_Category(
            @HeaderMap Map<String, String> headers,
            @Field("appid") String ran
    );

    @FormUrlEncoded
    @POST("ads")
    Call<add_home_Resp> get_adds(
            @HeaderMap Map<String, String> headers,
            @Field("appid") String appid
    );


}
