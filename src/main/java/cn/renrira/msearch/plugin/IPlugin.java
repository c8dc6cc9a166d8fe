package cn.renrira.msearch.plugin;

import android.content.Context;
import android.content.Intent;

import cn.renrira.msearch.plugin.bean.Plugin;

/**
 * 插件运行基类，插件入口类需要继承这个类实现加载时相关业务逻辑
 *
 */
public abstract class IPlugin {
    /**
     * 插件加载时会回调到此方法
     *
     * @param me           加载这个插件的Plugin对象
     * @param context      Context对象
     * @param aloneProcess 是否为独立进程
     */
    public abstract void onLoad(Plugin me, Context context, boolean aloneProcess);

    /**
     * 插件启动时回调此方法
     *
     * @param intent 启动这个插件的Intent
     */
    public void onStart(Intent intent) {
    }

    /**
     * 插件接收到一个指令时回调此方法
     *
     * @param intent 命令的Intent
     */
    public void onCommand(Intent intent) {
    }

    /**
     * 插件被终止时调用此方法，插件需要释放所持有的资源
     *
     * @param context Context对象
     */
    public abstract void onTerminate(Context context);
}
