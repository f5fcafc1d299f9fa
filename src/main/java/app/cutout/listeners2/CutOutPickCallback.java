package app.cutout.listeners2;

import android.content.Intent;

import com.video.mvbitmagic.templates.cut_out_body.GalleryActivity_CutOut;
import com.video.mvbitmagic.templates.cut_out_body.ZoomBodyCutOutActivity;

import app.ads2.AppState;
import app.effect.util.EffectUtils;
import app.storage.FileUtils;
import app.storage.StoragePaths;
import h.m.b.a.c_2;

import java.io.File;

/**
 * Handles a picked cut-out result: clears the slide temp directory, adds the result to the shared
 * thumbnails and opens the zoom editor.
 */
public class CutOutPickCallback implements c_2 {
    private final GalleryActivity_CutOut galleryActivity;

    public CutOutPickCallback(GalleryActivity_CutOut galleryActivity) {
        this.galleryActivity = galleryActivity;
    }

    @Override
    public void a(Object obj) {
        h.m.c.e.e.a result = (h.m.c.e.e.a) obj;
        try {
            // The old temp directory is wiped first and the storage directories are then
            // recreated, so this run starts from an empty directory.
            FileUtils.deleteDirectory(new File(StoragePaths.getOutSlideTempDir()));
            StoragePaths.createDirectories();

            if (result.a == null) {
                galleryActivity.setResult(0, new Intent());
                galleryActivity.finish();
            }

            AppState.thumbnails.add(result.a);

            Intent intent = new Intent(galleryActivity, ZoomBodyCutOutActivity.class);
            // The zoom editor's result comes back to the gallery activity under request code 338.
            galleryActivity.startActivityForResult(intent, 338);
            EffectUtils.dismissBusyDialog();
        } catch (Exception e) {
        }
    }
}
