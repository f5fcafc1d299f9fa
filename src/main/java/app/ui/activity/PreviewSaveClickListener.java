/*
 * Opens the save screen for the previewed video and closes the preview. The video path goes in the
 * KEY_LINK_VIDEO extra, and the encode extra is set to true.
 */
package app.ui.activity;

import android.content.Intent;
import android.view.View;

import com.video.mvbitmagic.FxMagic.PreviewVideoActivity;
import com.video.mvbitmagic.FxMagic.SaveActivityMediaEncoder;

/** Launches SaveActivityMediaEncoder — same behavior as PreviewShareClickListener */
public class PreviewSaveClickListener implements View.OnClickListener {
    public final PreviewVideoActivity activity;

    public PreviewSaveClickListener(PreviewVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SaveActivityMediaEncoder.class);
        intent.putExtra("KEY_LINK_VIDEO", activity.videoPath);
        intent.putExtra("encode", true);
        activity.startActivity(intent);
        // Finishing after startActivity takes the preview off the back stack, so pressing back on
        // the save screen does not return to it.
        activity.finish();
    }
}
