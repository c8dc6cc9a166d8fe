/*
 * A loaded plugin: adds to BasePlugin its class loader, the PackageInfo read from the apk, the
 * proxy activity class used by default, and a package parsed on demand. Activity lookups scan the
 * PackageInfo's activity list by class name, and the parsed package is built at most once.
 */
package cn.renrira.msearch.plugin.bean;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;

import cn.renrira.msearch.plugin.core.ProxyActivity;
import cn.renrira.msearch.plugin.core.ProxyActivityAlone;
import cn.renrira.msearch.plugin.wrapper.PackageParserHelper;
import cn.renrira.msearch.plugin.wrapper.ParsedPackage;
import cn.renrira.msearch.plugin.wrapper.PluginIntentUtil;

/**
 * 一个已加载的插件：持有插件的ClassLoader和apk中声明的Activity信息
 */
public class Plugin extends BasePlugin {

    private ClassLoader cl;
    private PackageInfo packageInfo;
    private ParsedPackage packageWrapper;
    private boolean packageParsed;
    private Class<? extends ProxyActivity> defaultProxyActivityClass = ProxyActivity.class;

    public Plugin(String tag, String path, String callbackClassName, ClassLoader cl, PackageInfo packageInfo) {
        super(tag, path, callbackClassName);
        this.cl = cl;
        this.packageInfo = packageInfo;
    }

    public ClassLoader getCl() {
        return cl;
    }

    /**
     * 用插件自己的ClassLoader加载类
     */
    public Class<?> loadClassOrgi(String className) throws ClassNotFoundException {
        return cl.loadClass(className);
    }

    public Class<? extends ProxyActivity> getDefaultProxyActivityClass() {
        return defaultProxyActivityClass;
    }

    public void setDefaultProxyActivityClass(Class<? extends ProxyActivity> proxyActivityClass) {
        this.defaultProxyActivityClass = proxyActivityClass;
    }

    /**
     * 插件apk声明的所有Activity，没有时返回空数组
     */
    public ActivityInfo[] getActivityInfo() {
        // getPackageArchiveInfo returns null when the archive cannot be read, so both cases give
        // an empty array instead of null.
        if (packageInfo == null || packageInfo.activities == null) {
            return new ActivityInfo[0];
        }
        return packageInfo.activities;
    }

    public ActivityInfo findActivity(String className) {
        for (ActivityInfo info : getActivityInfo()) {
            // Exact, case-sensitive match on the fully qualified name as declared in the apk; a
            // null className never matches.
            if (info.name.equals(className)) {
                return info;
            }
        }
        return null;
    }

    /**
     * 解析插件apk得到的包信息（含IntentFilter），只解析一次，解析失败时为null
     */
    public synchronized ParsedPackage getPackageWrapper() {
        // The flag, not the field, records the attempt, so a null result is cached too and parsing
        // is not retried; synchronized keeps two threads from parsing at once.
        if (!packageParsed) {
            packageWrapper = PackageParserHelper.parsePackage(path);
            packageParsed = true;
        }
        return packageWrapper;
    }

    /**
     * 通过独立进程的代理Activity启动插件Activity
     */
    public void startActivityAlone(Context context, Intent intent) {
        // Always wraps with ProxyActivityAlone, ignoring the default proxy class.
        context.startActivity(PluginIntentUtil.wrapPluginIntent(context, this, intent, ProxyActivityAlone.class));
    }
}
