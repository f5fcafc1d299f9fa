package com.arthenica.mobileffmpeg;

/** Stand-in for mobile-ffmpeg's LogCallback: receives each line ffmpeg prints. */
public interface LogCallback {
    void apply(LogMessage message);
}
