package life.knowledge4.videotrimmer.interfaces;

import android.net.Uri;

/**
 * Stand-in for the k4l video trimmer's listener (the library is not served): receives the
 * trimmed file.
 */
public interface OnTrimVideoListener {
    void getResult(Uri uri);
}
