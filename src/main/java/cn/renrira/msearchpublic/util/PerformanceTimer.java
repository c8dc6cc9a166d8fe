package cn.renrira.msearchpublic.util;

import android.os.SystemClock;

/**
 * Measures how long a piece of code takes: start() it, stop() it, and report() logs the time
 * under the method that started it.
 */
public final class PerformanceTimer {
    private final String name;
    private final long startTime;
    private long stopTime = -1;

    private PerformanceTimer(String name) {
        this.name = name;
        this.startTime = SystemClock.elapsedRealtime();
    }

    public static PerformanceTimer start() {
        StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
        String className = caller.getClassName();
        return new PerformanceTimer(className.substring(className.lastIndexOf('.') + 1) + "." + caller.getMethodName());
    }

    public void stop() {
        stopTime = SystemClock.elapsedRealtime();
    }

    /** Elapsed milliseconds up to stop(), or up to now while running. */
    public long getElapsed() {
        long end = stopTime >= 0 ? stopTime : SystemClock.elapsedRealtime();
        return end - startTime;
    }

    public void report() {
        Log.debug("PerformanceTimer", name + " took " + getElapsed() + " ms");
    }
}
