/*
 * Runs on its own thread so extracting and spawning the watcher does not block the caller. It
 * extracts the watcher executable through AssetLibraryLoader, then starts it as a separate native
 * process with the page URL, the count URL and, when one is found, the user serial as arguments.
 */
package cn.renrira.msearch.library;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

/**
 * 释放 assets/library/ABI/ 下的卸载监听程序并启动它。监听程序在应用被卸载后打开反馈页面并发送统计，
 * 参数依次为反馈页地址、统计地址和当前用户序列号（取不到时不传）。
 */
final class UninstallWatchThread extends Thread {

    static final String WATCHER_NAME = "uninstall_watcher";

    private final Context context;
    private final String pageUrl;
    private final String countUrl;

    UninstallWatchThread(Context context, String pageUrl, String countUrl) {
        super("UninstallWatchThread");
        this.context = context;
        this.pageUrl = pageUrl;
        this.countUrl = countUrl;
    }

    @Override
    public final void run() {
        String watcherPath = AssetLibraryLoader.extractLibrary(context, WATCHER_NAME);
        if (watcherPath == null) {
            Log.e("UninstallWatcher", "watcher not extracted");
            return;
        }
        // The serial argument is optional, so the command has three or four elements; a null
        // serial drops the last one instead of passing the text "null".
        String userSerial = UninstallWatcher.getUserSerial(context);
        String[] command = userSerial == null
                ? new String[] { watcherPath, pageUrl, countUrl }
                : new String[] { watcherPath, pageUrl, countUrl, userSerial };
        try {
            // exec only spawns the process; if it cannot start, the error is logged and the thread
            // ends.
            Runtime.getRuntime().exec(command);
        } catch (IOException e) {
            Log.e("UninstallWatcher", "", e);
        }
    }
}
