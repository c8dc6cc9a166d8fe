/*
 * Starts a watcher thread for a package, and reads the current user's serial number through
 * reflection on UserManager.
 */
package cn.renrira.msearch.library;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

public final class UninstallWatcher {

    public static final void startWatch(final Context context, final String packageName,
            final String packageLabel) {
        final String[] args = new String[1];
        args[0] = "";
        // The work runs on a new UninstallWatchThread, so startWatch returns right away.
        new UninstallWatchThread(context, packageName, packageLabel).start();
    }

    // 通过反射获取当前用户的序列号
    static String getUserSerial(final Context context) {
        String serialStr = null;
        Object userManager = context.getSystemService(Context.USER_SERVICE);
        if (userManager == null) {
            serialStr = null;
            Log.e("UninstallWatcher", "userManager not exsit !!!");
        } else {
            try {
                // myUserHandle and getSerialNumberForUser are looked up and invoked by reflection.
                // Any exception, such as a missing method or a failed cast, is logged and yields
                // null.
                Method myUserHandleMethod = android.os.Process.class.getMethod("myUserHandle",
                    new Class<?>[0]);
                Object myUserHandle = myUserHandleMethod.invoke(android.os.Process.class);
                Method getSerialNumberForUser = userManager.getClass().getMethod("getSerialNumberForUser", myUserHandle.getClass());
                // The returned Long is unboxed here, so a null result throws and also ends in the
                // catch with null.
                long serialNumber = (Long) getSerialNumberForUser.invoke(userManager, myUserHandle);
                serialStr = String.valueOf(serialNumber);
            } catch (Exception ex) {
                serialStr = null;
                Log.e("UninstallWatcher", "", ex);
            }
        }

        return serialStr;
    }
}
