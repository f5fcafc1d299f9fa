package com.arthenica.mobileffmpeg;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for mobile-ffmpeg's Config (the library is not served): return codes and the global
 * log and statistics callbacks that FFmpeg hands each output line to.
 */
public class Config {
    public static final int RETURN_CODE_SUCCESS = 0;
    public static final int RETURN_CODE_CANCEL = 255;

    private static final Pattern PROGRESS = Pattern.compile("frame=\\s*(\\d+).*time=(\\d+):(\\d+):(\\d+)\\.(\\d+)");

    private static volatile LogCallback logCallback;
    private static volatile StatisticsCallback statisticsCallback;

    public static void enableLogCallback(LogCallback callback) {
        logCallback = callback;
    }

    public static void enableStatisticsCallback(StatisticsCallback callback) {
        statisticsCallback = callback;
    }

    /** Hands one line of ffmpeg output to the callbacks; progress lines also become Statistics. */
    static void output(long executionId, String line) {
        LogCallback log = logCallback;
        if (log != null) {
            log.apply(new LogMessage(executionId, line));
        }
        StatisticsCallback stats = statisticsCallback;
        Matcher m = PROGRESS.matcher(line);
        if (stats != null && m.find()) {
            int ms = ((Integer.parseInt(m.group(2)) * 60 + Integer.parseInt(m.group(3))) * 60
                    + Integer.parseInt(m.group(4))) * 1000 + Integer.parseInt(m.group(5)) * 10;
            stats.apply(new Statistics(executionId, Integer.parseInt(m.group(1)), ms));
        }
    }
}
