/*
 * Builds a Retrofit proxy for LyUserServiceInterface aimed at AvatarifyApp.domain(), parsing JSON
 * with Gson over an OkHttp client with 60-second connect and read timeouts. getAds and
 * getInterface each build a new client and a new Retrofit on every call, and store it in the
 * shared static field before creating the proxy.
 */
package com.torverel.statusmaker.mbitvideo.magicvideoeditor.Retrofit;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyApp;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIClientLyrical {

    /**
     * Null until the first getAds or getInterface call; each later call replaces it.
     */
    public static Retrofit retrofit = null;
    public static LyUserServiceInterface getAds() {
        // Retrofit rejects a base URL whose path does not end in a slash, so domain() must return
        // one that does.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(AvatarifyApp.domain())
                .addConverterFactory(GsonConverterFactory.create());
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(60L, TimeUnit.SECONDS);
        clientBuilder.readTimeout(60L, TimeUnit.SECONDS);
        retrofit = builder.client(clientBuilder.build()).build();
        return retrofit.create(LyUserServiceInterface.class);
    }

    public static LyUserServiceInterface getInterface() {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(AvatarifyApp.domain())
                .addConverterFactory(GsonConverterFactory.create());
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(60L, TimeUnit.SECONDS);
        clientBuilder.readTimeout(60L, TimeUnit.SECONDS);
        retrofit = builder.client(clientBuilder.build()).build();
        return retrofit.create(LyUserServiceInterface.class);
    }
}
