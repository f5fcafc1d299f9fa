/*
 * Guards the face screen's continue button. It needs galleryFlow set and a non-empty
 * AppState.fileNames. It then requests an interstitial once, and when the ad helper calls
 * onComplete it opens SaveActivityMediaEncoderFace with the video path and encode=true, then
 * finishes the face screen.
 */
package app.ads2;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.storage.StoragePaths;

import com.video.mvbitmagic.addface.SaveActivityMediaEncoderFace;
import com.video.mvbitmagic.myad.GglAd;
import com.video.mvbitmagic.templates.MainFaceActivity;

public class FaceAdClickListener implements View.OnClickListener {
    public final MainFaceActivity activity;

    public FaceAdClickListener(MainFaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Both guards show the same toast and return before any ad is requested.
        if (!activity.galleryFlow) {
            Toast.makeText(activity, "Please select photos",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if(AppState.fileNames.size() ==0) {
            Toast.makeText(activity, "Please select photos",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        int i = 0;
        while (i <  AppState.fileNames.size()) {
            if (AppState.fileNames.get(i).equals(StoragePaths.getImageExDir() + "/face.png") || AppState.fileNames.get(i).equals(StoragePaths.getImageExDir() + "/face_640_640.png")) {
            }
            i++;
        }
        // isBusy is set before the ad request, so further taps while the ad loads or shows start
        // no second ad or activity; this listener does not reset it.
        if (!activity.isBusy) {
            activity.isBusy = true;
            GglAd.getInstance().showInterstitial(activity, new GglAd.AdCallback() {
                @Override
                public void onComplete() {
                    // Runs only from the ad callback; finishing right after startActivity keeps
                    // Back from returning to the face screen.
                    Intent intent = new Intent(activity, SaveActivityMediaEncoderFace.class);
                    intent.putExtra("KEY_LINK_VIDEO", activity.videoPath);
                    intent.putExtra("encode", true);
                    activity.startActivity(intent);
                    activity.finish();
                }
            });
        }  }
}
