/*
 * Sends the finished video through the system share sheet as a FileProvider content URI. If a
 * merge is still running, it only shows a wait toast.
 */
package app.face.editor;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import com.video.mvbitmagic.addface.SaveActivityMediaEncoderFace;

import app.storage.AppConstants;

import java.io.File;

public class ShareVideoClickListener implements View.OnClickListener {
    public final SaveActivityMediaEncoderFace activity;

    public ShareVideoClickListener(SaveActivityMediaEncoderFace saveActivityMediaEncoderFace) {
        this.activity = saveActivityMediaEncoderFace;
    }

    @Override
    public void onClick(final View v) {
        if (AppConstants.enabled) {
            Toast.makeText(activity, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            final Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("video/*");
            intent.putExtra("android.intent.extra.SUBJECT", "Subject Here");
            intent.putExtra("android.intent.extra.TEXT", "Here is the share content body");
            // The authority comes from the file_provider_authority string and must match the app's
            // declared provider. A path outside that provider's configured roots makes
            // getUriForFile throw, which lands in the catch below.
            intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(
                    activity, activity.getString(R.string.file_provider_authority), new File(activity.videoPath))
            );
            // The chooser asks the user to pick the target app.
            activity.startActivity(Intent.createChooser(intent, "Share via"));
        } catch (Exception e) {
            // Any exception is logged and reported with a toast, so a failed share leaves the
            // screen running.
            Log.d("xxx", "Share failed", e);
            Toast.makeText(activity, "Unable to share video", Toast.LENGTH_SHORT).show();
        }
    }
}
