/*
 * Click handler for saving on the Type5 screen. It refuses when no photos are in the shared
 * fileNames list. Otherwise it shows an interstitial once, through the ad helper. The helper's
 * onComplete opens the encoder screen with the activity's audioPath, then closes this screen.
 */
package app.cutout.listeners2;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.video.mvbitmagic.myad.GglAd;
import com.video.mvbitmagic.templates.SaveActivityMediaEncoder;
import com.video.mvbitmagic.templates.cut_out_body.MainActivityType5;

import app.ads2.AppState;

// Checks that photos were chosen, then shows an interstitial ad
// and launches SaveActivityMediaEncoder.
public class SaveVideoType5Listener implements View.OnClickListener {

    public final MainActivityType5 activity;

    public SaveVideoType5Listener(MainActivityType5 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With an empty selection, only a toast is shown and the flow stops.
        if (AppState.fileNames.size() == 0) {
            Toast.makeText(activity, "Please select photos", Toast.LENGTH_SHORT).show();
        } else {
            // needsReload is set true before the ad is requested and is not reset here, so later
            // taps on the same activity are ignored.
            if (!activity.needsReload) {
                activity.needsReload = true;
                GglAd.getInstance().showInterstitial(activity, new GglAd.AdCallback() {
                    @Override
                    public void onComplete() {
                        // Navigation happens only inside the ad callback. The encoder screen gets
                        // audioPath as KEY_LINK_VIDEO with "encode" set to true, and finish()
                        // keeps the user from returning here.
                        Intent intent = new Intent(activity, SaveActivityMediaEncoder.class);
                        intent.putExtra("KEY_LINK_VIDEO", activity.audioPath);
                        intent.putExtra("encode", true);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                });
            }
        }
    }
}
