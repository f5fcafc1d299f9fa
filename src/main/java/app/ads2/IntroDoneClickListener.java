/*
 * Records that the intro was seen by writing "intro" = true into preferences named after the
 * package, then closes the intro screen.
 */
package app.ads2;

import android.content.SharedPreferences;
import android.view.View;

import com.video.mvbitmagic.templates.ShowIntroActivity;

public class IntroDoneClickListener implements View.OnClickListener {
    public final ShowIntroActivity activity;

    public IntroDoneClickListener(ShowIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Mode 0 is MODE_PRIVATE.
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), 0);
        android.content.SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("intro", true);
        // apply writes to disk in the background, so finish does not wait on storage.
        edit.apply();
        activity.finish();
    }
}
