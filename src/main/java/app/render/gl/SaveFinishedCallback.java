package app.render.gl;

/**
 * Told by EncodeTask when the keep-background video has been written (true) or could not be (false).
 */
public interface SaveFinishedCallback {

    void onSaveFinished(boolean isComplete);
}
