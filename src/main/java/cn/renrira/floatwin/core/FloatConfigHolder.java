package cn.renrira.floatwin.core;

import android.content.Context;

import cn.renrira.floatwin.bean.FloatBean;
import cn.renrira.floatwin.manager.UpdateManager;

/**
 * The float window config as the FloatWinManager side reads it: the same FloatBean, loader and
 * saved config file that UpdateManager keeps for the process.
 */
public final class FloatConfigHolder {
    private static FloatConfigHolder instance;

    private final UpdateManager manager;
    public final FloatBean config;

    public static synchronized FloatConfigHolder getInstance(Context context) {
        if (instance == null) {
            instance = new FloatConfigHolder(context);
        }
        return instance;
    }

    private FloatConfigHolder(Context context) {
        manager = UpdateManager.getInstance(context);
        config = manager.mFloatBean;
    }

    /**
     * Reads the saved config again.
     */
    public void refresh() {
        manager.initdata();
    }

    /**
     * Applies a config JSON string pulled from the server.
     */
    public void apply(String jsonString) {
        manager.loadConfig(jsonString);
    }
}
