/*
 * Sends the user to the store listing of whatever package the activity runs under, so the link
 * follows the build's application id; a toast replaces a crash when no app takes it.
 */
package app.core.media.photostudio.slideshow;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.video.mvbitmagic.PHOTO.templates.ListDesignSlideshowActivity;

/**
 * "Review App" card of the settings panel: opens this app's store page.
 */
public class ReviewClickListener implements View.OnClickListener {
    public final ListDesignSlideshowActivity activity;

    public ReviewClickListener(ListDesignSlideshowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // With package name app.x the link ends in details?id=app.x.
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
            activity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(activity, "Can't open Google Play", Toast.LENGTH_SHORT).show();
        }
    }
}
