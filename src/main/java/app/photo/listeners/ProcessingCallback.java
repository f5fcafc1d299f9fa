package app.photo.listeners;

import lib.segment.callback.ResultCallback;
import h.m.c.e.image.BitmapPair;
import app.media.util2.FileUtils;
import app.media.util2.WorkDirs;

import com.video.mvbitmagic.PHOTO.photospiral.ProcessingCutActivity;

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
            // swallowed, and then no task starts.
            FileUtils.deleteRecursively(new File(WorkDirs.getSlideTempDir()));
            WorkDirs.createWorkFolders();
            this.activity.new SaveBitmapTask(result.first).execute();
        } catch (Exception exception) {
        }
    }
}
