/*
 * Returns the chosen trim to the caller. The start position, the music name and the music link go
 * into the result intent with RESULT_OK, and the screen closes.
 */
package app.ads2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.video.mvbitmagic.templates.TrimMusicActicity;

public class TrimResultClickListener implements View.OnClickListener {
    public final TrimMusicActicity activity;

    public TrimResultClickListener(TrimMusicActicity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent returnIntent = new Intent();
        // position holds the range bar's last lower value, or the activity's initial value if the
        // bar never moved.
        returnIntent.putExtra("start_trim", activity.position);
        returnIntent.putExtra("name_music", activity.musicName);
        returnIntent.putExtra("link_music", activity.musicLink);
        activity.setResult(Activity.RESULT_OK, returnIntent);
        activity.finish();
    }
}
