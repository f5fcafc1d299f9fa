package com.arthenica.mobileffmpeg;

/**
 * Stand-in for mobile-ffmpeg's ExecuteCallback (the library is not served): receives the end of
 * an asynchronous execution on the main thread.
 */
public interface ExecuteCallback {
    void apply(long executionId, int returnCode);
}
