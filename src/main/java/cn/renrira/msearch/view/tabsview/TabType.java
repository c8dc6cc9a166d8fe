/*
 * Kinds of tab: ordinary pages, the home page, and an add entry.
 */
package cn.renrira.msearch.view.tabsview;

public enum TabType {
	OTHERS,
	HOME, // 首页
	ADD
}
