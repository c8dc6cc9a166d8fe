package cn.renrira.msearch.plugin.aidl;

import android.os.IInterface;

import cn.renrira.msearch.plugin.bean.BasePlugin;

import java.util.Map;

/**
 * 插件进程的远程接口
 *
 */
public interface IPluginProcess extends IInterface {
    /**
     * 获得所有插件的信息
     *
     * @return 插件信息表
     */
    Map getPluginMap();

    /**
     * 判断该插件当前进程是否已安装
     *
     * @param tag tag
     * @return 是否安装该插件
     */
    boolean isPluginInstalled(String tag);

    /**
     * 查询插件信息
     *
     * @param tag          标签
     * @param path         插件路径
     * @param callbackName 插件回调类完整名
     * @return 插件信息
     */
    BasePlugin queryPlugin(String tag, String path, String callbackName);

    /**
     * 获得所有插件的tag
     *
     * @return String[]
     */
    String[] getPluginNames();
}
