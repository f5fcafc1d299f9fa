/*
 * Replays the editor activity's stored animation on its editor view when clicked. The animation
 * field is read at click time, and nothing happens while it is null.
 */
package app.video.callbacks;

import android.view.View;
import android.view.animation.Animation;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity.AvatarifyVideoEditorActivity;

public class AnimatedClickListener implements View.OnClickListener {
    public final AvatarifyVideoEditorActivity editor;

    public AnimatedClickListener(AvatarifyVideoEditorActivity editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View view) {
        // Any exception while starting the animation is printed and swallowed, so the click cannot
        // crash the activity.
        try {
            AvatarifyVideoEditorActivity videoEditor = this.editor;
            Animation animation = videoEditor.animation;
            if (animation != null) {
                videoEditor.editorView.startAnimation(animation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
