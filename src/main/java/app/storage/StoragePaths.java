/*
 * Builds file paths under one app-specific base folder and creates the folders they live in. The
 * constructor sets the static baseDir from the app's external files directory, so an instance must
 * exist before the static path methods are used; until then baseDir is null and paths built from
 * it start with the text null. Some getters create their own directory first, two rebuild the
 * whole tree through createFolders, and the rest only return a path. Two methods build server URLs
 * from a domain() call, and getMvMagicPath uses shared external storage instead of baseDir.
 */
package app.storage;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyApp;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class StoragePaths {



    /**
     * Set only by the constructor and read by most static methods at call time.
     */
    public static String baseDir;

    public StoragePaths(Context context){
        // String.valueOf turns a null directory into the text null rather than failing; the empty
        // argument asks for the root of the app's own external files area.
        String baseUrl = String.valueOf(context.getApplicationContext().getExternalFilesDir(""));
        String version = AppConstants.version;
        baseUrl = baseUrl + "/Fx_MVBit";
        // Because a static is written from the constructor, the most recently created instance
        // decides baseDir for all callers.
        baseDir = baseUrl;

    }


    /**
     * Creates thirteen subfolders, then puts a .nomedia marker in six of them; it is safe to
     * repeat, and getMusicTrimTempDir and getOutSlideTempDir run it on every call.
     */
    public static void createFolders() {
        FileUtils.createDirectory(baseDir + "/face_source");
        FileUtils.createDirectory(baseDir + "/out_temp_video");
        FileUtils.createDirectory(baseDir + "/Music_Magic");
        FileUtils.createDirectory(baseDir + "/source_effect");
        FileUtils.createDirectory(baseDir + "/video_ex");
        FileUtils.createDirectory(baseDir + "/image_ex");
        FileUtils.createDirectory(baseDir + "/image_temp");
        FileUtils.createDirectory(baseDir + "/music_trim_temp");
        FileUtils.createDirectory(baseDir + "/music_online");
        FileUtils.createDirectory(baseDir + "/data_temp");
        FileUtils.createDirectory(baseDir + "/out_slide_temp");
        FileUtils.createDirectory(baseDir + "/input_image");
        FileUtils.createDirectory(baseDir + "/music_ex");

        // keep media scanners out of these folders
        createFile(baseDir + "/source_effect", ".nomedia");
        createFile(baseDir + "/out_temp_video", ".nomedia");
        createFile(baseDir + "/Music_Magic", ".nomedia");
        createFile(baseDir + "/video_ex", ".nomedia");
        createFile(baseDir + "/image_temp", ".nomedia");
        createFile(baseDir + "/image_ex", ".nomedia");
    }


    public static void createFile(String path, String name) {
        try {
            // createNewFile returns false without throwing when the file already exists, so repeat
            // calls do nothing; an IOException, such as from a missing parent folder, is logged
            // and ignored.
            new File(path + "/" + name).createNewFile();
        } catch (Exception e) {
            Log.d("xx", "can't create new file");

        }
    }

    public static String getFaceSourceDir() {
        String path = baseDir + "/face_source";
        FileUtils.createDirectory(path);
        return path;
    }
    /**
     * This getter does not create the folder, so it exists only after createFolders has run.
     */
    public static String getImageTempDir() {
        return baseDir + "/image_temp";
    }

    public static String getMusicTrimTempDir() {
        createFolders();
        return baseDir + "/music_trim_temp";
    }

    public static String getOutSlideTempDir() {
        createFolders();
        return baseDir + "/out_slide_temp";
    }

    public static String getOutTempVideoDir() {
        String path = baseDir + "/out_temp_video";
        FileUtils.createDirectory(path);
        return path;
    }

    public static String getOutTempVideoPath(String name){
        String path = baseDir + "/out_temp_video";
        FileUtils.createDirectory(path);
        // Timestamp and name are joined with no separator, so the name "out.mp4" is appended
        // directly after the timestamp text.
        return new StringBuilder().append(path).append("/").append(FileUtils.getTimestamp()).append(name).toString();
    }

    public static String getMvMagicPath(String name){
        // Builds on the shared external storage root rather than baseDir, so it does not depend on
        // the constructor having run.
        String root = String.valueOf(Environment.getExternalStorageDirectory());
        String version = AppConstants.version;
        String path = root + "/Fx_MVBit/MV Magic";
        FileUtils.createDirectory(path);
        return new StringBuilder().append(path).append("/").append(FileUtils.getTimestamp()).append(name).toString();
    }

    public static String getSourceEffectSoundPath(String theme) {
        StringBuilder sb = new StringBuilder();
        // For theme "rain" this yields baseDir/source_effect/rain/data/sound.aac; nothing is
        // created.
        sb.append(baseDir).append("/source_effect").append("/").append(theme);
        return sb.append("/data/sound.aac").toString();
    }

    public static String getSourceEffectDir() {
        return new StringBuilder().append(baseDir).append("/source_effect").toString();
    }

    public static String getSourceEffectPath(String theme) {
        return new StringBuilder().append(baseDir).append("/source_effect").append("/").append(theme).toString();
    }

    public static String getStaticPngPath(String theme) {
        String dir = new StringBuilder().append(baseDir).append("/source_effect").toString();
        // The PNG sits in a sibling folder named theme plus _video_ex, so theme "rain" gives
        // source_effect/rain_video_ex/static.png; only source_effect itself is created, not that
        // folder.
        String path = dir + "/" + theme + "_video_ex/static.png";
        FileUtils.createDirectory(dir);
        return path;
    }

    public static String getVideoExDir(String theme) {
        String dir = new StringBuilder().append(baseDir).append("/source_effect").toString();
        // Same sibling folder that getStaticPngPath and getSourceVideoPath use; again only
        // source_effect is created.
        String path = dir + "/" + theme + "_video_ex";
        FileUtils.createDirectory(dir);
        return path;
    }

    public static String getImageExDir() {
        return new StringBuilder().append(baseDir).append("/image_ex").toString();
    }


    public static String getVideoAdsPath(){
        StringBuilder sb = new StringBuilder();
        sb.append(baseDir).append("/video_ads").append("/");
        return sb.append(AppConstants.videoAdsName).toString();
    }

    public static String getVideoTemplatePath(){
        return new StringBuilder().append(baseDir).append("/video_ex").append("/video_temple.mp4").toString();
    }

    public static String getSourceVideoPath(String theme){
        StringBuilder sb = new StringBuilder();
        sb.append(baseDir).append("/source_effect").append("/").append(theme);
        return sb.append("_video_ex/video.mp4").toString();
    }

    public static String getVideoStatusUrl(String pro, String videoName){
        StringBuilder sb = new StringBuilder();
        String version = AppConstants.version;
        // domain() and the fixed path are joined with no separator, so any slash between them must
        // come from domain().
        sb.append(com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyApp.domain()).append("public_html/android_ads/VIDEO_STATUS/").append(pro).append("/");
        return sb.append(videoName).toString();
    }

    /** Server address of a theme's preview picture (the theme list's "icon"), beside its zips. */
    public static String getPreviewPath(String theme, String image) {
        // The URL depends only on image; the theme argument is not used.
        return AvatarifyApp.domain() + "public_html/android_ads/THEMES/" + image;
    }

    public static String getMusicOnlinePath(String musicName){
        // musicName is appended as given, so it should be a bare file name for the result to land
        // inside music_online.
        return new StringBuilder().append(baseDir).append("/music_online/").append(musicName).toString();
    }



}
