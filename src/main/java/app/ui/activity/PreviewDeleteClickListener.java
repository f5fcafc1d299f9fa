/*
 * On click this clears the preview's ready flag, deletes the temp video output folder and closes
 * the preview. It does the same work as the discard listener.
 */
package app.ui.activity;

import android.view.View;

import app.storage.FileUtils;
import app.storage.StoragePaths;

import com.video.mvbitmagic.FxMagic.PreviewVideoActivity;

import java.io.File;

/** Same as discard — deletes temp dir and finishes activity */
public class PreviewDeleteClickListener implements View.OnClickListener {
    public final PreviewVideoActivity activity;

    public PreviewDeleteClickListener(PreviewVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.ready = false;
        // The whole temp folder is removed recursively, not just the file being previewed.
        FileUtils.deleteRecursively(new File(StoragePaths.getOutTempVideoDir()));
        activity.finish();
    }
}
