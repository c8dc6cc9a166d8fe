package cn.renrira.mshaking.sdk.log;

/**
 * The SDK's log: each level goes to the system log while DEBUG is true and is dropped otherwise.
 */
public final class Log {

    /** Release builds keep this false, so nothing reaches the system log. */
    public static boolean DEBUG = false;

    private Log() {
    }

    public static void v(String tag, String msg) {
        if (DEBUG) {
            android.util.Log.v(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            android.util.Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (DEBUG) {
            android.util.Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (DEBUG) {
            android.util.Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            android.util.Log.e(tag, String.valueOf(msg));
        }
    }
}
