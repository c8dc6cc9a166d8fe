package cn.renrira.msearchpublic.util;

/**
 * Measures how long a piece of code takes: start() it, stop() it, and report() logs the time
 * under the method that started it.
 */
public final class PerformanceTimer {
    private final String name;
    private final long startTime;
    private long stopTime;
    private boolean stopped = false;

    private PerformanceTimer(String name) {
        this.name = name;
        this.startTime = System.nanoTime();
    }

    public static PerformanceTimer start() {
        StackTraceElement caller = Log.callerOf(PerformanceTimer.class.getName());
        String className = caller.getClassName();
        return new PerformanceTimer(className.substring(className.lastIndexOf('.') + 1) + "." + caller.getMethodName());
    }

    public void stop() {
        stopTime = System.nanoTime();
        stopped = true;
    }

    /** Elapsed milliseconds up to stop(), or up to now while running. */
    public long getElapsed() {
        long end = stopped ? stopTime : System.nanoTime();
        return (end - startTime) / 1000000L;
    }

    public void report() {
        Log.debug("PerformanceTimer", name + " took " + getElapsed() + " ms");
    }
}
