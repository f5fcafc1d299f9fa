/*
 * Click listener on the Type5 screen that empties the music trim temp folder, then opens the music
 * list for a result under request code 304.
 */
package app.cutout.listeners2;

import android.content.Intent;
import android.view.View;

import com.video.mvbitmagic.templates.ListMusicActivity;
import com.video.mvbitmagic.templates.cut_out_body.MainActivityType5;

import app.storage.FileUtils;
import app.storage.StoragePaths;

import java.io.File;

// Music pick: clears the music trim folder and opens ListMusicActivity.
public class MusicPickType5Listener implements View.OnClickListener {

    public final MainActivityType5 activity;

    public MusicPickType5Listener(MainActivityType5 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The delete happens before the list opens, so the music chooser starts with an empty trim
        // folder.
        FileUtils.deleteRecursively(new File(StoragePaths.getMusicTrimTempDir()));
        // The activity's onActivityResult must match 304 to receive the chosen track.
        activity.startActivityForResult(new Intent(activity, ListMusicActivity.class), 304);
    }
}
