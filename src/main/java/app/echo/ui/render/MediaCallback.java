package app.echo.ui.render;

/**
 * Told by VideoEncodeTask when the echo video has been written (true) or could not be (false).
 */
public interface MediaCallback {

    void onResult(boolean success);
}
