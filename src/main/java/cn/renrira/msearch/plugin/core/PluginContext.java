/*
 * Holds a host and a plugin context, class loader and resources, plus an activity descriptor, for
 * one PluginManager; only the manager is set at construction.
 */
package cn.renrira.msearch.plugin.core;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;

public final class PluginContext
{
    final PluginManager pluginManager;
    Context hostContext;
    ClassLoader hostClassLoader;
    Resources hostResources;
    ActivityInfo activityInfo;
    Context pluginContext;
    ClassLoader pluginClassLoader;
    Resources pluginResources;

    public PluginContext(PluginManager pluginManager)
    {
        this.pluginManager = pluginManager;
    }
}
