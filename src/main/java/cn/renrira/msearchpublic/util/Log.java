package cn.renrira.msearchpublic.util;

/**
 * Level-filtered log. A message goes out when its level is at or above the current level: 1 lets
 * everything through, 999 (the default) nothing. Output goes to the system log.
 */
public final class Log {
    public static final int VERBOSE = android.util.Log.VERBOSE;
    public static final int DEBUG = android.util.Log.DEBUG;
    public static final int INFO = android.util.Log.INFO;
    public static final int WARN = android.util.Log.WARN;
    public static final int ERROR = android.util.Log.ERROR;

    private static final int LEVEL_OFF = 999;

    private static int level = LEVEL_OFF;

    public static synchronized void init() {
        level = LEVEL_OFF;
    }

    public static void setLevel(int newLevel) {
        level = newLevel;
    }

    public static int getLevel() {
        return level;
    }

    public static boolean isLoggable(int msgLevel) {
        return msgLevel >= level;
    }

    public static boolean isDebug() {
        return isLoggable(DEBUG);
    }

    public static boolean isDebugEnabled() {
        return isDebug();
    }

    public static void verbose(String tag, String msg) {
        if (isLoggable(VERBOSE)) {
            android.util.Log.v(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg) {
        if (isLoggable(DEBUG)) {
            android.util.Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        if (isLoggable(INFO)) {
            android.util.Log.i(tag, String.valueOf(msg));
        }
    }

    public static void warn(String tag, String msg) {
        if (isLoggable(WARN)) {
            android.util.Log.w(tag, String.valueOf(msg));
        }
    }

    public static void error(String tag, String msg) {
        if (isLoggable(ERROR)) {
            android.util.Log.e(tag, String.valueOf(msg));
        }
    }

    public static void error(String tag, Throwable throwable) {
        if (isLoggable(ERROR)) {
            android.util.Log.e(tag, String.valueOf(throwable), throwable);
        }
    }

    /** Logs the message and the stack trace at debug level. */
    public static void logThrowable(String tag, String msg, Throwable throwable) {
        if (isLoggable(DEBUG)) {
            android.util.Log.d(tag, String.valueOf(msg), throwable);
        }
    }

    public static void logException(String tag, Throwable throwable) {
        logThrowable(tag, String.valueOf(throwable), throwable);
    }

    /** Debug message tagged with the calling class and method. */
    public static void logDebug(String msg) {
        if (isLoggable(DEBUG)) {
            StackTraceElement caller = callerOf(Log.class.getName());
            String className = caller.getClassName();
            debug(className.substring(className.lastIndexOf('.') + 1) + "[" + caller.getMethodName() + "]", msg);
        }
    }

    /**
     * The first frame below the calls into the named class, skipping the frames of the stack
     * walk itself.
     */
    static StackTraceElement callerOf(String className) {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        boolean inside = false;
        for (StackTraceElement frame : stack) {
            if (frame.getClassName().equals(className)) {
                inside = true;
            } else if (inside) {
                return frame;
            }
        }
        return stack[stack.length - 1];
    }
}
