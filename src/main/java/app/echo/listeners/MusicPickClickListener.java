/*
 * Opens the music list for a result with request code 304, first deleting the music-trim temp
 * directory so files from an earlier trim are gone before a new track is picked.
 */
package app.echo.listeners;

import android.content.Intent;
import android.view.View;

import com.video.mvbitmagic.templates.ListMusicActivity;
import com.video.mvbitmagic.templates.echo_body.MainActivity_Echo_Body;

import app.storage.FileUtils;
import app.storage.StoragePaths;

import java.io.File;

public class MusicPickClickListener implements View.OnClickListener {
    public final MainActivity_Echo_Body activity;
    public MusicPickClickListener(MainActivity_Echo_Body _activity) { this.activity = _activity; }

    @Override
    public void onClick(View v) {
        FileUtils.deleteRecursively(new File(StoragePaths.getMusicTrimTempDir()));
        activity.startActivityForResult(new Intent(activity, ListMusicActivity.class), 304);
    }
}
