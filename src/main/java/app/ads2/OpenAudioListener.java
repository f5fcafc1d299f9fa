/*
 * Click handler that stops any preview playback, then opens a system chooser for audio content;
 * the picked file comes back to the activity under pickMusicRequestCode.
 */
package app.ads2;

import android.content.Intent;
import android.view.View;

import com.video.mvbitmagic.templates.ListMusicActivity;

public class OpenAudioListener implements View.OnClickListener {

    public final ListMusicActivity activity;

    public OpenAudioListener(ListMusicActivity activity) {

        this.activity =activity;
    }

    @Override
    public void onClick(View view) {

        activity.musicAdapter.releasePlayer();

        Intent intent = new Intent();
        intent.setType("audio/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        activity.startActivityForResult(Intent.createChooser(intent, "Open Audio (mp3) file"),
                activity.pickMusicRequestCode);
    }
}
