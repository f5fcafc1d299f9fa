/*
 * Empties the temporary music trim directory and then opens the music list screen for a result
 * under request code 304.
 */
package app.ads2;

import android.content.Intent;
import android.view.View;

import com.video.mvbitmagic.templates.ListMusicActivity;
import com.video.mvbitmagic.templates.MainActivity;

import java.io.File;

import app.storage.FileUtils;
import app.storage.StoragePaths;

public class MusicListClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public MusicListClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Deleting first means the music screen starts with no files left in the trim directory
        // from an earlier choice.
        FileUtils.deleteRecursively(new File(StoragePaths.getMusicTrimTempDir()));
        Intent music = new Intent(activity, ListMusicActivity.class);
        activity.startActivityForResult(music, 304);
    }
}
