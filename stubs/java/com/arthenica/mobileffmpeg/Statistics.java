package com.arthenica.mobileffmpeg;

/** Stand-in for mobile-ffmpeg's Statistics: frame number and time (ms) of a progress line. */
public class Statistics {
    private final long executionId;
    private final int videoFrameNumber;
    private final int time;

    public Statistics(long executionId, int videoFrameNumber, int time) {
        this.executionId = executionId;
        this.videoFrameNumber = videoFrameNumber;
        this.time = time;
    }

    public long getExecutionId() {
        return executionId;
    }

    public int getVideoFrameNumber() {
        return videoFrameNumber;
    }

    public int getTime() {
        return time;
    }
}
