/*
 * Sends the saved video at the activity's bitmapLink to another app through a chooser dialog;
 * while AppConstants.enabled is set it shows a wait toast and does nothing else.
 */
package app.photo.listeners;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import com.video.mvbitmagic.PHOTO.photospiral.SaveAndShowActivity;

import app.storage.AppConstants;

import java.io.File;

public class ShareVideoListenerCopy implements View.OnClickListener {
    public final SaveAndShowActivity activity;

    public ShareVideoListenerCopy(SaveAndShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (AppConstants.enabled) {
            Toast.makeText(activity, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("video/*");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Here is the share content body");
            // FileProvider.getUriForFile throws IllegalArgumentException when bitmapLink lies
            // outside the provider's configured paths; the catch below tells the user and logs it.
            Uri uri = FileProvider.getUriForFile(
                    activity,
                    activity.getString(R.string.file_provider_authority),
                    new File(activity.bitmapLink)
            );
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            activity.startActivity(Intent.createChooser(shareIntent, "Share via"));
        } catch (Exception exception) {
            // Failures from the Uri lookup or startActivity end here: the toast is shown first,
            // then a debug log with the stack trace.
            Toast.makeText(activity, "Unable to share video", Toast.LENGTH_SHORT).show();
            Log.d("xxx", "Share failed", exception);
        }
    }
}
