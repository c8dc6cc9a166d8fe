package cn.renrira.msearch.plugin;

/**
 * 插件标记接口
 *
 */
public interface PluginMarker {
}
