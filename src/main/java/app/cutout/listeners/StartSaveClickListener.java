package app.cutout.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.video.mvbitmagic.templates.cut_body_keep_bg.MainActivity_CutOut_Keep_Bg;
import com.video.mvbitmagic.templates.cut_body_keep_bg.SaveActivityMediaEncoder_KEEP_BG;

import app.ads2.AppState;

/**
 * Listens for the Save button tap on the main screen.
 * If no photos are selected, prompts the user; otherwise navigates once to
 * {@link SaveActivityMediaEncoder_KEEP_BG} to begin video creation.
 */
public class StartSaveClickListener implements View.OnClickListener {

    public final MainActivity_CutOut_Keep_Bg activity;

    public StartSaveClickListener(MainActivity_CutOut_Keep_Bg activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // With no photos picked, only a toast shows and nothing is launched.
        if (AppState.fileNames.size() == 0) {
            Toast.makeText(activity, "Please select photos", Toast.LENGTH_SHORT).show();
        } else if (!activity.resumePending) {
            activity.resumePending = true;
            Intent intent = new Intent(activity, SaveActivityMediaEncoder_KEEP_BG.class);
            intent.putExtra("KEY_LINK_VIDEO", activity.videoPath);
            intent.putExtra("encode", true);
            activity.startActivity(intent);
            // This screen is finished, so going back from the save screen does not return here.
            activity.finish();
        }
    }
}
