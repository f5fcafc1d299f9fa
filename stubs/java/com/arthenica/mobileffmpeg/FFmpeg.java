package com.arthenica.mobileffmpeg;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for mobile-ffmpeg's FFmpeg (the library is not served): each command is handed to the
 * machine's own ffmpeg program (Debian's /usr/bin/ffmpeg, or the one named by the system property
 * or environment variable FFMPEG_PATH) through ProcessBuilder on a worker thread. Its output lines
 * go to Config's log callback, and its exit code to the ExecuteCallback on the main thread.
 */
public class FFmpeg {
    private static final String TAG = "mobile-ffmpeg";
    private static final AtomicLong nextId = new AtomicLong(3000);
    private static final Map<Long, Process> running = new ConcurrentHashMap<>();
    private static final Map<Long, Boolean> cancelled = new ConcurrentHashMap<>();

    private FFmpeg() {
    }

    static String program() {
        String path = System.getProperty("FFMPEG_PATH");
        if (path == null) {
            path = System.getenv("FFMPEG_PATH");
        }
        return path != null ? path : "ffmpeg";
    }

    /** Runs the command and returns its exit code (255 when cancelled or when it can't start). */
    public static int execute(long executionId, String[] arguments) {
        List<String> command = new ArrayList<>();
        command.add(program());
        command.add("-nostdin");
        command.add("-hide_banner");
        for (String argument : arguments) {
            command.add(argument);
        }
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true)
                    .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null"))).start();
            running.put(executionId, process);
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    Config.output(executionId, line);
                }
            }
            int code = process.waitFor();
            return cancelled.containsKey(executionId) ? Config.RETURN_CODE_CANCEL : code;
        } catch (Exception e) {
            Log.e(TAG, "ffmpeg could not run: " + e);
            return Config.RETURN_CODE_CANCEL;
        } finally {
            running.remove(executionId);
            cancelled.remove(executionId);
        }
    }

    public static int execute(String[] arguments) {
        return execute(nextId.incrementAndGet(), arguments);
    }

    /** Starts the command on a worker thread; the callback gets the exit code on the main thread. */
    public static long executeAsync(final String[] arguments, final ExecuteCallback callback) {
        final long executionId = nextId.incrementAndGet();
        final Handler main = new Handler(Looper.getMainLooper());
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                final int code = execute(executionId, arguments);
                if (callback != null) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.apply(executionId, code);
                        }
                    });
                }
            }
        }, "ffmpeg-" + executionId);
        worker.start();
        return executionId;
    }

    /** Stops every running execution; each one then reports RETURN_CODE_CANCEL. */
    public static void cancel() {
        for (Map.Entry<Long, Process> entry : running.entrySet()) {
            cancel(entry.getKey());
        }
    }

    public static void cancel(long executionId) {
        Process process = running.get(executionId);
        if (process != null) {
            cancelled.put(executionId, Boolean.TRUE);
            process.destroy();
        }
    }
}
