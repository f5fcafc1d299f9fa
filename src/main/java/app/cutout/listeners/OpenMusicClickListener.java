package app.cutout.listeners;

import android.content.Intent;
import android.view.View;

import com.video.mvbitmagic.templates.ListMusicActivity;
import com.video.mvbitmagic.templates.cut_body_keep_bg.MainActivity_CutOut_Keep_Bg;

import java.io.File;

import app.storage.FileUtils;
import app.storage.StoragePaths;

/**
 * Opens the music picker from the main screen.
 * Clears the music trim temp directory before launching
 * {@link ListMusicActivity} for a result.
 */
public class OpenMusicClickListener implements View.OnClickListener {

    public final MainActivity_CutOut_Keep_Bg activity;

    public OpenMusicClickListener(MainActivity_CutOut_Keep_Bg activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Old trimmed music files are deleted before a new track is picked.
        FileUtils.deleteRecursively(new File(StoragePaths.getMusicTrimTempDir()));
        // The pick comes back under request code 304, which the activity's result handling must
        // match.
        activity.startActivityForResult(new Intent(activity, ListMusicActivity.class), 304);
    }
}
