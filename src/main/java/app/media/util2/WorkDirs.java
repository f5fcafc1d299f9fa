/*
 * Builds and creates the working folders under a fixed base folder in external storage, and
 * returns paths inside it. createWorkFolders makes each subfolder through
 * FileUtils.createDirectory and puts empty .nomedia files in some of them so media scanners skip
 * their contents. Some getters create their folder first and others only compose a path, so
 * callers of the path-only getters rely on the folders having been created earlier.
 */
package app.media.util2;

import android.os.Environment;
import android.util.Log;

import java.io.File;

import app.storage.AppConstants;

/**
 * Creates and provides all the app working directory names
 */
public class WorkDirs {

    /**
     * Computed once when the class loads, so a later change of the external storage root is not
     * picked up.
     */
    public static String baseDir = Environment.getExternalStorageDirectory().getPath() + "/" + "Fx_MVBit" + "_PHOTO";


    /**
     * Creates our working folders
     */
    public static void createWorkFolders() {

        // createDirectory uses mkdirs, so this first call also makes baseDir itself; its boolean
        // result is ignored here, as it is for every folder below.
        FileUtils.createDirectory(baseDir + "/face_source");

        FileUtils.createDirectory(baseDir + "/out_temp_video");
        FileUtils.createDirectory(baseDir + "/Music_Magic");
        FileUtils.createDirectory(baseDir + "/source_effect");
        FileUtils.createDirectory(baseDir + "/video_ex");         // have video_temple.mp4
        FileUtils.createDirectory(baseDir + "/image_ex");
        FileUtils.createDirectory(baseDir + "/image_temp");
        FileUtils.createDirectory(baseDir + "/music_trim_temp");
        FileUtils.createDirectory(baseDir + "/music_online");
        FileUtils.createDirectory(baseDir + "/data_temp");
        FileUtils.createDirectory(baseDir + "/out_slide_temp");
        FileUtils.createDirectory(baseDir + "/input_image");
        FileUtils.createDirectory(baseDir + "/music_ex");
        FileUtils.createDirectory(baseDir + "/SPIRAL_MAGIC");

        FileUtils.createDirectory(baseDir + "/video_ads");


        //For use don't show the videoTemp, image file on gallery
        createFile(baseDir + "/source_effect", ".nomedia");
        createFile(baseDir + "/out_temp_video", ".nomedia");
        createFile(baseDir + "/Music_Magic", ".nomedia");
        createFile(baseDir + "/video_ex", ".nomedia");
        createFile(baseDir + "/image_temp", ".nomedia");
        createFile(baseDir + "/image_ex", ".nomedia");
        createFile(baseDir + "/SPIRAL_MAGIC", ".nomedia");
    }

    /**
     * createNewFile leaves an existing file as it is, so repeated setup calls do no harm; any
     * exception is logged and swallowed.
     */
    public static void createFile(String path, String name) {
        try {
            File file = new File(path + "/" + name);
            file.createNewFile();
        }
        catch (Exception e) {
            Log.d("xx", "can't create new file");
        }
    }


    public static String getSlideTempDir() {
        // Runs the full folder setup on every call, so the returned folder exists whenever
        // creation succeeds.
        createWorkFolders();
        return baseDir + "/out_slide_temp";
    }

    public static String getSpiralMagicDir() {
        String dir = baseDir + "/SPIRAL_MAGIC";
        FileUtils.createDirectory(dir);
        return dir;
    }

    /**
     * Only composes the path; no folder is created.
     */
    public static String getSourceEffectPath(String nameVideo) {
        return baseDir + "/source_effect" + "/" + nameVideo;
    }

    /**
     * The file name comes from AppConstants.videoAdsName, and the folder is made only by
     * createWorkFolders.
     */
    public static String getVideoAdsPath() {
        return baseDir + "/video_ads" + "/" + AppConstants.videoAdsName;
    }


    public static String getVideoTemplatePath() {
        String path = baseDir + "/video_ex/video_temple.mp4";
        return path;
    }


    //URL for Ads
    public static String getAdsUrl(String type, String nameFile) {
        // Joins the domain() result, a fixed ads path, the type folder and the file name with
        // slashes.
        return com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyApp.domain() + "public_html/android_ads/SPIRAL/" + type + "/" + nameFile;
    }

}
