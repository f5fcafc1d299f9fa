/*
 * Handles a tap on the transform save screen's process control. While AppConstants.enabled is set,
 * it shows a wait toast; otherwise it asks the screen to show its delete dialog. The flag is read
 * at tap time, so the same button changes behaviour as the flag changes.
 */
package app.transform.click;

import android.view.View;
import android.widget.Toast;

import app.storage.AppConstants;
import com.video.mvbitmagic.templates.magic_new_transform_effect.SaveActivityMediaEncoder_Transform;

public class ProcessClickListener2 implements View.OnClickListener {
    public final SaveActivityMediaEncoder_Transform transformActivity;

    public ProcessClickListener2(SaveActivityMediaEncoder_Transform transformActivity) {
        this.transformActivity = transformActivity;
    }

    @Override
    public void onClick(View view) {
        if (AppConstants.enabled) {
            Toast.makeText(transformActivity, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
        } else {
            transformActivity.showDeleteDialog();
        }
    }
}
