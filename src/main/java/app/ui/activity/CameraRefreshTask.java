/*
 * Runnable that copies the capture activity's recording flag into its renderer when it runs. The
 * flag is read at run time, not when the task is built, so a posted task passes the latest value.
 */
package app.ui.activity;

import com.video.mvbitmagic.FxMagic.CameraCaptureActivity;

/** Passes the activity's recording state to the renderer */
public class CameraRefreshTask implements Runnable {
    public final CameraCaptureActivity activity;

    public CameraRefreshTask(CameraCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.renderer.changeRecordingState(activity.recording);
    }
}
