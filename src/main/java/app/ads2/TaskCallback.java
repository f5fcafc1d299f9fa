package app.ads2;

/**
 * Receives the end of a VideoConvertTask: true when the conversion completed.
 */
public interface TaskCallback {
    void onConvertResult(boolean success);
}
