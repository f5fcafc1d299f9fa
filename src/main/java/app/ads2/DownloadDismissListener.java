/*
 * Runs when a dialog of the preview activity is dismissed; if rateTask has not reported success,
 * the task is flagged cancelled and stopped, and a toast reports the cancel.
 */
package app.ads2;

import android.content.DialogInterface;
import android.widget.Toast;

import com.video.mvbitmagic.templates.PreviewVideoActivity;

public class DownloadDismissListener implements DialogInterface.OnDismissListener {
    public final PreviewVideoActivity activity;

    public DownloadDismissListener(PreviewVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A dismissal after success changes nothing, so a completed result is left alone.
        if (!activity.rateTask.success) {
            dialog.dismiss();
            activity.rateTask.success = false;
            activity.rateTask.cancelled = true;
            activity.rateTask.cancel(true);
            Toast.makeText(activity, "Download was cancel", Toast.LENGTH_SHORT).show();
        }

    }
}
