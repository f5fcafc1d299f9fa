package app.cutout.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import com.video.mvbitmagic.templates.cut_body_keep_bg.SaveActivityMediaEncoder_KEEP_BG;

import java.io.File;

import app.storage.AppConstants;

public class ShareChooserClickListener implements View.OnClickListener {

    public final SaveActivityMediaEncoder_KEEP_BG activity;

    public ShareChooserClickListener(SaveActivityMediaEncoder_KEEP_BG activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (AppConstants.enabled) {
            Toast.makeText(activity, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("video/*");
            intent.putExtra("android.intent.extra.SUBJECT", "Subject Here");
            intent.putExtra("android.intent.extra.TEXT", "Here is the share content body");
            // getUriForFile throws IllegalArgumentException when the file is outside the
            // provider's configured paths. The catch below turns that into a toast instead of a
            // crash.
            intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(
                    activity, activity.getString(R.string.file_provider_authority),
                    new File(activity.videoPath)));
            // Wrapping the intent in a chooser shows the app picker on every tap instead of using
            // a default handler.
            activity.startActivity(Intent.createChooser(intent, "Share via"));
        } catch (Exception e) {
            // Failures are logged, and the user is told that sharing failed.
            Log.d("xxx", "Share failed", e);
            Toast.makeText(activity, "Unable to share video", Toast.LENGTH_SHORT).show();
        }
    }
}
