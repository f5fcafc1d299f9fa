/*
 * Starts video creation from the main screen. With no photos chosen it only shows a prompt.
 * Otherwise it shows an interstitial ad and, once the ad flow completes, opens the encoder screen
 * with the audio path and the encode flag, then finishes the main screen.
 */
package app.ads2;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.video.mvbitmagic.myad.GglAd;
import com.video.mvbitmagic.templates.MainActivity;
import com.video.mvbitmagic.templates.SaveActivityMediaEncoder;

public class MakeVideoClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public MakeVideoClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (AppState.fileNames.size() == 0) {
            Toast.makeText(this.activity, "Please select photos", Toast.LENGTH_SHORT).show();
        } else if (!this.activity.pendingReset) {
            this.activity.pendingReset = true;
            GglAd.getInstance().showInterstitial(this.activity, new GglAd.AdCallback() {
                @Override
                public void onComplete() {
                    Intent savec = new Intent(MakeVideoClickListener.this.activity, SaveActivityMediaEncoder.class);
                    savec.putExtra("KEY_LINK_VIDEO", MakeVideoClickListener.this.activity.audioPath);
                    savec.putExtra("encode", true);
                    MakeVideoClickListener.this.activity.startActivity(savec);
                    MakeVideoClickListener.this.activity.finish();
                }
            });
        }
    }
}
