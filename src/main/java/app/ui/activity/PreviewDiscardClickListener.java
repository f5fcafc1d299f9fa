/*
 * On click this clears the preview's ready flag, then recursively deletes the temp video output
 * folder, then closes the preview activity.
 */
package app.ui.activity;

import android.view.View;

import app.storage.FileUtils;
import app.storage.StoragePaths;

import com.video.mvbitmagic.FxMagic.PreviewVideoActivity;

import java.io.File;

/** Deletes temp dir and finishes activity */
public class PreviewDiscardClickListener implements View.OnClickListener {
    public final PreviewVideoActivity activity;

    public PreviewDiscardClickListener(PreviewVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The flag is cleared before the files are removed, so nothing that reads ready sees true
        // for a video that is being deleted.
        activity.ready = false;
        FileUtils.deleteRecursively(new File(StoragePaths.getOutTempVideoDir()));
        activity.finish();
    }
}
