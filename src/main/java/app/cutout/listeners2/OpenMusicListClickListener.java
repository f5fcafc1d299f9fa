/*
 * Opens the music list from the middle screen, expecting a result under request code 304, after
 * clearing the music trim temp directory.
 */
package app.cutout.listeners2;

import android.content.Intent;
import android.view.View;

import com.video.mvbitmagic.templates.ListMusicActivity;
import com.video.mvbitmagic.templates.cut_out_body.MainActivity_CutOut_Midle;

import app.storage.FileUtils;
import app.storage.StoragePaths;

import java.io.File;

public class OpenMusicListClickListener implements View.OnClickListener {
    private final MainActivity_CutOut_Midle activity;

    public OpenMusicListClickListener(MainActivity_CutOut_Midle mainActivity_CutOut_Midle) {
        this.activity = mainActivity_CutOut_Midle;
    }

    @Override
    public void onClick(View v) {
        // The trim folder is deleted before the list launches, so no trimmed file from an earlier
        // choice is left in it when the new result comes back.
        FileUtils.deleteRecursively(new File(StoragePaths.getMusicTrimTempDir()));
        Intent intent = new Intent(activity, ListMusicActivity.class);
        activity.startActivityForResult(intent, 304);
    }
}
