/*
 * Keeps process-wide plugin state and drives loading and launching. loadPlugin builds a
 * DexClassLoader over the apk, reads its activities, optionally creates an IPlugin entry object,
 * and records the Plugin in a static map keyed by tag; while that runs the tag sits in
 * loadingTags. bindProxyActivity records hosting proxy activities weakly, and startPluginActivity
 * launches through the newest live one, else through the stored application context.
 */
package cn.renrira.msearch.plugin.core;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import cn.renrira.msearch.QihooApplication;
import cn.renrira.msearch.plugin.IPlugin;
import cn.renrira.msearch.plugin.bean.Plugin;
import cn.renrira.msearch.plugin.wrapper.PluginIntentUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import dalvik.system.DexClassLoader;

/**
 * 插件管理：加载插件apk，记录已加载的插件，启动插件Activity并分发插件发出的广播
 */
public final class PluginManager {

    private static final String TAG = "PluginManager";

    private static PluginManager instance;
    /**
     * Static, so loaded plugins are shared across the process; getPlugins hands out this live map
     * itself.
     */
    private static final Map<String, Plugin> plugins = new ConcurrentHashMap<String, Plugin>();
    // 正在加载中的插件tag，加载期间不接受远程的加载请求
    private static final Set<String> loadingTags = Collections.synchronizedSet(new HashSet<String>());

    private final Context context;
    private final Map<String, IPlugin> pluginImpls = new ConcurrentHashMap<String, IPlugin>();
    /**
     * Weak references let finished proxy activities be collected; the list is pruned in
     * findLaunchingActivity.
     */
    private final List<WeakReference<ProxyActivity>> proxyActivities = new ArrayList<WeakReference<ProxyActivity>>();

    private PluginManager(Context context) {
        this.context = context;
    }

    public static synchronized PluginManager getInstance() {
        if (instance == null) {
            Context app = QihooApplication.getInstance();
            // Uses the application context when available, falling back to the application object
            // itself.
            instance = new PluginManager(app.getApplicationContext() != null ? app.getApplicationContext() : app);
        }
        return instance;
    }

    public static Plugin getPlugin(String tag) {
        return tag == null ? null : plugins.get(tag);
    }

    public static boolean isPluginLoaded(String tag) {
        return tag != null && plugins.containsKey(tag);
    }

    public static boolean isLoadBlocked(String tag) {
        return loadingTags.contains(tag);
    }

    public static Map<String, Plugin> getPlugins() {
        return plugins;
    }

    /**
     * 加载插件apk；已加载时直接返回已有的插件，apk不存在或加载失败时返回null
     *
     * @param tag           插件标签
     * @param apkPath       插件apk路径
     * @param implClassName 插件入口类（IPlugin子类）完整名，可为null
     */
    public synchronized Plugin loadPlugin(String tag, String apkPath, String implClassName) {
        // Synchronized on the instance, so two loads of the same tag cannot both pass the
        // already-loaded check.
        if (tag == null || apkPath == null) {
            return null;
        }
        Plugin loaded = plugins.get(tag);
        if (loaded != null) {
            return loaded;
        }
        // Checked before marking the tag as loading, so a missing file never appears in
        // loadingTags.
        if (!new File(apkPath).isFile()) {
            Log.w(TAG, "plugin apk not found: " + apkPath);
            return null;
        }
        loadingTags.add(tag);
        try {
            // Optimized dex output goes to the app-private plugin_dex directory; the host class
            // loader is the parent, so host classes resolve before plugin ones.
            File dexDir = context.getDir("plugin_dex", Context.MODE_PRIVATE);
            ClassLoader cl = new DexClassLoader(apkPath, dexDir.getAbsolutePath(), null, context.getClassLoader());
            PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(apkPath,
                    PackageManager.GET_ACTIVITIES);
            Plugin plugin = new Plugin(tag, apkPath, implClassName, cl, packageInfo);
            if (implClassName != null) {
                // A missing class, a class that is not an IPlugin, or onLoad throwing all land in
                // the catch, return null and leave nothing registered.
                IPlugin impl = (IPlugin) cl.loadClass(implClassName).newInstance();
                impl.onLoad(plugin, context, isAloneProcess());
                pluginImpls.put(tag, impl);
            }
            // Registered last, so isPluginLoaded turns true only after the entry object has
            // finished onLoad.
            plugins.put(tag, plugin);
            return plugin;
        } catch (Exception e) {
            Log.e(TAG, "load plugin " + tag + " failed", e);
            return null;
        } finally {
            // Runs on success and on failure, so the tag never stays blocked.
            loadingTags.remove(tag);
        }
    }

    /**
     * 当前进程是否为主进程以外的独立进程
     */
    private boolean isAloneProcess() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    // The main process carries the package name, so any other name means a
                    // separate process; a missing list or no pid match counts as the main process.
                    return !context.getPackageName().equals(info.processName);
                }
            }
        }
        return false;
    }

    /**
     * 让Intent的extras用插件的ClassLoader解出插件中定义的类
     */
    public static void prepareIntent(Plugin plugin, Intent intent) {
        if (plugin != null && intent != null) {
            // Without this, plugin-defined extras would be unparcelled with the host loader and
            // their classes not found.
            intent.setExtrasClassLoader(plugin.getCl());
        }
    }

    public static void prepareIntent(String tag, Intent intent) {
        prepareIntent(getPlugin(tag), intent);
    }

    public static Class<?> loadClass(Plugin plugin, String className) throws ClassNotFoundException {
        return plugin.loadClassOrgi(className);
    }

    /**
     * 记录承载插件Activity的代理Activity，并通知插件入口它被启动
     */
    public void bindProxyActivity(String realClassName, Plugin plugin, ProxyActivity proxyActivity) {
        synchronized (proxyActivities) {
            proxyActivities.add(new WeakReference<ProxyActivity>(proxyActivity));
        }
        IPlugin impl = pluginImpls.get(plugin.getTag());
        if (impl != null) {
            // Plugins loaded without an entry class get no onStart call.
            impl.onStart(proxyActivity.getIntent());
        }
    }

    private ProxyActivity findLaunchingActivity() {
        synchronized (proxyActivities) {
            // Walks from newest to oldest, dropping collected or finishing entries, and returns
            // the first live one; removing at i is safe because only lower indexes are visited
            // afterwards.
            for (int i = proxyActivities.size() - 1; i >= 0; i--) {
                ProxyActivity activity = proxyActivities.get(i).get();
                if (activity == null || activity.isFinishing()) {
                    proxyActivities.remove(i);
                } else {
                    return activity;
                }
            }
        }
        return null;
    }

    /**
     * 从插件内启动Activity：目标是插件中的Activity时包装成代理Intent，否则按原样启动
     */
    public void startPluginActivity(String tag, Intent intent, Class<? extends ProxyActivity> proxyActivityClass) {
        Plugin plugin = getPlugin(tag);
        // The explicit target extra wins over the component class, e.g. an intent with component X
        // and extra Y is checked against Y.
        String target = intent.getStringExtra("__TARGET_CLASS_NAME");
        ComponentName component = intent.getComponent();
        if (target == null && component != null) {
            target = component.getClassName();
        }
        // Only targets declared in the plugin apk are wrapped; anything else is launched as given.
        if (plugin != null && target != null && plugin.findActivity(target) != null) {
            PluginIntentUtil.wrapPluginIntent(context, plugin, intent, proxyActivityClass);
        }
        ProxyActivity launcher = findLaunchingActivity();
        if (launcher != null) {
            launcher.startActivityDirect(intent);
        } else {
            // A non-activity context needs NEW_TASK, otherwise the platform rejects the launch.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 插件Activity没有自己的Context，广播经宿主的Context发出
     */
    public static void dispatchBroadcast(Intent intent) {
        getInstance().context.sendBroadcast(intent);
    }
}
