/*
 * Starts export from the middle screen. When photos are chosen, it shows an interstitial ad and
 * waits for the ad callback to complete. It then opens SaveActivityMediaEncoder with the
 * activity's video path and encode set to true, and closes the middle screen.
 */
package app.cutout.listeners2;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.video.mvbitmagic.myad.GglAd;
import com.video.mvbitmagic.templates.SaveActivityMediaEncoder;
import com.video.mvbitmagic.templates.cut_out_body.MainActivity_CutOut_Midle;

import app.ads2.AppState;

public class SaveVideoClickListener implements View.OnClickListener {
    private final MainActivity_CutOut_Midle activity;

    public SaveVideoClickListener(MainActivity_CutOut_Midle mainActivity_CutOut_Midle) {
        this.activity = mainActivity_CutOut_Midle;
    }

    @Override
    public void onClick(View v) {
        // An empty AppState.fileNames blocks export and shows a toast.
        if (AppState.fileNames.size() == 0) {
            Toast.makeText(activity, "Please select photos", Toast.LENGTH_SHORT).show();
        } else if (!activity.pendingResume) {
            // pendingResume acts as a guard: the first click sets it, and later clicks do nothing
            // while it stays true.
            activity.pendingResume = true;
            GglAd.getInstance()
                    .showInterstitial(
                            activity,
                            new GglAd.AdCallback() {
                                @Override
                                public void onComplete() {
                                    // This runs only when the ad callback reports completion, and
                                    // videoPath is read at that moment, not at click time.
                                    Intent intent = new Intent(activity, SaveActivityMediaEncoder.class);
                                    intent.putExtra("KEY_LINK_VIDEO", activity.videoPath);
                                    intent.putExtra("encode", true);
                                    activity.startActivity(intent);
                                    activity.finish();
                                }
                            });
        }
    }
}
