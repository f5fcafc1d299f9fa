package com.arthenica.mobileffmpeg;

/** Stand-in for mobile-ffmpeg's StatisticsCallback: receives encoding progress. */
public interface StatisticsCallback {
    void apply(Statistics statistics);
}
