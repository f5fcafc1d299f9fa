/*
 * Opens the photo gallery from the main activity so the user can pick the template's photos; the
 * button listener builds the same intent with the same extra and request code, so both routes come
 * back through the same result code.
 */
package app.echo.listeners;

import android.content.Intent;
import android.view.View;

import com.video.mvbitmagic.templates.echo_body.GalleryActivity_ECHO_BODY;
import com.video.mvbitmagic.templates.echo_body.MainActivity_Echo_Body;

import app.ads2.AppState;

public class OpenGalleryClickListener implements View.OnClickListener {
    public final MainActivity_Echo_Body activity;
    public OpenGalleryClickListener(MainActivity_Echo_Body _activity) { this.activity = _activity; }

    @Override
    public void onClick(View v) {
        Intent photoPickerIntent = new Intent(activity, GalleryActivity_ECHO_BODY.class);
        // templatePhotoCount is passed under limit_number, and the result comes back with request code
        // 256.
        photoPickerIntent.putExtra("limit_number", AppState.templatePhotoCount);
        activity.startActivityForResult(photoPickerIntent, 256);
    }
}
