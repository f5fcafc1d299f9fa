/*
 * Shares the activity's videoPath in the same way as ShareVideoClickListener: a SEND intent with a
 * video MIME type and a content URI from FileProvider. The intent is shown in a chooser, and a
 * wait toast appears instead while AppConstants.enabled is set.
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

public class ShareVideoFallbackClickListener implements View.OnClickListener {
    public final SaveActivityMediaEncoderFace activity;

    public ShareVideoFallbackClickListener(final SaveActivityMediaEncoderFace activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // The merge callback resets this flag, so sharing stays blocked until then.
        if (AppConstants.enabled) {
            Toast.makeText(this.activity, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            final Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("video/*");
            intent.putExtra("android.intent.extra.SUBJECT", "Subject Here");
            intent.putExtra("android.intent.extra.TEXT", "Here is the share content body");
            // getUriForFile throws if the path is not under the provider's roots for the
            // configured authority, which the catch turns into a toast.
            intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(this.activity, this.activity.getString(R.string.file_provider_authority), new File(this.activity.videoPath)));
            this.activity.startActivity(Intent.createChooser(intent, "Share via"));
        } catch (Exception e) {
            // The log and toast stand in for a crash on any failure.
            Log.d("xxx", "Share failed", e);
            Toast.makeText(this.activity, "Unable to share video", Toast.LENGTH_SHORT).show();
        }
    }
}
