package app.face.editor;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import com.video.mvbitmagic.addface.SaveActivityMediaEncoderFace;

import app.storage.AppConstants;

import java.io.File;

public class ShareVideoClickListener2 implements View.OnClickListener {

    public final SaveActivityMediaEncoderFace activity;

    public ShareVideoClickListener2(SaveActivityMediaEncoderFace saveActivityMediaEncoderFace) {
        this.activity = saveActivityMediaEncoderFace;
    }

    @Override
    public void onClick(View v) {
        if (AppConstants.enabled) {
            Toast.makeText(this.activity, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            Intent intent = new Intent("android.intent.action.SEND");
            // The wildcard video type lets the chooser list any app that accepts a video, and the
            // subject and text extras are fixed strings.
            intent.setType("video/*");
            intent.putExtra("android.intent.extra.SUBJECT", "Subject Here");
            intent.putExtra("android.intent.extra.TEXT", "Here is the share content body");

            File videoFile = new File(this.activity.videoPath);
            // A content URI is used instead of a file path so the receiving app can read the file.
            // getUriForFile throws IllegalArgumentException when the file lies outside the
            // provider's configured paths, and the catch turns that into the failure toast.
            Uri videoUri = FileProvider.getUriForFile(this.activity, this.activity.getString(R.string.file_provider_authority), videoFile);

            intent.putExtra("android.intent.extra.STREAM", videoUri);
            // The stream extra carries the URI, and the chooser wrapper makes the system ask for a
            // target app each time.
            this.activity.startActivity(Intent.createChooser(intent, "Share via"));
        } catch (Exception e) {
            // Failures are logged, and the user is told that sharing failed.
            Log.d("xxx", "Share failed", e);
            Toast.makeText(this.activity, "Unable to share video", Toast.LENGTH_SHORT).show();
        }
    }
}
