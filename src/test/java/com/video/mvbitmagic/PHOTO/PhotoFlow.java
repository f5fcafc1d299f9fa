/*
 * Static helpers the photo tests call from @Before methods and test bodies; there is a private
 * constructor and no instance state. start must run first, because it sets WorkDirs.baseDir, and
 * installTemplate and callers of WorkDirs paths build on that value. The other helpers report a GL
 * version, unzip a template archive from StandInServer.DATA, write solid-colour PNGs, deliver taps
 * through dispatchTouchEvent and find views by predicate.
 */
package com.video.mvbitmagic.PHOTO;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.Predicate;

import app.media.util2.WorkDirs;
import app.slideshow.AppState;
import app.storage.FileUtils;
import standin.StandInServer;
import testutil.FileProviderCache;

/** What the photo tests share: the stand-in server, a fresh work folder and small view helpers. */
public final class PhotoFlow {
    private PhotoFlow() {
    }

    /** Serves the stand-in server's data, empties the photo work folder and grants storage. */
    public static StandInServer start(TemporaryFolder tmp) throws IOException {
        StandInServer server = StandInServer.shared();
        // baseDir is set before the delete and createWorkFolders calls, because both work under
        // it. Wiping the folder keeps files from an earlier test from satisfying later asserts.
        WorkDirs.baseDir = Environment.getExternalStorageDirectory().getPath() + "/Fx_MVBit_PHOTO";
        FileUtils.deleteRecursively(new File(WorkDirs.baseDir));
        FileProviderCache.clear();
        WorkDirs.createWorkFolders();
        // The AppState lists are static and are cleared so each test starts from the entries it
        // adds itself.
        AppState.paths.clear();
        AppState.bitmaps.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        return server;
    }

    /** GPUImage wants a device with OpenGL ES 2; the host reports none unless told. */
    public static void reportGles2() {
        Context context = RuntimeEnvironment.getApplication();
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
    }

    /** Unpacks a sample template of the stand-in server into source_effect/, as a download does. */
    public static void installTemplate(String name) throws IOException {
        // For example, "photo_frame" reads
        // public_html/android_ads/SPIRAL/photo_frame/photo_frame.ip under StandInServer.DATA and
        // extracts it into baseDir/source_effect.
        File zip = new File(StandInServer.DATA, "public_html/android_ads/SPIRAL/" + name + "/" + name + ".ip");
        FileUtils.unzip(zip, new File(WorkDirs.baseDir + "/source_effect"));
    }

    /**
     * Writes a width by height bitmap filled with one colour as PNG, creating parent folders
     * first. It returns the same File so callers can chain it, as setUp in the design test does.
     */
    public static File writePng(File file, int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Sends DOWN at 0 ms and UP at 10 ms, both at (1, 1), through dispatchTouchEvent, so the
     * view's own touch handling runs, which performClick would skip.
     */
    public static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, Predicate<View> match) {
        if (match.test(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
