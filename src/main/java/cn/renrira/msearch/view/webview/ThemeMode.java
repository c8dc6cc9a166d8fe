/*
 * Two display themes, day and night.
 */
package cn.renrira.msearch.view.webview;

/**
 * 主题模式
 */
public enum ThemeMode {
	Day, Night
}
