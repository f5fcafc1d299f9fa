/*
 * Fetches a list of short-video entries from a remote endpoint and appends them to a shared static
 * list that callers read directly. loadVideos stores the caller's callback, then skips all work
 * while canLoad is false or while an up network interface has a tunnel-like name. Otherwise it
 * builds a Retrofit client and, only when useServer is set, enqueues one asynchronous request. The
 * response handler parses the feeds array into videoinfo objects and reports success or failure
 * once to the stored listener, clearing it afterwards.
 */
package com.torverel.statusmaker.mbitvideo.magicvideoeditor.download;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.TextView;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyAppModel.videoinfo;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyApp;
import app.media.util.MediaUtils;
import app.online.server.api.client.service.VideoApi;

import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Constant {

    static {
        // getshortvideo is a native method and is resolved from this library, which loads when the
        // class is first initialized.
        System.loadLibrary("native-lib");
    }

    /**
     * Created on the first getInstance call; loadVideos calls getInstance only for this side
     * effect and ignores the result.
     */
    public static Constant instance = null;

    public AlertDialog loadingDialog;
    public TextView titleView;

    public static Constant getInstance() {
        if (instance == null) {
            instance = new Constant();
        }
        return instance;
    }

    public static boolean useServer = false;

    /**
     * Shared across loads: each parsed response adds its entries after the earlier ones, and
     * nothing in this class clears it.
     */
    public static ArrayList<videoinfo> videos = new ArrayList<>();

    public static native String getshortvideo();

    public interface DownloadCallback {
        void onResult(boolean error);
    }

    /**
     * Holds the most recent caller's callback; each finishing path calls it once and then sets it
     * to null, so a later report is not delivered twice.
     */
    public static DownloadCallback listener = null;
    /**
     * False while a request is outstanding; within this class it is set back to true only in the
     * successful-response path.
     */
    public static boolean canLoad = true;
    /**
     * Incremented before parsing, so a successful HTTP response is counted even if its JSON then
     * fails to parse.
     */
    public static int loadCount = 0;

    /**
     * Returns the shared list at once, before the asynchronous request finishes, so new entries
     * appear only after the callback fires. The callback is stored even when no request starts,
     * replacing any earlier one.
     */
    public static ArrayList<videoinfo> loadVideos(DownloadCallback callback, Activity activity) throws UnsupportedEncodingException, JSONException {
        listener = callback;
        if (canLoad) {
            getInstance();
            // Nothing is loaded while a VPN-like interface is up
            boolean vpnActive = false;
            try {
                String name = "";
                // Uses a substring test: an up interface named tun0 or ppp0 sets vpnActive and
                // ends the scan.
                for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    if (intf.isUp()) {
                        name = intf.getName();
                    }
                    Log.d("DEBUG", "IFACE NAME: " + name);
                    if (name.contains("tun") || name.contains("ppp") || name.contains("pptp")) {
                        vpnActive = true;
                        break;
                    }
                }
            } catch (SocketException e1) {
                // If the interfaces cannot be listed, vpnActive stays false and loading goes
                // ahead.
                e1.printStackTrace();
            }

            if (!vpnActive) {
                // Blocks re-entry until the response handler sets it back to true.
                canLoad = false;
                // A one-element array lets the anonymous callback change the flag. It starts true,
                // so any path that does not finish parsing reports an error.
                final boolean[] error = {true};
                SharedPreferences im = activity.getSharedPreferences("UserId", 0);
                // A new Retrofit instance is built on every load and stored in the shared
                // MediaUtils.retrofit field, replacing any earlier one.
                Retrofit.Builder builder = new Retrofit.Builder().baseUrl(AvatarifyApp.domain()).addConverterFactory(GsonConverterFactory.create());
                OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
                MediaUtils.retrofit = builder.client(okHttpClient.build()).build();
                final VideoApi bService = MediaUtils.retrofit.create(VideoApi.class);

                if (useServer) {
                    // User id is read from the UserId preferences under key mxuserid, with a
                    // fallback string when the key is absent.
                    String playId = im.getString("mxuserid", "YOUR_DEFAULT_USER_ID");
                    // The first argument comes from the native library. enqueue returns at once,
                    // and one of the two callbacks runs later.
                    bService.call(getshortvideo(), "10003", playId).enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, Throwable t) {
                            // Network failure: error[0] is still true here, so the listener
                            // receives true.
                            if (listener != null) {
                                listener.onResult(error[0]);
                                listener = null;
                            }
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            response.code();
                            if (response.isSuccessful()) {
                                try {
                                    Gson mt = new Gson();
                                    // The body is serialized back to JSON text with Gson so that
                                    // org.json can walk it.
                                    String result = mt.toJson(response.body());
                                    try {
                                        canLoad = true;
                                        loadCount++;
                                        JSONObject jsonObject = new JSONObject(result);
                                        // Expects a top-level feeds array whose elements each have
                                        // thumbnail, content_url and owner_name. A missing key
                                        // makes getString throw, and the whole response is
                                        // reported as an error, but entries added before that
                                        // element stay in videos.
                                        JSONArray jsonArray = jsonObject.getJSONArray("feeds");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject id = jsonArray.getJSONObject(i);
                                            videoinfo vielist = new videoinfo();
                                            // The same thumbnail string fills both thumbnail
                                            // fields.
                                            vielist.setThumbnail_original(id.getString("thumbnail"));
                                            vielist.setVideourl(id.getString("content_url"));
                                            vielist.setThumbnail(id.getString("thumbnail"));
                                            vielist.setUser(id.getString("owner_name"));
                                            videos.add(vielist);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        throw e;
                                    }
                                    // Cleared only when parsing completed. A JSON error is
                                    // rethrown above and reports an error.
                                    error[0] = false;
                                } catch (Exception e) {
                                    error[0] = true;
                                }
                            } else {
                                // A non-2xx HTTP status reports an error without parsing.
                                error[0] = true;
                            }
                            if (listener != null) {
                                listener.onResult(error[0]);
                                listener = null;
                            }
                        }
                    });
                }
            }
        }

        // Returned whether or not a request was started, with only the entries from earlier
        // completed loads.
        return videos;
    }
}
