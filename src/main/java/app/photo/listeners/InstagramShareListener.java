/*
 * A tap is refused while AppConstants.enabled marks a video in progress. Otherwise the code probes
 * PackageManager for the Instagram package, then either sends the saved photo as a FileProvider
 * content URI aimed only at that package or shows a plain warning dialog.
 */
package app.photo.listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import com.video.mvbitmagic.PHOTO.photospiral.SaveAndShowActivity;

import app.storage.AppConstants;

import java.io.File;

/**
 * Instagram icon of the saved-photo screen: sends the photo to Instagram, or warns when the
 * Instagram app is missing.
 */
public class InstagramShareListener implements View.OnClickListener {
    public final SaveAndShowActivity activity;

    public InstagramShareListener(SaveAndShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (AppConstants.enabled) {
            Toast.makeText(activity, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
            return;
        }
        boolean installed;
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent. That throw
            // is the only signal used here; the returned info is ignored.
            activity.getPackageManager().getPackageInfo("com.instagram.android", 1);
            installed = true;
        } catch (Exception e) {
            installed = false;
        }
        if (installed) {
            // getUriForFile throws IllegalArgumentException if bitmapLink lies outside the paths
            // this authority's provider declares.
            Uri uri = FileProvider.getUriForFile(activity,
                    activity.getString(R.string.file_provider_authority), new File(activity.bitmapLink));
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // Lets Instagram read the content URI without any storage permission of its own.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Sends the intent straight to Instagram with no chooser.
            shareIntent.setPackage("com.instagram.android");
            activity.startActivity(shareIntent);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Warning");
            builder.setMessage("Instagram App not found");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }
}
