/*
 * Turns intents for plugin components into launches of a host proxy activity, carrying the real
 * target class, plugin tag, callback class and path as extras. createTargetIntent names a target
 * without setting a component; wrapPluginIntent then rewrites such an intent, or one with an
 * explicit component.
 */
package cn.renrira.msearch.plugin.wrapper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import cn.renrira.msearch.plugin.bean.Plugin;
import cn.renrira.msearch.plugin.core.PluginManager;
import cn.renrira.msearch.plugin.core.ProxyActivity;
import cn.renrira.msearch.plugin.core.ProxyActivityAlone;

public final class PluginIntentUtil {

    public static Intent createTargetIntent(String targetClassName) {
        Intent targetIntent = new Intent();
        targetIntent.putExtra("__TARGET_CLASS_NAME", targetClassName);
        return targetIntent;
    }

    public static Intent wrapPluginIntent(Context context, Plugin pluginInfo, Intent intent,Class<? extends ProxyActivity> proxyActivityClass) {
        // The __IS_PLUGIN_INTENT marker makes wrapping happen once: a null or already wrapped
        // intent is returned unchanged.
        if (intent != null && !intent.hasExtra("__IS_PLUGIN_INTENT")) {
            ComponentName componentName = intent.getComponent();
            // The target is read before setClass replaces the component; an explicit
            // __TARGET_CLASS_NAME extra wins over the component's class name.
            String originTargetClassName = intent.getStringExtra("__TARGET_CLASS_NAME");
            if (originTargetClassName == null && componentName != null) {
                originTargetClassName = componentName.getClassName();
            }
            intent.putExtra("__IS_PLUGIN_ACTIVITY", true);
            intent.putExtra("__IS_PLUGIN_INTENT", true);
            // This flag follows the plugin's default proxy class, not the proxyActivityClass
            // argument.
            intent.putExtra("__ALONE_PROCESS", pluginInfo.getDefaultProxyActivityClass().equals(ProxyActivityAlone.class));
            intent.putExtra("__TARGET_CLASS_NAME", originTargetClassName);
            intent.putExtra("__CLASSLOADER_TAG", pluginInfo.getTag());
            intent.putExtra("__PLUGIN_IMPL_CLASS", pluginInfo.getCallbackClassName());
            intent.putExtra("__PLUGIN_PATH", pluginInfo.getPath());
            intent.setClass(context, proxyActivityClass);
            intent.setExtrasClassLoader(pluginInfo.getCl());
            PluginManager.prepareIntent(pluginInfo.getTag(), intent);
        }
        return intent;
    }
}
