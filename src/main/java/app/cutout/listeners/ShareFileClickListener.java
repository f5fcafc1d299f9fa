package app.cutout.listeners;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.storage.AppConstants;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import com.video.mvbitmagic.templates.cut_body_keep_bg.SaveActivityMediaEncoder_KEEP_BG;

import java.io.File;

public class ShareFileClickListener implements View.OnClickListener {

    public final SaveActivityMediaEncoder_KEEP_BG activity;

    public ShareFileClickListener(SaveActivityMediaEncoder_KEEP_BG activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (AppConstants.enabled) {
            Toast.makeText(activity, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("video/*");
            intent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
            String shareBody = "Here is the share content body";
            intent.putExtra(Intent.EXTRA_TEXT, shareBody);

            // FileProvider maps the file to a content Uri under the app's configured authority. It
            // throws IllegalArgumentException when the file lies outside the provider's configured
            // paths, and the catch below turns that into the "Unable to share video" toast.
            Uri photoURI = FileProvider.getUriForFile(activity, activity.getString(R.string.file_provider_authority), new File(activity.videoPath));

            intent.putExtra(Intent.EXTRA_STREAM, photoURI);
            // createChooser makes the app picker appear instead of any remembered default handler.
            activity.startActivity(Intent.createChooser(intent, "Share via"));
        } catch (Exception e) {
            Log.d("xxx", "Share failed", e);
            Toast.makeText(activity, "Unable to share video", Toast.LENGTH_SHORT).show();
        }
    }
}
