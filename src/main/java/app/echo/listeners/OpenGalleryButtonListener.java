/*
 * Launches the gallery picker from the main activity, passing AppState.templatePhotoCount as the
 * limit_number extra, and expects the chosen photos back in the main activity under request code
 * 256.
 */
package app.echo.listeners;

import android.content.Intent;
import android.view.View;

import com.video.mvbitmagic.templates.echo_body.GalleryActivity_ECHO_BODY;
import com.video.mvbitmagic.templates.echo_body.MainActivity_Echo_Body;

import app.ads2.AppState;

public class OpenGalleryButtonListener implements View.OnClickListener {
    public final MainActivity_Echo_Body activity;
    public OpenGalleryButtonListener(MainActivity_Echo_Body _activity) { this.activity = _activity; }

    @Override
    public void onClick(View v) {
        Intent photoPickerIntent1 = new Intent(activity, GalleryActivity_ECHO_BODY.class);
        photoPickerIntent1.putExtra("limit_number", AppState.templatePhotoCount);
        activity.startActivityForResult(photoPickerIntent1, 256);
    }
}
