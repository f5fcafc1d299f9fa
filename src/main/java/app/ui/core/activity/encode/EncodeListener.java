package app.ui.core.activity.encode;

/**
 * Told once when an EncodeTask has finished, with whether the output file was written.
 */
public interface EncodeListener {
    void onEncodeFinished(boolean success);
}
