/*
 * Mutable record with public tag, path and hosting ProxyActivity fields, all unset by default.
 */
package cn.renrira.msearch.plugin.bean;

import cn.renrira.msearch.plugin.core.ProxyActivity;

/**
 * 一条插件Activity记录：插件tag、插件Activity类名和承载它的代理Activity
 */
public class PluginInfo {
    public String tag;
    public String path;
    public ProxyActivity proxyActivity;
}
