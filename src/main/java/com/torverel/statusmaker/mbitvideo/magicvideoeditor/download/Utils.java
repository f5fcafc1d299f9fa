/*
 * Holds shared folder and key names, a shared model slot, and three strings read from the native
 * library when the class initializes.
 */
package com.torverel.statusmaker.mbitvideo.magicvideoeditor.download;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.Retrofit.TorveRelModel;

public class Utils {
    static {
        System.loadLibrary("native-lib");
    }

    public static String accessTokenKey = "access_token";
    public static String baseFolder= "Base";
    public static String adsImageFolder= "Ads_image";
    public static String categoryImageFolder="Category_image";
    public static String videoImageFolder= "Video_image";
    public static String uploadImageFolder= "Upload_image";
    public static TorveRelModel model=null;


    /**
     * Static initializers run in textual order, so the static block has already loaded native-lib
     * before these native calls run.
     */
    public static String secretKey = getSecretKey();
    public static String appId = getAppId();
    public static String imageVideoUrl = getImagevideourl();

    public static native String getSecretKey();
    public static native String getAppId();
    public static native String getImagevideourl();

}
