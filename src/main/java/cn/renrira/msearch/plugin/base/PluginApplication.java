package cn.renrira.msearch.plugin.base;

import android.app.Application;

/**
 * 插件环境下的Application基类；以它为Context启动插件Activity时需要新建任务栈
 */
public class PluginApplication extends Application {
}
