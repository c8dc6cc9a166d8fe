/*
 * Answers plugin queries that arrive through the PluginProcessStub interface by delegating to
 * PluginManager. Lookups of loaded plugins and of the plugin map use its static methods, and
 * loading uses the held instance's loadPlugin.
 */
package cn.renrira.msearch.plugin.core;

import cn.renrira.msearch.plugin.aidl.PluginProcessStub;
import cn.renrira.msearch.plugin.bean.BasePlugin;

import java.util.Map;

public final class PluginHostImpl extends PluginProcessStub
{
    private PluginManager pluginManager;

    public PluginHostImpl(PluginManager pluginManager)
    {
        this.pluginManager = pluginManager;
    }

    @Override
    public final boolean isPluginInstalled(String uniqueIdentifier) {
        return PluginManager.isPluginLoaded(uniqueIdentifier);
    }

    @Override
    public final BasePlugin queryPlugin(String tag, String apkPath, String implClassName) {
        // A blocked tag yields null without any load attempt; otherwise the loadPlugin result is
        // returned as is.
        return PluginManager.isLoadBlocked(tag)?null:pluginManager.loadPlugin(tag, apkPath, implClassName);
    }

    @Override
    public final Map getPluginMap() {
        return PluginManager.getPlugins();
    }

    @Override
    public final String[] getPluginNames() {
        // Builds a new array of the names currently used as keys in the plugin map.
        return (String[])PluginManager.getPlugins().keySet().toArray(new String[0]);
    }
}
