/*
 * Mutable record of one tab's position, title and three state flags.
 */
package cn.renrira.msearch.view.webview;

/**
 * 存储tab卡信息的辅助类
 */
public final class TabInfo {
	public int index;
	public String title;
	public boolean isSearchTab;
	public boolean isPageLoaded;
	public boolean isNewTabEnabled;

	/**
	 * The -1 and "" defaults are overwritten at once by the arguments; only the three flags keep
	 * their false defaults.
	 */
	public TabInfo(int index, String title) {
		this.index = -1;
		this.title = "";
		this.isSearchTab = false;
		this.isPageLoaded = false;
		this.isNewTabEnabled = false;
		this.index = index;
		this.title = title;
	}
}
