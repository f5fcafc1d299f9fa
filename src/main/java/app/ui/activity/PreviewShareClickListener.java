/*
 * Opens the save screen for the previewed video, passing its path in KEY_LINK_VIDEO and setting
 * encode to true.
 */
package app.ui.activity;

import android.content.Intent;
import android.view.View;

import com.video.mvbitmagic.FxMagic.PreviewVideoActivity;
import com.video.mvbitmagic.FxMagic.SaveActivityMediaEncoder;

/** Launches SaveActivityMediaEncoder */
public class PreviewShareClickListener implements View.OnClickListener {
    public final PreviewVideoActivity activity;

    public PreviewShareClickListener(PreviewVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SaveActivityMediaEncoder.class);
        intent.putExtra("KEY_LINK_VIDEO", activity.videoPath);
        intent.putExtra("encode", true);
        activity.startActivity(intent);
        // The preview is finished once the save screen starts, so pressing back from there skips
        // the preview.
        activity.finish();
    }
}
