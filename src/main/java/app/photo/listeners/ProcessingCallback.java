package app.photo.listeners;

import lib.segment.callback.ResultCallback;
import h.m.c.e.image.BitmapPair;
import app.media.util2.FileUtils;
import app.media.util2.WorkDirs;

import com.video.mvbitmagic.PHOTO.photospiral.ProcessingCutActivity;

import android.util.Log;

import java.io.File;

public class ProcessingCallback implements ResultCallback {
    public final ProcessingCutActivity activity;

    public ProcessingCallback(ProcessingCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object data) {
        // data must be a BitmapPair. Any other type throws ClassCastException outside the try.
        BitmapPair result = (BitmapPair) data;
        try {
            // The temp folder is wiped and recreated before ProcessTask runs. Any failure is
            // logged, and the task still starts so the screen gets its result or error.
            FileUtils.deleteRecursively(new File(WorkDirs.getSlideTempDir()));
            WorkDirs.createWorkFolders();
        } catch (Exception exception) {
            Log.e("ProcessingCallback", "Preparing work folders failed", exception);
        }
        this.activity.new SaveBitmapTask(result.foreground).execute();
    }
}
