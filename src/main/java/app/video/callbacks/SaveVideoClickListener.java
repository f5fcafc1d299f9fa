/*
 * Handles the editor's save click. It dismisses the exit dialog if it is showing, then asks the
 * shared GglAd instance for an interstitial. On completion, it opens AvatarifySaveVideoActivity
 * with the editor's outputPath under the "videourl" extra and finishes the editor.
 */
package app.video.callbacks;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity.AvatarifySaveVideoActivity;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity.AvatarifyVideoEditorActivity;
import com.video.mvbitmagic.myad.GglAd;

import java.util.Objects;

public class SaveVideoClickListener implements View.OnClickListener {
    public final AvatarifyVideoEditorActivity editor;

    public SaveVideoClickListener(AvatarifyVideoEditorActivity editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View view) {
        AvatarifyVideoEditorActivity videoEditor = this.editor;
        // requireNonNull throws NullPointerException at once if the listener was built with a null
        // editor.
        Objects.requireNonNull(videoEditor);
        try {
            // Dialog errors are printed and ignored, so the ad and the navigation still proceed.
            Dialog dialog = videoEditor.exitDialog;
            if (dialog != null && dialog.isShowing()) {
                videoEditor.exitDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        GglAd.getInstance().showInterstitial(this.editor, new GglAd.AdCallback() {
            @Override
            public void onComplete() {
                Intent intent = new Intent(editor, AvatarifySaveVideoActivity.class);
                intent.putExtra("videourl", editor.outputPath);
                intent.addFlags(335544320);
                editor.startActivity(intent);
                editor.finish();
            }
        });
    }
}
