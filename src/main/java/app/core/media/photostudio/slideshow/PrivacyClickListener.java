/*
 * Builds a view intent for the server's privacy page on each tap and hands it to the activity; any
 * failure to start it becomes a short toast instead of a crash.
 */
package app.core.media.photostudio.slideshow;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyApp;
import com.video.mvbitmagic.PHOTO.templates.ListDesignSlideshowActivity;

/**
 * "PRIVACY POLICY" card of the settings panel: opens the privacy page of the app's server.
 */
public class PrivacyClickListener implements View.OnClickListener {
    public final ListDesignSlideshowActivity activity;

    public PrivacyClickListener(ListDesignSlideshowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // The page name is appended to AvatarifyApp.domain() with no separator added, so that
            // base has to end in a slash.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AvatarifyApp.domain() + "privacy_policy.html"));
            activity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(activity, "Can't open the page", Toast.LENGTH_SHORT).show();
        }
    }
}
