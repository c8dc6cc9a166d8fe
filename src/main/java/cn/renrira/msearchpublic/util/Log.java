package cn.renrira.msearchpublic.util;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Level-filtered log. A message goes out when its level is at or above the current level: 1 lets
 * everything through, 999 (the default) nothing. Output goes to the system log, and also to the
 * log file once one is set.
 */
public final class Log {
    public static final int VERBOSE = android.util.Log.VERBOSE;
    public static final int DEBUG = android.util.Log.DEBUG;
    public static final int INFO = android.util.Log.INFO;
    public static final int WARN = android.util.Log.WARN;
    public static final int ERROR = android.util.Log.ERROR;

    private static final int LEVEL_OFF = 999;

    private static int level = LEVEL_OFF;
    private static String logFile = null;

    public static synchronized void init() {
        level = LEVEL_OFF;
        logFile = null;
    }

    public static void setLevel(int newLevel) {
        level = newLevel;
    }

    public static int getLevel() {
        return level;
    }

    public static synchronized void setLogFile(String path) {
        logFile = path;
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
            writeFile("V", tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (isLoggable(DEBUG)) {
            android.util.Log.d(tag, String.valueOf(msg));
            writeFile("D", tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (isLoggable(INFO)) {
            android.util.Log.i(tag, String.valueOf(msg));
            writeFile("I", tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (isLoggable(WARN)) {
            android.util.Log.w(tag, String.valueOf(msg));
            writeFile("W", tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (isLoggable(ERROR)) {
            android.util.Log.e(tag, String.valueOf(msg));
            writeFile("E", tag, msg);
        }
    }

    public static void error(String tag, Throwable throwable) {
        if (isLoggable(ERROR)) {
            android.util.Log.e(tag, String.valueOf(throwable), throwable);
            writeFile("E", tag, stackTrace(throwable));
        }
    }

    /** Logs the message and the stack trace at debug level. */
    public static void logThrowable(String tag, String msg, Throwable throwable) {
        if (isLoggable(DEBUG)) {
            android.util.Log.d(tag, String.valueOf(msg), throwable);
            writeFile("D", tag, msg + "\n" + stackTrace(throwable));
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

    private static String stackTrace(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        throwable.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    private static synchronized void writeFile(String levelName, String tag, String msg) {
        if (logFile == null) {
            return;
        }
        FileWriter writer = null;
        try {
            File file = new File(logFile);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            writer = new FileWriter(file, true);
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            writer.write(time + " " + levelName + "/" + tag + ": " + msg + "\n");
        } catch (IOException e) {
            android.util.Log.w("Log", "cannot write log file " + logFile, e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    // nothing more to do
                }
            }
        }
    }
}
