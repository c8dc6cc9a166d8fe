package cn.renrira.msearchpublic.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Apk files: recognises apk links and hands a downloaded file to the package installer.
 */
public final class ApkInstaller {

    public static boolean isApkUrl(String url) {
        return !TextUtils.isEmpty(url) && url.toLowerCase(Locale.US).endsWith(".apk");
    }

    public static boolean isFileExists(String path) {
        return FileUtil.fileIsExists(path);
    }

    /** Starts the installation of the apk at path. */
    public static boolean install(Context context, String path) {
        return FileUtil.openFile(context, path);
    }

    /** Opens the file with the app for its type. */
    public static boolean openFile(Context context, String path) {
        return FileUtil.openFile(context, path);
    }
}
