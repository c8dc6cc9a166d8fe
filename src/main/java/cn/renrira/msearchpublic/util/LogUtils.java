/*
 * Each method hands its message to the Log method of the same level, which drops the message when
 * that level is filtered out; the throwable forms differ only in how the trace is passed.
 */
package cn.renrira.msearchpublic.util;

/**
 * Short-hand logging. Calls without a tag use the tag "msearch". Everything goes through Log, so
 * its level decides what is written.
 */
public final class LogUtils {
    private static final String TAG = "msearch";

    public static void d(String msg) {
        Log.debug(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.debug(tag, msg);
    }

    public static void i(String msg) {
        Log.info(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.info(tag, msg);
    }

    public static void w(String msg) {
        Log.warn(TAG, msg);
    }

    public static void w(String tag, String msg) {
        Log.warn(tag, msg);
    }

    /**
     * Log has no warn form that takes a throwable, so the stack trace is built as text here, even
     * when warn is filtered out.
     */
    public static void w(Throwable throwable) {
        Log.warn(TAG, android.util.Log.getStackTraceString(throwable));
    }

    public static void e(String msg) {
        Log.error(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.error(tag, msg);
    }

    public static void e(Throwable throwable) {
        Log.error(TAG, throwable);
    }

    public static void e(String tag, Throwable throwable) {
        Log.error(tag, throwable);
    }
}
