package app.video.editor.templates.actions.VideoEncoder;

import android.app.Activity;

import com.video.mvbitmagic.templates.magic_new_transform_effect.SaveActivityMediaEncoder_Transform;

import app.ads2.ProcessCallback;
import app.transform.render.EglFrameRenderer;
import app.ui.activity.task.EncodeTask;

/**
 * The transform template's encode: EncodeTask's conversion, drawing the theme's layers that
 * AppState holds, with progress on the save screen's ring and the result to a ProcessCallback.
 */
public class VideoEncoderTask extends EncodeTask {
    public ProcessCallback callback;

    public VideoEncoderTask(Activity activity, ProcessCallback callback) {
        super(activity, null);
        this.callback = callback;
    }

    @Override
    protected void drawFrame(EglFrameRenderer renderer) {
        renderer.renderFrame();
    }

    @Override
    public void onProgressUpdate(Float... values) {
        try {
            ((SaveActivityMediaEncoder_Transform) activity).encodingProgress.setProgress(Math.min(values[0], 100f));
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onPostExecute(Boolean result) {
        if (callback != null) {
            callback.onSaveResult(result);
        }
    }
}
