/*
 * Static logging front end over the Log class: each call checks its own on-off flag, tags the
 * message with the caller's simple class name, method and line taken from the stack trace, and
 * forwards it. The level flags are public and all start true; logEnabled only decides which level
 * initLog hands to Log.setLevel, and no logging method reads it.
 */
package cn.renrira.msearchpublic.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public final class Logger {
    public static boolean debugEnabled = true;
    public static boolean errorEnabled = true;
    public static boolean infoEnabled = true;
    private static boolean logEnabled = false;
    public static String logPrefix = "";
    public static boolean traceEnabled = true;
    public static boolean verboseEnabled = true;
    public static boolean warnEnabled = true;

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    /**
     * logEnabled becomes true only when the app meta-data integer IS_USE_LOG equals 1; an absent
     * key reads as 0 and disables it, an unknown package disables it, and a null context or
     * missing meta-data keeps the current value.
     */
    public static void initLog(Context context) {
        Log.init();
        if (context != null) {
            try {
                ApplicationInfo app = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (app != null && app.metaData != null) {
                    logEnabled = app.metaData.getInt("IS_USE_LOG") == 1;
                }
            } catch (PackageManager.NameNotFoundException e) {
                logEnabled = false;
            }
        }
        if (logEnabled) {
            Log.setLevel(1);
            return;
        }
        Log.setLevel(999);
    }

    private static String formatCaller(StackTraceElement caller) {
        String callerTag = String.format("%s[%s, %d]", new Object[]{caller.getClassName().substring(caller.getClassName().lastIndexOf(".") + 1), caller.getMethodName(), Integer.valueOf(caller.getLineNumber())});
        if (!TextUtils.isEmpty(logPrefix)) {
            return logPrefix + ":" + callerTag;
        }
        return callerTag;
    }

    public static void logInfo(String msg) {
        if (infoEnabled) {
            Log.info(formatCaller(getCaller()), msg);
        }
    }

    /**
     * Gated by infoEnabled even though it carries a throwable.
     */
    public static void logThrowableWithMessage(String msg, Throwable throwable) {
        if (infoEnabled) {
            Log.logThrowable(formatCaller(getCaller()), msg, throwable);
        }
    }

    /**
     * The given tag is used as is, with no stack lookup.
     */
    public static void logWithTag(String tag, String message) {
        if (infoEnabled) {
            Log.info(tag, message);
        }
    }

    public static void logDebug(String msg) {
        if (debugEnabled && msg != null) {
            Log.debug(formatCaller(getCaller()), msg);
        }
    }

    /**
     * Without a cause it logs the message, or the exception's toString when there is none, at
     * debug level; with a cause it logs the cause with the message, or with msearch when the
     * message is null.
     */
    public static void logException(Exception e) {
        if (debugEnabled && e != null) {
            String strCaller = formatCaller(getCaller());
            Throwable cause = e.getCause();
            if (cause == null) {
                if (e.getMessage() != null) {
                    Log.debug(strCaller, e.getMessage());
                } else {
                    Log.debug(strCaller, "" + e);
                }
            } else if (e.getMessage() != null) {
                Log.logThrowable(strCaller, e.getMessage(), cause);
            } else {
                Log.logThrowable(strCaller, "msearch", cause);
            }
        }
    }

    public static void logDebugThrowable(String msg, Throwable throwable) {
        if (debugEnabled && throwable != null) {
            Log.logThrowable(formatCaller(getCaller()), msg, throwable);
        }
    }

    /**
     * Both tag variants here and below are gated by infoEnabled, not by debugEnabled or
     * verboseEnabled.
     */
    public static void logDebugWithTag(String tag, String message) {
        if (infoEnabled) {
            Log.debug(tag, message);
        }
    }

    public static void logVerbose(String msg) {
        if (verboseEnabled) {
            Log.verbose(formatCaller(getCaller()), msg);
        }
    }

    public static void logVerboseWithTag(String tag, String message) {
        if (infoEnabled) {
            Log.verbose(tag, message);
        }
    }

    public static void logWarn(String msg) {
        if (warnEnabled) {
            Log.warn(formatCaller(getCaller()), msg);
        }
    }

    public static void logError(Throwable throwable) {
        if (errorEnabled) {
            Log.error(formatCaller(getCaller()), throwable);
        }
    }

    // Index 4 skips getStackTrace, getCaller and the Logger method to reach its caller
    private static StackTraceElement getCaller() {
        // The depth holds only while each public method calls getCaller directly; a helper in
        // between would be tagged instead of the real caller.
        return Thread.currentThread().getStackTrace()[4];
    }
}
