/*
 * Removes one picked image on click. It clears the image's preview, drops its container from the
 * selection strip, deletes its path from the shared static selection list and updates the count
 * label.
 */
package app.cutout.listeners;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.video.mvbitmagic.templates.cut_body_keep_bg.GalleryActivity_CutOut_Keep_Bg;

public class RemoveImageClickListener implements View.OnClickListener {

    public final GalleryActivity_CutOut_Keep_Bg activity;
    public final ImageView preview;
    public final ImageView thumb;
    public final FrameLayout container;
    public final String path;

    public RemoveImageClickListener(GalleryActivity_CutOut_Keep_Bg activity, ImageView preview, ImageView thumb, FrameLayout container, String path) {
        this.activity = activity;
        this.preview = preview;
        this.thumb = thumb;
        this.container = container;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        // Both the background and the bitmap are cleared, so the preview shows nothing rather than
        // the removed image.
        preview.setBackground(null);
        preview.setImageBitmap(null);
        thumb.setBackgroundResource(0);
        activity.scrollContainer.removeView(container);

        // Only the first matching path is removed, so a path added twice keeps its other copy. The
        // break ends the loop right after the removal, so iteration never continues over the
        // changed list.
        for (String listPath : GalleryActivity_CutOut_Keep_Bg.selectedPaths) {
            if (listPath.equals(path)) {
                GalleryActivity_CutOut_Keep_Bg.selectedPaths.remove(listPath);
                break;
            }
        }

        activity.selectedCountText.setText(GalleryActivity_CutOut_Keep_Bg.selectedPaths.size() + " Images");
    }
}
