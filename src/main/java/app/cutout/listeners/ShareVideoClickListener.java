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

public class ShareVideoClickListener implements View.OnClickListener {

    public final SaveActivityMediaEncoder_KEEP_BG activity;

    public ShareVideoClickListener(SaveActivityMediaEncoder_KEEP_BG activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // AppConstants.enabled is true while encoding runs; the save callback clears it on
        // success.
        if (AppConstants.enabled) {
            Toast.makeText(activity, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("video/*");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "Here is the share content body");
            // A content Uri is needed because exposing a plain file Uri to other apps is rejected
            // on recent Android versions. A path the provider does not cover throws here and lands
            // in the catch.
            Uri photoURI = FileProvider.getUriForFile(activity, activity.getString(R.string.file_provider_authority), new File(activity.videoPath));
            sharingIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
            activity.startActivity(Intent.createChooser(sharingIntent, "Share via"));
        } catch (Exception e) {
            Log.d("xxx", "Share failed", e);
            Toast.makeText(activity, "Unable to share video", Toast.LENGTH_SHORT).show();
        }
    }
}
