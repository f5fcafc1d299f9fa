/*
 * Shares the transform save screen's video through the system chooser. A tap while
 * AppConstants.enabled is set only shows a wait toast. Otherwise videoPath is turned into a
 * content URI through FileProvider and attached as EXTRA_STREAM to an ACTION_SEND intent, and the
 * chooser is started. Any failure on the way is logged and reported with a toast instead of
 * crashing the screen.
 */
package app.transform.click;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.storage.AppConstants;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import com.video.mvbitmagic.templates.magic_new_transform_effect.SaveActivityMediaEncoder_Transform;

import java.io.File;

public class ShareClickListener implements View.OnClickListener {
    public final SaveActivityMediaEncoder_Transform transformActivity;

    public ShareClickListener(SaveActivityMediaEncoder_Transform transformActivity) {
        this.transformActivity = transformActivity;
    }

    @Override
    public void onClick(View view) {
        if (AppConstants.enabled) {
            Toast.makeText(transformActivity, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            // The MIME type is a wildcard, so the chooser offers any app that accepts a video.
            intent.setType("video/*");
            intent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
            intent.putExtra(Intent.EXTRA_TEXT, "Here is the share content body");
            Activity activity = transformActivity;
            // The authority string must match the app's FileProvider entry. A file outside its
            // configured paths makes getUriForFile throw, and the catch below logs it and tells the user.
            Uri uriForFile = FileProvider.getUriForFile(activity, activity.getString(R.string.file_provider_authority), new File(transformActivity.videoPath));
            intent.putExtra(Intent.EXTRA_STREAM, uriForFile);
            // createChooser makes the picker appear even when the user has set a default target
            // for this kind of share.
            transformActivity.startActivity(Intent.createChooser(intent, "Share via"));
        } catch (Exception e) {
            Log.d("xxx", "Unable to share video", e);
            Toast.makeText(transformActivity, "Unable to share video", Toast.LENGTH_SHORT).show();
        }
    }
}
