/*
 * Mutable holder for one page's URL, title, content and four status flags; a new instance starts
 * with empty strings and every flag false.
 */
package cn.renrira.msearch.view.webview;

/**
 * 传递页面信息的辅助类
 */
public final class PageInfo {

	public String url;
	public String title;
	public String content;
	public boolean enabled;
	public boolean loading;
	public boolean secure;
	public boolean error;

	public PageInfo() {
		url = "";
		title = "";
		content = "";
		enabled = false;
		loading = false;
		secure = false;
		error = false;
	}
}
