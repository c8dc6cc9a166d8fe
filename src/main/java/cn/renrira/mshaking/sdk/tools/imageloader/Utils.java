package cn.renrira.mshaking.sdk.tools.imageloader;

import android.os.Build;

/** Helpers for the image fetcher. */
public final class Utils {

    private Utils() {
    }

    /** Before Froyo, reused http connections can hand back broken streams, so keep-alive is turned off there. */
    public static void disableConnectionReuseIfNecessary() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            System.setProperty("http.keepAlive", "false");
        }
    }
}
