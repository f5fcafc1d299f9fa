package app.ads2;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.video.mvbitmagic.templates.PreviewVideoActivityAds;

/**
 * The ad page's "making" button: asks to wait until the ad video is on the device, then opens the
 * store page.
 */
public class MakeAdClickListener implements View.OnClickListener {
    public final PreviewVideoActivityAds activity;

    public MakeAdClickListener(PreviewVideoActivityAds activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.localReady) {
            Toast.makeText(activity, "Please waiting..", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="));
        activity.startActivity(intent);
    }
}
