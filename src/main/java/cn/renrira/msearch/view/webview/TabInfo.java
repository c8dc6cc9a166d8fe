package cn.renrira.msearch.view.webview;

/**
 * 存储tab卡信息的辅助类
 */
public final class TabInfo {
	public int index;
	public String title;
	public boolean flagC;
	public boolean flagD;
	public boolean flagE;

	/**
	 * Fields first get defaults, then index and title take the passed values, which may be null.
	 */
	public TabInfo(int index, String title) {
		this.index = -1;
		this.title = "";
		this.flagC = false;
		this.flagD = false;
		this.flagE = false;
		this.index = index;
		this.title = title;
	}
}
