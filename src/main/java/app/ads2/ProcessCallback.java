package app.ads2;

/**
 * Told once when a save (encode) has finished, with whether it succeeded.
 */
public interface ProcessCallback {
    void onSaveResult(boolean success);
}
