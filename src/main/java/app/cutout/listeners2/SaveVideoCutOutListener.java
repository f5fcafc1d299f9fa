/*
 * Click handler for saving on the cut-out screen. It refuses when no photos are in the shared
 * fileNames list. Otherwise, on its first accepted tap, it shows an interstitial through the ad
 * helper. When the helper calls back onComplete, it opens the encoder screen with the activity's
 * outputPath and closes this screen.
 */
package app.cutout.listeners2;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.video.mvbitmagic.myad.GglAd;
import com.video.mvbitmagic.templates.SaveActivityMediaEncoder;
import com.video.mvbitmagic.templates.cut_out_body.MainActivity_CutOut;

import app.ads2.AppState;

// Checks that photos were chosen, then shows an interstitial ad
// and launches SaveActivityMediaEncoder.
public class SaveVideoCutOutListener implements View.OnClickListener {

    public final MainActivity_CutOut activity;

    public SaveVideoCutOutListener(MainActivity_CutOut activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // An empty shared selection only shows a toast, and no ad or navigation happens.
        if (AppState.fileNames.size() == 0) {
            Toast.makeText(activity, "Please select photos", Toast.LENGTH_SHORT).show();
        } else {
            // skipUpdate is set true before the ad is requested and is never cleared here, so
            // repeated taps start at most one ad-and-save flow per activity instance.
            if (!activity.skipUpdate) {
                activity.skipUpdate = true;
                GglAd.getInstance().showInterstitial(activity, new GglAd.AdCallback() {
                    @Override
                    public void onComplete() {
                        // Runs only from the ad callback, so navigation waits on the ad helper.
                        // The "encode" extra is set to true, and finish() removes this screen from
                        // the back stack after the start.
                        Intent intent = new Intent(activity, SaveActivityMediaEncoder.class);
                        intent.putExtra("KEY_LINK_VIDEO", activity.outputPath);
                        intent.putExtra("encode", true);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                });
            }
        }
    }
}
