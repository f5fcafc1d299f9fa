/*
 * Undoes one selection from the thumbnail strip: it clears the thumbnail's images, removes its
 * item layout from the strip, drops the first equal path from the static selectedPaths list and
 * rewrites the counter.
 */
package app.photo.listeners;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.video.mvbitmagic.PHOTO.photospiral.GalleryActivityCutBody;

import java.util.Objects;

/**
 * Handles removal of an image from the selected set.
 */
public class RemoveImageClickListener implements View.OnClickListener {
    
    public final GalleryActivityCutBody body;
    public final ImageView thumbnailView;
    public final ImageView cancelView;
    public final FrameLayout itemLayout;
    public final String filePath;
    
    public RemoveImageClickListener(GalleryActivityCutBody body, ImageView thumbnailView, 
                                     ImageView cancelView, FrameLayout itemLayout, String filePath) {
        this.body = body;
        this.thumbnailView = thumbnailView;
        this.cancelView = cancelView;
        this.itemLayout = itemLayout;
        this.filePath = filePath;
    }

    @Override
    public void onClick(View view) {
        // Images are cleared before the view is detached, so the views no longer reference the
        // bitmap or drawable.
        thumbnailView.setBackground(null);
        thumbnailView.setImageBitmap(null);
        cancelView.setBackgroundResource(0);
        body.thumbnailStrip.removeView(itemLayout);
        Objects.requireNonNull(body);

        // Only the first match is removed, so a path selected twice needs two removals; the break
        // ends the loop right after remove, so iteration never resumes over the changed list.
        for (String path : GalleryActivityCutBody.selectedPaths) {
            if (path.equals(filePath)) {
                GalleryActivityCutBody.selectedPaths.remove(path);
                break;
            }
        }
        
        body.selectedCountView.setText(GalleryActivityCutBody.selectedPaths.size() + " Images");
    }
}
