/*
 * Gives both proxy and plugin activities behavior that depends on whether a plugin manager is set.
 * With a manager, broadcasts go to PluginManager.dispatchBroadcast and inflaters are clones bound
 * to this activity. Without one, every override defers to FragmentActivity. The manager and plugin
 * come from the two-argument constructor or the setters.
 */
package cn.renrira.msearch.plugin.core;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;

import cn.renrira.msearch.plugin.bean.Plugin;
import cn.renrira.msearch.plugin.wrapper.ReflectUtil;

/**
 * 代理Activity与插件Activity的基类
 * 在插件环境下替换LayoutInflater的Context，并由PluginManager分发广播
 */
public class ShadowActivity extends FragmentActivity {

    /**
     * A null manager turns every override back into plain FragmentActivity behavior.
     */
    protected PluginManager pluginManager;
    protected Plugin plugin;
    /**
     * Cached inflater: getLayoutInflater builds it once, while getSystemService replaces it on
     * every inflater lookup.
     */
    protected LayoutInflater layoutInflater;

    public void setPluginManager(PluginManager pluginManager) {
        this.pluginManager = pluginManager;
    }

    /**
     * 无参构造函数
     */
    public ShadowActivity() {
        super();
    }

    public ShadowActivity(PluginManager pluginManager, Plugin plugin) {
        this.pluginManager = pluginManager;
        this.plugin = plugin;
    }

    /**
     * 插件环境下由PluginManager分发广播Intent
     */
    @Override
    public void sendBroadcast(Intent intent) {
        if (pluginManager != null) {
            PluginManager.dispatchBroadcast(intent);
        } else {
            super.sendBroadcast(intent);
        }
    }

    @Override
    public LayoutInflater getLayoutInflater() {
        if (pluginManager == null) {
            return super.getLayoutInflater();
        }
        // Built only on the first call while a manager is set, then reused.
        if (layoutInflater == null) {
            layoutInflater = super.getLayoutInflater();
            layoutInflater = installPluginContext(layoutInflater);
        }
        return layoutInflater;
    }

    /**
     * Clones the inflater with this activity as its context, then sets its fields mContext and
     * mPrivateFactory to this activity through reflection.
     */
    private LayoutInflater installPluginContext(LayoutInflater inflater) {
        LayoutInflater cloneInflater = inflater.cloneInContext(this);
        ReflectUtil.setFieldValue(cloneInflater, "mContext", this);
        ReflectUtil.setFieldValue(cloneInflater, "mPrivateFactory", this);
        return cloneInflater;
    }

    @Override
    public Object getSystemService(String name) {
        if (pluginManager == null) {
            return super.getSystemService(name);
        }
        // Unlike getLayoutInflater, every inflater lookup here builds a new clone and overwrites
        // the cached one.
        if (name.equals(LAYOUT_INFLATER_SERVICE)) {
            layoutInflater = (LayoutInflater) super.getSystemService(name);
            layoutInflater = installPluginContext(layoutInflater);
            return layoutInflater;
        } else {
            return super.getSystemService(name);
        }
    }

    public void setPlugin(Plugin plugin) {
        this.plugin = plugin;
    }
}
