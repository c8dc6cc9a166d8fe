/*
 * When started, scans the app-private plugins directory on a new thread, loads each .apk file not
 * yet loaded with its file name minus ".apk" as the tag and no entry class, then stops itself.
 * Binding returns a PluginHostImpl over the shared PluginManager.
 */
package cn.renrira.msearch.plugin.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.File;

/**
 * 应用空闲时启动：加载插件目录下的插件apk（文件名即插件tag），
 * 绑定时返回插件进程的远程接口
 */
public class PluginStartupService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new PluginHostImpl(PluginManager.getInstance());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadInstalledPlugins();
                stopSelf();
            }
        }, "PluginStartup").start();
        // Not sticky, so if the process dies mid-scan the service is not restarted.
        return START_NOT_STICKY;
    }

    private void loadInstalledPlugins() {
        PluginManager pluginManager = PluginManager.getInstance();
        File[] files = getDir("plugins", MODE_PRIVATE).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (file.isFile() && name.endsWith(".apk")) {
                // E.g. "video.apk" gives the tag "video".
                String tag = name.substring(0, name.length() - ".apk".length());
                if (!PluginManager.isPluginLoaded(tag)) {
                    pluginManager.loadPlugin(tag, file.getAbsolutePath(), null);
                }
            }
        }
    }
}
