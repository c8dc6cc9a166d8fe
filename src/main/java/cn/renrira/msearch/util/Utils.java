/*
 * Closes the app by broadcast: exitApp sends one "EXIT_APP" intent and does nothing when the
 * context is null.
 */
package cn.renrira.msearch.util;

import android.content.Context;
import android.content.Intent;

/**
 * 应用级的工具方法
 */
public final class Utils {

    /** 广播 "EXIT_APP"，所有仍打开的页面收到后自行关闭 */
    public static void exitApp(Context context) {
        if (context != null) {
            context.sendBroadcast(new Intent("EXIT_APP"));
        }
    }
}
