/*
 * Forwards error and debug messages to Log only while Log.isDebug() returns true; otherwise both
 * methods do nothing.
 */
package cn.renrira.mshaking.sdk.log;

import cn.renrira.msearchpublic.util.Log;

public final class LogHelper {
    public static void logError(String tag, String msg) {
        if (Log.isDebug()) {
            Log.error(tag, msg);
        }
    }
    
    
    public static void logDebug(String tag, String msg) {
        if (Log.isDebug()) {
            Log.debug(tag, msg);
        }
    }
}
