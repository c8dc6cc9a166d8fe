/*
 * Event holding a clicked result's URL and an int tab type.
 */
package cn.renrira.msearch.event;

public final class ResultClickEvent {
	public final String url;
	public final int tabType;

	public ResultClickEvent(String url, int tabType) {
		this.url = url;
		this.tabType = tabType;
	}
}
