/*
 * Click handler that closes the music list screen by finishing the given ListMusicActivity
 * whenever the view is clicked.
 */
package app.ads2;

import android.view.View;

import com.video.mvbitmagic.templates.ListMusicActivity;

public class CloseClickListener implements View.OnClickListener {

    public final ListMusicActivity activity;

    public CloseClickListener(ListMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        activity.finish();
    }
}
