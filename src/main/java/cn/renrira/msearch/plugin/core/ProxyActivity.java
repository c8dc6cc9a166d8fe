/*
 * Hosts a plugin activity inside a real activity. onCreate reads the target class and plugin tag
 * from intent extras, then loads or looks up the plugin, or resolves the target by matching a
 * wrapped intent against plugin intent filters. It registers itself in PluginActivityRegistry,
 * instantiates the plugin class by reflection, hands it this proxy and invokes its onCreate. Later
 * lifecycle and menu callbacks are forwarded reflectively to that instance, while the dispatch
 * methods run the real Activity code on the proxy and then copy fields across with ReflectUtil.
 * With no plugin instance, callbacks fall back to the superclass.
 */
package cn.renrira.msearch.plugin.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import cn.renrira.msearch.plugin.bean.Plugin;
import cn.renrira.msearch.plugin.bean.PluginInfo;
import cn.renrira.msearch.plugin.wrapper.PackageParserHelper;
import cn.renrira.msearch.plugin.wrapper.ParsedPackage;
import cn.renrira.msearch.plugin.wrapper.ReflectUtil;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * 宿主中的代理Activity，创建插件Activity并把生命周期转发给它
 */
public class ProxyActivity extends ShadowActivity
{

    /**
     * The hosted plugin instance; stays null when no target class was given or creation failed,
     * and null routes every forwarded callback to the superclass.
     */
    private Activity proxiedActivity;
    /**
     * Reflective handles cached on first lookup and reused for later calls.
     */
    private Method onCreateMethod;
    private Method onBackPressedMethod;
    private Method onPauseMethod;
    private Method onStartMethod;
    private Method onStopMethod;
    private Method onResumeMethod;
    private Method onRestartMethod;
    private Method onDestroyMethod;
    private Method onCreateOptionsMenuMethod;
    private Method onOptionsItemSelectedMethod;
    private Method onActivityResultMethod;
    private Method setProxyActivityMethod;
    /**
     * Captured at the start of onCreate and exposed through getSavedTaskId, which
     * PluginActivityRegistry compares when finishing single-task records.
     */
    private int taskId;
    // 1为普通模式，0为ProxyActivityAlone使用的模式
    protected int proxyMode = 1;
    /**
     * Set by dispatchOnCreate so the failure path in onCreate does not call super.onCreate a
     * second time.
     */
    private boolean superCreated;

    public final int getSavedTaskId() {
        return taskId;
    }

    public final Activity getProxiedActivity() {
        return proxiedActivity;
    }

    /**
     * The no-argument constructor takes the manager singleton; the plugin itself is resolved later
     * in onCreate.
     */
    public ProxyActivity() {
        super();
        pluginManager = PluginManager.getInstance();
    }

    /**
     * Resolves the plugin through PluginManager.getPlugin with the class name and passes it with
     * the manager to ShadowActivity.
     */
    public ProxyActivity(PluginManager pluginManager, String className) {
        super(pluginManager, PluginManager.getPlugin(className));
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    protected void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
    }

    /**
     * Returns the first filter, in list order, whose match on action, type, scheme, data and
     * categories is non-negative, or null; IntentFilter.match returns a negative code on mismatch,
     * and "TAG" is only its log tag.
     */
    private static IntentFilter findMatchingFilter(Intent intent, List<IntentFilter> filters) {
        IntentFilter matchingFilter = null;
        for (IntentFilter filter : filters) {

            final int match = filter.match(intent.getAction(), intent.getType(), intent.getScheme(),
                    intent.getData(), intent.getCategories(), "TAG");
            if (match >= 0) {
                matchingFilter = filter;
                break;
            }
        }
        return matchingFilter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved before any other step so that this proxy's task is known to later registry checks.
        taskId = getTaskId();
        // 获取启动插件Activity时传入的信息
        Intent intent = getIntent();
        // Either extra may be null; a null class name skips plugin creation further down and the
        // proxy just runs super.onCreate.
        String realClassName = intent.getStringExtra("__TARGET_CLASS_NAME");
        String pluginTag = intent.getStringExtra("__CLASSLOADER_TAG");

        // 检查插件是否已加载
        boolean exists = PluginManager.isPluginLoaded(pluginTag);
        // The plugin is not loaded in this process, so it is loaded from the path and impl-class
        // extras; without a path, plugin keeps its current value, which is null after the
        // no-argument constructor, and a null plugin ends the activity.
        if (!exists) {
            Log.i("ProxyActivity",pluginTag + " no exists ,pid="+android.os.Process.myPid());
            // 插件不存在，需要重新加载
            String path = intent.getStringExtra("__PLUGIN_PATH");
            String callback = intent.getStringExtra("__PLUGIN_IMPL_CLASS");
            Log.i("ProxyActivity", "path=" + path);
            Log.i("ProxyActivity", "callback=" + callback);
            if (path != null) {
                plugin = pluginManager.loadPlugin(pluginTag, path, callback);
            }
            // super.onCreate must run before finishing, because Android rejects an activity whose
            // onCreate never reached the superclass.
            if (plugin == null) {
                Log.e("ProxyActivity", "Can not load plugin " + pluginTag);
                super.onCreate(savedInstanceState);
                super.finish();
                return;
            }
        }
        else {
            plugin = PluginManager.getPlugin(pluginTag);
        }
        // Mode 0 and the alone-process extra both set ProxyActivityAlone as the plugin's default
        // proxy class, which startActivity later passes to the manager.
        if (proxyMode == 0) {
            plugin.setDefaultProxyActivityClass(ProxyActivityAlone.class);
        }
        //独立进程
        if (intent.getBooleanExtra("__ALONE_PROCESS", false)) {
            plugin.setDefaultProxyActivityClass(ProxyActivityAlone.class);
        }
        // 通过IntentFilter查找要启动的插件Activity
        if (intent.getAction() != null && "cn.renrira.plugin.FILTER".equals(intent.getAction())) {
            Intent realIntent = intent.getParcelableExtra("__KEY_REAL_INTENT");
            pluginManager = PluginManager.getInstance();
            Collection<Plugin> plugins = PluginManager.getPlugins().values();
            boolean find = false;
            // find ends the outer loop once the inner loop records a match; the inner break only
            // leaves the activity loop.
            for (Iterator<Plugin> iterator = plugins.iterator(); !find && iterator.hasNext(); ) {
                Plugin plugin = iterator.next();
                ParsedPackage pkg = plugin.getPackageWrapper();
                // A plugin with no parsed package has no filters to check and is skipped.
                if (pkg == null) {
                    continue;
                }
                for (ActivityInfo info : plugin.getActivityInfo()) {
                    List<IntentFilter> filters = PackageParserHelper.findIntentsByClassName(pkg, info.name);
                    if (filters == null || filters.size() <= 0) {
                        continue;
                    }
                    System.out.println(info.name);
                    IntentFilter filter = findMatchingFilter(realIntent, filters);
                    if (filter != null) {
                        find = true;
                        realClassName = info.name;
                        // this is needed because the loop variable named plugin shadows the field.
                        this.plugin = plugin;
                        pluginTag = plugin.getTag();
                        setIntent(realIntent);
                        intent = realIntent;
                        break;
                    }
                }
            }
        }

        // Prepared after filter matching, so it is the real intent when a filter matched.
        PluginManager.prepareIntent(plugin, intent);

        // 启动onCreate生命周期
        if (realClassName != null) {
            // Any exception in this block, such as a missing class, a missing setProxyActivity or
            // a failed invoke, clears proxiedActivity and finishes the proxy.
            try {
                PluginActivityRegistry registry = PluginActivityRegistry.getInstance();
                ActivityInfo info = plugin.findActivity(realClassName);
                // Earlier instances are finished according to the target's launch mode before this
                // proxy is recorded, so the current launch never finishes its own proxy.
                if (info != null) {
                    registry.finishRecords(getTaskId(), realClassName, info.launchMode);
                }
                // 创建PluginInfo，添加到PluginActivityRegistry中
                PluginInfo pluginInfo = new PluginInfo();
                pluginInfo.tag = pluginTag;
                // path receives the activity class name here, not a file path.
                pluginInfo.path = realClassName;
                pluginInfo.proxyActivity = this;
                registry.addRecord(realClassName, pluginInfo);
                // 加载这个Plugin里的java类
                Class<?> clazz = PluginManager.loadClass(plugin, realClassName);
                // newInstance requires an accessible no-argument constructor on the plugin class.
                proxiedActivity = (Activity) clazz.newInstance();
                // getMethod finds only public methods, inherited ones included, so the plugin
                // class must expose setProxyActivity(ProxyActivity).
                setProxyActivityMethod = proxiedActivity.getClass().getMethod("setProxyActivity", new Class[]{
                        ProxyActivity.class
                });
                setProxyActivityMethod.setAccessible(true);
                setProxyActivityMethod.invoke(proxiedActivity, this);
                ((ShadowActivity) proxiedActivity).setPluginManager(pluginManager);
                ((ShadowActivity) proxiedActivity).setPlugin(plugin);
                // The two casts above require the plugin class to extend ShadowActivity; otherwise
                // the ClassCastException reaches the catch below.
                pluginManager.bindProxyActivity(realClassName, plugin, this);
                // When the plugin declares this activity, its declared orientation and theme are
                // applied to the proxy.
                if (info != null) {
                    // 屏幕翻转
                    setRequestedOrientation(info.screenOrientation);
                    //设置主题
                    setTheme(info.theme);
                }
                //赋值ProxyActivity的字段给proxiedActivity
                ReflectUtil.copyFields(this, proxiedActivity, Activity.class);
                // 反射调用插件Activity的onCreate
                Class<?> c = clazz;
                // Walks from the plugin class up through its superclasses to the first one
                // declaring onCreate(Bundle); since the instance is an Activity, Activity's own
                // declaration is reached at worst, and setAccessible opens non-public
                // declarations.
                while (onCreateMethod == null && c != null) {
                    try {
                        onCreateMethod = c.getDeclaredMethod("onCreate", new Class[]{
                                Bundle.class
                        });
                    }
                    catch (NoSuchMethodException ignored) {
                        c = c.getSuperclass();
                    }
                }
                onCreateMethod.setAccessible(true);
                // Runs the plugin's onCreate on its instance with the proxy's saved state.
                onCreateMethod.invoke(proxiedActivity, new Object[]{
                        savedInstanceState
                });
            }
            catch (Exception e) {
                e.printStackTrace();
                proxiedActivity = null;
                // Skips super.onCreate if dispatchOnCreate already ran it before the failure.
                if (!superCreated) {
                    super.onCreate(savedInstanceState);
                }
                super.finish();
            }
        }
        else {
            // With no target class the proxy is created as a plain activity.
            super.onCreate(savedInstanceState);
        }
    }

    /**
     * Runs the real Activity.onCreate on the proxy, marks it done, then passes the proxy, the
     * plugin instance and Activity.class to ReflectUtil.copyFields so the plugin side sees the
     * updated state.
     */
    public final void dispatchOnCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        superCreated = true;
        ReflectUtil.copyFields(this, proxiedActivity, Activity.class);
    }

    /**
     * Each of these dispatch methods follows the same order: the superclass step on the proxy
     * first, then the field copy.
     */
    public final void dispatchOnStart() {
        super.onStart();
        ReflectUtil.copyFields(this, proxiedActivity, Activity.class);
    }

    public final void dispatchOnStop() {
        super.onStop();
        ReflectUtil.copyFields(this, proxiedActivity, Activity.class);
    }

    public final void dispatchOnPause() {
        super.onPause();
        ReflectUtil.copyFields(this, proxiedActivity, Activity.class);
    }

    public final void dispatchOnDestroy() {
        super.onDestroy();
        ReflectUtil.copyFields(this, proxiedActivity, Activity.class);
    }

    public final void dispatchOnResume() {
        super.onResume();
        ReflectUtil.copyFields(this, proxiedActivity, Activity.class);
    }

    public final void dispatchOnRestart() {
        super.onRestart();
        ReflectUtil.copyFields(this, proxiedActivity, Activity.class);
    }

    public final void dispatchOnBackPressed() {
        super.onBackPressed();
        ReflectUtil.copyFields(this, proxiedActivity, Activity.class);
    }

    /**
     * New intents and activity results reach the superclass without a field copy.
     */
    public final void dispatchOnNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
    }

    public final void dispatchOnActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Finishes the proxy, the real activity that shows the plugin's screen.
     */
    public final void dispatchFinish()
    {
        super.finish();
        ReflectUtil.copyFields(this, proxiedActivity, Activity.class);
    }

    /**
     * The search starts at the plugin class's superclass and climbs until one declares onPause,
     * stopping at Object; invoking that Method on the plugin instance still runs the plugin's own
     * override through virtual dispatch. Exceptions are printed and swallowed, and super.onPause
     * is not called here.
     */
    @Override
    protected void onPause()
    {
        if (proxiedActivity == null) {
            super.onPause();
        }
        else {
            if (onPauseMethod == null) {
                Class clazz = proxiedActivity.getClass().getSuperclass();
                do {
                    try {
                        onPauseMethod = clazz.getDeclaredMethod("onPause", new Class[0]);
                        onPauseMethod.setAccessible(true);
                    }
                    catch (NoSuchMethodException ignored) {
                    }
                    clazz = clazz.getSuperclass();
                }
                while (onPauseMethod == null && !clazz.equals(Object.class));
            }
            try {
                if (onPauseMethod != null) {
                    onPauseMethod.invoke(proxiedActivity, new Object[0]);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards onResume with the same lookup, caching and error handling as onPause.
     */
    @Override
    protected void onResume()
    {
        if (proxiedActivity == null) {
            super.onResume();
        }
        else {
            if (onResumeMethod == null) {
                Class clazz = proxiedActivity.getClass().getSuperclass();
                do {
                    try {
                        onResumeMethod = clazz.getDeclaredMethod("onResume", new Class[0]);
                        onResumeMethod.setAccessible(true);
                    }
                    catch (NoSuchMethodException ignored) {
                    }
                    clazz = clazz.getSuperclass();
                }
                while (onResumeMethod == null && !clazz.equals(Object.class));
            }
            try {
                if (onResumeMethod != null) {
                    onResumeMethod.invoke(proxiedActivity, new Object[0]);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards onStart with the same lookup, caching and error handling as onPause.
     */
    @Override
    protected void onStart()
    {
        if (proxiedActivity == null) {
            super.onStart();
        }
        else {
            if (onStartMethod == null) {
                Class clazz = proxiedActivity.getClass().getSuperclass();
                do {
                    try {
                        onStartMethod = clazz.getDeclaredMethod("onStart", new Class[0]);
                        onStartMethod.setAccessible(true);
                    }
                    catch (NoSuchMethodException ignored) {
                    }
                    clazz = clazz.getSuperclass();
                }
                while (onStartMethod == null && !clazz.equals(Object.class));
            }
            try {
                if (onStartMethod != null) {
                    onStartMethod.invoke(proxiedActivity, new Object[0]);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards onDestroy with the same lookup, caching and error handling as onPause.
     */
    @Override
    protected void onDestroy()
    {
        if (proxiedActivity == null) {
            super.onDestroy();
        }
        else {
            if (onDestroyMethod == null) {
                Class clazz = proxiedActivity.getClass().getSuperclass();
                do {
                    try {
                        onDestroyMethod = clazz.getDeclaredMethod("onDestroy", new Class[0]);
                        onDestroyMethod.setAccessible(true);
                    }
                    catch (NoSuchMethodException ignored) {
                    }
                    clazz = clazz.getSuperclass();
                }
                while (onDestroyMethod == null && !clazz.equals(Object.class));
            }
            try {
                if (onDestroyMethod != null) {
                    onDestroyMethod.invoke(proxiedActivity, new Object[0]);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards onStop with the same lookup, caching and error handling as onPause.
     */
    @Override
    protected void onStop()
    {
        if (proxiedActivity == null) {
            super.onStop();
        }
        else {
            if (onStopMethod == null) {
                Class clazz = proxiedActivity.getClass().getSuperclass();
                do {
                    try {
                        onStopMethod = clazz.getDeclaredMethod("onStop", new Class[0]);
                        onStopMethod.setAccessible(true);
                    }
                    catch (NoSuchMethodException ignored) {
                    }
                    clazz = clazz.getSuperclass();
                }
                while (onStopMethod == null && !clazz.equals(Object.class));
            }
            try {
                if (onStopMethod != null) {
                    onStopMethod.invoke(proxiedActivity, new Object[0]);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards onRestart with the same lookup, caching and error handling as onPause.
     */
    @Override
    protected void onRestart()
    {
        if (proxiedActivity == null) {
            super.onRestart();
        }
        else {
            if (onRestartMethod == null) {
                Class clazz = proxiedActivity.getClass().getSuperclass();
                do {
                    try {
                        onRestartMethod = clazz.getDeclaredMethod("onRestart", new Class[0]);
                        onRestartMethod.setAccessible(true);
                    }
                    catch (NoSuchMethodException ignored) {
                    }
                    clazz = clazz.getSuperclass();
                }
                while (onRestartMethod == null && !clazz.equals(Object.class));
            }
            try {
                if (onRestartMethod != null) {
                    onRestartMethod.invoke(proxiedActivity, new Object[0]);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards back presses with the same lookup as onPause; the proxy's own handling runs only
     * when no plugin instance exists.
     */
    @Override
    public void onBackPressed()
    {
        if (proxiedActivity == null) {
            super.onBackPressed();
        }
        else {
            if (onBackPressedMethod == null) {
                Class clazz = proxiedActivity.getClass().getSuperclass();
                do {
                    try {
                        onBackPressedMethod = clazz.getDeclaredMethod("onBackPressed", new Class[0]);
                        onBackPressedMethod.setAccessible(true);
                    }
                    catch (NoSuchMethodException ignored) {
                    }
                    clazz = clazz.getSuperclass();
                }
                while (onBackPressedMethod == null && !clazz.equals(Object.class));
            }
            try {
                if (onBackPressedMethod != null) {
                    onBackPressedMethod.invoke(proxiedActivity, new Object[0]);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Integer.TYPE is int.class, matching the two int parameters; the boxed codes are unboxed by
     * invoke.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (proxiedActivity == null)
            super.onActivityResult(requestCode, resultCode, data);
        else {
            if (onActivityResultMethod == null) {
                Class clazz = proxiedActivity.getClass().getSuperclass();
                do {
                    try {
                        onActivityResultMethod = clazz.getDeclaredMethod("onActivityResult", new Class[] {
                                Integer.TYPE, Integer.TYPE, Intent.class
                        });
                        onActivityResultMethod.setAccessible(true);
                    }
                    catch (NoSuchMethodException ignored) { }
                    clazz = clazz.getSuperclass();
                }
                while (onActivityResultMethod == null && !clazz.equals(Object.class));
            }
            try {
                if (onActivityResultMethod != null)
                    onActivityResultMethod.invoke(proxiedActivity, new Object[] {
                            Integer.valueOf(requestCode), Integer.valueOf(resultCode), data
                    });
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Gives access to the proxy's superclass menu handling, bypassing the forwarding override
     * below.
     */
    public final boolean dispatchOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    public final boolean dispatchCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Returns the plugin's boolean result; if no method is found or the call throws, the
     * superclass result is used instead.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (proxiedActivity == null)
            return super.onOptionsItemSelected(item);

        if (onOptionsItemSelectedMethod == null) {
            Class clazz = proxiedActivity.getClass().getSuperclass();
            do {
                try {
                    onOptionsItemSelectedMethod = clazz.getDeclaredMethod("onOptionsItemSelected", new Class[] {
                            MenuItem.class
                    });
                    onOptionsItemSelectedMethod.setAccessible(true);
                }
                catch (NoSuchMethodException ignored) {
                }
                clazz = clazz.getSuperclass();
            }
            while (onOptionsItemSelectedMethod == null && !clazz.equals(Object.class));
        }
        try {
            if (onOptionsItemSelectedMethod != null) {
                return ((Boolean) onOptionsItemSelectedMethod.invoke(proxiedActivity, new Object[] {
                        item
                })).booleanValue();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Same forwarding as onOptionsItemSelected, returning the plugin's result or the superclass
     * result as fallback.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        if (proxiedActivity == null) {
            return super.onCreateOptionsMenu(menu);
        }
        if (onCreateOptionsMenuMethod == null) {
            Class clazz = proxiedActivity.getClass().getSuperclass();
            do {
                try {
                    onCreateOptionsMenuMethod = clazz.getDeclaredMethod("onCreateOptionsMenu", new Class[] {
                            Menu.class
                    });
                    onCreateOptionsMenuMethod.setAccessible(true);
                }
                catch (NoSuchMethodException ignored) {
                }
                clazz = clazz.getSuperclass();
            }
            while (onCreateOptionsMenuMethod == null && !clazz.equals(Object.class));
        }
        try {
            if (onCreateOptionsMenuMethod != null) {
                return ((Boolean) onCreateOptionsMenuMethod.invoke(proxiedActivity, new Object[] {
                        menu
                })).booleanValue();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Every start from this proxy is routed through the plugin manager with this plugin's tag and
     * default proxy class.
     */
    @Override
    public void startActivity(Intent intent) {
        pluginManager.startPluginActivity(plugin.getTag(), intent, plugin.getDefaultProxyActivityClass());
    }

    /**
     * Starts the intent through the normal Activity path, skipping plugin routing.
     */
    public final void startActivityDirect(Intent intent) {
        super.startActivity(intent);
    }

    public final void startActivityForResultDirect(Intent intent, int requestCode)
    {
        super.startActivityForResult(intent, requestCode);
    }
}
